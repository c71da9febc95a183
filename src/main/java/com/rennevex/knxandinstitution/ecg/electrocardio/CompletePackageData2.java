/*
 * Parses one fixed-size ECG packet into eight leads of sixteen 12-bit signed samples each, and
 * provides helpers to reshape, derive and serialize lead data. The constructor slices header,
 * payload and trailer bytes out of the packet. assignDataSet then decodes the samples of each
 * connected lead into that lead's int array and leaves disconnected leads at zero.
 * getDataFromPackage narrows those arrays into an 8-row short matrix.
 * get12LeadsDataFromSourceArray can expand that matrix to twelve rows, and get12LeadDataByteArray
 * or getEffectiveDataFormOfBytes can flatten it into sample-interleaved bytes.
 */
package com.rennevex.knxandinstitution.ecg.electrocardio;

import android.util.Log;

import java.lang.reflect.Array;
import java.nio.ByteOrder;

public class CompletePackageData2 {
    private String Tag = "CompletePackageData";
    private byte mFrameSequence;
    private byte[] mEffectiveData;
    private byte[] resultDataFormOfByte;

    private byte mInstructionCheckResult;
    private byte mLeadFall;
    private byte mPower;
    private byte mCheckBit;
    private byte mFrameTail;

    /**
     * Samples per lead in one packet; with 16-byte rows of eight 2-byte samples it gives the
     * 256-byte sample block.
     */
    private int mGuideDataLength;

    private int[] mOneGuideDataSet;
    private int[] mTwoGuideDataSet;
    private int[] mV1DataSet;
    private int[] mV2DataSet;
    private int[] mV3DataSet;
    private int[] mV4DataSet;
    private int[] mV5DataSet;
    private int[] mV6DataSet;
    private byte[] mTotalData;
    /**
     * Lead count in a packet and the row count used by the reshaping and serializing helpers.
     */
    private int LEADCOUNT = 8;

    /**
     * Needs at least 266 bytes: byte 2 is the frame sequence, byte 5 the instruction check result,
     * bytes 6 to 263 the copied payload, and bytes 262 to 265 the lead-off mask, power, check byte
     * and frame tail; shorter input throws an index-out-of-bounds exception.
     */
    public CompletePackageData2(byte[] bytes) {
        mTotalData = bytes;

        mFrameSequence = bytes[2];
        mGuideDataLength = 16;
        mInstructionCheckResult = bytes[5];

        mEffectiveData = new byte[mGuideDataLength * 16 + 2];
        // 258 bytes are copied, the 256-byte sample block plus two, so the last two entries are
        // the same packet bytes later read into mLeadFall and mPower.
        System.arraycopy(bytes, 6, mEffectiveData, 0, mGuideDataLength * 16 + 2);

        mLeadFall = bytes[5 + mGuideDataLength * 16 + 1];
        mPower = bytes[5 + mGuideDataLength * 16 + 2];
        mCheckBit = bytes[5 + mGuideDataLength * 16 + 2 + 1];
        mFrameTail = bytes[5 + mGuideDataLength * 16 + 2 + 1 + 1];

        mOneGuideDataSet = new int[mGuideDataLength];
        mTwoGuideDataSet = new int[mGuideDataLength];
        mV1DataSet = new int[mGuideDataLength];
        mV2DataSet = new int[mGuideDataLength];
        mV3DataSet = new int[mGuideDataLength];
        mV4DataSet = new int[mGuideDataLength];
        mV5DataSet = new int[mGuideDataLength];
        mV6DataSet = new int[mGuideDataLength];

        // Must run last, since it reads the payload and lead-off mask and writes into the eight
        // arrays allocated above.
        assignDataSet();

        Log.i("lyj", "--------a total data's length:" + mTotalData.length);
    }

    public byte[] getEffectiveData() {
        return mEffectiveData;
    }

    public byte[] getResultDataFormOfByte() {
        return resultDataFormOfByte;
    }

    // 将byte 转换为 16进制 字符串
    public String bytesToHexChar(byte value) {
        StringBuilder sb = new StringBuilder();
        // Masking with 0xFF keeps negative bytes to two digits, e.g. (byte) 0xA5 gives "a5" rather
        // than "ffffffa5"; a single digit gets a leading 0, so 0x07 gives "07".
        String s = Integer.toHexString(value & 0xFF);
        if (s.length() < 2) {
            sb.append(0);
        }
        sb.append(s);
        return sb.toString();
    }

    /**
     * @function 将数据包中的 有效内容加工一下随后把处理过后的数据赋值给相应的数组
     */
    private void assignDataSet() {
        /*
        * 如果导联脱落状态返回的信息是导联未脱落*/
        if (getOneGuideStatus()) {
            // Row i of the payload holds one 2-byte big-endian sample per lead, with lead k at
            // offset 2k; the low 12 bits are two's complement, bit 0x08 of the first byte is the
            // sign, and both branches discard that byte's top four bits.
            for (int i = 0; i < mGuideDataLength; i++) {
                //                _________________ 第 i 个时刻的 一个有效数据
                if (getUnsignedByte((byte) (mEffectiveData[i * 16] & (0x08))) == 0x00) {
                    // Non-negative case, e.g. bytes 0x01, 0x23 give (0x1 << 8) + 0x23 = 291, so
                    // results run from 0 to 2047.
                    mOneGuideDataSet[i] = (((mEffectiveData[i * 16] & (0x0f)) << 8) + getUnsignedByte(mEffectiveData[i * 16 + 1]));
                } else {
                    // Fills the upper bits with ones and lets the short cast sign-extend, e.g.
                    // 0x0F, 0xFF give 0xFF00 + 0xFF = 0xFFFF, which is -1, and 0x08, 0x00 give
                    // -2048; a negative first byte adds more high bits before the OR, but the cast
                    // drops them.
                    mOneGuideDataSet[i] = (short) ((((mEffectiveData[i * 16]) | (0xf0)) << 8) + (short) (mEffectiveData[i * 16 + 1] & (0xff)));
                }
            }
        } else {
            // A set lead-off bit leaves this lead's array all zeros.
            Log.i(Tag, "1导导联脱落");
        }

        if (getTwoGuideStatus()) {
            for (int i = 0; i < mGuideDataLength; i++) {
                //                _________________ 第 i 个时刻的 一个有效数据
                if (getUnsignedByte((byte) (mEffectiveData[i * 16 + 2] & (0x08))) == 0x00) {
                    mTwoGuideDataSet[i] = (((mEffectiveData[i * 16 + 2] & (0x0f)) << 8) + getUnsignedByte(mEffectiveData[i * 16 + 2 + 1]));
                } else {
                    mTwoGuideDataSet[i] = (short) ((((mEffectiveData[i * 16 + 2]) | (0xf0)) << 8) + (short) (mEffectiveData[i * 16 + 2 + 1] & (0xff)));
                    Log.i(Tag, "---getTwoGuide:" + mTwoGuideDataSet[0]);
                }
            }
        } else {
            Log.i(Tag, "2导导联脱落");
        }


        if (getV1Status()) {
            for (int i = 0; i < mGuideDataLength; i++) {
                //                _________________ 第 i 个时刻的 一个有效数据
                if (getUnsignedByte((byte) (mEffectiveData[i * 16 + 4] & (0x08))) == 0x00) {
                    mV1DataSet[i] = (((mEffectiveData[i * 16 + 4] & (0x0f)) << 8) + getUnsignedByte(mEffectiveData[i * 16 + 4 + 1]));
                } else {
                    mV1DataSet[i] = (short) ((((mEffectiveData[i * 16 + 4]) | (0xf0)) << 8) + (short) (mEffectiveData[i * 16 + 4 + 1] & (0xff)));
                }
            }
        } else {
            Log.i(Tag, "V1导联脱落");
        }

        if (getV2Status()) {
            for (int i = 0; i < mGuideDataLength; i++) {
                //                _________________ 第 i 个时刻的 一个有效数据
                if (getUnsignedByte((byte) (mEffectiveData[i * 16 + 6] & (0x08))) == 0x00) {
                    mV2DataSet[i] = (((mEffectiveData[i * 16 + 6] & (0x0f)) << 8) + getUnsignedByte(mEffectiveData[i * 16 + 6 + 1]));
                } else {
                    mV2DataSet[i] = (short) ((((mEffectiveData[i * 16 + 6]) | (0xf0)) << 8) + (short) (mEffectiveData[i * 16 + 6 + 1] & (0xff)));
                }
            }
        } else {
            Log.i(Tag, "V2导联脱落");
        }

        if (getV3Status()) {
            for (int i = 0; i < mGuideDataLength; i++) {
                //                _________________ 第 i 个时刻的 一个有效数据
                if (getUnsignedByte((byte) (mEffectiveData[i * 16 + 8] & (0x08))) == 0x00) {
                    mV3DataSet[i] = (((mEffectiveData[i * 16 + 8] & (0x0f)) << 8) + getUnsignedByte(mEffectiveData[i * 16 + 8 + 1]));
                } else {
                    mV3DataSet[i] = (short) ((((mEffectiveData[i * 16 + 8]) | (0xf0)) << 8) + (short) (mEffectiveData[i * 16 + 8 + 1] & (0xff)));
                }
            }
        } else {
            Log.i(Tag, "V3导联脱落");
        }

        if (getV4Status()) {
            for (int i = 0; i < mGuideDataLength; i++) {
                //                _________________ 第 i 个时刻的 一个有效数据
                if (getUnsignedByte((byte) (mEffectiveData[i * 16 + 10] & (0x08))) == 0x00) {
                    mV4DataSet[i] = (((mEffectiveData[i * 16 + 10] & (0x0f)) << 8) + getUnsignedByte(mEffectiveData[i * 16 + 10 + 1]));
                } else {
                    mV4DataSet[i] = (short) ((((mEffectiveData[i * 16 + 10]) | (0xf0)) << 8) + (short) (mEffectiveData[i * 16 + 10 + 1] & (0xff)));
                }
            }
        } else {
            Log.i(Tag, "V4导联脱落");
        }

        if (getV5Status()) {
            for (int i = 0; i < mGuideDataLength; i++) {
                //                _________________ 第 i 个时刻的 一个有效数据
                if (getUnsignedByte((byte) (mEffectiveData[i * 16 + 12] & (0x08))) == 0x00) {
                    mV5DataSet[i] = (((mEffectiveData[i * 16 + 12] & (0x0f)) << 8) + getUnsignedByte(mEffectiveData[i * 16 + 12 + 1]));
                } else {
                    mV5DataSet[i] = (short) ((((mEffectiveData[i * 16 + 12]) | (0xf0)) << 8) + (short) (mEffectiveData[i * 16 + 12 + 1] & (0xff)));
                }
            }
        } else {
            Log.i(Tag, "V5导联脱落");
        }

        if (getV6Status()) {
            for (int i = 0; i < mGuideDataLength; i++) {
                //                _________________ 第 i 个时刻的 一个有效数据
                if (getUnsignedByte((byte) (mEffectiveData[i * 16 + 14] & (0x08))) == 0x00) {
                    mV6DataSet[i] = (((mEffectiveData[i * 16 + 14] & (0x0f)) << 8) + getUnsignedByte(mEffectiveData[i * 16 + 14 + 1]));
                } else {
                    mV6DataSet[i] = (short) ((((mEffectiveData[i * 16 + 14]) | (0xf0)) << 8) + (short) (mEffectiveData[i * 16 + 14 + 1] & (0xff)));
                }
            }
        } else {
            Log.i(Tag, "V6导联脱落");
        }

    }

    /*----------------------------------------------------------------------------------*/

    public byte[] getEffectiveDataFormOfBytes(short[][] twoDimArrayData) {
//        二位数组的坐标格式为 （m*n） m = LEADCOUNT n = 可变
//        将这个二维数组赋值给一个一维byte 数组
        byte[] result = new byte[LEADCOUNT * twoDimArrayData[0].length * 2];
        // Big-endian and sample-major: row i, sample j goes to j*16 + i*2 (high byte) and the next
        // index (low byte), e.g. row 1, sample 2 gives bytes 34 and 35; the buffer is sized from
        // LEADCOUNT and row 0, so no more rows and no longer rows fit.
        for (int i = 0; i < twoDimArrayData.length; i++) {
            for (int j = 0; j < twoDimArrayData[i].length; j++) {
                short sample = twoDimArrayData[i][j];
                result[j * LEADCOUNT * 2 + i * 2 + 1] = (byte) (sample);
                result[j * LEADCOUNT * 2 + i * 2] = (byte) ((sample >> 8));
            }
        }
        return result;
    }

    public short[] transformTwoDimensArrayToOneDimenArray(short[][] twoDimArrayData) {
        // Interleaves by sample: element (i, j) goes to j*rows + i, so with 8 rows the first 8
        // outputs are sample 0 of every row.
        short[] OneDimShortData = new short[twoDimArrayData.length * twoDimArrayData[0].length];
        for (int i = 0; i < twoDimArrayData.length; i++) {
            for (int j = 0; j < twoDimArrayData[i].length; j++) {
                OneDimShortData[j * twoDimArrayData.length + i] = twoDimArrayData[i][j];
            }
        }
        return OneDimShortData;
    }

    public short[][] transformOneDimenArrayToTwoDimensArray(short[] OneDimShortData) {
        // Reverses that interleaving for LEADCOUNT rows; the length is divided down, so 130 values
        // give 16 per lead and the last 2 are dropped.
        short[][] twoDimArrayData = new short[LEADCOUNT][OneDimShortData.length / LEADCOUNT];
        for (int i = 0; i < LEADCOUNT; i++) {
            for (int j = 0; j < OneDimShortData.length / LEADCOUNT; j++) {
                twoDimArrayData[i][j] = OneDimShortData[j * LEADCOUNT + i];
            }
        }
        return twoDimArrayData;
    }

    /**
     * The rows are replaced by the packet's own field arrays, and getFormOfShortResult then copies
     * them into new short rows, so callers never get the field arrays themselves.
     */
    public short[][] getDataFromPackage() {
//        二位数组的坐标格式为 （m*n） m = LEADCOUNT n = getOneGuideDataSet().length
        int[][] result = new int[LEADCOUNT][getOneGuideDataSet().length];

//        the first dimension of the array is lead's position,like as 0 is lead I, 2 is V1...
//                the second dimension of the array is data that in a lead
        result[0] = getOneGuideDataSet();
        result[1] = getTwoGuideDataSet();
        result[2] = getV1DataSet();
        result[3] = getV2DataSet();
        result[4] = getV3DataSet();
        result[5] = getV4DataSet();
        result[6] = getV5DataSet();
        result[7] = getV6DataSet();

        return getFormOfShortResult(result);
    }

    /**
     * @param sourceData
     * @return 拿导联数据并计算出其余的四个导联数据
     */
    public short[][] get12LeadsDataFromSourceArray(short[][] sourceData) {
        // Needs at least 8 rows, each as long as row 0: output rows 0 and 1 copy the input, rows 2
        // to 5 are derived, and rows 6 to 11 copy input rows 2 to 7.
        short[][] arrayResult = new short[12][sourceData[0].length];

        int dataLength = sourceData[0].length;
        for (int i = 0; i < 12; i++) {
            if (i == 0 || i == 1) {
                for (int j = 0; j < dataLength; j++) {
                    arrayResult[i][j] = sourceData[i][j];
                }
            } else if (i == 2) {
                for (int j = 0; j < dataLength; j++) {
                    arrayResult[i][j] = (short) (sourceData[1][j] - sourceData[0][j]);
                }
            } else if (i == 3) {
                for (int j = 0; j < dataLength; j++) {
                    // Double arithmetic with a short cast truncates toward zero, e.g. inputs 3 and
                    // 0 give -1.5, which becomes -1.
                    arrayResult[i][j] = (short) ((sourceData[1][j] + sourceData[0][j]) * (-0.5));
                }
            } else if (i == 4) {
                for (int j = 0; j < dataLength; j++) {
                    arrayResult[i][j] = (short) (sourceData[0][j] - 0.5 * sourceData[1][j]);
                }
            } else if (i == 5) {
                for (int j = 0; j < dataLength; j++) {
                    arrayResult[i][j] = (short) (sourceData[1][j] - 0.5 * sourceData[0][j]);
                }
            } else {
                for (int j = 0; j < dataLength; j++) {
                    arrayResult[i][j] = sourceData[i - 4][j];
                }
            }
        }

        return arrayResult;
    }

    // 将十二导联数据按时刻交错转换为小端 byte 数组
    public byte[] get12LeadDataByteArray(short[][] sourceData) {
        ByteOrder.nativeOrder();

        // Little-endian and sample-major, with the stride taken from the input's row count: with
        // 12 rows, row 0 sample 1 goes to byte 24 (low) and byte 25 (high).
        short arrayLength = (short) (sourceData.length);
        byte[] arrayResult = new byte[sourceData.length * sourceData[0].length * 2];
        for (int i = 0; i < sourceData.length; i++) {
            for (int j = 0; j < sourceData[i].length; j++) {
                short sample = sourceData[i][j];
                arrayResult[j * arrayLength * 2 + i * 2] = (byte) sample;
                arrayResult[j * arrayLength * 2 + i * 2 + 1] = (byte) (sample >> 8);

            }
        }
        return arrayResult;
    }

    /**
     * In a matrix from getDataFromPackage, each disconnected lead adds all 16 of its samples to
     * this count.
     */
    public int getZeroCount(short[][] twoDimShortData) {
        int zeroDataNums = 0;
        for (int i = 0; i < twoDimShortData.length; i++) {
            for (int j = 0; j < twoDimShortData[i].length; j++) {
                if (twoDimShortData[i][j] == 0) {
                    zeroDataNums++;
                }
            }
        }
        return zeroDataNums;
    }

    private short[][] getFormOfShortResult(int[][] result) {
//        the array's position in java, LEADCOUNT represents the height and second parameter getOneGuideDataSet().length represents the length
        short[][] arrayResult = new short[LEADCOUNT][result[0].length];
        for (int i = 0; i < result.length; i++) {
            for (int j = 0; j < result[0].length; j++) {
                arrayResult[i][j] = (short) result[i][j];
            }
        }

        return arrayResult;
    }

    /**
     * Returns the fall-off status of the 8 leads.
     *
     * @return an int array of the status of leads 8; 1 means the lead is off, 0 means it is on;
     * array indexes are: 0 = lead 1, 1 = lead 2, 2-7 = V1..V6
     */
    public int[] getLeadStatus() {
        int[] result = new int[LEADCOUNT];

        result[0] = getOneGuideStatus() ? 0 : 1;
        result[1] = getTwoGuideStatus() ? 0 : 1;
        result[2] = getV1Status() ? 0 : 1;
        result[3] = getV2Status() ? 0 : 1;
        result[4] = getV3Status() ? 0 : 1;
        result[5] = getV4Status() ? 0 : 1;
        result[6] = getV5Status() ? 0 : 1;
        result[7] = getV6Status() ? 0 : 1;

        return result;
    }

    public byte[] getTotalData() {
        return mTotalData;
    }

    public int getFrameSequence() {
        // Returned as unsigned, so 0xFF reads as 255 rather than -1.
        return getUnsignedByte(mFrameSequence);
    }

    public byte getPower() {
        return mPower;
    }

    public byte getCheckBit() {
        return mCheckBit;
    }

    /**
     * Each lead has one bit in the lead-off mask, from lead 1 at 0x01 to V6 at 0x80; a clear bit
     * returns true, and only then are that lead's samples decoded.
     */
    public boolean getOneGuideStatus() {
        return getUnsignedByte((byte) (mLeadFall & (0x01))) == 0x00 ? true : false;
    }

    public boolean getTwoGuideStatus() {
        return getUnsignedByte((byte) (mLeadFall & (0x02))) == 0x00 ? true : false;
    }

    public boolean getV1Status() {
        return getUnsignedByte((byte) (mLeadFall & (0x04))) == 0x00 ? true : false;
    }

    public boolean getV2Status() {
        return getUnsignedByte((byte) (mLeadFall & (0x08))) == 0x00 ? true : false;
    }

    public boolean getV3Status() {
        return getUnsignedByte((byte) (mLeadFall & (0x10))) == 0x00 ? true : false;
    }

    public boolean getV4Status() {
        return getUnsignedByte((byte) (mLeadFall & (0x20))) == 0x00 ? true : false;
    }

    public boolean getV5Status() {
        return getUnsignedByte((byte) (mLeadFall & (0x40))) == 0x00 ? true : false;
    }

    public boolean getV6Status() {
        return getUnsignedByte((byte) (mLeadFall & (0x80))) == 0x00 ? true : false;
    }

    public int[] getOneGuideDataSet() {
        return mOneGuideDataSet;
    }

    public int[] getTwoGuideDataSet() {
        return mTwoGuideDataSet;
    }

    public int[] getV1DataSet() {
        return mV1DataSet;
    }

    public int[] getV2DataSet() {
        return mV2DataSet;
    }

    public int[] getV3DataSet() {
        return mV3DataSet;
    }

    public int[] getV4DataSet() {
        return mV4DataSet;
    }

    public int[] getV5DataSet() {
        return mV5DataSet;
    }

    public int[] getV6DataSet() {
        return mV6DataSet;
    }

    /**
     * Keeps a trailing comma, e.g. {1, 2} gives "1,2,"; an empty array gives "".
     */
    public String getString(int[] result) {
        StringBuilder builder = new StringBuilder();
        for (int i = 0; i < result.length; i++) {
            builder.append(result[i] + ",");
        }
        return builder.toString();
    }

    /**
     * Writes index, colon, two hex digits and a semicolon per byte, e.g. {0x0A, 0xFF} gives
     * "0:0a;1:ff;"; null or empty input returns null.
     */
    public static String bytesToHexString(byte[] bArray) {
        StringBuilder sb = new StringBuilder();
        if (bArray != null && bArray.length > 0) {
            for (int i = 0; i < bArray.length; i++) {
                String s = Integer.toHexString(bArray[i] & 0xFF);
                sb.append(i + ":");
                if (s.length() < 2) {
                    sb.append("0");
                }
                sb.append(s + ";");
            }
        } else {
            return null;
        }
        return sb.toString();
    }

    /*
    * 十六进制的字符转转二进制的Byte数组*/
    public static byte[] hexStringToByte(String hex) {
        // Reads pairs of hex digits, high nibble first, e.g. "1a" gives 0x1A; the digits must be
        // lowercase, and a trailing odd character is ignored.
        int len = (hex.length() / 2);
        byte[] result = new byte[len];
        char[] resultChars = hex.toCharArray();
        for (int i = 0; i < len; i++) {
            int index = i * 2;
            int hb = toByte(resultChars[index]) << 4;
            int lb = toByte(resultChars[index + 1]) | hb;
            result[i] = (byte) lb;
        }
        return result;
    }

    private static byte toByte(char ch) {
        return (byte) "0123456789abcdef".indexOf(ch);
    }

    /*
    * 将byte 类型的数据做一次无符号化
    * @return 无符号化后的整形 数据*/
    public int getUnsignedByte(byte data) {

        // The mask turns the sign bit into the value 128, e.g. (byte) 0xF0, which is -16, returns
        // 240.
        return data & 0xFF;
    }
}

/*
 * Parses one device packet into eight 12-bit ECG lead arrays plus lead-off, power and check bytes,
 * and offers helpers that reshape, derive and serialize those leads. The constructor reads a
 * big-endian payload length from bytes 4–5, slices out the sample bytes and trailer, and sizes
 * eight arrays. It then calls assignDataSet, which decodes samples only for leads whose lead-off
 * bit is clear. getDataFromPackage narrows the eight arrays to shorts, whose short[][] shape fits
 * get12LeadsDataFromSourceArray, get12LeadDataByteArray and the base class resampler. Decoding and
 * the status getters share mLeadFall, so it must be set before decoding.
 */
package com.symetia.ecg.axd.lib.collect.bean;

import android.util.Log;

import java.nio.ByteOrder;

/**
 * An instance is built for one packet, and all decoded state is fixed by the constructor and read
 * back through getters.
 */
public class CompletePackageData extends BaseCompletePackageData {
    /**
     * Log tag used for the lead-off messages in assignDataSet.
     */
    private String Tag = "CompletePackageData";
    /**
     * 协议格式解析各参数及出状态状态
     */
    //校验位
    private byte mCheckBit;
    //电量
    private byte mPower;
    //状态
    private byte mLeadFall;

    private byte resultDataFormOfByte[];

    /**
     * Sample bytes only, with header and trailer removed; its length is L-2.
     */
    private byte[] mEffectiveData; //有效数据
    private int[] mOneGuideDataSet; //导联I数据集合
    private int[] mTwoGuideDataSet; //导联II数据集合
    private int[] mV1DataSet; //导联V1数据集合
    private int[] mV2DataSet; //导联V2数据集合
    private int[] mV3DataSet;  //导联V3数据集合
    private int[] mV4DataSet; //导联V4数据集合
    private int[] mV5DataSet; //导联V5数据集合
    private int[] mV6DataSet; //导联V6数据集合

    /**
     * L counts the sample bytes plus the lead-off and power bytes that follow them; the check byte
     * lies beyond L.
     */
    private int mEffectiveDataLength; //有效数据长度
    /**
     * Samples per lead, because each frame is 16 bytes holding two bytes for each of eight leads.
     */
    private int mGuideDataLength; //导联数据数组长度
    private byte[] mTotalData; //总数据
    /**
     * Lead count per frame; it sizes getLeadStatus output, getFormOfShortResult rows and the
     * getEffectiveDataFormOfBytes buffer.
     */
    private int LEADCOUNT = 8;

    /**
     * 对数据进行解析
     *
     * @param totalData
     */
    public CompletePackageData(byte[] totalData) {
        mTotalData = totalData;
        // The six header bytes must be present, since the last two of them hold the length read
        // next.
        if (totalData.length < 6) {
            throw new IllegalArgumentException("packet too short: " + totalData.length);
        }
        // Big-endian unsigned 16-bit length in the range 0..65535; for example, bytes 0x00 and
        // 0x12 give L = 18.
        mEffectiveDataLength = (getUnsignedByte(totalData[4]) << 8) + getUnsignedByte(totalData[5]);
        // L must cover the lead-off and power bytes, and the packet must hold six header bytes
        // plus L plus the check byte. With L = 18 the packet needs at least 25 bytes.
        if (mEffectiveDataLength < 2 || mEffectiveDataLength + 7 > totalData.length) {
            throw new IllegalArgumentException("invalid effective data length: " + mEffectiveDataLength
                    + ", packet length: " + totalData.length);
        }

        // The trailer sits right after the samples: lead-off flags at L+4, power at L+5 and the
        // check byte at L+6, which is 22, 23 and 24 for L = 18.
        mLeadFall = mTotalData[(mEffectiveDataLength + 6 - 1) - 1];
        mPower = mTotalData[mEffectiveDataLength + 6 - 1];
        mCheckBit = mTotalData[mEffectiveDataLength + 6 + 1 - 1];
        mEffectiveData = new byte[mEffectiveDataLength - 2];
        // Copies indices 6 through L+3, exactly L-2 bytes, which fills mEffectiveData.
        for (int i = 6, indexEffeciveData = 0; i < mEffectiveDataLength + 5 - 1; i++, indexEffeciveData++) {
            mEffectiveData[indexEffeciveData] = mTotalData[i];
        }

        // Integer division drops any bytes past the last whole 16-byte frame. L = 18 gives one
        // sample per lead, while L = 40 gives two with six bytes unused.
        mGuideDataLength = (mEffectiveDataLength - 2) / 16;
        mOneGuideDataSet = new int[mGuideDataLength];
        mTwoGuideDataSet = new int[mGuideDataLength];
        mV1DataSet = new int[mGuideDataLength];
        mV2DataSet = new int[mGuideDataLength];
        mV3DataSet = new int[mGuideDataLength];
        mV4DataSet = new int[mGuideDataLength];
        mV5DataSet = new int[mGuideDataLength];
        mV6DataSet = new int[mGuideDataLength];
        // This call must follow the array allocation and the mLeadFall assignment, because
        // decoding writes into those arrays and tests those bits.
        assignDataSet();


        Log.i("devlog", "--------a total data's length:" + mTotalData.length);

    }

    public byte[] getEffectiveData() {
        return mEffectiveData;
    }

    public byte[] getResultDataFormOfByte() {
        return resultDataFormOfByte;
    }

    /**
     * Formats one byte as two lowercase hex digits, padding with a leading zero; 0x05 gives "05"
     * and -1 gives "ff".
     */
    public String bytesToHexChar(byte src) {
        StringBuilder s0 = new StringBuilder();
        String s = Integer.toHexString(src & 0xFF);
        if (s.length() < 2){
            s0.append(0);
        }
        s0.append(s);
        return s0.toString();
    }

    /**
     * 给数据集赋值
     */
    private void assignDataSet() {

        /**
         * 一导联
         */
        if (getOneGuideStatus()) {
            for (int i = 0; i < mGuideDataLength; i++) {
                // Bit 3 of the high byte is the sign of a 12-bit two's-complement value. When it
                // is clear, the value is 0..2047, built from the low nibble of the high byte and
                // the whole low byte; for example, 0x05 and 0x10 give 0x510 = 1296.
                if (getUnsignedByte((byte) (mEffectiveData[i << 4] & (byte) 0x08)) == 0) {
                    mOneGuideDataSet[i] = ((mEffectiveData[i << 4] & (byte)0x0F) << 8) + getUnsignedByte(mEffectiveData[i << 4 | 0x01]);
                    Log.v("tracelog"," mEffectiveData[i]---1--->"+mEffectiveData[i << 4]);
                    Log.v("tracelog"," mEffectiveData[i]---1--->"+mEffectiveData[i << 4 | 0x01]);
                    Log.v("tracelog"," mOneGuideDataSet[i]---1--->"+mOneGuideDataSet[i]);
                } else {
                    // The negative case sign-extends by setting the top nibble. High 0x0F with low
                    // 0xFF gives 0xFFFF, which the short cast turns into -1; high 0x08 with low
                    // 0x00 gives -2048, the lowest value.
                    mOneGuideDataSet[i] = (short) (((mEffectiveData[(i << 4)] | 0xf0) << 8) | (short) (mEffectiveData[(i << 4 ) | 0x01] & 0xff));
                    Log.v("tracelog"," mOneGuideDataSet[i]---2--->"+mOneGuideDataSet[i]);
                    Log.v("tracelog"," mEffectiveData[i]---2--->"+mEffectiveData[i << 4]);
                    Log.v("tracelog"," mEffectiveData[i]---2--->"+mEffectiveData[i << 4 | 0x01]);
                }
            }
        } else
            Log.i(Tag, "1导导联脱落");

        // Leads II and V1–V6 repeat this decoding with byte pairs at frame offsets 2, 4, …, 14 and
        // lead-off bits 0x02, 0x04, …, 0x80, so a format change must be made in all eight blocks.
        if (getTwoGuideStatus()) {
            for (int i = 0; i < mGuideDataLength; i++) {
                if (getUnsignedByte((byte) (mEffectiveData[(i << 4) | 0x02] & (byte) 0x08)) == 0) {
                    mTwoGuideDataSet[i] = ((mEffectiveData[(i << 4) | 0x02] & (byte)0x0F) << 8) + getUnsignedByte(mEffectiveData[(i << 4) | 0x03]);
                } else {
                    mTwoGuideDataSet[i] = (short) (((mEffectiveData[(i << 4) | 0x02] | 0xf0) << 8) | (short) (mEffectiveData[(i << 4 ) | 0x03] & 0xff));
                    Log.i(Tag, "---getTwoGuide:" + mTwoGuideDataSet[0]);
                }
            }
        } else
            Log.i(Tag, "2导导联脱落");

        if (getV1Status()) {
            for (int i = 0; i < mGuideDataLength; i++) {
                if (getUnsignedByte((byte) (mEffectiveData[(i << 4) | 0x04] & (byte) 0x08)) == 0) {
                    mV1DataSet[i] = ((mEffectiveData[(i << 4) | 0x04] & (byte)0x0F) << 8) + getUnsignedByte(mEffectiveData[(i << 4) | 0x05]);
                } else {
                    mV1DataSet[i] = (short) (((mEffectiveData[(i << 4) | 0x04] | 0xf0) << 8) | (short) (mEffectiveData[(i << 4 ) | 0x05] & 0xff));
                }
            }
        } else
            Log.i(Tag, "V1导联脱落");

        if (getV2Status()) {
            for (int i = 0; i < mGuideDataLength; i++) {
                if (getUnsignedByte((byte) (mEffectiveData[(i << 4) | 0x06] & (byte) 0x08)) == 0) {
                    mV2DataSet[i] = ((mEffectiveData[(i << 4) | 0x06] & (byte)0x0F) << 8) + getUnsignedByte(mEffectiveData[(i << 4) | 0x07]);
                } else {
                    mV2DataSet[i] = (short) (((mEffectiveData[(i << 4) | 0x06] | 0xf0) << 8) | (short) (mEffectiveData[(i << 4 ) | 0x07] & 0xff));
                }
            }
        } else
            Log.i(Tag, "V2导联脱落");

        if (getV3Status()) {
            for (int i = 0; i < mGuideDataLength; i++) {
                if (getUnsignedByte((byte) (mEffectiveData[(i << 4) | 0x08] & (byte) 0x08)) == 0) {
                    mV3DataSet[i] = ((mEffectiveData[(i << 4) | 0x08] & (byte)0x0F) << 8) + getUnsignedByte(mEffectiveData[(i << 4) | 0x09]);
                } else {
                    mV3DataSet[i] = (short) (((mEffectiveData[(i << 4) | 0x08] | 0xf0) << 8) | (short) (mEffectiveData[(i << 4 ) | 0x09] & 0xff));
                }
            }
        } else
            Log.i(Tag, "V3导联脱落");

        if (getV4Status()) {
            for (int i = 0; i < mGuideDataLength; i++) {
                if (getUnsignedByte((byte) (mEffectiveData[(i << 4) | 0x0A] & (byte) 0x08)) == 0) {
                    mV4DataSet[i] = ((mEffectiveData[(i << 4) | 0x0A] & (byte)0x0F) << 8) + getUnsignedByte(mEffectiveData[(i << 4) | 0x0B]);
                } else {
                    mV4DataSet[i] = (short) (((mEffectiveData[(i << 4) | 0x0A] | 0xf0) << 8) | (short) (mEffectiveData[(i << 4 ) | 0x0B] & 0xff));
                }
            }
        } else
            Log.i(Tag, "V4导联脱落");

        if (getV5Status()) {
            for (int i = 0; i < mGuideDataLength; i++) {
                if (getUnsignedByte((byte) (mEffectiveData[(i << 4) | 0x0C] & (byte) 0x08)) == 0) {
                    mV5DataSet[i] = ((mEffectiveData[(i << 4) | 0x0C] & (byte)0x0F) << 8) + getUnsignedByte(mEffectiveData[(i << 4) | 0x0D]);
                } else {
                    mV5DataSet[i] = (short) (((mEffectiveData[(i << 4) | 0x0C] | 0xf0) << 8) | (short) (mEffectiveData[(i << 4 ) | 0x0D] & 0xff));
                }
            }
        } else
            Log.i(Tag, "V5导联脱落");

        if (getV6Status()) {
            for (int i = 0; i < mGuideDataLength; i++) {
                if (getUnsignedByte((byte) (mEffectiveData[(i << 4) | 0x0E] & (byte) 0x08)) == 0) {
                    mV6DataSet[i] = ((mEffectiveData[(i << 4) | 0x0E] & (byte)0x0F) << 8) + getUnsignedByte(mEffectiveData[(i << 4) | 0x0F]);
                } else {
                    mV6DataSet[i] = (short) (((mEffectiveData[(i << 4) | 0x0E] | 0xf0) << 8) | (short) (mEffectiveData[(i << 4 ) | 0x0F] & 0xff));
                }
            }
        } else
            Log.i(Tag, "V6导联脱落");
    }

    /**
     * Re-packs an 8-lead short array into the packet's frame layout with the high byte first. The
     * local array shadows the field of the same name and is only returned.
     */
    public byte[] getEffectiveDataFormOfBytes(short data[][]) {
        // Parsed as (LEADCOUNT * n) << 1, which is 16 bytes per sample index; n = 3 gives 48
        // bytes.
        byte resultDataFormOfByte[] = new byte[LEADCOUNT * data[0].length << 1];
        int index = 0;
        for (int j = 0; j < data.length; j++) {
            for (int i = 0; i < data[j].length; i++) {
                short a = data[j][i];
                // Sample i of lead j goes to i*16 + j*2. For example, lead 2, sample 1 gives index
                // 20, so the high byte is at 20 and the low byte at 21.
                index = (i << 4) + (j << 1);
                resultDataFormOfByte[index + 1] = (byte) (a);
                resultDataFormOfByte[index + 0] = (byte) (a >> 8);
            }
        }
        return resultDataFormOfByte;
    }

    /**
     * 将二维数组转换为一维数组
     *
     * @param data
     * @return
     */
    public short[] transformTwoDimensArrayToOneDimenArray(short[][] data) {
        // Interleaves by sample: sample 0 of every row comes first, then sample 1, and so on, at
        // index i*rows + j. With 8 rows, sample 2 of row 3 lands at 19, and every row must be as
        // long as row 0.
        short result[] = new short[data.length * data[0].length];
        for (int j = 0; j < data.length; j++) {
            for (int i = 0; i < data[j].length; i++) {
                int index = i * data.length + j;
                result[index] = data[j][i];
            }
        }
        return result;
    }

    /**
     * 将一维数组转换为二维数组
     *
     * @param data
     * @return
     */
    public short[][] transformOneDimenArrayToTwoDimensArray(short[] data) {
        // Inverse for exactly eight rows, where element i*8 + j goes to row j, column i. A length
        // not divisible by 8 drops its last length % 8 values; for example, 20 values give 2 per
        // row with 4 unused.
        short result[][] = new short[8][data.length / 8];
        for (int j = 0; j < 8; j++) {
            for (int i = 0; i < data.length / 8; i++) {
                int index = (i << 3) + j;
                result[j][i] = data[index];
            }
        }
        return result;
    }

    /**
     * 获取校验过的8导数据
     *
     * @return
     */
    public short[][] getDataFromPackage() {
        // The rows allocated here are replaced by the eight decoded arrays in the order I, II,
        // V1–V6, matching lead-off bits 0x01..0x80. Leads that are off contribute rows of zeros.
        int[][] result = new int[8][getOneGuideDataSet().length];
        result[0] = getOneGuideDataSet();
        result[1] = getTwoGuideDataSet();
        result[2] = getV1DataSet();
        result[3] = getV2DataSet();
        result[4] = getV3DataSet();
        result[5] = getV4DataSet();
        result[6] = getV5DataSet();
        result[7] = getV6DataSet();
        // Narrowing to short keeps every value, because decoded samples lie in -2048..2047.
        return getFormOfShortResult(result);
    }

    /**
     * 获取12导数据
     *
     * @return
     */
    public short[][] get12LeadsDataFromSourceArray(short[][] data) {
        short[][] dataSource = new short[12][data[0].length];
        int minLength = data[0].length;

        for (int i = 0; i < dataSource.length; i++) {
            if (0 == i || 1 == i) {
                for (int j = 0; j < minLength; j++) {
                    dataSource[i][j] = data[i][j];
                }
            } else if (2 == i) {
                for (int j = 0; j < minLength; j++) {
                    dataSource[i][j] = (short) (data[1][j] - data[0][j]);
                }
            } else if (3 == i) {
                for (int j = 0; j < minLength; j++) {
                    // The math is done in double and then cast, which truncates toward zero: I = 3
                    // and II = 4 give -3.5, stored as -3.
                    dataSource[i][j] = (short) (-0.5 * (data[1][j] + data[0][j]));
                }
            } else if (4 == i) {
                for (int j = 0; j < minLength; j++) {
                    dataSource[i][j] = (short) (data[0][j] - 0.5 * data[1][j]);
                }
            } else if (5 == i) {
                for (int j = 0; j < minLength; j++) {
                    dataSource[i][j] = (short) (data[1][j] - 0.5 * data[0][j]);
                }
            } else {
                for (int j = 0; j < minLength; j++) {
                    // Rows 6..11 copy input rows 2..7.
                    dataSource[i][j] = data[i - 4][j];
                }
            }
        }
        return dataSource;
    }

    /**
     * 获取12导联数据
     *
     * @param data
     * @return
     */
    public byte[] get12LeadDataByteArray(short data[][]) {
        byte resultDataFormOfByte[];
        ByteOrder.nativeOrder();

        // This local LEADCOUNT shadows the field and equals the row count, for example 12 for
        // get12LeadsDataFromSourceArray output.
        short LEADCOUNT = (short) data.length;
        // Two bytes per sample per row, so 12 rows of 500 samples give 12000 bytes.
        resultDataFormOfByte = new byte[data.length * data[0].length << 1];
        for (int j = 0; j < data.length; j++) {
            for (int i = 0; i < data[j].length; i++) {
                short a = data[j][i];
                // Sample-major interleave at (i*rows)*2 + j*2; with 12 rows, sample 1 of row 2
                // starts at byte 28. Unlike getEffectiveDataFormOfBytes, the low byte is written
                // first (little-endian).
                int index = (i * LEADCOUNT << 1) + (j << 1);
                resultDataFormOfByte[index + 0] = (byte) (a);
                resultDataFormOfByte[index + 1] = (byte) (a >> 8);
            }
        }
        return resultDataFormOfByte;
    }

    /**
     * Counts zero samples across all rows; an undecoded lead-off lead is all zeros and adds its
     * full length.
     */
    public int getZeroCount(short[][] data) {
        int count = 0;
        for (int i = 0; i < data.length; i++) {
            for (int j = 0; j < data[i].length; j++) {
                if (data[i][j] == 0)
                    count++;
            }
        }
        return count;
    }

    /**
     * Copies int rows into a new short array with LEADCOUNT rows, keeping each value's low 16
     * bits. Every row is read up to row 0's length.
     */
    private short[][] getFormOfShortResult(int[][] checkData) {
        short[][] dataSource = new short[LEADCOUNT][checkData[0].length];

        for (int j = 0; j < checkData.length; j++) {
            for (int i = 0; i < checkData[0].length; i++) {
                short a = (short) checkData[j][i];
                dataSource[j][i] = a;
            }
        }
        return dataSource;
    }

    public int getUnsignedByte(byte data) { //将data字节型数据转换为0~255 (0xff即BYTE)。
        return data & 0xFF;
    }

    /**
     * Description: have 8 elements.
     * <p/>
     * Return:  返回根据导联脱落得到的导联状态, 1 表示脱落
     * {
     * 1,//I
     * 1,//II
     * 1,//V1
     * 1,//V2
     * 1,//V3
     * 1,//V4
     * 1,//V5
     * 1,//V6
     * }
     * </p>
     */
    public int[] getLeadStatus() {
        // Index k mirrors bit k of mLeadFall; for example, a lead-off byte of 0x05 gives
        // {1,0,1,0,0,0,0,0}.
        int[] bit = new int[LEADCOUNT];
        bit[0] = !getOneGuideStatus() ? 1 : 0;
        bit[1] = !getTwoGuideStatus() ? 1 : 0;
        bit[2] = !getV1Status() ? 1 : 0;
        bit[3] = !getV2Status() ? 1 : 0;
        bit[4] = !getV3Status() ? 1 : 0;
        bit[5] = !getV4Status() ? 1 : 0;
        bit[6] = !getV5Status() ? 1 : 0;
        bit[7] = !getV6Status() ? 1 : 0;
        return bit;
    }

    /**
     * 获取所有数据
     *
     * @return
     */
    public byte[] getTotalData() {
        return mTotalData;
    }

    /**
     * 获取电量
     *
     * @return
     */
    public byte getPower() {
        return mPower;
    }

    /**
     * 获取校验位
     *
     * @return
     */
    public byte getCheckBit() {
        return mCheckBit;
    }

    /**
     * 获取导联脱落状态
     *
     * @return
     */
    public boolean getOneGuideStatus() {
        boolean b = false;
        if (getUnsignedByte((byte) (mLeadFall & (byte) 0x01)) == 0)
            b = true;
        return b;
    }

    public boolean getTwoGuideStatus() {
        boolean b = false;
        if (getUnsignedByte((byte) (mLeadFall & (byte) 0x02)) == 0)
            b = true;
        return b;
    }

    public boolean getV1Status() {
        boolean b = false;
        if (getUnsignedByte((byte) (mLeadFall & (byte) 0x04)) == 0)
            b = true;
        return b;
    }

    public boolean getV2Status() {
        boolean b = false;
        if (getUnsignedByte((byte) (mLeadFall & (byte) 0x08)) == 0)
            b = true;
        return b;
    }

    public boolean getV3Status() {
        boolean b = false;
        if (getUnsignedByte((byte) (mLeadFall & (byte) 0x10)) == 0)
            b = true;
        return b;
    }

    public boolean getV4Status() {
        boolean b = false;
        if (getUnsignedByte((byte) (mLeadFall & (byte) 0x20)) == 0)
            b = true;
        return b;
    }

    public boolean getV5Status() {
        boolean b = false;
        if (getUnsignedByte((byte) (mLeadFall & (byte) 0x40)) == 0)
            b = true;
        return b;
    }

    public boolean getV6Status() {
        boolean b = false;
        if (getUnsignedByte((byte) (mLeadFall & (byte) 0x80)) == 0)
            b = true;
        return b;
    }

    /**
     * 获取一导联数据集合
     *
     * @return
     */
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
     * 将整型数组转换为逗号分隔符形式字符串
     *
     * @param data
     * @return
     */
    public String getString(int[] data) {
        // Every value is followed by a comma, including the last: {1, 2} gives "1,2,", and an
        // empty array gives an empty string.
        StringBuilder stringBuilder = new StringBuilder();
        for (int i = 0; i < data.length; i++) {
            stringBuilder.append(data[i] + ",");
        }
        return stringBuilder.toString();
    }

    public static String bytesToHexString(byte[] data) {
        StringBuilder stringBuilder = new StringBuilder();
        // Null and empty input both return null rather than an empty string.
        if (data == null || data.length <= 0) {
            return null;
        }
        for (int i = 0; i < data.length; i++) {
            String hv = Integer.toHexString(data[i] & 0xFF);
            // Each entry reads index:hex; for example, {0x0A, -1} gives "0:0a;1:ff;".
            stringBuilder.append(i + ":");
            if (hv.length() < 2) {
                stringBuilder.append(0);
            }
            stringBuilder.append(hv + ";");
        }
        return stringBuilder.toString();
    }

    public static String bytesToHexString1(byte[] src) {
        // Null gives null and an empty array gives an empty string; otherwise each byte becomes
        // two lowercase digits, so {0x0A, 0x1F} gives "0a1f".
        if (src == null)
            return null;
        StringBuffer sb = new StringBuffer();
        for (int n = 0; n < src.length; n++) {
            if ((src[n] & 0xFF) < 16) {
                sb.append('0');
            }
            sb.append(Integer.toHexString(src[n] & 0xFF));
        }
        return sb.toString();
    }

    public static byte[] hexStringToByte(String hex) {
        // Reads character pairs with the high digit first, and an odd final character is ignored.
        // For example, "0a1f" gives {0x0A, 0x1F} and "abc" gives {0xAB}.
        int len = (hex.length() / 2);
        byte[] result = new byte[len];
        char[] hexChars = hex.toCharArray();
        for (int i = 0; i < len; i++) {
            int pos = i * 2;
            result[i] = (byte) (toByte(hexChars[pos]) << 4 | toByte(hexChars[pos + 1]));
        }
        return result;
    }

    private static byte toByte(char c) {
        // The lookup table holds only lowercase digits, so input must be lowercase hex.
        return (byte) "0123456789abcdef".indexOf(c);
    }
}

/*
 * Splits a packet of 16-byte frames into eight per-lead arrays of signed 16-bit samples, and
 * converts between that lead-major form and byte or interleaved layouts. The constructor sizes the
 * eight arrays from the byte count and fills them at once, so every getter returns ready data.
 * getDataFromPackage gathers the arrays as an eight-row matrix, and getEffectiveDataFormOfBytes
 * packs such a matrix back into bytes. The static helpers interleave or de-interleave samples and
 * parse hex text.
 */
package com.symetia.ecg.axd.lib.playback.bean;

import android.util.Log;

import java.lang.reflect.Array;

public class EffectivePackageData {
    /**
     * Row count of the matrix built by getDataFromPackage.
     */
    private int LEAD_FALL_COUNT = 8;
    private int ADATASIZE = 16;  //各导联数据的字节数


    private byte[] mEffectiveData;
    private short[] mOneGuideDataSet;
    private short[] mTwoGuideDataSet;
    private short[] mV1DataSet;
    private short[] mV2DataSet;
    private short[] mV3DataSet;
    private short[] mV4DataSet;
    private short[] mV5DataSet;
    private short[] mV6DataSet;
    private int EFFECTIVE_LENGTH; //各导联数据集合的有效数据数量

    public EffectivePackageData(byte[] effectiveData) {
        this.mEffectiveData = effectiveData;
        // Integer division drops a partial frame: 40 bytes give 2 samples per lead and the last 8
        // bytes are ignored.
        EFFECTIVE_LENGTH = mEffectiveData.length / ADATASIZE;
        mOneGuideDataSet = new short[EFFECTIVE_LENGTH];
        mTwoGuideDataSet = new short[EFFECTIVE_LENGTH];
        mV1DataSet = new short[EFFECTIVE_LENGTH];
        mV2DataSet = new short[EFFECTIVE_LENGTH];
        mV3DataSet = new short[EFFECTIVE_LENGTH];
        mV4DataSet = new short[EFFECTIVE_LENGTH];
        mV5DataSet = new short[EFFECTIVE_LENGTH];
        mV6DataSet = new short[EFFECTIVE_LENGTH];
        assignDataSet();
    }

    /**
     * Lead k of frame i sits at bytes i*16+2k (high) and i*16+2k+1 (low). Masking with 0xff stops
     * sign extension of each byte, so 0x01,0xF4 gives 500 and 0xFF,0x38 gives -200.
     */
    private void assignDataSet() {
        for (int i = 0; i < EFFECTIVE_LENGTH; i++)
            mOneGuideDataSet[i] = (short) (((mEffectiveData[i * 16] & 0xff) << 8) | (mEffectiveData[i * 16 + 1] & 0xff));
        for (int i = 0; i < EFFECTIVE_LENGTH; i++)
            mTwoGuideDataSet[i] = (short) (((mEffectiveData[i * 16 + 2] & 0xff) << 8) | (mEffectiveData[i * 16 + 3] & 0xff));
        for (int i = 0; i < EFFECTIVE_LENGTH; i++)
            mV1DataSet[i] = (short) (((mEffectiveData[i * 16 + 4] & 0xff) << 8) | (mEffectiveData[i * 16 + 5] & 0xff));
        for (int i = 0; i < EFFECTIVE_LENGTH; i++)
            mV2DataSet[i] = (short) (((mEffectiveData[i * 16 + 6] & 0xff) << 8) | (mEffectiveData[i * 16 + 7] & 0xff));
        for (int i = 0; i < EFFECTIVE_LENGTH; i++)
            mV3DataSet[i] = (short) (((mEffectiveData[i * 16 + 8] & 0xff) << 8) | (mEffectiveData[i * 16 + 9] & 0xff));
        for (int i = 0; i < EFFECTIVE_LENGTH; i++)
            mV4DataSet[i] = (short) (((mEffectiveData[i * 16 + 10] & 0xff) << 8) | (mEffectiveData[i * 16 + 11] & 0xff));
        for (int i = 0; i < EFFECTIVE_LENGTH; i++)
            mV5DataSet[i] = (short) (((mEffectiveData[i * 16 + 12] & 0xff) << 8) | (mEffectiveData[i * 16 + 13] & 0xff));
        for (int i = 0; i < EFFECTIVE_LENGTH; i++) {
            mV6DataSet[i] = (short) (((mEffectiveData[i * 16 + 14] & 0xff) << 8) | (mEffectiveData[i * 16 + 15] & 0xff));
            // Logs V6 samples equal to 0 or -256, the latter being a high byte of 0xFF with a low
            // byte of 0.
            if (mV6DataSet[i] == 0 | mV6DataSet[i] == -256)
                Log.i("lyj", "--------------------v6:" + i + "," + mV6DataSet[i] + "low byte:" + mEffectiveData[i * 16 + 15] + ", " +
                        "high byte:" + mEffectiveData[i * 16 + 14] + "index high:" + (i * 16 + 14));
        }
    }

    public short[][] getDataFromPackage() {
        int length = getOneGuideDataSet().length;
        // The rows allocated here are replaced below, so the returned matrix holds this object's
        // own arrays and writes to it change this object.
        short[][] temp = (short[][]) Array.newInstance(short.class, LEAD_FALL_COUNT, length);

        temp[0] = getOneGuideDataSet();
        temp[1] = getTwoGuideDataSet();
        temp[2] = getV1DataSet();
        temp[3] = getV2DataSet();
        temp[4] = getV3DataSet();
        temp[5] = getV4DataSet();
        temp[6] = getV5DataSet();
        temp[7] = getV6DataSet();

        return temp;

    }

    /**
     * Writes sample i of row r to bytes r*2+i*16 and the one after, high byte first, reversing
     * assignDataSet. The fixed 128-byte buffer fits eight rows of at most eight samples, and
     * shorter input leaves zeros.
     */
    public byte[] getEffectiveDataFormOfBytes(short[][] dataSet) {
        byte[] tempByte = new byte[128];
        for (int arrayCount = 0; arrayCount < dataSet.length; arrayCount++) {
            for (int i = 0; i < dataSet[arrayCount].length; i++) {
                short temp = dataSet[arrayCount][i];
                tempByte[(arrayCount * 2) + (i * 16)] = (byte) (temp >> 8);
                tempByte[(arrayCount * 2) + (i * 16) + 1] = (byte) temp;
            }
        }
        return tempByte;
    }

    /**
     * Interleaves rows sample by sample: input[i][j] lands at i + j*rows, so with eight rows
     * sample 2 of row 3 goes to index 19. Every row is assumed to be as long as input[0].
     */
    public static short[] transformTwoDimensArrayToOneDimenArray(short[][] input) {
        short[] tempOne = new short[input.length * input[0].length];
        for (int i = 0; i < input.length; i++) {
            for (int j = 0; j < input[i].length; j++) {
                tempOne[(i + j * input.length)] = input[i][j];
            }
        }
        return tempOne;
    }

    /**
     * Inverse of the interleave for exactly eight rows: j<<3 is j*8, and trailing elements past a
     * multiple of eight are dropped.
     */
    public static short[][] transformOneDimenArrayToTwoDimensArray(short[] input) {
        int lead_fall_count = 8;
        short[][] temp = (short[][]) Array.newInstance(short.class, lead_fall_count, input.length / lead_fall_count);

        for (int i = 0; i < lead_fall_count; i++) {
            for (int j = 0; j < input.length / lead_fall_count; j++) {
                temp[i][j] = input[i + (j << 3)];
            }
        }
        return temp;
    }

    public short[] getOneGuideDataSet() {
        return mOneGuideDataSet;
    }

    public short[] getTwoGuideDataSet() {
        return mTwoGuideDataSet;
    }

    public short[] getV1DataSet() {
        return mV1DataSet;
    }

    public short[] getV2DataSet() {
        return mV2DataSet;
    }

    public short[] getV3DataSet() {
        return mV3DataSet;
    }

    public short[] getV4DataSet() {
        return mV4DataSet;
    }

    public short[] getV5DataSet() {
        return mV5DataSet;
    }

    public short[] getV6DataSet() {
        return mV6DataSet;
    }

    /**
     * Each pair of characters becomes one byte, high nibble first, so "1f" gives 0x1F. An odd last
     * character is ignored.
     */
    public static byte[] hexStringToByte(String hex) {
        int len = (hex.length() / 2);
        byte[] result = new byte[len];
        char[] achar = hex.toCharArray();
        for (int i = 0; i < len; i++) {
            int pos = i * 2;
            result[i] = (byte) (toByte(achar[pos]) << 4 | toByte(achar[pos + 1]));
        }
        return result;
    }

    private static byte toByte(char c) {
        // Only lowercase hex digits map to 0-15; indexOf returns -1 for any other character.
        byte b = (byte) "0123456789abcdef".indexOf(c);
        return b;
    }

    /**
     * Returns 0-255, so -1 gives 255.
     */
    public int getUnsignedByte(byte data) {
        return data & 0xff;
    }

}

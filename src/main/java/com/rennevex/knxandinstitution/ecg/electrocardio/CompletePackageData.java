/*
 * Parses one binary package from a twelve-lead ECG device into eight per-lead sample arrays,
 * lead-off flags, a power byte and a check byte, all inside the constructor. The constructor reads
 * a big-endian length from bytes 4–5 and copies out the sample bytes. assignDataSet then decodes
 * each 16-byte group into one signed 12-bit sample per lead, in the order I, II, V1–V6; leads
 * flagged as off keep zero-filled arrays. getDataFromPackage copies the eight int arrays into an
 * 8×n short matrix, which get12LeadsDataFromSourceArray expands to twelve leads and the other
 * helpers flatten, re-pack or print as hex.
 */
package com.rennevex.knxandinstitution.ecg.electrocardio;

import android.util.Log;

import java.nio.ByteOrder;

/**
 * 对12导联数据包的解析
 */

public class CompletePackageData {

    private String Tag = "CompletePackageData";

    /**
     * Holds the caller's array as passed; the constructor stores the reference, not a copy.
     */
    private byte[] mTotalData;//总数据包

    /**
     * Unsigned big-endian value of bytes 4 and 5. It counts the sample bytes plus the lead-off
     * byte and the power byte, so it is always 2 more than mEffectiveData's length.
     */
    private int mEffectiveDataLength;//数据包中有效数据的长度

    /**
     * Read from index length+4. Bit 0 is lead I, bit 1 lead II, bits 2–7 V1–V6; a set bit means
     * that lead is off.
     */
    private byte mLeadFall;//数据包中导联脱落标志的字节

    /**
     * Read from index length+5, the last byte covered by the length field.
     */
    private byte mPower;//数据包中电量的字节

    /**
     * Read from index length+6, the first byte after the counted region; stored here but not
     * compared with anything.
     */
    private byte mCheckBit;//数据包中校验位的字节


    /**
     * Bytes 6 through length+3 of the package, with each 16-byte group holding one two-byte sample
     * for each of the eight leads.
     */
    private byte[] mEffectiveData;//数据包中的有效数据部分

    /**
     * 一组导联，1+2+v1-v6八组的长度
     */
    private int mGuideDataLength;

    /**
     * This and the next seven arrays each hold mGuideDataLength decoded samples for one lead,
     * zero-filled if the lead is flagged off.
     */
    private int[] mOneGuideDataSet;

    private int[] mTwoGuideDataSet;

    private int[] mV1DataSet;

    private int[] mV2DataSet;

    private int[] mV3DataSet;

    private int[] mV4DataSet;

    private int[] mV5DataSet;

    private int[] mV6DataSet;

    private byte[] resultDataFormOfByte;

    /**
     * 导联数量（标准导联，第一导联，胸导V1-V6）
     */

    private int LEADCOUNT = 8;


    /**
     * 构造函数
     * @param totalData 完整的数据包
     */
    public CompletePackageData(byte[] totalData){
        this.mTotalData = totalData;

        // Rejects short input before bytes 4 and 5 are read.
        if(mTotalData == null || mTotalData.length < 6){
            throw new IllegalArgumentException("package too short");
        }

        //handle messages from twelve-Lead ECG packages
        mEffectiveDataLength = (getUnsignedByte(mTotalData[4]) << 8) + getUnsignedByte(mTotalData[5]);
        // The package must be at least length+7 bytes so the check byte at length+6 exists. A
        // length below 2 would make a negative array size. Example: length 130 needs at least 137
        // bytes and yields 128 sample bytes.
        if(mEffectiveDataLength < 2 || mEffectiveDataLength + 5 + 1 >= mTotalData.length){
            throw new IllegalArgumentException("invalid effective data length: " + mEffectiveDataLength
                    + ", package length: " + mTotalData.length);
        }
        // The lead-off byte sits directly before the power byte, at the last position counted by
        // the length field.
        mLeadFall = mTotalData[mEffectiveDataLength+5-1];

        mPower = mTotalData[mEffectiveDataLength+5];

        mCheckBit = mTotalData[mEffectiveDataLength+5+1];

        //首先处理有效数据
        //这里的减2是为了把导联脱落和电量的两个字节去掉
        mEffectiveData = new byte[mEffectiveDataLength - 2];
        int index = 0;
        //这里是把总数据包中的有效数据（每组16个字节）抠出来了
        for(int j = 6;j<mEffectiveDataLength+5-1;j++){
            mEffectiveData[index] = mTotalData[j];
            index++;
        }

        // Integer division drops trailing bytes that do not fill a group. For example, length 130
        // gives 128/16 = 8 groups, while length 40 gives 38/16 = 2 groups with 6 bytes unused.
        mGuideDataLength = (mEffectiveDataLength - 2 )/16;

        mOneGuideDataSet = new int[mGuideDataLength];
        mTwoGuideDataSet = new int[mGuideDataLength];
        mV1DataSet = new int[mGuideDataLength];
        mV2DataSet = new int[mGuideDataLength];
        mV3DataSet = new int[mGuideDataLength];
        mV4DataSet = new int[mGuideDataLength];
        mV5DataSet = new int[mGuideDataLength];
        mV6DataSet = new int[mGuideDataLength];

        // Must run after the arrays are allocated and mLeadFall is set, since decoding reads both.
        assignDataSet();

        Log.i("lyj","--------a total data's length:"+mTotalData.length);
    }

    public byte[] getEffectiveData(){
        return mEffectiveData;
    }

    public byte[] getResultDataFormOfByte() {
        return resultDataFormOfByte;
    }

    /** 传入字节得到两位十六进制字符串
     * @param bytes 字节
     */
    public String bytesToHexChar(byte bytes){
        StringBuilder hexString = new StringBuilder();
        String hex = Integer.toHexString(bytes & 0xFF);
        if(hex.length()<2){
            hexString.append(0);
        }
        hexString.append(hex);
        return hexString.toString();
    }

    //每个数据点占两个字节，前面4位中第4位为符号位，后面12位为数据位，这样就是一个short类型
    private void assignDataSet() {
        boolean isOneGuide = getOneGuideStatus();
        if(isOneGuide) {

            // mGuideDataLength表示12导联完整数据的组数
            for(int i = 0;i < mGuideDataLength;i++){
                //if the sign bit is 1, the data is negative,
                //so we should handle it a different way and fill the high bits with 1
                if(getUnsignedByte((byte) (mEffectiveData[i*16] & 0x08)) == 0){
                    // Positive case. The low nibble becomes bits 8–11, giving 0..2047. Example:
                    // bytes 0x01, 0x23 give 0x123 = 291.
                    mOneGuideDataSet[i] = ((mEffectiveData[i*16] & 0x0f) << 8)+(getUnsignedByte(mEffectiveData[(i*16+1)]));
                }else{
                    // Negative case. ORing 0xf0 fills bits 12–15, and the short cast sign-extends
                    // the 12-bit value. Example: bytes 0x0F, 0xFF give 0xFFFF = -1, and bytes
                    // 0x08, 0x00 give 0xF800 = -2048.
                    mOneGuideDataSet[i] = (short) ((0xf0 | mEffectiveData[i*16]) << 8 | (mEffectiveData[i*16+1] & 0xFF));
                }
            }
        }else{
            Log.i(Tag,"1导导联脱落");
        }

        //2导同1导
        boolean isTwoGuide = getTwoGuideStatus();
        // Same decoding as lead I, shifted two bytes into each group. V1–V6 below shift by a
        // further two bytes each.
        if(isTwoGuide) {
            // mGuideDataLength表示12导联完整数据的组数
            for(int i = 0;i< mGuideDataLength;i++){
                //if the sign bit is 1, the data is negative,
                //so we should handle it a different way and fill the high bits with 1
                if(getUnsignedByte((byte) (mEffectiveData[i*16+2] & 0x08)) == 0){
                    mTwoGuideDataSet[i] = ((mEffectiveData[i*16+2]&0x0f) << 8)+(getUnsignedByte(mEffectiveData[(i*16+3)]));
                }else{
                    mTwoGuideDataSet[i] = (short) ((0x00f0 | mEffectiveData[i*16+2]) << 8 | (mEffectiveData[(i*16+3)] & 0xFF));
                   Log.i(Tag,"---getTwoGuide:"+mTwoGuideDataSet[0]);
                }
            }
        }else{
            Log.i(Tag,"2导导联脱落");
        }

        //v1导
        boolean isL1Guide = getV1Status();
        if(isL1Guide) {
            for(int i = 0;i<mGuideDataLength;i++){
                if(getUnsignedByte((byte) (mEffectiveData[i*16+4] & 0x08)) == 0){
                    mV1DataSet[i] = ((mEffectiveData[i*16+4] & 0x0f) << 8)+(getUnsignedByte(mEffectiveData[(i*16+5)]));
                }else{
                    mV1DataSet[i] = (short) ((0x00f0| mEffectiveData[i*16+4]) << 8 | (mEffectiveData[(i*16+5)] & 0xFF));
                }
            }
        }else{
            Log.i(Tag,"V1导联脱落");
        }

        //v2导
        boolean isL2Guide = getV2Status();
        if(isL2Guide){
            for(int i = 0;i<mGuideDataLength;i++){
                if(getUnsignedByte((byte) (mEffectiveData[i*16+6] & 0x08)) == 0){
                    mV2DataSet[i] = ((mEffectiveData[i*16+6] & 0x0f) << 8)+(getUnsignedByte(mEffectiveData[(i*16+7)]));
                }else{
                    mV2DataSet[i] = (short) ((0x00f0 | mEffectiveData[i*16+6]) << 8 | (mEffectiveData[(i*16+7)] & 0xFF));
                }
            }
        }else{
            Log.i(Tag,"V2导联脱落");
        }

        //v3导
        boolean isL3Guide = getV3Status();
        if(isL3Guide){
            for(int i = 0;i<mGuideDataLength;i++){
                if(getUnsignedByte((byte) (mEffectiveData[i*16+8] & 0x08)) == 0){
                    mV3DataSet[i] = ((mEffectiveData[i*16+8] & 0x0f) << 8)+(getUnsignedByte(mEffectiveData[(i*16+9)]));
                }else{
                    mV3DataSet[i] = (short) ((0x00f0 | mEffectiveData[i*16+8]) << 8 | (mEffectiveData[(i*16+9)] & 0xFF));
                }
            }
        }else{
            Log.i(Tag,"V3导联脱落");
        }

        //v4导
        boolean isL4Guide = getV4Status();
        if(isL4Guide){
            for(int i = 0;i<mGuideDataLength;i++){
                if(getUnsignedByte((byte) (mEffectiveData[i*16+10] & 0x08)) == 0){
                    mV4DataSet[i] = ((mEffectiveData[i*16+10] & 0x0f) << 8)+(getUnsignedByte(mEffectiveData[(i*16+11)]));
                }else{
                    mV4DataSet[i] = (short) ((0x00f0 | mEffectiveData[i*16+10]) << 8 | (mEffectiveData[(i*16+11)] & 0xFF));
                }
            }
        }else{
            Log.i(Tag,"V4导联脱落");
        }

        //v5导
        boolean isL5Guide = getV5Status();
        if(isL5Guide){
            for(int i = 0;i<mGuideDataLength;i++){
                if(getUnsignedByte((byte) (mEffectiveData[i*16+12] & 0x08)) == 0){
                    mV5DataSet[i] = ((mEffectiveData[i*16+12] & 0x0f) << 8)+(getUnsignedByte(mEffectiveData[(i*16+13)]));
                }else{
                    mV5DataSet[i] = (short) ((0x00f0 | mEffectiveData[i*16+12]) << 8 | (mEffectiveData[(i*16+13)] & 0xFF));
                }
            }
        }else{
            Log.i(Tag,"V5导联脱落");
        }

        //v6导
        boolean isL6Guide = getV6Status();
        if(isL6Guide){
            for(int i = 0;i<mGuideDataLength;i++){
                if(getUnsignedByte((byte) (mEffectiveData[i*16+14] & 0x08)) == 0){
                    mV6DataSet[i] = ((mEffectiveData[i*16+14] & 0x0f) << 8)+(getUnsignedByte(mEffectiveData[(i*16+15)]));
                }else{
                    mV6DataSet[i] = (short) ((0x00f0 | mEffectiveData[i*16+14]) << 8 | (mEffectiveData[(i*16+15)] & 0xFF));
                }
            }
        }else{
            Log.i(Tag,"V6导联脱落");
        }

    }

    /**
     * Re-packs an up-to-8-row matrix into the interleaved group layout, with sample j of lead i at
     * j*16+i*2. Each value is written as a full 16-bit big-endian short, not in the 12-bit form.
     * For example, -1 becomes 0xFF 0xFF. The output size assumes every row is as long as data[0].
     */
    public byte[] getEffectiveDataFormOfBytes(short[][] data) {
        byte[] effectiveData = new byte[LEADCOUNT*data[0].length*2];
        for(int i = 0;i<data.length;i++){
            for(int j = 0;j<data[i].length;j++){
                short shortValue = data[i][j];
                byte high = (byte)(shortValue>>8);
                byte low = (byte) shortValue;
                //把前八个基带数据的高八位和低八位加进来，高字节在前
                effectiveData[j*16+i*2] = high;
                effectiveData[j*16+i*2+1] = low;
            }
        }
        return effectiveData;
    }

    /**
     * 将一个二维数组转换成一个一维数组
     * @param doubleArray 当前二维数组
     */
    public short[] transformTwoDimensArrayToOneDimenArray(short[][] doubleArray) {
        // Sample j of row i lands at i + j*rows. With 8 rows, lead 3 sample 2 lands at index 19,
        // so all leads for one instant sit side by side.
        short[] singleArray = new short[doubleArray.length*doubleArray[0].length];
        for(int i = 0;i<doubleArray.length;i++){
            for(int j = 0;j<doubleArray[i].length;j++){
                singleArray[i+j*doubleArray.length] = doubleArray[i][j];
            }
        }
        return singleArray;
    }

    /**
     * 将一个一维数组转换成一个二维数组
     * @param singleArray 当前一维数组
     */
    public short[][] transformOneDimenArrayToTwoDimensArray(short[] singleArray) {
        // Inverse of the flattening above, fixed at 8 rows. A length not divisible by 8 drops its
        // last length%8 values.
        short[][] doubleArray = new short[8][singleArray.length/8];
        for(int i = 0;i<8;i++){
            for(int j = 0;j<singleArray.length/8;j++){
                doubleArray[i][j] = singleArray[i+j*8];
            }
        }
        return doubleArray;
    }

    /**
     * 从数据包中获取基带数据
     */
    public short[][] getDataFromPackage(){
        int[][] intResult;
        short[][] shortResult;

      //初始化int数组
        intResult = new int[8][getOneGuideDataSet().length];

        // These assignments replace the rows allocated just above with references to the decoded
        // field arrays. getFormOfShortResult then copies them, so the returned matrix does not
        // share storage with the fields.
        intResult[0] = getOneGuideDataSet();
        intResult[1] = getTwoGuideDataSet();
        intResult[2] = getV1DataSet();
        intResult[3] = getV2DataSet();
        intResult[4] = getV3DataSet();
        intResult[5] = getV4DataSet();
        intResult[6] = getV5DataSet();
        intResult[7] = getV6DataSet();

        shortResult = getFormOfShortResult(intResult);

        return shortResult;
    }

    /**
     * 获取12导联的数据数组
     * @param data 当前二维数组的基础数组（8*length）
     */
    public short[][] get12LeadsDataFromSourceArray(short[][] data) {
        //二维数组的行数是12导联的数量，列数是数据的数量
        short[][] aDouble = new short[12][data[0].length];
        // Expects rows I, II, V1–V6 in that order, as getDataFromPackage returns them, each at
        // least data[0].length long.
        int dataLen = data[0].length;

        //按照 Ⅰ Ⅱ Ⅲ aVR aVL aVF V1-V6 的顺序填充
        for(int i = 0;i<aDouble.length;i++){

            //第1、2导联直接复制
            if(i == 0){
                for(int j = 0;j<dataLen;j++){
                    aDouble[i][j] = data[i][j];
                }
            }else if(i == 1){
                for(int j = 0;j<dataLen;j++){
                    aDouble[i][j] = data[i][j];
                }
            }
            //第3导联 = 2导 - 1导
            else if(i == 2){
                for(int j = 0;j<dataLen;j++){
                    // Lead III is II minus I. Example: I=100 and II=300 give 200.
                    aDouble[i][j] = (short) (data[1][j] - data[0][j]);
                }
            } else if(i == 3){
                //aVR = -(1导 + 2导)/2
                for(int j = 0;j<dataLen;j++){
                    // The cast truncates toward zero. With I=100 and II=300 the result is -200.
                    // With I=1 and II=2, -1.5 becomes -1.
                    aDouble[i][j] = (short) (-(0.5*(data[0][j] + data[1][j])));
                }
            }else if(i == 4){
                //aVL = 1导 - 2导/2
                for(int j = 0;j<dataLen;j++){
                    // With I=100 and II=300, aVL is 100 - 150 = -50.
                    aDouble[i][j] = (short) (0+(data[0][j]-0.5*data[1][j]));
                }
            }else if(i == 5){
                //aVF = 2导 - 1导/2
                for(int j = 0;j<dataLen;j++){
                    // With I=100 and II=300, aVF is 300 - 50 = 250.
                    aDouble[i][j] = (short) (data[1][j] - 0.5*data[0][j]);
                }
            }
            //最后六通道为V1V2V3V4V5V6
            else{
                for(int j = 0;j<dataLen;j++){
                    // Output rows 6–11 take input rows 2–7, which are V1–V6.
                    aDouble[i][j] = data[i-4][j];
                }
            }
        }

        return aDouble;
    }

    /**
     * 获取适配12导联数据的byte数组
     * @param data 当前二维数组
     */
    public byte[] get12LeadDataByteArray(short[][] data) {
        ByteOrder.nativeOrder();
        byte[] oneDimenByteArray;//最终的一维基带数据
        // The frame stride comes from the row count, so this works for 8 or 12 leads alike.
        short leadCount = (short)data.length;//导联的数量

        oneDimenByteArray = new byte[data.length*data[0].length*2];

        for(int i = 0;i<data.length;i++){
            for(int j = 0;j<data[i].length;j++){
                //就是把所有导联的所有数据点依次按照顺序放进一个一维的byte数组
                short sample = data[i][j];
                // Unlike getEffectiveDataFormOfBytes, bytes go low first. Sample j of lead i
                // starts at (j*leadCount + i)*2. With 12 leads, that is 24j+2i.
                byte lowByte = (byte)sample;
                byte highByte = (byte)(sample >>8);

                //低字节在前，高字节在后，i是导联的序号
                oneDimenByteArray[(j)*(leadCount)*2+(((i))*2)] = lowByte;
                oneDimenByteArray[(j)*(leadCount)*2+(((i))*2+1)] = highByte;
            }
        }

        return oneDimenByteArray;
    }

   /**
     * 计算二维数组中0出现的次数
     */
    public int getZeroCount(short[][] data) {
        // Leads flagged as off stay zero-filled, so they add all their samples to this count.
        int count = 0;
        for(int i = 0;i<data.length;i++){
            for(int j = 0;j<data[i].length;j++){
                if(data[i][j] == 0){
                    count++;
                }
            }
        }
        return count;
    }

    /**
     * 传入int类型的二维数组，得到short类型的结果
     * @param result 需要转换成short类型的int数组
     */
    private short[][] getFormOfShortResult(int[][] result){
        short[][] shortResult;
        // Always allocates 8 rows but copies only result.length of them; each value is narrowed by
        // keeping the low 16 bits.
        shortResult = new short[LEADCOUNT][result[0].length];
        for(int i = 0;i<result.length;i++){
            for(int j = 0;j<result[0].length;j++){
                shortResult[i][j] = (short) result[i][j];
            }
        }
        return shortResult;
    }

    public int[] getLeadStatus() {
        int[] leadStatus =  new int[LEADCOUNT];
        //the value of leadStatus equals one means the lead has fallen off, zero means normal
        leadStatus[0] = getOneGuideStatus()?0:1;
        leadStatus[1] = getTwoGuideStatus()?0:1;
        leadStatus[2] = getV1Status()?0:1;
        leadStatus[3] = getV2Status()?0:1;
        leadStatus[4] = getV3Status()?0:1;
        leadStatus[5] = getV4Status()?0:1;
        leadStatus[6] = getV5Status()?0:1;
        leadStatus[7] = getV6Status()?0:1;
        return leadStatus;
    }

    public byte[] getTotalData() {
        return mTotalData;
    }

    public byte getPower() {
        return mPower;
    }

    public byte getCheckBit() {
        return mCheckBit;
    }

    public boolean getOneGuideStatus() {
        // Returns true when the lead's bit in the lead-off byte is clear. The next seven getters
        // test bits 0x02 through 0x80 in the same order as the sample layout.
        return getUnsignedByte((byte) (mLeadFall & 0x01)) == 0;
    }

    public boolean getTwoGuideStatus() {
        return getUnsignedByte((byte) (mLeadFall & 0x02)) == 0;
    }

    public boolean getV1Status() {
        return getUnsignedByte((byte) (mLeadFall & 0x04)) == 0;
    }

    public boolean getV2Status() {
        return getUnsignedByte((byte) (mLeadFall & 0x08)) == 0;
    }

    public boolean getV3Status() {
        return getUnsignedByte((byte) (mLeadFall & 0x10)) == 0;
    }

    public boolean getV4Status() {
        return getUnsignedByte((byte) (mLeadFall & 0x20)) == 0;
    }

    public boolean getV5Status() {
        return getUnsignedByte((byte) (mLeadFall & 0x40)) == 0;
    }

    public boolean getV6Status() {
        return getUnsignedByte((byte) (mLeadFall & 0x80)) == 0;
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

    public String getString(int[] dataSet){
        // Every value is followed by a comma, including the last one. For example, {1,2} gives
        // "1,2,".
        StringBuilder stringBuilder = new StringBuilder();
        for(int i = 0;i<dataSet.length;i++){
            stringBuilder.append(dataSet[i] +",");
        }
        return stringBuilder.toString();
    }

    /**
     * @param byteArray 需要解析的字节数组
     * @return 返回解析完成的数据，格式：索引:数值;
     */
    public static String bytesToHexString(byte[] byteArray){
        StringBuilder hexString = new StringBuilder();
        if(byteArray !=null&&byteArray.length>0){
            for(int i = 0;i<byteArray.length;i++){
                // Masking with 0xFF prevents negative bytes from printing as eight hex digits.
                // {0x0A, 0xFF} becomes "0:0a;1:ff;".
                String hex = Integer.toHexString(byteArray[i] & 0xFF);
                hexString.append(i+":");
                if(hex.length()<2){
                    hexString.append(0);
                }
                hexString.append(hex+";");
            }
            return hexString.toString();
        }
        return null;
    }

    public static byte[] hexStringToByte(String hex) {
        // Reads pairs of characters, high digit first. An odd trailing character is ignored. For
        // example, "1a2b" gives {0x1a, 0x2b}.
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
        // The lookup string holds only lowercase digits, so the byte equals the digit's index in
        // it.
        return (byte) "0123456789abcdef".indexOf(c);
    }

    public int getUnsignedByte (byte data){      //将data字节型数据转换为0~255 (0xFF 即BYTE)。
        // Masking removes sign extension. For example, byte -1 becomes 255.
        return data&0xFF;
    }
}

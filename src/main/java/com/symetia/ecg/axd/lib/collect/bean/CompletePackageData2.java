/*
 * Decodes one fixed-length ECG frame into eight signed 12-bit lead channels (I, II, V1–V6) and
 * offers helpers to reshape, derive and serialize them. The constructor slices the frame into
 * header bytes, a sample payload, and lead-off, power, check and tail bytes, then calls
 * assignDataSet to fill the per-lead arrays. Leads flagged as detached are skipped and keep their
 * zero-filled arrays. getDataFromPackage yields an 8-row short array in the row order
 * get12LeadsDataFromSourceArray expects, and that 12-row result can be packed by
 * get12LeadDataByteArray. The static hex helpers share no state with the frame.
 */
package com.symetia.ecg.axd.lib.collect.bean;

import android.util.Log;

import java.lang.reflect.Array;
import java.nio.ByteOrder;

public class CompletePackageData2 extends BaseCompletePackageData
{
    private String Tag = "CompletePackageData";
    private byte[] mTotalData;
    /**
     * Raw byte taken from data[2]; getFrameSequence returns it unsigned.
     */
    private byte mFrameSequence;//帧序号
    /**
     * Holds 258 bytes: 16 samples × 8 leads × 2 bytes, plus two trailing bytes that are also read
     * separately as the lead-off and power bytes.
     */
    private byte[] mEffectiveData;//有效数据
    /**
     * One bit per lead: 0x01 is I, 0x02 is II, then 0x04 through 0x80 for V1 to V6. A set bit
     * means the lead is detached.
     */
    private byte mLeadFall;//导联脱落
    private byte mPower;//电量
    private byte mCheckBit;//校验位

    private int[] mOneGuideDataSet1 = new int[1];
    /**
     * Each lead array holds mGuideDataLength decoded samples in the range -2048..2047, or stays
     * all zero when that lead's bit in mLeadFall is set.
     */
    private int[] mOneGuideDataSet;//导联I
    private int[] mTwoGuideDataSet;//导联II
    private int[] mV1DataSet;//V1导联
    private int[] mV2DataSet;//V2导联
    private int[] mV3DataSet;//V3导联
    private int[] mV4DataSet;//V4导联
    private int[] mV5DataSet;//V5导联
    private int[] mV6DataSet;//V6导联
    /**
     * Samples per lead per frame; every payload offset below is derived from it.
     */
    private int mGuideDataLength;

    private byte mInstructionCheckResult;
    /**
     * Each sample group in the payload is LEADCOUNT * 2 = 16 bytes, two per lead.
     */
    private int LEADCOUNT = 8;
    private byte mFrameTail;//结束标志
    private byte[] resultDataFormOfByte;

    /**
     * The frame must be at least 266 bytes, because the tail byte is read at index 265; a shorter
     * array throws ArrayIndexOutOfBoundsException. mGuideDataLength must be set before the offsets
     * use it, and the lead arrays must exist before assignDataSet runs.
     */
    public CompletePackageData2(byte[] data){
        mTotalData = data;
        mFrameSequence = data[2];
        mGuideDataLength = 16;
        mInstructionCheckResult = data[5];
        // 8 * 2 * 16 + 2 = 258 bytes, copied from data[6] through data[263].
        mEffectiveData = new byte[LEADCOUNT * 2 * mGuideDataLength + 2];
        // 有效数据从第6个字节开始
        System.arraycopy(data, 6, mEffectiveData, 0, LEADCOUNT * 2 * mGuideDataLength + 2);
        // Index 262 lies inside the copied range, so this byte equals mEffectiveData[256], and the
        // power byte at 263 equals mEffectiveData[257].
        mLeadFall = data[LEADCOUNT * 2 * mGuideDataLength + 5 + 1];
        mPower = data[LEADCOUNT * 2 * mGuideDataLength + 5 + 2];
        // Check byte at index 264 and tail byte at index 265.
        mCheckBit = data[LEADCOUNT * 2 * mGuideDataLength + 5 + 2 + 1];
        mFrameTail = data[LEADCOUNT * 2 * mGuideDataLength + 5 + 2 + 1 + 1];
        mOneGuideDataSet = new int[mGuideDataLength];
        mTwoGuideDataSet = new int[mGuideDataLength];
        mV1DataSet = new int[mGuideDataLength];
        mV2DataSet = new int[mGuideDataLength];
        mV3DataSet = new int[mGuideDataLength];
        mV4DataSet = new int[mGuideDataLength];
        mV5DataSet = new int[mGuideDataLength];
        mV6DataSet = new int[mGuideDataLength];
        assignDataSet();
        Log.i("ecg","--------a total data's length:" + mTotalData.length);
    }

    public byte[] getEffectiveData() {
        return mEffectiveData;
    }

    public byte[] getResultDataFormOfByte() {
        return resultDataFormOfByte;
    }
    /**
     * Formats one byte as two lowercase hex digits; masking with 0xFF keeps a negative byte from
     * printing as eight digits. For example, 0x05 gives "05" and (byte)-1 gives "ff".
     */
    public String bytesToHexChar(byte value) {
        StringBuilder sb = new StringBuilder();
        String hs = Integer.toHexString(value & 0xFF);
        if (hs.length() < 2)
            sb.append(0);
        sb.append(hs);
        return sb.toString();
    }

    /**
     * Sample i of lead k sits at payload bytes i*16 + 2k (high) and i*16 + 2k + 1 (low). The value
     * is 12-bit two's complement, built from the high byte's low nibble and the low byte, with
     * 0x08 of the high byte as the sign bit.
     */
    private void assignDataSet(){//获取各个导联的数据
        if(getOneGuideStatus()){
            for(int i = 0 ;i < mGuideDataLength;i++){
                // 12位数据，第4位为符号位
                if(getUnsignedByte((byte)(mEffectiveData[i * LEADCOUNT * 2] & 0x08)) == 0){
                    // Positive branch: a high byte of 0x07 and a low byte of 0xFF give (7 << 8) +
                    // 255 = 2047.
                    mOneGuideDataSet[i] = ((mEffectiveData[i * LEADCOUNT * 2] & 0x0F) << 8) + getUnsignedByte(mEffectiveData[i * LEADCOUNT * 2 + 1]);
                }else{
                    // Negative branch: ORing 0xF0 into the high byte and passing through short
                    // sign-extends the value. A high byte of 0x08 and a low byte of 0x00 give
                    // 0xF800 = -2048; 0x0F with 0xFF gives -1.
                    mOneGuideDataSet[i] = (short) ((short) ((short)(mEffectiveData[i * LEADCOUNT * 2] | 0xF0) << 8) | (short)(mEffectiveData[i * LEADCOUNT *2 + 1]& 0xff));
                }
            }
        }else{
            // A detached lead is only logged, and its array keeps its zeros.
            Log.i(Tag,"1导导联脱落");
        }
        if(getTwoGuideStatus()){
            for(int i = 0 ;i < mGuideDataLength;i++){
                // Lead II uses byte offsets +2/+3 in each group; each later lead moves two bytes
                // further on.
                if(getUnsignedByte((byte)(mEffectiveData[i * LEADCOUNT * 2 + 2] & 0x08)) == 0){
                    mTwoGuideDataSet[i] = ((mEffectiveData[i * LEADCOUNT * 2 + 2] & 0x0F) << 8) + getUnsignedByte(mEffectiveData[i * LEADCOUNT * 2 + 3]);
                }else{
                    mTwoGuideDataSet[i] = (short) ((short) ((short)(mEffectiveData[i * LEADCOUNT * 2 + 2] | 0xF0) << 8) | (short)(mEffectiveData[i * LEADCOUNT *2 + 3]& 0xff));
                    Log.i(Tag,"---getTwoGuide:"+mTwoGuideDataSet[0]);
                }
            }
        }else{
            Log.i(Tag,"2导导联脱落");
        }

        if(getV1Status()){
            for(int i = 0; i < mGuideDataLength;i++){
                if(getUnsignedByte((byte)(mEffectiveData[i * LEADCOUNT * 2 + 4] & 0x08)) == 0){
                    mV1DataSet[i] = ((mEffectiveData[i * LEADCOUNT * 2 + 4] & 0x0F) << 8) + getUnsignedByte(mEffectiveData[i * LEADCOUNT * 2 + 5]);

                }else{
                    mV1DataSet[i] = (short) ((short) ((short)(mEffectiveData[i * LEADCOUNT * 2 + 4] | 0xF0) << 8) | (short)(mEffectiveData[i * LEADCOUNT *2 + 5]& 0xff));
                }
            }
        }else{
            Log.i(Tag,"V1导联脱落");
        }

        if(getV2Status()){
            for(int i = 0; i < mGuideDataLength;i++){
                if(getUnsignedByte((byte)(mEffectiveData[i * LEADCOUNT * 2 + 6] & 0x08)) == 0){
                    mV2DataSet[i] = ((mEffectiveData[i * LEADCOUNT * 2 + 6] & 0x0F) << 8) + getUnsignedByte(mEffectiveData[i * LEADCOUNT * 2 + 7]);
                }else{
                    mV2DataSet[i] = (short) ((short) ((short)(mEffectiveData[i * LEADCOUNT * 2 + 6] | 0xF0) << 8) | (short)(mEffectiveData[i * LEADCOUNT *2 + 7]& 0xff));
                }
            }
        }else{
            Log.i(Tag,"V2导联脱落");
        }

        if(getV3Status()){
            for(int i = 0; i < mGuideDataLength;i++){
                if(getUnsignedByte((byte)(mEffectiveData[i * LEADCOUNT * 2 + 8] & 0x08)) == 0){
                    mV3DataSet[i] = ((mEffectiveData[i * LEADCOUNT * 2 + 8] & 0x0F) << 8) + getUnsignedByte(mEffectiveData[i * LEADCOUNT * 2 + 9]);
                }else{
                    mV3DataSet[i] = (short) ((short) ((short)(mEffectiveData[i * LEADCOUNT * 2 + 8] | 0xF0) << 8) | (short)(mEffectiveData[i * LEADCOUNT *2 + 9]& 0xff));
                }
            }
        }else{
            Log.i(Tag,"V3导联脱落");
        }

        if(getV4Status()){
            for(int i = 0; i < mGuideDataLength;i++){
                if(getUnsignedByte((byte)(mEffectiveData[i * LEADCOUNT * 2 + 10] & 0x08)) == 0){
                    mV4DataSet[i] = ((mEffectiveData[i * LEADCOUNT * 2 + 10] & 0x0F) << 8) + getUnsignedByte(mEffectiveData[i * LEADCOUNT * 2 + 11]);
                }else{
                    mV4DataSet[i] = (short) ((short) ((short)(mEffectiveData[i * LEADCOUNT * 2 + 10] | 0xF0) << 8) | (short)(mEffectiveData[i * LEADCOUNT *2 + 11]& 0xff));
                }
            }
        }else{
            Log.i(Tag,"V4导联脱落");
        }

        if(getV5Status()){
            for(int i = 0; i < mGuideDataLength;i++){
                if(getUnsignedByte((byte)(mEffectiveData[i * LEADCOUNT * 2 + 12] & 0x08)) == 0){
                    mV5DataSet[i] = ((mEffectiveData[i * LEADCOUNT * 2 + 12] & 0x0F) << 8) + getUnsignedByte(mEffectiveData[i * LEADCOUNT * 2 + 13]);
                }else{
                    mV5DataSet[i] = (short) ((short) ((short)(mEffectiveData[i * LEADCOUNT * 2 + 12] | 0xF0) << 8) | (short)(mEffectiveData[i * LEADCOUNT *2 + 13]& 0xff));
                }
            }
        }else{
            Log.i(Tag,"V5导联脱落");
        }

        if(getV6Status()){
            for(int i = 0; i < mGuideDataLength;i++){
                if(getUnsignedByte((byte)(mEffectiveData[i * LEADCOUNT * 2 + 14] & 0x08)) == 0){
                    // V6 occupies the last two bytes (+14/+15) of each 16-byte sample group.
                    mV6DataSet[i] = ((mEffectiveData[i * LEADCOUNT * 2 + 14] & 0x0F) << 8) + getUnsignedByte(mEffectiveData[i * LEADCOUNT * 2 + 15]);
                }else{
                    mV6DataSet[i] = (short) ((short) ((short)(mEffectiveData[i * LEADCOUNT * 2 + 14] | 0xF0) << 8) | (short)(mEffectiveData[i * LEADCOUNT *2 + 15]& 0xff));
                }
            }
        }else{
            Log.i(Tag,"V6导联脱落");
        }
    }

    /**
     * 取出所有引导联数据
     */
    public byte[] getEffectiveDataFormOfBytes(short[][] data){
        // Writes big-endian (high byte first) into the same sample-major layout as the payload.
        // The sample stride is fixed at 16 bytes, so it expects 8 rows. For example, data[1][2]
        // lands at bytes 34 and 35, and 8 × 16 samples give 256 bytes.
        byte[] result = new byte[data[0].length * LEADCOUNT * 2];
        for(int i = 0; i < data.length;i++){
            for(int j = 0;j < data[i].length;j++){
                int index = i * 2 + j * 16;
                short sample = data[i][j];
                byte high =(byte)(sample >> 8);
                byte low =(byte)(sample);
                result[index + 1] = low;
                result[index] = high;
            }
        }
        return result;
    }

    /**
     * 将二维数组顺序改变：假如 a[i][j] 变为 a[j][i]
     * 将二维数组存为一维数组
     */
    public short[] transformTwoDimensArrayToOneDimenArray(short[][] data){
        // Assumes a rectangular array; the output size comes from row 0's length.
        int oneSize  = data.length * data[0].length;
        short[] result = new short[oneSize];
        for(int i = 0;i < data.length; i++) {
            for (int j = 0; j < data[i].length; j++) {
                // Column-major placement keeps all rows' values for one sample together. With 8
                // rows, data[1][2] goes to index 8*2 + 1 = 17.
                int index = data.length * j + i;
                result[index] = data[i][j];
            }
        }
        return result;
    }

    /**
     * 将一维数组转变为二维数组
     */
    public short[][] transformOneDimenArrayToTwoDimensArray(short[] data){
        // Reverses the previous transform for exactly 8 rows. Trailing elements beyond a multiple
        // of 8 are dropped. For example, 128 values give 8 × 16, and data[17] becomes
        // result[1][2].
        int[] lengthArray = new int[2];
        lengthArray[0] = 8;
        lengthArray[1] = data.length / 8;
        short[][] result = (short[][]) Array.newInstance(short.class, lengthArray);
        for(int i = 0;i < 8; i++) {
            for (int j = 0; j < data.length/8; j++) {
                result[i][j] = data[j * 8 + i];
            }
        }
        return result;

    }

    public short[][] getDataFromPackage(){
        int[] lengthArray = new int[2];
        lengthArray[0] = LEADCOUNT;
        lengthArray[1] = getOneGuideDataSet().length;
        // The rows allocated here are replaced by the lead field arrays themselves.
        // getFormOfShortResult then copies them into fresh short arrays, so the returned array
        // does not share storage with the fields.
        int[][] result = (int[][]) Array.newInstance(int.class, lengthArray);
        result[0] = getOneGuideDataSet();
        result[1] = getTwoGuideDataSet();
        result[2] = getV1DataSet();
        result[3] = getV2DataSet();
        result[4] = getV3DataSet();
        result[5] = getV4DataSet();
        result[6] = getV5DataSet();
        result[7] = getV6DataSet();
        short[][] shortResult = getFormOfShortResult(result);
        return shortResult;
    }
    /**
     * 返回12导联数据
     */
    public short[][] get12LeadsDataFromSourceArray(short[][] data){
        // Input rows must follow getDataFromPackage's order: I, II, then V1–V6. Rows 2–5 use the
        // standard limb-lead derivations: III = II − I, aVR = −(I + II)/2, aVL = I − II/2, aVF =
        // II − I/2. The short cast truncates toward zero; for I = 100 and II = 300 these give 200,
        // −200, −50 and 250, while for I = 3 and II = 4 aVR gives −3.5, stored as −3.
        int[] lengthArray = new int[2];
        lengthArray[0] = 12;
        lengthArray[1] = data[0].length;
        short[][] result = (short[][]) Array.newInstance(short.class, lengthArray);
        int length = data[0].length;
        for(int i=0;i < 12;i++){
            if(i == 0||i == 1){
                for(int j = 0; j < length;j++){
                    result[i][j] = data[i][j];
                }
            }else if(i == 2){
                for(int j = 0; j < length;j++){
                    result[i][j] = (short)(data[1][j]-data[0][j]);
                }
            }else if(i == 3){
                for(int j = 0; j < length;j++){
                    result[i][j] = (short)(-0.5*(data[1][j]+data[0][j]));
                }

            }else if(i == 4){
                for(int j = 0; j < length;j++){
                    result[i][j] = (short)(data[0][j]-0.5*data[1][j]);
                }
            }else if(i == 5){
                for(int j = 0; j < length;j++){
                    result[i][j] = (short)(data[1][j]-0.5*data[0][j]);
                }
            }else{
                for(int j = 0; j < length;j++){
                    // For rows 6–11, i − 4 picks source rows 2–7, copying V1–V6 unchanged.
                    result[i][j] = data[i - 4][j];
                }
            }
        }
        return result;
    }

    /**
     *返回导联数据byte类型数组（低字节在前）
     */
    public byte[] get12LeadDataByteArray(short[][] data){
        ByteOrder.nativeOrder();
        // The row count sets the stride. With 12 rows, each sample takes 24 bytes and lead i of
        // sample j starts at 24j + 2i. Bytes are little-endian, so 0x0123 is written as 0x23, 0x01
        // and −2 as 0xFE, 0xFF.
        short columnCount = (short) data.length;
        byte[] remoteFormat = new byte[data[0].length * data.length * 2];
        int j;
        for(int i = 0; i < data.length ;i++){
            for(j = 0; j < data[i].length; j++){
                int index = i * 2 + j * columnCount * 2;
                short sample = data[i][j];
                byte high =(byte)(sample >> 8);
                byte low =(byte)(sample);
                remoteFormat[index] = low;
                remoteFormat[index+1] = high;
            }
        }
        return remoteFormat;
    }

    /**
     * 获取二维数组里数字0的个数
     */
    public int getZeroCount(short[][] data){
        // The count includes both real zero samples and the zero fill of detached leads.
        int count = 0;
        for(int i=0;i<data.length;i++) {
            for (int j = 0; j < data[i].length; j++) {
                if(data[i][j] == 0)
                    count++;
            }
        }
        return count;
    }

    /**
     * Narrowing to short loses nothing for decoded values in -2048..2047. The result always has
     * LEADCOUNT rows, each sized by value[0].length.
     */
    private short[][] getFormOfShortResult(int[][] value){
        int[] lengthArray = new int[2];
        lengthArray[0] = LEADCOUNT;
        lengthArray[1] = value[0].length;
        short[][] result = (short[][]) Array.newInstance(short.class, lengthArray);
        for(int i = 0;i < value.length;i++){
            for(int j = 0;j < value[0].length;j++){
                result[i][j] = (short) value[i][j];
            }
        }
        return result;
    }

    /**
     * 获取导联状态
     * @return int[]{I,II,V1,V2,V3,V4,V5,V6}
     */
    public int[] getLeadStatus(){
        // Encodes 0 for attached and 1 for detached, the inverse of the boolean getters, in the
        // same bit order as mLeadFall.
        int[] lead = new int[LEADCOUNT];
        lead[0] = getOneGuideStatus() ? 0 : 1;
        lead[1] = getTwoGuideStatus() ? 0 : 1;
        lead[2] = getV1Status() ? 0 : 1;
        lead[3] = getV2Status() ? 0 : 1;
        lead[4] = getV3Status() ? 0 : 1;
        lead[5] = getV4Status() ? 0 : 1;
        lead[6] = getV5Status() ? 0 : 1;
        lead[7] = getV6Status() ? 0 : 1;
        return lead;
    }


    /**
     * 取全格式
     */
    public byte[] getTotalData(){
        return mTotalData;
    }

    public int getFrameSequence() {
        // Returns 0..255; a raw byte of 0xFF gives 255.
        return getUnsignedByte(mFrameSequence);
    }

    public byte getPower() {
        return mPower;
    }

    public byte getCheckBit() {
        return mCheckBit;
    }



    /**
     * Returns true when the lead's bit is clear. Masking before the unsigned conversion makes the
     * byte's sign irrelevant. Each following getter tests the next bit, up to 0x80 for V6.
     */
    public boolean getOneGuideStatus() {
        return  getUnsignedByte((byte)(mLeadFall & 0x01)) == 0;
    }

    public boolean getTwoGuideStatus() {
        return getUnsignedByte((byte)(mLeadFall & 0x02)) == 0;
    }

    public boolean getV1Status() {
        return getUnsignedByte((byte)(mLeadFall & 0x04)) == 0;
    }

    public boolean getV2Status() {
        return getUnsignedByte((byte)(mLeadFall & 0x08)) == 0;
    }

    public boolean getV3Status() {
        return getUnsignedByte((byte)(mLeadFall & 0x10)) == 0;
    }

    public boolean getV4Status() {
        return getUnsignedByte((byte)(mLeadFall & 0x20)) == 0;
    }

    public boolean getV5Status() {
        return getUnsignedByte((byte)(mLeadFall & 0x40)) == 0;
    }

    public boolean getV6Status() {
        return getUnsignedByte((byte)(mLeadFall & 0x80)) == 0;
    }

    public int[] getOneGuideDataSet() {
        // Returns the field array itself, so a caller's changes show up in this object and in
        // later getDataFromPackage results.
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

    public String getString(int[] array){
        // Each value is followed by a comma, including the last: {1, 2} gives "1,2,".
        StringBuilder result = new StringBuilder();
        for(int i=0;i < array.length;i++)
            result.append(array[i]+",");
        return result.toString();
    }

    public static String bytesToHexString(byte[] information) {
        StringBuilder result = new StringBuilder();
        // Returns null for null or empty input. Otherwise each byte is written as "index:hh;", so
        // {0x0A, (byte)0xFF} gives "0:0a;1:ff;".
        if (information == null || information.length <= 0) {
            return null;
        }
        String hs;
        for(int i = 0; i < information.length; i ++) {
            hs = Integer.toHexString(information[i] & 0xFF);
            result.append(i+":");
            if (hs.length() < 2)
                result.append(0);
            result.append(hs+";");
        }
        return result.toString();
    }

    public static byte[] hexStringToByte(String hex) {
        // Reads pairs of lowercase hex digits, high nibble first, and ignores a trailing odd
        // character; "0aff" gives {0x0A, (byte)0xFF}.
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
        // A character's position in the lowercase digit table is its nibble value.
        return (byte) "0123456789abcdef".indexOf(c);
    }

    public int getUnsignedByte(byte input){
        // Maps negative bytes to 128..255; for example, -1 gives 255.
        return input & 0xFF;
    }
}

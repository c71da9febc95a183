/*
 * Splits a packed byte buffer into eight per-lead short arrays when constructed, where each point
 * holds eight 16-bit big-endian samples, and offers helpers that go the other way. The constructor
 * sizes each lead array from the buffer length and fills them in assignDataSet before any getter
 * can run. getDataFromPackage then hands out those same arrays as the rows of a lead-by-point
 * matrix. Static helpers convert between that matrix and a point-interleaved flat array, and turn
 * a lowercase hex string into bytes.
 */
package blb.HRBinData.main.bean;

import android.util.Log;

public class EffectivePackageData {

    private byte[] mEffectiveData;          //原始字节数据。

    private int EFFECTIVE_LENGTH;           //一组完整导联数据的长度。

    private int LEAD_FALL_COUNT = 8;        //导联数量

    private int ADATASIZE = 16;             //8 * 2 = 16,每个点8个导联，每个导联双字节

    /**
     * Each per-lead array below holds EFFECTIVE_LENGTH samples and is filled once by
     * assignDataSet; the getters return these arrays themselves.
     */
    private short[] mOneGuideDataSet;

    private short[] mTwoGuideDataSet;

    private short[] mV1DataSet;

    private short[] mV2DataSet;

    private short[] mV3DataSet;

    private short[] mV4DataSet;

    private short[] mV5DataSet;

    private short[] mV6DataSet;

    public EffectivePackageData(byte[] effectiveData) {
        mEffectiveData = effectiveData;
        // Integer division drops a trailing partial point: a 40-byte buffer gives 2 points, and
        // its last 8 bytes are never read.
        EFFECTIVE_LENGTH = mEffectiveData.length/ ADATASIZE;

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
     * Lead k of point i sits at bytes 2k and 2k+1 of that point's 16-byte block, high byte first;
     * for example, bytes 0x01 and 0x02 at offsets 0 and 1 give 258 in mOneGuideDataSet[0]. Masking
     * each byte with 0xff stops a negative byte from sign-extending before the OR.
     */
    private void assignDataSet(){
        for(int i=0;i<EFFECTIVE_LENGTH;i++){
            mOneGuideDataSet[i] = (short)((mEffectiveData[1 + i * ADATASIZE] & 0xff ) | ((mEffectiveData[0 + i * ADATASIZE] & 0xff)<<8));
        }
        for(int i=0;i<EFFECTIVE_LENGTH;i++){
            mTwoGuideDataSet[i] = (short)((mEffectiveData[3 + i * ADATASIZE] & 0xff ) | ((mEffectiveData[2 + i * ADATASIZE] & 0xff)<<8));
        }
        for(int i=0;i<EFFECTIVE_LENGTH;i++){
            mV1DataSet[i] = (short)((mEffectiveData[5 + i * ADATASIZE] & 0xff ) | ((mEffectiveData[4 + i * ADATASIZE] & 0xff)<<8));
        }
        for(int i=0;i<EFFECTIVE_LENGTH;i++){
            mV2DataSet[i] = (short)((mEffectiveData[7 + i * ADATASIZE] & 0xff ) | ((mEffectiveData[6 + i * ADATASIZE] & 0xff)<<8));
        }
        for(int i=0;i<EFFECTIVE_LENGTH;i++){
            mV3DataSet[i] = (short)((mEffectiveData[9 + i * ADATASIZE] & 0xff ) | ((mEffectiveData[8 + i * ADATASIZE] & 0xff)<<8));
        }
        for(int i=0;i<EFFECTIVE_LENGTH;i++){
            mV4DataSet[i] = (short)((mEffectiveData[11 + i * ADATASIZE] & 0xff ) | ((mEffectiveData[10 + i * ADATASIZE] & 0xff)<<8));
        }
        for(int i=0;i<EFFECTIVE_LENGTH;i++){
            mV5DataSet[i] = (short)((mEffectiveData[13 + i * ADATASIZE] & 0xff ) | ((mEffectiveData[12 + i * ADATASIZE] & 0xff)<<8));
        }
        for(int i=0;i<EFFECTIVE_LENGTH;i++){
            mV6DataSet[i] = (short)((mEffectiveData[15 + i * ADATASIZE] & 0xff ) | ((mEffectiveData[14 + i * ADATASIZE] & 0xff)<<8));
            // Logs the point index and both raw bytes when the decoded value is 0 or -256 (high
            // byte 0xFF with low byte 0x00); the value is stored either way.
            if(mV6DataSet[i] == 0 || mV6DataSet[i] == -256){
                Log.i("EffectivePackageData","--------------------v6:"+i+","+mV6DataSet[i]+
                        "low byte:"+mEffectiveData[15 + i * ADATASIZE]+", high byte:"+mEffectiveData[14 + i * ADATASIZE]+
                        "index high:"+ (14 + i * ADATASIZE) );
            }
        }
    }

    public short[][] getDataFromPackage(){
        // Every row allocated here is replaced by a field array, so a caller that changes the
        // returned matrix also changes this object's lead data.
        short[][] effectiveDataSet = new short[LEAD_FALL_COUNT][getOneGuideDataSet().length];
        effectiveDataSet[0] = getOneGuideDataSet();
        effectiveDataSet[1] = getTwoGuideDataSet();
        effectiveDataSet[2] = getV1DataSet();
        effectiveDataSet[3] = getV2DataSet();
        effectiveDataSet[4] = getV3DataSet();
        effectiveDataSet[5] = getV4DataSet();
        effectiveDataSet[6] = getV5DataSet();
        effectiveDataSet[7] = getV6DataSet();
        return effectiveDataSet;
    }

    public byte[] getEffectiveDataFormOfBytes(short[][] effectiveData){
        // The fixed 128-byte buffer fits at most 8 leads of 8 points each, in the same layout the
        // constructor reads: lead i of point j goes to byte i*2+j*16 (high) and the byte after it
        // (low), so lead 2 of point 1 lands at bytes 18 and 19.
        byte[] byteData = new byte[128];
        for(int i=0;i<effectiveData.length;i++){
            for(int j=0;j<effectiveData[i].length;j++){
                short dataInOnePoint = effectiveData[i][j];
                byteData[i*2+j*16] = (byte)((dataInOnePoint & 0xFFFF) >> 8);
                byteData[i*2+j*16+1] = (byte)(dataInOnePoint & 0xFF);
            }
        }
        return byteData;
    }

    public short[] getOneGuideDataSet() {
        return mOneGuideDataSet;
    }

    public short[] getTwoGuideDataSet() {
        return mTwoGuideDataSet;
    }

    public static short[] transformTwoDimensArrayToOneDimenArray(short[][] effectiveData){
        // The output length uses row 0's length, so every row must be that long and the outer
        // array must not be empty.
        short[] downMonitorEffectiveBytes = new short[effectiveData.length * effectiveData[0].length];
        for (int i = 0; i < effectiveData.length; i++) {
            // Point j of lead i goes to index i + leadCount*j; with 8 leads, lead 2 of point 3
            // lands at index 26.
            for (int j = 0; j < effectiveData[i].length; j++) {
                //按点交错排列各导联数据
                downMonitorEffectiveBytes[i+effectiveData.length*j] = effectiveData[i][j];
            }
        }
        return downMonitorEffectiveBytes;
    }

    public static short[][] transformOneDimenArrayToTwoDimensArray(short[] OneDimenArray){
        // Reverses the interleaving above with the lead count fixed at 8; it takes length/8 points
        // and drops any remainder, so 20 values give 2 points and the last 4 are skipped.
        short[][] oneGuideData = new short[8][OneDimenArray.length/8];
        for(int i=0;i<8;i++){
            for(int j=0;j<OneDimenArray.length/8;j++){
                oneGuideData[i][j] = OneDimenArray[i+8*j];
            }
        }
        return oneGuideData;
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
     * Reads two characters per byte, high nibble first, so "1f" gives 31; an odd final character
     * is ignored.
     */
    public static byte[] hexStringToByte(String hex) {
        int len = (hex.length() / 2);
        byte[] result = new byte[len];
        char[] hexChars = hex.toCharArray();
        for (int i = 0; i < len; i++) {
            int pos = i * 2;
            result[i] = (byte) (toByte(hexChars[pos]) << 4 | toByte(hexChars[pos + 1]));
        }
        return result;
    }

    /**
     * Only lowercase 0-9 and a-f are found; any other character gives -1.
     */
    private static byte toByte(char c) {
        return (byte) "0123456789abcdef".indexOf(c);
    }

    /**
     * For example, (byte)-1 returns 255.
     */
    public int getUnsignedByte (byte data){      //将data字节型数据转换为0~255 0xFF       即将byte转为2进制之后，取后八位
        return data&0xFF;
    }

}

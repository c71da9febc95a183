/*
 * Parses one fixed-layout 250 Hz frame into eight leads of 12-bit signed samples, plus the
 * lead-off bits, battery byte and check byte. It also offers helpers to reshape, derive and
 * serialise those samples. The constructor reads header and trailer bytes at fixed offsets and
 * copies the sample block. It then calls assignDataSet, which fills the eight int arrays only for
 * leads whose lead-off bit is clear. getDataFromPackage gathers those arrays into an 8-row short
 * matrix, which can go to get12LeadsDataFromSourceArray and then get12LeadDataByteArray, or be
 * flattened and rebuilt with the two transform methods; the other helpers format bytes as hex or
 * decimal text.
 */
package com.symetia.ecg.axd.lib.collect.bean;

import android.util.Log;

import java.lang.reflect.Array;
import java.nio.ByteOrder;

/**
 * 250Hz数据包的解析，从完整的数据包中取出8导联的数据、导联脱落状态、电量等信息。
 **/
public class CompletePackageData250Hz2 extends BaseCompletePackageData {

    /**
     * Log tag for the lead-off messages written by assignDataSet.
     */
    private String Tag="CompletePackageData";

    private byte[] mTotalData;//完整的数据包
    private byte mFrameSequence;//数据帧序号
    /**
     * Set to 8 by the constructor, and every offset and size below derives from it: (8<<4)+2 = 130
     * effective bytes, and 8 samples per lead.
     */
    private int mGuideDataLength;//数据的组数，也就是某一导联的数据个数
    private byte mInstructionCheckResult;//指令校验结果

    /**
     * 从数据包第6位开始的有效数据，长度是(mGuideDataLength<<4)+2，
     * 也就是 128+2=130;
     */
    private byte[] mEffectiveData;
    private byte mLeadFall;//导联脱落(0正常1脱落)
    private byte mPower;//电池电量
    private byte mCheckBit;//校验位
    private byte mFrameTail;//帧尾
    /**
     * 8导联各自的数据，每组数据占16个字节，每个导联占其中两个字节，
     * 每个导联有mGuideDataLength=8个数据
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
    public byte[] getEffectiveData() {
        return mEffectiveData;
    }

    public byte[] getResultDataFormOfByte() {
        return resultDataFormOfByte;
    }

    /**
     * Formats one byte as two lowercase hex digits, padding with a leading zero: 0x05 gives "05"
     * and 0xAB gives "ab". The &0xff keeps a negative byte from printing as "ffffffab".
     */
    public String bytesToHexChar(byte b){
        StringBuilder builder=new StringBuilder();
            int temp=b&0xff;
            String tempStr=Integer.toHexString(temp);{
            if (tempStr.length()<2){
                builder.append(0);
            }
            builder.append(tempStr);
        }
        return builder.toString();
    }

    /**
     * Number of leads; sizes the status array and the short result, and matches the 16-byte
     * per-sample stride used in getEffectiveDataFormOfBytes.
     */
    private int LEADCOUNT=8;
    /**
     * The array must hold at least 138 bytes, because the constructor reads up to totalData[137];
     * a shorter one throws ArrayIndexOutOfBoundsException. No frame-tail or check-byte validation
     * happens here.
     */
    public CompletePackageData250Hz2(byte[] totalData){
        this.mTotalData=totalData;//完整的数据包
        this.mFrameSequence = totalData[2];//帧序号
        this.mGuideDataLength=8;
        this.mInstructionCheckResult=totalData[5];//从0开始数，第5位
        this.mEffectiveData=new byte[(mGuideDataLength<<4)+2];//左移四位代表乘以2的4次方
        // Copies bytes 6..135, so the last two effective bytes are the same bytes as the lead-off
        // byte (134) and power byte (135) read next; only the first 128 are decoded as samples.
        System.arraycopy(totalData,6,mEffectiveData,0,(mGuideDataLength<<4)+2);
        // Must be set before assignDataSet runs, since every status getter reads it.
        this.mLeadFall= totalData[134];
        this.mPower= totalData[135];
       this.mCheckBit=totalData[136];
       this.mFrameTail=totalData[137];

        //分别获取8导联mGuideDataLength个数据
        this.mOneGuideDataSet=new int[mGuideDataLength];
        this.mTwoGuideDataSet=new int[mGuideDataLength];
        this.mV1DataSet=new int[mGuideDataLength];
        this.mV2DataSet=new int[mGuideDataLength];
        this.mV3DataSet=new int[mGuideDataLength];
        this.mV4DataSet=new int[mGuideDataLength];
        this.mV5DataSet=new int[mGuideDataLength];
        this.mV6DataSet=new int[mGuideDataLength];

        //把数据分别赋值到8导联数据集中
assignDataSet();
        Log.i("lyj","--------a total data's length:"+mTotalData.length);
    }

    /**
     *把数据给予8导联相应的数据集
     */
    private void assignDataSet(){
        //一导导联
        boolean isOneGuide=getOneGuideStatus();
        if (isOneGuide) {
            for (int i = 0; i < mGuideDataLength; i++) {
                boolean isPositive = (getUnsignedByte((byte) (mEffectiveData[i << 4] & (1 << 3))) == 0);
                if (isPositive) {
                    mOneGuideDataSet[i] = (((mEffectiveData[i << 4]&0x0f)<< 8) + getUnsignedByte(mEffectiveData[(i << 4) + 1]));
                }else {
                    mOneGuideDataSet[i] = (short)((((mEffectiveData[i << 4]|0xf0)<< 8))|((short)(mEffectiveData[(i << 4) + 1]&0xff)));
                }
            }
        }else {
            Log.i(Tag,"1导导联脱落");
        }
        //二导联
        boolean isTwoGuide=getTwoGuideStatus();
        if (isTwoGuide) {
            for (int i = 0; i < mGuideDataLength; i++) {
                // Same decoding with k=1, reading bytes 2 and 3 of each 16-byte group.
                boolean isPositive = (getUnsignedByte((byte) (mEffectiveData[(i << 4) + 2] & (1 << 3))) == 0);
                if (isPositive) {
                    mTwoGuideDataSet[i] = (((mEffectiveData[(i << 4) + 2]&0x0f)<< 8) + getUnsignedByte(mEffectiveData[(i << 4) + 3]));
                }else {
                    mTwoGuideDataSet[i]=(short)(((mEffectiveData[(i << 4) + 2]|0xf0)<< 8)|(short)(mEffectiveData[(i << 4) + 3]&0xff));
                    Log.i(Tag,"---getTwoGuide:"+mTwoGuideDataSet[0]);
                }
            }
        }else{
            Log.i(Tag,"2导导联脱落");
        }

        //V1导联
        boolean isV1=getV1Status();
        if (isV1) {
            for (int i = 0; i < mGuideDataLength; i++) {
                // k=2, bytes 4 and 5 of each group.
                boolean isPositive = (getUnsignedByte((byte) (mEffectiveData[(i << 4) + 4] & (1 << 3))) == 0);
                if (isPositive) {
                    mV1DataSet[i] = (((mEffectiveData[(i << 4)+4 ]&0x0f)<< 8) + getUnsignedByte(mEffectiveData[(i << 4) + 5]));

                }else {
                    mV1DataSet[i] = (short)(((mEffectiveData[(i << 4)+4 ]|0xf0)<< 8)|(short)(mEffectiveData[(i << 4) + 5]&0xff));
                }
            }
        }else{
            Log.i(Tag,"V1导联脱落");
        }
        //V2导联
        boolean isV2=getV2Status();
        // V2 to V6 continue the pattern with k=3..7, ending at bytes 14 and 15 of each group.
        if (isV2) {
            for (int i = 0; i < mGuideDataLength; i++) {
                boolean isPositive = (getUnsignedByte((byte) (mEffectiveData[(i << 4) + 6] & (1 << 3))) == 0);
                if (isPositive) {
                    mV2DataSet[i] = (((mEffectiveData[(i << 4) + 6]&0x0f) << 8) + getUnsignedByte(mEffectiveData[(i << 4) + 7]));
                }else {
                    mV2DataSet[i] = (short)(((mEffectiveData[(i << 4) + 6]|0xf0) << 8) |(short)(mEffectiveData[(i << 4) + 7]&0xff));
                }
            }
        }else{
            Log.i(Tag,"V2导联脱落");
        }
        //V3导联
        boolean isV3=getV3Status();
        if (isV3) {
            for (int i = 0; i < mGuideDataLength; i++) {
                boolean isPositive = (getUnsignedByte((byte) (mEffectiveData[(i << 4) + 8] & (1 << 3))) == 0);
                if (isPositive) {
                    mV3DataSet[i] = (((mEffectiveData[(i << 4) + 8]&0x0f) << 8) + getUnsignedByte(mEffectiveData[(i << 4) + 9]));
                }else {
                    mV3DataSet[i] = (short)(((mEffectiveData[(i << 4) + 8]|0xf0) << 8) |(short)(mEffectiveData[(i << 4) + 9]&0xff));
                }
            }
        }else{
            Log.i(Tag,"V3导联脱落");
        }
        //V4导联
        boolean isV4=getV4Status();
        if (isV4) {
            for (int i = 0; i < mGuideDataLength; i++) {
                boolean isPositive = (getUnsignedByte((byte) (mEffectiveData[(i << 4) + 10] & (1 << 3))) == 0);
                if (isPositive) {
                    mV4DataSet[i] = (((mEffectiveData[(i << 4) + 10]&0x0f) << 8) + getUnsignedByte(mEffectiveData[(i << 4) + 11]));
                }else {
                    mV4DataSet[i] = (short)(((mEffectiveData[(i << 4) + 10]|0xf0) << 8) |(short)(mEffectiveData[(i << 4) + 11]&0xff));
                }
            }
        }else{
            Log.i(Tag,"V4导联脱落");
        }
        //V5导联
        boolean isV5=getV5Status();
        if (isV5) {
            for (int i = 0; i < mGuideDataLength; i++) {
                boolean isPositive = (getUnsignedByte((byte) (mEffectiveData[(i << 4) + 12] & (1 << 3))) == 0);
                if (isPositive) {
                    mV5DataSet[i] = (((mEffectiveData[(i << 4) + 12]&0x0f) << 8) + getUnsignedByte(mEffectiveData[(i << 4) + 13]));
                }else {
                    mV5DataSet[i] = (short)(((mEffectiveData[(i << 4) + 12]|0xf0) << 8) |(short)(mEffectiveData[(i << 4) + 13]&0xff));
                }
            }
        }else{
            Log.i(Tag,"V5导联脱落");
        }
        //V6导联
        boolean isV6=getV6Status();
        if (isV6) {
            for (int i = 0; i < mGuideDataLength; i++) {
                boolean isPositive = (getUnsignedByte((byte) (mEffectiveData[(i << 4) + 14] & (1 << 3))) == 0);
                if (isPositive) {
                    mV6DataSet[i] = (((mEffectiveData[(i << 4) + 14]&0x0f) << 8) + getUnsignedByte(mEffectiveData[(i << 4) + 15]));
                }else {
                    mV6DataSet[i] = (short)(((mEffectiveData[(i << 4) + 14]|0xf0) << 8) |(short)(mEffectiveData[(i << 4) + 15]&0xff));
                }
            }
        }else{
            Log.i(Tag,"V6导联脱落");
        }
    }
    /**
     * 把8导联数据转换为字节数组，每个数据高字节在前
     * @param data 8导联数据
     * @return 字节数组
     */
    public byte[] getEffectiveDataFormOfBytes(short[][] data){
        // Size is (8*n)<<1 because * binds tighter than <<; n=8 gives 128 bytes, the same size as
        // the decoded sample block.
        byte[] resultBytes=new byte[(LEADCOUNT)*data[0].length<<1];
        for (int i=0;i<data.length;i++){
            for (int j=0;j<data[i].length;j++){
                // Each sample index takes a 16-byte group, with lead i at 2i, high byte first. A
                // value 0x0123 for lead 1, sample 0 goes to bytes 2 (0x01) and 3 (0x23). Rows must
                // all have the same length and number at most LEADCOUNT.
                int temp=(j<<4)+(i<<1);
                resultBytes[temp+1]=(byte)(data[i][j]);
                resultBytes[temp]=(byte)(data[i][j]>>8);
            }
        }
        return resultBytes;
    }
    /**
     * 把二维数据转换为一维数据，各导联的数据按数据点交错排列
     * @param data 二维数据
     * @return 一维数据
     */
    public short[] transformTwoDimensArrayToOneDimenArray(short[][] data){
        // Length comes from the first row, so all rows must be equally long.
        short[] temp=new short[data.length*data[0].length];
        for (int i=0;i<data.length;i++){
            for (int j=0;j<data[i].length;j++){
                // Interleaves sample-major: with 8 leads, lead 2 sample 3 lands at 8*3+2 = 26.
                temp[data.length*j+i]=data[i][j];
            }
        }
        return temp;
    }
    /**
     * 把一维数据转换为二维数据，其中顺序与{@link #transformTwoDimensArrayToOneDimenArray}
     * 方法转换的一维数据一致
     * @param data 一维数据
     * @return 8导联的二维数据
     */
    public short[][] transformOneDimenArrayToTwoDimensArray(short[] data){
        // Lead count is fixed at 8, and integer division drops any remainder: 20 values give 2
        // samples per lead, and the last 4 are ignored.
        short[][] temp=new short[8][data.length/8];
        for (int i=0;i<8;i++){
            for (int j=0;j<data.length/8;j++){
                // j<<3 is j*8, which reverses the interleave of the method above for 8 leads.
                temp[i][j]=data[(j<<3)+i];
            }
        }
        return temp;
    }

    /**
     * 从数据包中取出8导联的心电数据，顺序跟源数据的顺序完全一样，不带任何其他数据
     * @return 8导联的数据*/
    public short[][] getDataFromPackage(){
        // The inner arrays allocated here are replaced by the field arrays below; only the row
        // count matters. getFormOfShortResult then copies into new short arrays, so the result
        // shares no storage with the fields.
        int[][] data=new int[8][getOneGuideDataSet().length];
        data[0]=getOneGuideDataSet();
        data[1]=getTwoGuideDataSet();
        data[2]=getV1DataSet();
        data[3]=getV2DataSet();
        data[4]=getV3DataSet();
        data[5]=getV4DataSet();
        data[6]=getV5DataSet();
        data[7]=getV6DataSet();
        short[][] resultData=getFormOfShortResult(data);
        return resultData;
    }
    /**
     * 由8导联的数据推算出12导联的数据
     * @param data 8导联数据
     * @return 12导联数据
     */
    public short[][] get12LeadsDataFromSourceArray(short[][] data){
        // Needs at least 8 input rows: rows 0 and 1 feed the derived leads, and rows 2..7 become
        // output rows 6..11.
        short[][] temp12=new short[12][data[0].length];
        int len=data[0].length;
        for (int i=0;i<12;i++){
            if (i==0||i==1){
                for (int j=0;j<len;j++){
                    temp12[i][j]=data[i][j];//前两导直接复制
                }
            }else if (i==2){
                for (int j=0;j<len;j++){
                    temp12[i][j]=(short)(data[1][j]-data[0][j]);//data[1]-data[0]
                }
            }else if (i==3){
                for (int j=0;j<len;j++){
                    // The int and double arithmetic is narrowed by a (short) cast, which truncates
                    // toward zero: data0=3 and data1=4 give -3.5, stored as -3.
                    temp12[i][j]=(short)(-0.5*(data[1][j]+data[0][j]));//-0.5*(data[1]+data[0])
                }
            }else if (i==4){
                for (int j=0;j<len;j++){
                    temp12[i][j]=(short)(data[0][j]-0.5*(data[1][j]));//data[0]-0.5*data[1]
                }
            }else if (i==5){
                for (int j=0;j<len;j++){
                    temp12[i][j]=(short)(data[1][j]-0.5*(data[0][j]));//data[1]-0.5*data[0]
                }
            }else {
                for (int j=0;j<len;j++){
                    // i-4 maps output rows 6..11 onto input rows 2..7.
                    temp12[i][j]=data[i-4][j];//V1-V6直接复制
                }
            }
        }
        return temp12;
    }
    /**
     * 12导联数据转换为字节数组，各导联按数据点交错排列，每个数据低字节在前
     * @param data 12导联数据
     * @return 字节数组
     */
    public byte[] get12LeadDataByteArray(short[][] data){
        ByteOrder byteOrder=ByteOrder.nativeOrder();

       // Holds the lead count used in the interleave stride; it is not written into the output.
       short header=(short)(data.length);

        // Two bytes per sample per lead: 12 leads of 8 samples give 192 bytes.
        byte[] header12_Byte=new byte[data.length*data[0].length<<1];
        for (int i=0;i<data.length;i++){
            for (int j=0;j<data[i].length;j++){
                byte byte1=(byte)(data[i][j]);
                byte byte2=(byte)(data[i][j]>>8);
                // k = 2*(j*leads + i), low byte first. With 12 leads, lead 0 sample 1 puts its low
                // byte at 24 and its high byte at 25.
                int k=(j*header<<1)+(i<<1);
                header12_Byte[k]=byte1;
                header12_Byte[k+1]=byte2;
            }
        }
        return header12_Byte;
    }

    /**
     * Counts zero samples across all rows; a detached lead adds its whole row, because
     * assignDataSet leaves it at zero.
     */
    public int getZeroCount(short[][] data){
        int zeroCount=0;
        for (int i=0;i<data.length;i++){
            for (int j=0;j<data[i].length;j++){
                if (data[i][j]==0){
                   zeroCount++;
                }
            }
        }
        return zeroCount;
    }

    /**
     * 把int类型的导联数据转换为short类型
     * @param data int类型的数据
     * @return short类型的数据
     */
    private short[][] getFormOfShortResult(int[][] data){
        // The row count is fixed at LEADCOUNT while data.length rows are copied, so the input may
        // have at most 8 rows. The (short) cast keeps the low 16 bits, which holds any decoded
        // 12-bit sample unchanged.
        short[][] resultData=new short[LEADCOUNT][data[0].length];
        for (int i=0;i<data.length;i++){
            for (int j=0;j<data[0].length;j++){
                resultData[i][j]=(short)data[i][j];
            }
        }
        return resultData;
    }
    /**
     * 判断导联是否脱落
     * 0表示不脱落，1表示脱落
     * @return 0未脱落，1脱落
     */
    public int[] getLeadStatus(){
        // Inverts each status getter, so a clear bit becomes 0; mLeadFall 0x05 gives
        // {1,0,1,0,0,0,0,0}.
        int[] status=new int[LEADCOUNT];
        status[0]=getOneGuideStatus()?0:1;
        status[1]=getTwoGuideStatus()?0:1;
        status[2]=getV1Status()?0:1;
        status[3]=getV2Status()?0:1;
        status[4]=getV3Status()?0:1;
        status[5]=getV4Status()?0:1;
        status[6]=getV5Status()?0:1;
        status[7]=getV6Status()?0:1;
        return status;
    }
    /**
     * @return {@link #mTotalData}的值
     */
    public byte[] getTotalData(){
        return mTotalData;
    }
    /**
     * @return {@link #mFrameSequence}的值
     */
    public int getFrameSequence(){
        // Masking makes sequence bytes above 127 read as 128..255 instead of negative values.
        return (int)mFrameSequence&0xff;
    }

    /**
     * @return {@link #mPower}的值
     */
    public byte getPower(){
        // Returns the raw signed byte; callers must mask with 0xff to read values above 127.
        return mPower;
    }

    /**
     * @return {@link #mCheckBit}的值
     */
    public byte getCheckBit(){
        return mCheckBit;
    }

    /**
     * @return {@link #mLeadFall}的第一位，为1表示导联脱落，否则表示正常
     */
    public boolean getOneGuideStatus(){
        // getUnsignedByte only widens the masked byte, so the test simply asks whether bit 0 is
        // clear.
        return getUnsignedByte((byte)(mLeadFall&0x01))==0;
    }
    /**
     * @return {@link #mLeadFall}的第二位，为1表示导联脱落，否则表示正常
     */
    public boolean getTwoGuideStatus(){
        return getUnsignedByte((byte)(mLeadFall&0x02))==0;
    }
    /**
     * @return {@link #mLeadFall}的第三位，为1表示导联脱落，否则表示正常
     */
    public boolean getV1Status(){
        return getUnsignedByte((byte)(mLeadFall&0x04))==0;
    }
    /**
     * @return {@link #mLeadFall}的第四位，为1表示导联脱落，否则表示正常
     */
    public boolean getV2Status(){
        return getUnsignedByte((byte)(mLeadFall&0x08))==0;
    }
    /**
     * @return {@link #mLeadFall}的第五位，为1表示导联脱落，否则表示正常
     */
    public boolean getV3Status(){
        return getUnsignedByte((byte)(mLeadFall&0x10))==0;
    }
    /**
     * @return {@link #mLeadFall}的第六位，为1表示导联脱落，否则表示正常
     */
    public boolean getV4Status(){
        return getUnsignedByte((byte)(mLeadFall&0x20))==0;
    }
    /**
     * @return {@link #mLeadFall}的第七位，为1表示导联脱落，否则表示正常
     */
    public boolean getV5Status(){
        return getUnsignedByte((byte)(mLeadFall&0x40))==0;
    }
    /**
     * @return {@link #mLeadFall}的第八位，为1表示导联脱落，否则表示正常
     */
    public boolean getV6Status(){
        // Here (byte)0x80 is -128, and the widening to 128 keeps the zero comparison correct.
        return getUnsignedByte((byte)(mLeadFall&0x80))==0;
    }

    /**
     * @return {@link #mOneGuideDataSet}的值
     */
    public int[] getOneGuideDataSet(){
        return mOneGuideDataSet;
    }
    /**
     * @return {@link #mTwoGuideDataSet}的值
     */
    public int[] getTwoGuideDataSet(){
        return mTwoGuideDataSet;
    }
    /**
     * @return {@link #mV1DataSet}的值
     */
    public int[] getV1DataSet(){
        return mV1DataSet;
    }
    /**
     * @return {@link #mV2DataSet}的值
     */
    public int[] getV2DataSet(){
        return mV2DataSet;
    }
    /**
     * @return {@link #mV3DataSet}的值
     */
    public int[] getV3DataSet(){
        return mV3DataSet;
    }
    /**
     * @return {@link #mV4DataSet}的值
     */
    public int[] getV4DataSet(){
        return mV4DataSet;
    }
    /**
     * @return {@link #mV5DataSet}的值
     */
    public int[] getV5DataSet(){
        return mV5DataSet;
    }
    /**
     * @return {@link #mV6DataSet}的值
     */
    public int[] getV6DataSet(){
        return mV6DataSet;
    }

    /**
     * @param data 数据
     * @return 把数据转换为用逗号分隔的十进制字符串
     */
    public String getString(int[] data){
        StringBuilder builder=new StringBuilder();
            for (int i = 0; i < data.length; i++) {
                // A comma follows every value, including the last: {1,-2} gives "1,-2,".
                builder.append(data[i]+",");
            }
        return builder.toString();
    }

    /**
     * @param bytes 数据
     * @return 把传入的字节数据转换为带序号的十六进制字符串，数据为空时返回null
     */
    public static String bytesToHexString(byte[] bytes) {
        StringBuilder builder=new StringBuilder();
        // Returns null rather than an empty string for null or zero-length input.
        if (bytes == null || bytes.length <= 0) {
            return null;
        }

            for (int i = 0; i < bytes.length; i++) {
                int temp=(int)bytes[i]&0xff;
                String tempInteger=Integer.toHexString(temp);
              // Each entry is written as "index:hh;", so {0x0A,0xFF} gives "0:0a;1:ff;".
              builder.append(i+":");
                if (tempInteger.length() < 2) {
                  builder.append(0);
                }
              builder.append(tempInteger+";");
            }
        return builder.toString();
    }
    /**
     * @param  data  data
     * @return 十六进制字符串转化为字节数组
     */
    public static byte[] hexStringToByte(String data) {
        // Two characters make one byte, and an odd trailing character is ignored: "1fa0" gives
        // {0x1f,(byte)0xa0}.
        int len = (data.length() / 2);
        byte[] result = new byte[len];
        char[] hexChars = data.toCharArray();
        for (int i = 0; i < len; i++) {
            int pos = i * 2;
            int temp=(toByte(hexChars[pos]) << 4 | toByte(hexChars[pos + 1]));
            result[i]=(byte) temp;
        }
        return result;
    }
    //小写十六进制字符转换为对应的数值
    private static byte toByte(char data) {
        // The index in the digit string equals the nibble value, so only digits and lowercase a to
        // f are recognised.
        return (byte) "0123456789abcdef".indexOf(data);
    }

    public int getUnsignedByte(byte data){
        // Widens a signed byte to 0..255, so (byte)0xF0 gives 240 instead of -16.
        return data&0xff;
    }
}

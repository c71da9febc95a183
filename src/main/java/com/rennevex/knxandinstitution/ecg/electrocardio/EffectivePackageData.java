/*
 * Decodes ECG packet bytes into eight channels of 16-bit samples. Each 16-byte group holds one
 * sample per channel, two bytes each, in channel order. The constructor decodes high byte first
 * through assignDataSet; assignDataSetLittleIndian reads the same offsets low byte first.
 * getEffectiveDataFormOfBytes packs eight-channel data back into high-byte-first groups. The
 * static helpers convert between channel rows and one interleaved array.
 */
package com.rennevex.knxandinstitution.ecg.electrocardio;

import android.util.Log;

public class EffectivePackageData {

    /**
     * Stored by reference; the constructor decodes it once into the channel arrays.
     */
    private byte[] mEffectiveData;
    private int EFFECTIVE_LENGTH;
    private int LEAD_FALL_COUNT = 8;
    private short[] mOneGuideDataSet;
    private short[] mTwoGuideDataSet;
    private short[] mV1DataSet;
    private short[] mV2DataSet;
    private short[] mV3DataSet;
    private short[] mV4DataSet;
    private short[] mV5DataSet;
    private short[] mV6DataSet;
    private int ADATASIZE = 16; //每组有效数据的字节数
    private static final int UINT8_MAX = 0xFF;


    public EffectivePackageData(byte[] effectiveDate){
        mEffectiveData = effectiveDate;
        // Number of complete groups: 128 bytes give 8 samples per channel, and 130 bytes also give
        // 8, the last 2 bytes being ignored.
        EFFECTIVE_LENGTH = effectiveDate.length / ADATASIZE; //数据分组长度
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


        /*
    * 从包中获取心电数值（低字节在前），保存在八个通道中
    * */
    private void assignDataSetLittleIndian(){
        //获取一导数据
        for (int i=0;i<EFFECTIVE_LENGTH;i++){
            // Low byte first: bytes 0x34, 0x12 at a group's offset 0 and 1 give 0x1234.
            mOneGuideDataSet[i] = (short)( mEffectiveData[i*ADATASIZE] & UINT8_MAX |((mEffectiveData[i*ADATASIZE+1] &UINT8_MAX)<<8));
        }

        //获取二导数据
        for (int i=0;i<EFFECTIVE_LENGTH;i++){
            mTwoGuideDataSet[i] = (short)( mEffectiveData[i*ADATASIZE+2] & UINT8_MAX |((mEffectiveData[i*ADATASIZE+3] &UINT8_MAX)<<8));
        }
        //V1通道
        for (int i=0;i<EFFECTIVE_LENGTH;i++){
            mV1DataSet[i] = (short)( mEffectiveData[i*ADATASIZE+4] & UINT8_MAX |((mEffectiveData[i*ADATASIZE+5] &UINT8_MAX)<<8));
        }
        //V2通道
        for (int i=0;i<EFFECTIVE_LENGTH;i++){
            mV2DataSet[i] = (short)( mEffectiveData[i*ADATASIZE+6] & UINT8_MAX |((mEffectiveData[i*ADATASIZE+7] &UINT8_MAX)<<8));
        }
        //V3通道
        for (int i=0;i<EFFECTIVE_LENGTH;i++){
            mV3DataSet[i] = (short)( mEffectiveData[i*ADATASIZE+8] & UINT8_MAX |((mEffectiveData[i*ADATASIZE+9] &UINT8_MAX)<<8));
        }
        //V4通道
        for (int i=0;i<EFFECTIVE_LENGTH;i++){
            mV4DataSet[i] = (short)( mEffectiveData[i*ADATASIZE+10] & UINT8_MAX |((mEffectiveData[i*ADATASIZE+11] &UINT8_MAX)<<8));
        }
        //V5通道
        for (int i=0;i<EFFECTIVE_LENGTH;i++){
            mV5DataSet[i] = (short)( mEffectiveData[i*ADATASIZE+12] & UINT8_MAX |((mEffectiveData[i*ADATASIZE+13] &UINT8_MAX)<<8));
        }
        //V6通道
        {
            int i=0;
            for (;i<EFFECTIVE_LENGTH;i++){
                    // 16 here equals ADATASIZE, so V6 uses offsets 14 and 15 like the other loops.
                    int index = i*16+(15);
                    int index1 = i*16+(14);
                    mV6DataSet[i] = (short)(( mEffectiveData[index1]&UINT8_MAX) |(mEffectiveData[index]&UINT8_MAX)<<8);
                    // -256 is the short 0xFF00, i.e. high byte 0xFF and low byte 0x00, so both
                    // this and 0 are logged.
                    if(mV6DataSet[i]==0x00||mV6DataSet[i]==-256){
                      Log.i("lyj","--------------------v6:"+i+","+mV6DataSet[i]+"low byte:"+mEffectiveData[index]+", high byte:"+mEffectiveData[index1]+"index high:"+index1);
                  }
            }
        }


    }


    /*
    * 从包中获取心电数值（高字节在前），保存在八个通道中
    * */
    private void assignDataSet(){
        //获取一导数据
        for (int i=0;i<EFFECTIVE_LENGTH;i++){
            // High byte first: bytes 0x12, 0x34 give 0x1234. Bytes 0xFF, 0x00 give 0xFF00, which
            // the short cast turns into -256.
            mOneGuideDataSet[i] = (short)(( mEffectiveData[1+i*ADATASIZE] & UINT8_MAX) |(mEffectiveData[0+i*ADATASIZE]&UINT8_MAX)<<8);
        }

        //获取二导数据
        for (int i=0;i<EFFECTIVE_LENGTH;i++){
            mTwoGuideDataSet[i] = (short)(( mEffectiveData[3+i*ADATASIZE] & UINT8_MAX) |(mEffectiveData[2+i*ADATASIZE]&UINT8_MAX)<<8);
        }
        //V1通道
        for (int i=0;i<EFFECTIVE_LENGTH;i++){
            mV1DataSet[i] = (short)(( mEffectiveData[5+i*ADATASIZE] & UINT8_MAX) |(mEffectiveData[4+i*ADATASIZE]&UINT8_MAX)<<8);
        }
        //V2通道
        for (int i=0;i<EFFECTIVE_LENGTH;i++){
            mV2DataSet[i] = (short)(( mEffectiveData[7+i*ADATASIZE] & UINT8_MAX) |(mEffectiveData[6+i*ADATASIZE]&UINT8_MAX)<<8);
        }
        //V3通道
        for (int i=0;i<EFFECTIVE_LENGTH;i++){
            mV3DataSet[i] = (short)(( mEffectiveData[9+i*ADATASIZE] & UINT8_MAX) |(mEffectiveData[8+i*ADATASIZE]&UINT8_MAX)<<8);
        }
        //V4通道
        for (int i=0;i<EFFECTIVE_LENGTH;i++){
            mV4DataSet[i] = (short)(( mEffectiveData[11+i*ADATASIZE] & UINT8_MAX) |(mEffectiveData[10+i*ADATASIZE]&UINT8_MAX)<<8);
        }
        //V5通道
        for (int i=0;i<EFFECTIVE_LENGTH;i++){
            mV5DataSet[i] = (short)(( mEffectiveData[13+i*ADATASIZE] & UINT8_MAX) |(mEffectiveData[12+i*ADATASIZE]&UINT8_MAX)<<8);
        }
        //V6通道
        {
            int i=0;
            for (;i<EFFECTIVE_LENGTH;i++){
                mV6DataSet[i] = (short)(( mEffectiveData[15+i*ADATASIZE] & UINT8_MAX) |(mEffectiveData[14+i*ADATASIZE]&UINT8_MAX)<<8);
                if(mV6DataSet[i]==0x00||mV6DataSet[i]==-256){
                    Log.i("lyj","--------------------v6:"+i+","+mV6DataSet[i]+"low byte:"+mEffectiveData[15+i*ADATASIZE]+", high byte:"+mEffectiveData[14+i*ADATASIZE]+"index high:"+(14+i*ADATASIZE));
                }
            }
        }
    }


    /*
    * 获取包中的数据，组成二维数组
    * */
    public short[][] getDataFromPackage(){
        // The rows allocated here are replaced by the stored channel arrays. The result shares
        // storage with this object, so writing into it changes what the getters return.
        short[][] mShortDatas = new short[LEAD_FALL_COUNT][getOneGuideDataSet().length];
        mShortDatas[0] = getOneGuideDataSet();
        mShortDatas[1] = getTwoGuideDataSet();
        mShortDatas[2] = getV1DataSet();
        mShortDatas[3] = getV2DataSet();
        mShortDatas[4] = getV3DataSet();
        mShortDatas[5] = getV4DataSet();
        mShortDatas[6] = getV5DataSet();
        mShortDatas[7] = getV6DataSet();

        return mShortDatas;
    }

    /*
    * 将通道的二维数据还原为字节形式的包数据
    * */
    public byte[] getEffectiveDataFormOfBytes(short[][] shortDatas){
        //二维数组中的short数据转化为包数据
        byte[] mBytes = new byte[128];
        for (int i=0 ;i<shortDatas.length;i++){
            for (int j=0;j<shortDatas[i].length;j++){
                //高字节在低端
                mBytes[i*2+j*16]=(byte)(shortDatas[i][j]>>8);
                //低字节在高端
                mBytes[i*2+j*16+1]=(byte)(shortDatas[i][j]);
            }
        }
        return mBytes;
    }




    /**
     * Interleaves rows sample by sample: with 8 rows of 2 samples, outputs 0–7 hold sample 0 of
     * rows 0–7, and outputs 8–15 hold sample 1. Size comes from array[0], so every row must have
     * that length, and an empty outer array throws.
     */
    public static short[] transformTwoDimensArrayToOneDimenArray(short[][] array){
        short[] mArray = new short[array.length*array[0].length];
        for (int i=0;i<array.length;i++){
            for (int j=0;j<array[i].length;j++){
                mArray[j*array.length+i]=array[i][j] ;
            }
        }
        return mArray;
    }

    /**
     * Reverse of the interleaving, fixed at 8 channels. If the length is not a multiple of 8, the
     * leftover tail is dropped: 20 values give 2 samples per channel.
     */
    public static short[][] transformOneDimenArrayToTwoDimensArray(short[] array){
        int channelCount = 8;
        short[][] mTwoDimensArray = new short[channelCount][array.length/channelCount];
        for (int i=0;i<channelCount;i++){
            for (int j=0;j<array.length/channelCount;j++){
                mTwoDimensArray[i][j] = array[j*channelCount+i];
            }
        }
        return mTwoDimensArray;
    }

    public short[] getOneGuideDataSet(){
        return mOneGuideDataSet;
    }
    public short[] getTwoGuideDataSet(){
        return mTwoGuideDataSet;
    }
    public short[] getV1DataSet(){
        return mV1DataSet;
    }
    public short[] getV2DataSet(){
        return mV2DataSet;
    }

    public short[] getV3DataSet(){
        return mV3DataSet;
    }
    public short[] getV4DataSet(){
        return mV4DataSet;
    }
    public short[] getV5DataSet(){
        return mV5DataSet;
    }
    public short[] getV6DataSet(){
        return mV6DataSet;
    }


    /*
   * 将16进制字符串拆分为字节
   * */
    public static byte[] hexStringToByte(String hex) {
        // Reads two characters per byte, the first as the high nibble. An odd last character is
        // ignored: "abc" gives one byte, 0xAB.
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
        // Only lowercase hex digits map to 0–15. Any other character gives -1, whose set bits
        // spread through the OR: 'G' then '1' yields 0xF1.
        return (byte) "0123456789abcdef".indexOf(c);
    }

    /*
   * 转化为无符号的byte数
   * */
    public int getUnsignedByte(byte data){      //将data字节型数据转换为0~255 (0xFF即BYTE)。
        // Example: (byte)0xF0, which is -16, becomes 240.
        return data&UINT8_MAX;
    }
}

/*
 * Parses one fixed-size frame received from a device into eight lead sample arrays and a lead-off
 * byte, and converts samples back to bytes or to hex text. The constructor does all the parsing:
 * it reads the status bytes after the sample block, copies 128 sample bytes, then assignDataSet
 * decodes eight 12-bit signed samples per lead. A lead whose lead-off bit is set keeps an all-zero
 * array. getDataFromPackage gathers the eight arrays into an 8 by 8 short matrix in the same row
 * order as getLeadStatus, and getEffectiveDataFormOfBytes writes such a matrix back into the
 * interleaved 128-byte layout.
 */
package blb.HRBinData.main.bean;

import android.util.Log;

/**
 * 组装一个完整的包都所需要的数据
 */
public class CompletePackageData{
	//====================================================================
	
	/**类标记*/
	private String Tag = "CompletePackageData";
	/**导联个数*/
	private int LEADCOUNT = 8;
	
	//====================================================================
	
	//总的数据
	private byte[] mTotalData;
	
	//有效数据
	private byte[] mEffectiveData;
	
	//====================================================================
	
	//有效数据的长度
	private int mEffectiveDataLength;
	
	/**一个导联的数据个数*/
	private int mGuideDataLength;

	//数据集合(8组数据)
	/**导联集合1*/
	private int[] mOneGuideDataSet;
	/**导联集合2*/
	private int[] mTwoGuideDataSet;
	/**导联集合V1*/
	private int[] mV1DataSet;
	/**导联集合V2*/
	private int[] mV2DataSet;
	/**导联集合V3*/
	private int[] mV3DataSet;
	/**导联集合V4*/
	private int[] mV4DataSet;
	/**导联集合V5*/
	private int[] mV5DataSet;
	/**导联集合V6*/
	private int[] mV6DataSet;
	
	//====================================================================
	
	//状态与功率（由打包的协议决定）
	/**导联脱落状态*/
	private byte mLeadFall;
	/**功率*/
	private byte mPower;
	/**校验位*/
	private byte mCheckBit;
	
	/**返回的有效数据的字节（字符）形式*/
	private byte [] resultDataFormOfByte;
	//====================================================================
	
	/**
	 *
	 * @param multiPackageData	从设备收到的数据
	 */
	public CompletePackageData(byte[] multiPackageData) {
			// The frame is stored as given and must hold at least 137 bytes: 4 + 130 + 1 - 1 = 134
			// is the lead-off byte, 135 the power byte and 136 the check byte. Bytes 0 to 3 are
			// not read here.
			mTotalData = multiPackageData;
			
			//计算有效数据的长度
			mEffectiveDataLength = 128 +  2;//有效数据的长度
			
			//得到脱落状态
			mLeadFall =  mTotalData[4+mEffectiveDataLength + 1 - 1];
			//功率
			mPower = mTotalData[4+mEffectiveDataLength + 1];
			//校验和
			mCheckBit =  mTotalData[4+mEffectiveDataLength + 1 + 1];
			
			// Copies indices 6 through 133, 128 bytes; the 2 subtracted from 130 are bytes 4 and
			// 5, which lie in the region but are skipped. mGuideDataLength is then 128 / 16 = 8,
			// one two-byte sample per lead in each 16-byte group.
			mEffectiveData = new byte[mEffectiveDataLength - 2];
			for(int i = 4 + 2, k = 0;i < 4 + mEffectiveDataLength;i++,k++){
				mEffectiveData[k] = mTotalData[i];
			}
			
			//计算每组的有效数据个数
			mGuideDataLength = (mEffectiveDataLength - 2)/16;
		
			
			//初始化数据集合的长度
			mOneGuideDataSet = new int[mGuideDataLength];
			// All eight arrays have 8 entries and start at zero, which is what a lead flagged as
			// off keeps after assignDataSet.
			mTwoGuideDataSet = new int[mGuideDataLength];
			mV1DataSet = new int[mGuideDataLength];
			mV2DataSet = new int[mGuideDataLength];
			mV3DataSet = new int[mGuideDataLength];
			mV4DataSet = new int[mGuideDataLength];
			mV5DataSet = new int[mGuideDataLength];
			mV6DataSet = new int[mGuideDataLength];

			//赋值
			assignDataSet();
			
			//测试
			
			Log.i("lyj","--------a total data's length:" + mTotalData.length);
	}
	/**
	 * Returns the internal array itself, so changes made by the caller show up in this object.
	 */
	public byte[] getEffectiveData(){
		return mEffectiveData;
	}
	public byte[] getResultDataFormOfByte(){
		return resultDataFormOfByte;
	}
	//===这段程序仅由程序调试之用===开始====================
			//单个字节转换为两位十六进制字符串
			public String bytesToHexChar(byte b) {
				StringBuilder hexString = new StringBuilder();
			
				// Masking with 0xFF stops a negative byte from becoming eight hex digits; e.g.
				// (byte)0xAB gives "ab", and 0x05 gets a leading 0 to give "05".
				int i = b & 0xFF;
				String hex = Integer.toHexString(i);
				if (hex.length() < 2) {
					hexString.append(0);
				}

				hexString.append(hex);
				return  hexString.toString();		  
			}
		
		//===这段程序仅由程序调试之用===结束====================
		
	/**
	 * 赋值
	 */
	private void assignDataSet(){
		//一导导联
		if(getOneGuideStatus()){
			// The first lead uses bytes k and k+1 of each 16-byte group, k = 0, 16, ..., 112; the
			// other leads use offsets 2 through 15 the same way. Bit 0x08 of the high byte is the
			// sign of a 12-bit value, and the upper nibble of the high byte is ignored in both
			// branches.
			for(int i = 0,k=0; i < mGuideDataLength; i++,k+=16){
				
				//正数
				if(  getUnsignedByte((byte)(mEffectiveData[k]&0x08)) ==  0){

					// Low nibble of the high byte times 256 plus the unsigned low byte, giving 0
					// to 2047; e.g. 0x03, 0x20 gives 3 * 256 + 32 = 800.
					mOneGuideDataSet[i] =  ((mEffectiveData[k+0]&0x0F)<<8) +  (getUnsignedByte(mEffectiveData[k+1]));
				
				}else{//负数
					// Sign-extends the 12 bits: OR with 0xFF0 sets bits 4 to 11 of the high byte,
					// the shift by 8 and the short cast keep the result negative, and the low byte
					// is masked so it adds only 8 bits. E.g. 0x08, 0x00 gives -2048 and 0x0F, 0xFF
					// gives -1.
					mOneGuideDataSet[i] =  (short) ( (short)((mEffectiveData[k+0]|0xff<<4)<<8)   |  (short)( ( mEffectiveData[k+1])&(short)0x0ff)  );
				
				}
			}
		}else{
			
			// With the lead-off bit set the loop is skipped, so this lead's array stays all zero.
			Log.i(Tag, "1导导联脱落");
		}
		//二导联
		if(getTwoGuideStatus()){
			for(int i = 0; i < mGuideDataLength; i++){
				
				//正数
				if(getUnsignedByte((byte)(mEffectiveData[i*16+2]&0x08)) ==  0){

					mTwoGuideDataSet[i] =  ((mEffectiveData[i*16+2]&0x0F)<<8) +  (getUnsignedByte(mEffectiveData[i*16+3]));
				
				}else{//负数
					mTwoGuideDataSet[i] =  (short) ( (short)((mEffectiveData[i*16+2]|0xff<<4)<<8)   |  (short)( ( mEffectiveData[i*16+3])&(short)0x0ff)  );
					// Logs element 0, once for each negative sample of this lead.
					Log.i(Tag, "---getTwoGuide:"+mTwoGuideDataSet[0]);
				}
			}
		}else{
			Log.i(Tag, "2导导联脱落");
		}

		//V1导联
		if(getV1Status()){
			for(int i = 0; i < mGuideDataLength; i++){
				//正数
				if(getUnsignedByte((byte)(mEffectiveData[i*16+4]&0x08)) ==  0){

					mV1DataSet[i] =  ((mEffectiveData[i*16+4]&0x0F)<<8) +  (getUnsignedByte(mEffectiveData[i*16+5]));
				
				}else{//负数
					mV1DataSet[i] =  (short) ( (short)((mEffectiveData[i*16+4]|0xff<<4)<<8)   |  (short)( ( mEffectiveData[i*16+5])&(short)0x0ff)  );
					
				}
			}
		}else{
			Log.i(Tag, "V1导联脱落");
		}
		
		
		//V2导联
		if(getV2Status()){
			for(int i = 0; i < mGuideDataLength; i++){
				//正负数
				if(getUnsignedByte((byte)(mEffectiveData[i*16+6]&0x08)) ==  0){

					mV2DataSet[i] =  ((mEffectiveData[i*16+6]&0x0F)<<8) +  (getUnsignedByte(mEffectiveData[i*16+7]));
				
				}else{//负数
					mV2DataSet[i] =  (short) ( (short)((mEffectiveData[i*16+6]|0xff<<4)<<8)   |  (short)( ( mEffectiveData[i*16+7])&(short)0x0ff)  );
					
				}
			}
		}else{
			Log.i(Tag, "V2导联脱落");
		}
		
		//V3导联
		if(getV3Status()){
			for(int i = 0; i < mGuideDataLength; i++){
				//正负数
				if(getUnsignedByte((byte)(mEffectiveData[i*16+8]&0x08)) ==  0){

					mV3DataSet[i] =  ((mEffectiveData[i*16+8]&0x0F)<<8) +  (getUnsignedByte(mEffectiveData[i*16+9]));
				
				}else{//负数
					mV3DataSet[i] =  (short) ( (short)((mEffectiveData[i*16+8]|0xff<<4)<<8)   |  (short)( ( mEffectiveData[i*16+9])&(short)0x0ff)  );
					
				}

			}
		}else{
			Log.i(Tag, "V3导联脱落");
		}
		
		//V4导联
		if(getV4Status()){
			for(int i = 0; i < mGuideDataLength; i++){
				//正负数
				if(getUnsignedByte((byte)(mEffectiveData[i*16+10]&0x08)) ==  0){

					mV4DataSet[i] =  ((mEffectiveData[i*16+10]&0x0F)<<8) +  (getUnsignedByte(mEffectiveData[i*16+11]));
				
				}else{//负数
					mV4DataSet[i] =  (short) ( (short)((mEffectiveData[i*16+10]|0xff<<4)<<8)   |  (short)( ( mEffectiveData[i*16+11])&(short)0x0ff)  );
					
				}
			}
		}else{
			Log.i(Tag, "V4导联脱落");
		}
		
		//V5导联
		if(getV5Status()){
			for(int i = 0; i < mGuideDataLength; i++){
				//正负数
				if(getUnsignedByte((byte)(mEffectiveData[i*16+12]&0x08)) ==  0){

					mV5DataSet[i] =  ((mEffectiveData[i*16+12]&0x0F)<<8) +  (getUnsignedByte(mEffectiveData[i*16+13]));
				
				}else{//负数
					mV5DataSet[i] =  (short) ( (short)((mEffectiveData[i*16+12]|0xff<<4)<<8)   |  (short)( ( mEffectiveData[i*16+13])&(short)0x0ff)  );
					
				}
			}
		}else{
			Log.i(Tag, "V5导联脱落");
		}
		
		//V6导联
		if(getV6Status()){
			for(int i = 0; i < mGuideDataLength; i++){
				//正负数
				if(getUnsignedByte((byte)(mEffectiveData[i*16+14]&0x08)) ==  0){

					mV6DataSet[i] =  ((mEffectiveData[i*16+14]&0x0F)<<8) +  (getUnsignedByte(mEffectiveData[i*16+15]));
				
				}else{//负数
					mV6DataSet[i] =  (short) ( (short)((mEffectiveData[i*16+14]|0xff<<4)<<8)   |  (short)( ( mEffectiveData[i*16+15])&(short)0x0ff)  );
					
				}
			}
		}else{
			Log.i(Tag, "V6导联脱落");
		}
	}
	
	/**
	 * 由短整型的双重数组获得字节的数组
	 * @param shortData 短数据的双重数组
	 * @return	字节的数组
	 */
	public byte[] getEffectiveDataFormOfBytes(short[][] shortData){
		
		// Row i (lead) and column j (sample) go to byte j * 16 + i * 2, high byte first, matching
		// the mEffectiveData layout; more than 8 rows or 8 columns would index past 127. Values
		// from -2048 to 2047 decode back unchanged, e.g. -2048 is written as 0xF8, 0x00 and read
		// back through the negative branch.
		byte[] returnData = new byte[LEADCOUNT*16];
		//写入数据
		for(int i = 0; i < shortData.length;i++){
			for(int j = 0; j < shortData[i].length;j++){
				short value = shortData[i][j];
				returnData[j*16+i*2] 	= (byte) (value>>8);
				returnData[j*16+i*2+1] 	= (byte) (value);
			}
		}
		return returnData;
	}
	
	/**
	 * 从通讯包到数据;
	 * @return 8个导联的短整型数据
	 */
	public short[][] getDataFromPackage(){
		// The row length is taken from the first lead, all eight arrays having 8 entries. The rows
		// made by new are replaced by the field arrays themselves, so integerData holds references
		// until getFormOfShortResult copies them into a new short matrix.
		int columnCount = getOneGuideDataSet().length;
		int[][] integerData = new int[LEADCOUNT][columnCount];
		integerData[0] = getOneGuideDataSet();
		integerData[1] = getTwoGuideDataSet();
		integerData[2] = getV1DataSet();
		integerData[3] = getV2DataSet();
		integerData[4] = getV3DataSet();
		integerData[5] = getV4DataSet();
		integerData[6] = getV5DataSet();
		integerData[7] = getV6DataSet();
		
		// Decoded samples lie between -2048 and 2047, so the short cast loses nothing.
		return getFormOfShortResult(integerData);
		
	}
	/**
	 * 获得短整型数据中0的数目
	 * @param shortData	短整型数据的双重数组
	 * @return	0的数目
	 */
	public int getZeroCount(short [][] shortData){
		// Each lead flagged as off adds all 8 of its entries, besides any sample that decoded to
		// 0.
		int zeroCount = 0;
		for(int i = 0; i < shortData.length;i++){
			for(int j = 0; j < shortData[i].length;j++){
				if(shortData[i][j] == 0)
					zeroCount++;
			}
		}
		return zeroCount;
	}
	
	/**
	 * 由整型双重数组获得短整型的数组
	 * @param integerData  整型的双重数组
	 * @return	短整型的双重数组
	 */
	private short[][] getFormOfShortResult(int[][] integerData){
		// Every row is sized and read with the length of row 0, and the result always has
		// LEADCOUNT rows, so integerData may have at most 8 rows.
		short [][] resultDataFormOfShort = new short[LEADCOUNT][integerData[0].length];
        for(int i = 0;i < integerData.length;i++){
            for(int j = 0;j < integerData[0].length;j++){
            	resultDataFormOfShort[i][j] = (short)integerData[i][j];
            }
        }
        return resultDataFormOfShort;
	}
	/**
	 * 获得每一组是否脱落的标记;1脱落，0正常
	 * @return 每个导联的脱落标记
	 */
	public int[] getLeadStatus(){
		// Index order matches the rows of getDataFromPackage: lead-off bits 0x01 through 0x80 map
		// to indices 0 through 7, and a set bit gives 1.
		int[] status  = new int[LEADCOUNT];
			
		status[0] = getOneGuideStatus()?0:1;
		status[1] = getTwoGuideStatus()?0:1;
		status[2] = getV1Status()?0:1;
		status[3] = getV2Status()?0:1;
		status[4] = getV3Status()?0:1;
		status[5] = getV4Status()?0:1;
		status[6] = getV5Status()?0:1;
		status[7] = getV6Status()?0:1;
		return status;
	}
	//**************************************************************************

	public byte[] getTotalData() {
		return mTotalData;
	}
	
	public byte getPower() {
		return mPower;
	}

	public byte getCheckBit() {
		return mCheckBit;
	}
	
	public boolean getOneGuideStatus(){
		// True means the bit is clear, the lead attached; each following method tests the next
		// higher bit. For 0x80 the byte cast gives -128, which getUnsignedByte turns into 128, so
		// the zero test still holds.
		return (getUnsignedByte((byte) (mLeadFall&0x01)) == 0)?true:false;
	}
	
	public boolean getTwoGuideStatus(){
		return (getUnsignedByte((byte) (mLeadFall&0x02))  == 0)?true:false;
	}
	
	public boolean getV1Status(){
		return (getUnsignedByte((byte) (mLeadFall&0x04)) == 0)?true:false;
	}
	
	public boolean getV2Status(){
		return (getUnsignedByte((byte) (mLeadFall&0x08)) == 0)?true:false;
	}
	
	public boolean getV3Status(){
		return (getUnsignedByte((byte) (mLeadFall&0x10)) == 0)?true:false;
	}
	
	public boolean getV4Status(){
		return (getUnsignedByte((byte) (mLeadFall&0x20)) == 0)?true:false;
	}
	
	public boolean getV5Status(){
		return (getUnsignedByte((byte) (mLeadFall&0x40)) == 0)?true:false;
	}
	
	public boolean getV6Status(){
		return (getUnsignedByte((byte) (mLeadFall&0x80)) == 0)?true:false;
	}
	
	//**************************************************************************
	//获取：数据集合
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
	
	//**************************************************************************
	/**
	 * 得到整型数组的字符串
	 * @param array	整型的数组
	 * @return		数据的字符串
	 */
	public String getString(int[] array){
		// Each value is followed by a comma, the last one too; an empty array gives "".
		StringBuilder builder = new StringBuilder();
		for(int i = 0; i < array.length; i++){
			builder.append(array[i]+",");
		}
		return builder.toString();
	}
	//数组转换字符串
    public static String bytesToHexString(byte[] src){
        StringBuilder stringBuilder = new StringBuilder();
        // Null or empty input returns null, not an empty string; otherwise each byte becomes two
        // lowercase hex digits as in bytesToHexChar.
        if (src == null || src.length <= 0) {
            return null;
        }
        for (int i = 0; i < src.length; i++) {
            int v = src[i] & 0xFF;
            String hv = Integer.toHexString(v);
            if (hv.length() < 2) {
                stringBuilder.append(0);
            }

            stringBuilder.append(hv);
        }
        return stringBuilder.toString();
    }
    
    /**
     * 字符串转换成字节的数组	
     * @param hex 十六进制的字符串
     * @return	字节的数组
     */

	public static byte[] hexStringToByte(String hex) {
		// len rounds down, so an odd trailing character is dropped; in each pair the first
		// character gives the high nibble.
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
		// Only lowercase hex digits are found; any other character, uppercase letters included,
		// makes indexOf return -1, whose byte has all bits set and so forces ones into the
		// combined byte.
		return (byte) "0123456789abcdef".indexOf(c);
	}
	
	/**
	 * 由对应的字节，得到无符号的值;
	 * @param b	字节
	 * @return	0~255;
	 */
	public int getUnsignedByte(byte b){
		// Widens to int without sign extension, so (byte)0x80 gives 128 instead of -128.
		return (b & 0xFF);
	}
}

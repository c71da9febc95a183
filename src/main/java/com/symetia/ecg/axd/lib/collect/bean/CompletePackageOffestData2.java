/*
 * Decodes one framed package of eight-channel signal data into eight integer arrays of 16 samples
 * each, and converts the result into other layouts. The constructor checks the length fields and
 * copies out the effective-data section. It reads lead-off and power bytes from the end of that
 * section, then calls assignDataSet, so every getter is ready once construction returns. In the
 * section, each sample starts with two control bytes whose bits choose, per channel, a 3-byte
 * absolute value or a 1- or 2-byte delta from the previous sample. Other methods narrow the arrays
 * to short, expand eight rows to twelve, pack rows into interleaved byte buffers and turn the
 * lead-off bits into a 2x8 matrix.
 */
package com.symetia.ecg.axd.lib.collect.bean;

import android.util.Log;

import com.symetia.ecg.axd.lib.utils.LogUtils;

import java.nio.ByteOrder;

public class CompletePackageOffestData2 extends BaseCompletePackageData  {
	private static final String TAG = "CompletePackageOffestDa-";
	/**
	 * Channels per sample in this package. Sizes the short result of getFormOfShortResult, the
	 * byte buffer of getEffectiveDataFormOfBytes and each row of getLeadStatus.
	 */
	private int LEADCOUNT = 8;
	private byte[] resultDataFormOfByte;
	public CompletePackageOffestData2(byte[] totalData) {
		super();
		mTotalData = totalData;
		// The eight-byte minimum covers the six header bytes plus the check and tail bytes that
		// follow the effective data.
		if (mTotalData == null || mTotalData.length < 8) {
			throw new IllegalArgumentException("Package too short");
		}
		// Layout read here: byte 2 is the frame sequence, bytes 3-4 the effective length, byte 5
		// is skipped, and effective data starts at byte 6. Bytes 0 and 1 are not interpreted.
		mFrameSequence = mTotalData[2];
		mGuideDataLength = 16;
		// Big-endian length. The short cast makes any count of 0x8000 or more negative, so the
		// check below rejects it.
		short effectiveBytesCount = (short) (((mTotalData[3] & 0xFF) << 8) | (mTotalData[4] & 0xFF));
		// At least three bytes are needed for the trailing status bytes, and the frame must hold
		// the count plus 8. For example, a count of 40 needs a package of at least 48 bytes.
		if (effectiveBytesCount < 3 || 8 + effectiveBytesCount > mTotalData.length) {
			throw new IllegalArgumentException("Invalid effective data length: " + effectiveBytesCount);
		}
		mEffectiveData = new byte[effectiveBytesCount] ;
		System.arraycopy(mTotalData, 6, mEffectiveData, 0, effectiveBytesCount);
		// The last three effective bytes are lead-off byte 1, lead-off byte 2 and power. They stay
		// inside mEffectiveData, so the decode loop sees them as well.
		mLeadFall_1 = mEffectiveData[effectiveBytesCount-3];
		mLeadFall_2 = mEffectiveData[effectiveBytesCount-2];
		mPower = mEffectiveData[effectiveBytesCount-1];
		// The check byte and frame tail sit right after the effective data, at offsets 6+count and
		// 7+count.
		mCheckBit = mTotalData[6+effectiveBytesCount];
		mFrameTail = mTotalData[7+effectiveBytesCount];
		mOneGuideDataSet = new int[mGuideDataLength];
		mTwoGuideDataSet = new int[mGuideDataLength];
		mV1DataSet = new int[mGuideDataLength];
		mV2DataSet = new int[mGuideDataLength];
		mV3DataSet = new int[mGuideDataLength];
		mV4DataSet = new int[mGuideDataLength];
		mV5DataSet = new int[mGuideDataLength];
		mV6DataSet = new int[mGuideDataLength];
		// Must run after the arrays above are allocated, because it writes into them by index.
		assignDataSet();
		Log.i("lyj", "--------a total data's length:"+mTotalData.length);
	}
	public byte[] getEffectiveData() {
		return mEffectiveData;
	}
	
	public byte[] getResultDataFormOfByte() {
		return resultDataFormOfByte;
	}
	
	public String bytesToHexChar(byte byteData) {
		StringBuilder digitalStr = new StringBuilder();
		String hexString = Integer.toHexString(byteData & 0xFF);
		if (hexString.length() < 2) {
			digitalStr.append(0);
		}
		return digitalStr.append(hexString).toString();
	}
	
	/**
	 * Fills all eight channel arrays from mEffectiveData, one sample index i at a time. Channels
	 * are handled in the fixed order of control bits 0x80 down to 0x01, and index moves forward by
	 * exactly the bytes each channel uses.
	 */
	private void assignDataSet() {
		String totalPackageStr = CompletePackageData.bytesToHexString1(mTotalData);
		String mEffectiveData1 = CompletePackageData.bytesToHexString1(mEffectiveData);
		LogUtils.v(TAG+"-mOneGuideDataSet-totalPackageStr-->" + totalPackageStr);
		LogUtils.v(TAG+"-mOneGuideDataSet-mEffectiveData1-->" + mEffectiveData1);
		int index = 0;
		int i = 0;
		// Two control bytes per sample select for each channel a 3-byte absolute value, a 1-byte delta or a 2-byte delta
		while (index+3 < mEffectiveData.length && i < mGuideDataLength) {
			byte max1 = mEffectiveData[index++];
			byte max2 = mEffectiveData[index++];
			// Returns -1 on the first sample if any channel asks for a delta, since a delta has no
			// previous value. It also returns -1 when index+sampleLength would run past the data.
			// In both cases the loop stops before reading any channel bytes.
			int sampleLength = getSampleLength(max1, max2, i == 0);
			if (sampleLength < 0 || index + sampleLength > mEffectiveData.length) {
				break;
			}
			//parser mOneGuideDataSet
			if(getOneGuideControlStatus(max1)){
				// A 3-byte big-endian two's-complement value. When the top bit is set, 0x1000000
				// is subtracted; for example, FF FF FE gives 0xFFFFFE - 0x1000000 = -2.
				if ((getUnsignedByte((byte) (mEffectiveData[index]&(byte) 0x80))) == 0) {
					mOneGuideDataSet[i] = getUnsignedByte(mEffectiveData[index+2]) + (getUnsignedByte(mEffectiveData[index+1])<<8) + (getUnsignedByte(mEffectiveData[index])<<16);
				}else {
					mOneGuideDataSet[i] = getUnsignedByte(mEffectiveData[index+2]) + (getUnsignedByte(mEffectiveData[index+1])<<8) + (getUnsignedByte(mEffectiveData[index])<<16) - 0xffffff -1;
				}
				index += 3;
			}else if (getOneGuideControlStatus(max2)) {
				// A one-byte delta. The Java byte is already signed, so 0xFE adds -2 to the
				// previous sample.
				mOneGuideDataSet[i] = mOneGuideDataSet[i-1] + mEffectiveData[index++];
			} else {
				if ((getUnsignedByte((byte) (mEffectiveData[index]&(byte) 0x80))) == 0) {
					// A 2-byte big-endian signed delta. For example, 80 00 gives 0x8000 - 0x10000
					// = -32768 added to the previous sample.
					mOneGuideDataSet[i] = mOneGuideDataSet[i-1] + getUnsignedByte(mEffectiveData[index+1]) + (getUnsignedByte(mEffectiveData[index])<<8);
				}else {
					mOneGuideDataSet[i] = mOneGuideDataSet[i-1] + getUnsignedByte(mEffectiveData[index+1]) + (getUnsignedByte(mEffectiveData[index])<<8) - 0xffff -1;
				}
				index += 2;
			}
			//parser mTwoGuideDataSet
			if(getTwoGuideControlStatus(max1)){
				// The same three encodings, keyed on bit 0x40. Each later block repeats this
				// pattern with the next lower bit, using the index left by the block before it.
				if ((getUnsignedByte((byte) (mEffectiveData[index]&(byte) 0x80))) == 0) {
					mTwoGuideDataSet[i] = getUnsignedByte(mEffectiveData[index+2]) + (getUnsignedByte(mEffectiveData[index+1])<<8) + (getUnsignedByte(mEffectiveData[index])<<16);
				}else {
					mTwoGuideDataSet[i] = getUnsignedByte(mEffectiveData[index+2]) + (getUnsignedByte(mEffectiveData[index+1])<<8) + (getUnsignedByte(mEffectiveData[index])<<16) - 0xffffff -1;
				}
				index += 3;
			}else if (getTwoGuideControlStatus(max2)) {
				mTwoGuideDataSet[i] = mTwoGuideDataSet[i-1] + mEffectiveData[index++];
			} else {
				if ((getUnsignedByte((byte) (mEffectiveData[index]&(byte) 0x80))) == 0) {
					mTwoGuideDataSet[i] = mTwoGuideDataSet[i-1] + getUnsignedByte(mEffectiveData[index+1]) + (getUnsignedByte(mEffectiveData[index])<<8);
				}else {
					mTwoGuideDataSet[i] = mTwoGuideDataSet[i-1] + getUnsignedByte(mEffectiveData[index+1]) + (getUnsignedByte(mEffectiveData[index])<<8) - 0xffff -1;
				}
				index += 2;
			}
			//parser mV1DataSet
			if(getV1ControlStatus(max1)){
				if ((getUnsignedByte((byte) (mEffectiveData[index]&(byte) 0x80))) == 0) {
					mV1DataSet[i] = getUnsignedByte(mEffectiveData[index+2]) + (getUnsignedByte(mEffectiveData[index+1])<<8) + (getUnsignedByte(mEffectiveData[index])<<16);
				}else {
					mV1DataSet[i] = getUnsignedByte(mEffectiveData[index+2]) + (getUnsignedByte(mEffectiveData[index+1])<<8) + (getUnsignedByte(mEffectiveData[index])<<16) - 0xffffff -1;
				}
				index += 3;
			}else if (getV1ControlStatus(max2)) {
				mV1DataSet[i] = mV1DataSet[i-1] + mEffectiveData[index++];
			} else {
				if ((getUnsignedByte((byte) (mEffectiveData[index]&(byte) 0x80))) == 0) {
					mV1DataSet[i] = mV1DataSet[i-1] + getUnsignedByte(mEffectiveData[index+1]) + (getUnsignedByte(mEffectiveData[index])<<8);
				}else {
					mV1DataSet[i] = mV1DataSet[i-1] + getUnsignedByte(mEffectiveData[index+1]) + (getUnsignedByte(mEffectiveData[index])<<8) - 0xffff -1;
				}
				index += 2;
			}
			//parser mV2DataSet
			if(getV2ControlStatus(max1)){
				if ((getUnsignedByte((byte) (mEffectiveData[index]&(byte) 0x80))) == 0) {
					mV2DataSet[i] = getUnsignedByte(mEffectiveData[index+2]) + (getUnsignedByte(mEffectiveData[index+1])<<8) + (getUnsignedByte(mEffectiveData[index])<<16);
				}else {
					mV2DataSet[i] = getUnsignedByte(mEffectiveData[index+2]) + (getUnsignedByte(mEffectiveData[index+1])<<8) + (getUnsignedByte(mEffectiveData[index])<<16) - 0xffffff -1;
				}
				index += 3;
			}else if (getV2ControlStatus(max2)) {
				mV2DataSet[i] = mV2DataSet[i-1] + mEffectiveData[index++];
			} else {
				if ((getUnsignedByte((byte) (mEffectiveData[index]&(byte) 0x80))) == 0) {
					mV2DataSet[i] = mV2DataSet[i-1] + getUnsignedByte(mEffectiveData[index+1]) + (getUnsignedByte(mEffectiveData[index])<<8);
				}else {
					mV2DataSet[i] = mV2DataSet[i-1] + getUnsignedByte(mEffectiveData[index+1]) + (getUnsignedByte(mEffectiveData[index])<<8) - 0xffff -1;
				}
				index += 2;
			}
			//parser mV3DataSet
			if(getV3ControlStatus(max1)){
				if ((getUnsignedByte((byte) (mEffectiveData[index]&(byte) 0x80))) == 0) {
					mV3DataSet[i] = getUnsignedByte(mEffectiveData[index+2]) + (getUnsignedByte(mEffectiveData[index+1])<<8) + (getUnsignedByte(mEffectiveData[index])<<16);
				}else {
					mV3DataSet[i] = getUnsignedByte(mEffectiveData[index+2]) + (getUnsignedByte(mEffectiveData[index+1])<<8) + (getUnsignedByte(mEffectiveData[index])<<16) - 0xffffff -1;
				}
				index += 3;
			}else if (getV3ControlStatus(max2)) {
				mV3DataSet[i] = mV3DataSet[i-1] + mEffectiveData[index++];
			} else {
				if ((getUnsignedByte((byte) (mEffectiveData[index]&(byte) 0x80))) == 0) {
					mV3DataSet[i] = mV3DataSet[i-1] + getUnsignedByte(mEffectiveData[index+1]) + (getUnsignedByte(mEffectiveData[index])<<8);
				}else {
					mV3DataSet[i] = mV3DataSet[i-1] + getUnsignedByte(mEffectiveData[index+1]) + (getUnsignedByte(mEffectiveData[index])<<8) - 0xffff -1;
				}
				index += 2;
			}
			//parser mV4DataSet
			if(getV4ControlStatus(max1)){
				if ((getUnsignedByte((byte) (mEffectiveData[index]&(byte) 0x80))) == 0) {
					mV4DataSet[i] = getUnsignedByte(mEffectiveData[index+2]) + (getUnsignedByte(mEffectiveData[index+1])<<8) + (getUnsignedByte(mEffectiveData[index])<<16);
				}else {
					mV4DataSet[i] = getUnsignedByte(mEffectiveData[index+2]) + (getUnsignedByte(mEffectiveData[index+1])<<8) + (getUnsignedByte(mEffectiveData[index])<<16) - 0xffffff -1;
				}
				index += 3;
			}else if (getV4ControlStatus(max2)) {
				mV4DataSet[i] = mV4DataSet[i-1] + mEffectiveData[index++];
			} else {
				if ((getUnsignedByte((byte) (mEffectiveData[index]&(byte) 0x80))) == 0) {
					mV4DataSet[i] = mV4DataSet[i-1] + getUnsignedByte(mEffectiveData[index+1]) + (getUnsignedByte(mEffectiveData[index])<<8);
				}else {
					mV4DataSet[i] = mV4DataSet[i-1] + getUnsignedByte(mEffectiveData[index+1]) + (getUnsignedByte(mEffectiveData[index])<<8) - 0xffff -1;
				}
				index += 2;
			}
			//parser mV5DataSet
			if(getV5ControlStatus(max1)){
				if ((getUnsignedByte((byte) (mEffectiveData[index]&(byte) 0x80))) == 0) {
					mV5DataSet[i] = getUnsignedByte(mEffectiveData[index+2]) + (getUnsignedByte(mEffectiveData[index+1])<<8) + (getUnsignedByte(mEffectiveData[index])<<16);
				}else {
					mV5DataSet[i] = getUnsignedByte(mEffectiveData[index+2]) + (getUnsignedByte(mEffectiveData[index+1])<<8) + (getUnsignedByte(mEffectiveData[index])<<16) - 0xffffff -1;
				}
				index += 3;
			}else if (getV5ControlStatus(max2)) {
				mV5DataSet[i] = mV5DataSet[i-1] + mEffectiveData[index++];
			} else {
				if ((getUnsignedByte((byte) (mEffectiveData[index]&(byte) 0x80))) == 0) {
					mV5DataSet[i] = mV5DataSet[i-1] + getUnsignedByte(mEffectiveData[index+1]) + (getUnsignedByte(mEffectiveData[index])<<8);
				}else {
					mV5DataSet[i] = mV5DataSet[i-1] + getUnsignedByte(mEffectiveData[index+1]) + (getUnsignedByte(mEffectiveData[index])<<8) - 0xffff -1;
				}
				index += 2;
			}
			//parser mV6DataSet
			if(getV6ControlStatus(max1)){
				if ((getUnsignedByte((byte) (mEffectiveData[index]&(byte) 0x80))) == 0) {
					mV6DataSet[i] = getUnsignedByte(mEffectiveData[index+2]) + (getUnsignedByte(mEffectiveData[index+1])<<8) + (getUnsignedByte(mEffectiveData[index])<<16);
				}else {
					mV6DataSet[i] = getUnsignedByte(mEffectiveData[index+2]) + (getUnsignedByte(mEffectiveData[index+1])<<8) + (getUnsignedByte(mEffectiveData[index])<<16) - 0xffffff -1;
				}
				index += 3;
			}else if (getV6ControlStatus(max2)) {
				mV6DataSet[i] = mV6DataSet[i-1] + mEffectiveData[index++];
			} else {
				if ((getUnsignedByte((byte) (mEffectiveData[index]&(byte) 0x80))) == 0) {
					mV6DataSet[i] = mV6DataSet[i-1] + getUnsignedByte(mEffectiveData[index+1]) + (getUnsignedByte(mEffectiveData[index])<<8);
				}else {
					mV6DataSet[i] = mV6DataSet[i-1] + getUnsignedByte(mEffectiveData[index+1]) + (getUnsignedByte(mEffectiveData[index])<<8) - 0xffff -1;
				}
				index += 2;
			}
			// Advance to the next sample only after all eight channels are consumed, so the next
			// two bytes read are the next pair of control bytes.
			i++;
		}
		LogUtils.e("i--->"+i);
	}

	/**
	 * Adds up the bytes one sample's channel fields use, following the same bit tests as the
	 * decoder. A clear max1 bit costs 3 bytes; otherwise a clear max2 bit costs 1 byte and a set
	 * one costs 2. For example, max1=0xF0 and max2=0xC0 give 2+2+1+1+3*4 = 18 bytes. max1=0x00
	 * always gives 24.
	 */
	private int getSampleLength(byte max1, byte max2, boolean first) {
		int length = 0;
		for (int mask = 0x80; mask != 0; mask >>= 1) {
			if ((max1 & mask) == 0) {
				length += 3;
			} else if (first) {
				return -1;
			} else if ((max2 & mask) == 0) {
				length += 1;
			} else {
				length += 2;
			}
		}
		return length;
	}
	
	/**
     * 
     * @param data
     * @return 8 channel data
     */
    public  byte[] getEffectiveDataFormOfBytes(short[][] data) {
    	// Multiplication binds before the shift, so the size is (8*samples)<<1, which is 16 bytes
    	// per sample. Only the first row's length is used, and each row index must be below 8.
    	byte[] result = new byte[LEADCOUNT * data[0].length << 1] ;
    	for (int i = 0; i < data.length; i++) {
	    	for (int j = 0; j < data[i].length; j++) {
	    		short value = data[i][j];
	    		// Sample-major layout with a fixed 16-byte stride per sample and 2 bytes per
	    		// channel, high byte first. For example, channel 2 of sample 1 lands at bytes
	    		// 20-21.
	    		result[(i<<1) +(j<<4)+ 1] = (byte) (value);
		    	result[(i<<1) +(j<<4)] = (byte) (value >> 8);
	    	}
    	}
    	return result;
    }
    
    public  short[] transformTwoDimensArrayToOneDimenArray(short[][] data) {
    	short[] result = new short[data.length * data[0].length];
    	for (int i = 0; i < data.length; i++) {
	    	for (int j = 0; j < data[i].length; j++) {
	    		// Interleaves channel-major rows into sample-major order; element j of row i goes
	    		// to j*rows+i. The rows must all match the first row's length.
	    		result[j*data.length + i] = data[i][j];
	    	}
    	}
    	return result;
    }
    
    public  short[][] transformOneDimenArrayToTwoDimensArray(short[] data) {
    	// Reverses the interleaving for exactly eight channels. Integer division drops any
    	// trailing elements past a multiple of 8; for example, 20 values yield two samples per
    	// channel.
    	short[][] result = new short[8][data.length/8];
    	for (int i = 0; i < 8; i++) {
	    	for (int j = 0; j < data.length/8; j++) {
	    		result[i][j] = data[i+(j<<3)];
	    	}
    	}
    	return result;
    }
	
	
	public  short[][] getDataFromPackage() {
		int channelCount = 8;
		// The inner arrays created here are replaced by references to the decoded channel arrays.
		// The result therefore shares those arrays until getFormOfShortResult copies them.
		int[][] resultDataset = new int[channelCount][getOneGuideDataSet().length];
		resultDataset[0] = getOneGuideDataSet();
		resultDataset[1] = getTwoGuideDataSet();
		resultDataset[2] = getV1DataSet();
		resultDataset[3] = getV2DataSet();
		resultDataset[4] = getV3DataSet();
		resultDataset[5] = getV4DataSet();
		resultDataset[6] = getV5DataSet();
		resultDataset[7] = getV6DataSet();

		// Narrowing keeps only the low 16 bits of each decoded value, so 0x012345 becomes 0x2345.
		short[][] result = getFormOfShortResult(resultDataset);
		return  result;
	}
	
	/**
	 * Builds twelve rows from eight. Rows 0-1 are copied, rows 2-5 are derived from rows 0 and 1,
	 * and rows 6-11 take source rows 2-7. Arithmetic runs in int or double before each short cast.
	 */
	public  short[][] get12LeadsDataFromSourceArray(short[][] source) {
		int channelCount = 12;
		short[][] result = new short[channelCount][source[0].length];
		int sourceEachLeadDataLength = source[0].length;
	    for (int i = 0; i < channelCount; i++) {
			if (i == 0 || i == 1) {
				for (int j = 0; j < sourceEachLeadDataLength; j++) {
					result[i][j] = source[i][j]; 
				}
			}else if (i == 2){
				for (int j = 0; j < sourceEachLeadDataLength; j++) {
					// Difference of the second and first rows. For example, 300 and 100 give 200.
					result[i][j] = (short) (source[1][j] - source[0][j]);  
				}
			}else if (i == 3){
				for (int j = 0; j < sourceEachLeadDataLength; j++) {
					// Negated mean of the first two rows, truncated toward zero by the cast. For
					// example, 1 and 2 give -1.5, which becomes -1; 100 and 300 give -200.
					double ceil = (source[1][j] +source[0][j])*(-0.5);
					result[i][j] = (short) ceil;  
				}
			}else if (i == 4){
				for (int j = 0; j < sourceEachLeadDataLength; j++) {
					// First row minus half the second. For example, 100 and 300 give 100-150 =
					// -50.
					result[i][j] = (short)(source[0][j] - source[1][j]*0.5);  
				}
			}else if (i == 5){
				for (int j = 0; j < sourceEachLeadDataLength; j++) {
					// Second row minus half the first. For example, 100 and 300 give 300-50 = 250.
					result[i][j] = (short)(source[1][j] - source[0][j]*0.5);  
				}
			}else {
				for (int j = 0; j < sourceEachLeadDataLength; j++) {
					// The offset of four skips the derived rows 2-5, so result row 6 takes source
					// row 2, and so on.
					result[i][j] = source[i-4][j];  
				}
			}
		}
	    	  
		return  result;
	}
	

	
	
	public  byte[] get12LeadDataByteArray(short[][] data) {
		ByteOrder.nativeOrder();
		short channelCount = (short)data.length;
		// Two bytes per value for every row, sized from the first row's length.
		byte[] result = new byte[data.length * data[0].length << 1] ;
		for (int i = 0; i < data.length; i++) {
	    	for (int j = 0; j < data[i].length; j++) {
	    		short value = data[i][j];
	    		// Sample-major layout with the stride set by the row count, low byte first, unlike
	    		// the high-first order of getEffectiveDataFormOfBytes. With 12 rows, row 3 of
	    		// sample 1 goes to bytes 30-31.
	    		result[(j*channelCount<<1) +(i<<1)] = (byte) (value);
		    	result[(j*channelCount<<1) +(i<<1) +1] = (byte) (value >> 8);
	    	}
		}
	    	  
		return  result;
	}
	
	/**
	 * Counts entries equal to zero across all rows. Rows may have different lengths here.
	 */
	public int getZeroCount(short[][] data) {
		int counter = 0;
		for (int i = 0; i < data.length; i++) {
	    	for (int j = 0; j < data[i].length; j++) {
	    		if (data[i][j] == 0) {
					counter++;
				}
	    	}
		}
		return counter;
	}
	
	private  short[][] getFormOfShortResult(int[][] data) {
		// data must have at most LEADCOUNT rows. Columns follow the first row's length.
		short[][] result = new short[LEADCOUNT][data[0].length];
		for (int i = 0; i < data.length; i++) {
	    	for (int j = 0; j < data[0].length; j++) {
	        	result[i][j] = (short)data[i][j];
	    	}
		}
		return result;
	}
	
	public int[][] getLeadStatus() {
		// Row 0 holds RA, LA, RL, LL and V1-V4, and row 1 holds V5 and V6 in its first two
		// columns; the rest stay 0. A clear flag bit, where the status method returns true, maps
		// to 0, and a set bit maps to 1.
		int[][] result = new int[2][LEADCOUNT];
		result[0][0] = getRAStatus()?0:1;
		result[0][1] = getLAStatus()?0:1;
		result[0][2] = getRLStatus()?0:1;
		result[0][3] = getLLStatus()?0:1;
		result[0][4] = getV1Status()?0:1;
		result[0][5] = getV2Status()?0:1;
		result[0][6] = getV3Status()?0:1;
		result[0][7] = getV4Status()?0:1;
		result[1][0] = getV5Status()?0:1;
		result[1][1] = getV6Status()?0:1;
		return result;
	}
	
	private byte[] mTotalData;
	/**
	 * 帧序号
	 */
	private byte mFrameSequence;

	/**
	 * Samples per channel in one package, fixed at 16 by the constructor. It sizes all eight
	 * channel arrays and bounds the decode loop.
	 */
	private int mGuideDataLength;
	/**
	 * The copy of the length-counted section starting at byte 6. It holds the control bytes, the
	 * channel fields and the three trailing status bytes.
	 */
	private byte[] mEffectiveData;
	/**
	 * Lead-off flags for RA, LA, RL, LL and V1-V4
	 */
	private byte mLeadFall_1;
	/**
	 * Lead-off flags for V5 and V6
	 */
	private byte mLeadFall_2;
	/**
	 * Power
	 */
	private byte mPower;
	/**
	 * checkbit
	 */
	private byte mCheckBit;
	
	private byte mFrameTail;
	private int[] mOneGuideDataSet;
	private int[] mTwoGuideDataSet;
	private int[] mV1DataSet;
	private int[] mV2DataSet;
	private int[] mV3DataSet;
	private int[] mV4DataSet;
	private int[] mV5DataSet;
	private int[] mV6DataSet;
	
	/**
	 * Writes values in decimal, each followed by a comma, so {1,-2} becomes "1,-2,".
	 */
	public String getString(int[] data) {
		StringBuilder builder = new StringBuilder();
		for (int i = 0; i < data.length; i++) {
			String hexString = data[i]+",";
			builder.append(hexString);
		}
		return builder.toString();
	}
	
	public static String bytesToHexString(byte[] bArray) {
		StringBuilder sb = new StringBuilder();
		// Each byte is written as index, colon, two lowercase hex digits and a semicolon, so
		// {0x0A, 0xFF} becomes "0:0a;1:ff;". Null or empty input returns null, not an empty
		// string.
		if (null != bArray && bArray.length > 0) {
			for (int i = 0; i < bArray.length; i++) {
				String hex = Integer.toHexString(bArray[i] & 0xFF);
				sb.append(i + ":");
				if (hex.length() < 2) {
					sb.append(0);
				}
				sb.append(hex + ";");
			}
			return sb.toString();
		}
		return null;
	}
	
	/**
	 * Transform the Hex format-string to byte.
	 * 
	 * @param hexString data-format: 1d0c0001e000003f01fa7d487d88ff630d000000000000000000000000000000000100100000004c20000000000cf3
	 * @return
	 */
	public static byte[] hexStringToByte(String hexString) {
		// Two characters make one byte, high nibble first, and an odd trailing character is
		// ignored.
		int len = (hexString.length() / 2);
		byte[] result = new byte[len];
		char[] hexChars = hexString.toCharArray();
		for (int i = 0; i < len; i++) {
			int pos = i * 2;
			result[i] = (byte) (toByte(hexChars[pos]) << 4 | toByte(hexChars[pos + 1]));
		}
		return result;
	}

	private static byte toByte(char c) {
		// Only lowercase digits 0-9 and a-f map to 0-15.
		return (byte) "0123456789abcdef".indexOf(c);
	}
	
	public  int getUnsignedByte(byte data){
	    // Masking turns the signed byte into 0-255, so (byte)0x80 gives 128.
	    return data&0xFF; 
	}

	public byte[] getTotalData() {
		return mTotalData;
	}

	/**
	 * Return '帧序号'
	 * @return
	 */
	public int getFrameSequence() {
		// Reads the sequence byte as unsigned, in the range 0-255.
		return mFrameSequence & 0xff;
	}

	public byte getPower() {
		return mPower;
	}

	public byte getCheckBit() {
		return mCheckBit;
	}
	
	/**
	 * True when bit 0x80 is clear. In max1 this selects a 3-byte absolute value; in max2 it
	 * selects a 1-byte delta.
	 */
	public boolean getOneGuideControlStatus(byte low3) { 
		return (getUnsignedByte((byte) (low3&(byte) 0x80))) == 0;
	}
	
	/**
	 * Same test on bit 0x40 for the second channel in decode order. The methods below continue
	 * down one bit each to 0x01.
	 */
	public boolean getTwoGuideControlStatus(byte low3) { 
		return (getUnsignedByte((byte) (low3&(byte) 0x40))) == 0;
	}
	
	public boolean getV1ControlStatus(byte low3) { 
		return (getUnsignedByte((byte) (low3&(byte) 0x20))) == 0;
	}
	
	public boolean getV2ControlStatus(byte low3) { 
		return (getUnsignedByte((byte) (low3&(byte) 0x10))) == 0;
	}
	
	public boolean getV3ControlStatus(byte low3) { 
		return (getUnsignedByte((byte) (low3&(byte) 0x08))) == 0;
	}
	
	public boolean getV4ControlStatus(byte low3) { 
		return (getUnsignedByte((byte) (low3&(byte) 0x04))) == 0;
	}
	
	public boolean getV5ControlStatus(byte low3) { 
		return (getUnsignedByte((byte) (low3&(byte) 0x02))) == 0;
	}
	
	public boolean getV6ControlStatus(byte low3) { 
		return (getUnsignedByte((byte) (low3&(byte) 0x01))) == 0;
	}

	public boolean getRAStatus() {
		// True when the flag bit is clear. Bits 0x80 down to 0x01 of the first lead-off byte serve
		// RA, LA, RL, LL and V1-V4 in that order.
		return (getUnsignedByte((byte) (mLeadFall_1&(byte) 0x80))) == 0;
	}

	public boolean getLAStatus() {
		return (getUnsignedByte((byte) (mLeadFall_1&(byte) 0x40))) == 0;
	}

	public boolean getRLStatus() {
		return (getUnsignedByte((byte) (mLeadFall_1&(byte) 0x20))) == 0;
	}
	public boolean getLLStatus() {
		return (getUnsignedByte((byte) (mLeadFall_1&(byte)  0x10))) == 0;
	}

	public boolean getV1Status() {
		return (getUnsignedByte((byte) (mLeadFall_1&(byte) 0x08))) == 0;
	}

	public boolean getV2Status() {
		return (getUnsignedByte((byte) (mLeadFall_1&(byte) 0x04))) == 0;
	}

	public boolean getV3Status() {
		return (getUnsignedByte((byte) (mLeadFall_1&(byte) 0x02))) == 0;
	}

	public boolean getV4Status() {
		return (getUnsignedByte((byte) (mLeadFall_1&(byte) 0x01))) == 0;
	}

	public boolean getV5Status() {
		// V5 and V6 use the second lead-off byte, V5 on bit 0x40 and V6 on bit 0x80.
		return (getUnsignedByte((byte) (mLeadFall_2&(byte) 0x40))) == 0;
	}

	public boolean getV6Status() {
		return (getUnsignedByte((byte) (mLeadFall_2&(byte) 0x80))) == 0;
	}

	public int[] getOneGuideDataSet() {
		// Returns the live decoded array rather than a copy, so changes to it show up in later
		// calls to getDataFromPackage.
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

}

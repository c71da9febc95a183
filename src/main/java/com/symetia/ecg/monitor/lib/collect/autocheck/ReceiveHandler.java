/*
 * Handles each incoming ECG package on the looper thread, using the branch that matches both the
 * message tag and the device version in AppBluetoothMsg.g_remoteDeviceVersion. Each package is
 * filtered and its power and lead status published. It may be sent to the tutelage link and split
 * into heart-rate messages, then it is stored in a 3000-slot ring keyed by a running index.
 * Monitor flags open timed captures: a behind capture of fixed length, and an exception capture
 * that also keeps earlier history. When a capture is full, a save thread writes its packages to a
 * file; version 2 also tracks frame sequences and reports lost ones to the device.
 */
package com.symetia.ecg.monitor.lib.collect.autocheck;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;

import com.symetia.ecg.axd.lib.collect.bean.CompletePackageData;
import com.symetia.ecg.axd.lib.collect.bean.CompletePackageData2;
import com.symetia.ecg.axd.lib.collect.bean.ErrorReceiveData;
import com.symetia.ecg.axd.lib.collect.btTools.AppBluetoothMsg;
import com.symetia.ecg.axd.lib.collect.btTools.BluetoothTools;
import com.symetia.ecg.axd.lib.settings.ECGGlobalSettings;

/**
 * Keeps only a reference to the monitor; every counter, flag and buffer it touches lives on the
 * monitor or in InteractMonitorData statics, which the save threads also read and reset.
 */
final class ReceiveHandler extends Handler {
	final InteractMonitorData monitor;
	
	/**
	 * The looper decides which thread runs handleMessage; the save threads it starts work on the
	 * same monitor fields from another thread.
	 */
	ReceiveHandler(InteractMonitorData monitor, Looper looper) {
		super(looper);
		this.monitor = monitor;
	}
	
	/**
	 * The version 1 and version 2 branches each run only when the tag matches and the device
	 * version flag agrees, and then only while the matching digest flag is set; any other message
	 * does nothing here.
	 */
	@Override
	public final void handleMessage(Message msg){
		super.handleMessage(msg);
		
		int tag = msg.what;
		//======= v1.0
		if (tag == InteractMonitorData.DEAL_PACKAGE_DATA && AppBluetoothMsg.g_remoteDeviceVersion == 1) {
			if (InteractMonitorData.mDigestFlag1) {
				// arg1 0 carries a complete package and arg1 408 carries an error record; other
				// arg1 values are ignored.
				if (msg.arg1 == 0) {
					CompletePackageData completePackageData;
					completePackageData = (CompletePackageData) msg.obj;
					
						short[][] tempData = completePackageData.getDataFromPackage();
						
						// The 2-D samples are flattened, run through the real-time filter for
						// LEAD_COUNT leads and reshaped, so filterData has the same rows as
						// tempData; only the heart-rate feed below reads the filtered values.
						short[] sourceArray = completePackageData.transformTwoDimensArrayToOneDimenArray(tempData);
						//filter
						short[] result = InteractMonitorData.mBluetoothTools.filterRealTime(sourceArray, InteractMonitorData.LEAD_COUNT);
						short[][] filterData = completePackageData.transformOneDimenArrayToTwoDimensArray(result);
						// Lead and power status go into InteractMonitorData statics and are then
						// passed to refreshPower_LeadFall for each package.
						InteractMonitorData.mLeadFallStatus = completePackageData.getLeadStatus();
						InteractMonitorData.mPowerStatus = completePackageData.getPower();
						monitor.refreshPower_LeadFall(InteractMonitorData.mPowerStatus, InteractMonitorData.mLeadFallStatus);
						Log.i("dev", "--------filter result:"+filterData.length);
						// Tutelage data is built from the unfiltered package samples and sent only
						// while the manager exists and reports connected.
						if(monitor.isTuelageMode){
							if(monitor.tutelageManager != null && monitor.tutelageManager.isConnected()){
								short[][] source = completePackageData.getDataFromPackage();
								completePackageData.get12LeadsDataFromSourceArray(source);
								byte[] package12LeadsDataInByteArray = BluetoothTools.get12LeadDataByteArray(source);
								monitor.tutelageManager.sendData(package12LeadsDataInByteArray);
							}
						}
						// During the first 3000 packages the list grows: add at ringSlot appends,
						// because the running index rises by one per package, so ringSlot equals
						// the list size. After that the slot is overwritten, e.g. index 3005
						// replaces slot 5.
						int ringSlot = monitor.mReceiveTotalPackageIndex1 % 3000;
						if (ringSlot < InteractMonitorData.mRealTimeHeartRatePackage.size()) {
							InteractMonitorData.mRealTimeHeartRatePackage.set(ringSlot, completePackageData);
						} else {
							InteractMonitorData.mRealTimeHeartRatePackage.add(ringSlot, completePackageData);
						}
						// totalPackageIndex gets the index before the increment at the end, so
						// each package reports its own position.
						monitor.totalPackageIndex(monitor.mReceiveTotalPackageIndex1);
						// Remaining seconds are the total time minus list size divided by packages
						// per second, in integer division. E.g. 30 s at 10 per second: at 295
						// packages 1 s remains, and the 300th package gives 0, which clears the
						// flag and starts a save thread that is not joined.
						if (monitor.mDigestCatchDataBehind1) {
							InteractMonitorData.mRealTimeHeartRatePackageBehind.add(completePackageData);
							monitor.refreshExtraLeftTime(monitor.mDigestTotalTime - InteractMonitorData.mRealTimeHeartRatePackageBehind.size() / monitor.mPackageCountPerSecond);
							if ((monitor.mDigestTotalTime - (InteractMonitorData.mRealTimeHeartRatePackageBehind.size() / monitor.mPackageCountPerSecond)) <= 0) {
								monitor.mDigestCatchDataBehind1 = false;
								
								Thread saveThread = new SaveBehindThread(this);
								saveThread.start();
							}
						}
						
						if (monitor.mCatchExceptionFlag1) {
							// -1 marks the first package after the exception flag is set, and its
							// index becomes the pointer. If at least mExceptionTimeHasCost seconds
							// of packages exist before it, that history is kept; otherwise the
							// history shrinks to what exists. E.g. 10 s history, 10 per second,
							// pointer 50: 50 < 100, so history becomes 5 s and 25 s of a 30 s
							// total are recorded after. This keeps the window start at or above 0.
							if (monitor.mCurrentPointerIndex1 == -1) {
								monitor.mCurrentPointerIndex1 = monitor.mReceiveTotalPackageIndex1;
								if ((monitor.mReceiveTotalPackageIndex1 >= monitor.mExceptionTimeHasCost * monitor.mPackageCountPerSecond)) {
									monitor.mExceptionTimeExtraNeeded = monitor.mDigestTotalTime - monitor.mExceptionTimeHasCost;
								}else{
									monitor.mExceptionTimeHasCost = monitor.mReceiveTotalPackageIndex1 / monitor.mPackageCountPerSecond;
									monitor.mExceptionTimeExtraNeeded = monitor.mDigestTotalTime - monitor.mReceiveTotalPackageIndex1 / monitor.mPackageCountPerSecond;
								}
							}
							monitor.refreshExtraLeftTime(monitor.mExceptionTimeExtraNeeded - monitor.mCatchExceptionPackageCount1 / monitor.mPackageCountPerSecond);
							// Once the extra seconds of packages have arrived after the pointer,
							// the flag clears and the save thread is joined, so the handler thread
							// waits and no new package enters the ring while the thread copies
							// from it.
							if (monitor.mReceiveTotalPackageIndex1 >= monitor.mCurrentPointerIndex1 + monitor.mExceptionTimeExtraNeeded * monitor.mPackageCountPerSecond) {
								Log.i("acme", "-----acme try to save data");
								monitor.mCatchExceptionFlag1 = false;
								
								try {
									Thread saveThread2 = new SaveExceptionThread(this);
									saveThread2.start();
									saveThread2.join();
								} catch (InterruptedException e) {
									Log.i("acme", "----acme thread join exception");
									e.printStackTrace();
								}
							}
							
							// The count grows only while the capture is still open and drives the
							// remaining-time display above.
							if (monitor.mCatchExceptionFlag1) {
								monitor.mCatchExceptionPackageCount1++;
							}
						}
						
						if (monitor.mFactoryCatchDataBehind1) {
							monitor.mFactoryCatchDataModeBehind.add(completePackageData);
						}
						
						// The index advances only after the ring and the captures above have used
						// it as this package's position.
						monitor.mReceiveTotalPackageIndex1++;
						
						// When the setting is "0", each sample column becomes its own message
						// holding filtered rows 0, 1, 3 and 6 as a 4x1 array, so a package with n
						// samples per lead posts n messages.
						if ("0".equalsIgnoreCase(ECGGlobalSettings.getCalEcgHR())) {
								//将数据添加至 计算脉率的队列中
								for (int i = 0; i < tempData[0].length; i++) {
									short[][] splitData1 = new short[4][1];
									splitData1[0][0] = filterData[0][i];
									splitData1[1][0] = filterData[1][i];
									splitData1[2][0] = filterData[3][i];
									splitData1[3][0] = filterData[6][i];
									Message msg1 = monitor.mHandleCalHeartRate.obtainMessage();
									msg1.obj = splitData1;
									msg1.what = InteractMonitorData.CAL_HEART_RATE_SIGNAL;
									monitor.mHandleCalHeartRate.sendMessage(msg1);
								}
								
						}
						monitor.connectedSuccess();
					
				} else if(msg.arg1 == 408){
					// The error index is the ring list's size at arrival, which stops growing once
					// 3000 packages are held.
					ErrorReceiveData errorReceiveData = (ErrorReceiveData) msg.obj;
					errorReceiveData.setErrorIndex(InteractMonitorData.mRealTimeHeartRatePackage.size());
					monitor.mListErrorData.add(errorReceiveData);
				}
			}
			
		} else if (tag == InteractMonitorData.DEAL_CLEAR_DATA) {
			
		} else if (tag == InteractMonitorData.DEAL_PACKAGE_DATA2 && AppBluetoothMsg.g_remoteDeviceVersion == 2) {
			Log.i("acme", "----receive data from remote device 2.0");
			// Version 2 checks no arg1, and every message here is cast to CompletePackageData2.
			if (InteractMonitorData.mDigestFlag2) {
				CompletePackageData2 completePackageData2 = (CompletePackageData2) msg.obj;
				short[][] tempData = completePackageData2.getDataFromPackage();
				
				short[] sourceArray = completePackageData2.transformTwoDimensArrayToOneDimenArray(tempData);
				//filter
				short[] result = InteractMonitorData.mBluetoothTools.filterRealTime(sourceArray, InteractMonitorData.LEAD_COUNT);
				short[][] filterData = completePackageData2.transformOneDimenArrayToTwoDimensArray(result);
				InteractMonitorData.mLeadFallStatus = completePackageData2.getLeadStatus();
				InteractMonitorData.mPowerStatus = completePackageData2.getPower();
				monitor.refreshPower_LeadFall(InteractMonitorData.mPowerStatus, InteractMonitorData.mLeadFallStatus);
				Log.i("dev", "--------filter result:"+filterData.length);
				
				// Counts every arrival, retransmissions included; the sequence-0 check below uses
				// it to decide when a new group of 256 begins.
				monitor.mTotalReceivePackageCount2 ++;
				if ("0".equalsIgnoreCase(ECGGlobalSettings.getCalEcgHR())) {
					for (int i = 0; i < tempData[0].length; i++) {
						short[][] splitData1 = new short[4][1];
						splitData1[0][0] = filterData[0][i];
						splitData1[1][0] = filterData[1][i];
						splitData1[2][0] = filterData[3][i];
						splitData1[3][0] = filterData[6][i];
						Message msg1new = monitor.mHandleCalHeartRate.obtainMessage();
						msg1new.obj = splitData1;
						msg1new.what = InteractMonitorData.CAL_HEART_RATE_SIGNAL;
						monitor.mHandleCalHeartRate.sendMessage(msg1new);
					}
				}
				// Frame sequences run 0 to 255; recieveData gets every package, whether in order
				// or retransmitted.
				int currentFrameSequence = completePackageData2.getFrameSequence();
				short[][] source = completePackageData2.getDataFromPackage();
				byte[] package12LeadsDataInByteArray = BluetoothTools.get12LeadDataByteArray(source);
				monitor.recieveData(package12LeadsDataInByteArray, currentFrameSequence);
				// -1 means no package yet. The first sequence becomes the offset, so the running
				// index is group*256 + sequence - offset; e.g. first sequence 100, then group 1
				// and sequence 10, gives 256+10-100 = 166.
				if (monitor.mLastReceiveDataFrameSequence == -1) {
					monitor.mLastReceiveDataFrameSequence = currentFrameSequence;
					monitor.mFistPackageDistanceFrom0_2 = currentFrameSequence;
					monitor.mTotalPackageIndex2 = monitor.mGroup256Count2 * 256 + currentFrameSequence - monitor.mFistPackageDistanceFrom0_2;
					monitor.mCurrentPointerWriteIndex2 = monitor.mTotalPackageIndex2 % 3000;
					
					// The flag array marks ring slots that hold a received package, and the gap
					// check below reads it.
					monitor.mCompletePackageDataBufferFlag2[monitor.mCurrentPointerWriteIndex2] = true;
					monitor.mCompletePackageDataBuffer2[monitor.mCurrentPointerWriteIndex2] = completePackageData2;
					monitor.totalPackageIndex(monitor.mTotalPackageIndex2);
					if (monitor.mFactoryCatchDataBehind2) {
						// The start distance is fixed once per factory capture, so list index =
						// absolute sequence minus it, and the first package lands at index 0.
						if (monitor.mFactoryCatchDataBehindStartIndexDistance == -1) {
							//first comp to set the value
							monitor.mFactoryCatchDataBehindStartIndexDistance = monitor.mGroup256Count2 * 256 + currentFrameSequence;
						}
						monitor.mFactoryCatchDataModeBehind2.add(monitor.mGroup256Count2 * 256 + currentFrameSequence - monitor.mFactoryCatchDataBehindStartIndexDistance, completePackageData2);
					}
				} else {
					//judge current data frame sequence 
					//滿255，回到0開始接收數據時表示需要群組下標+1
					if (currentFrameSequence == 0) {
						// Sequence 0 advances the group only if at least 230 arrivals have passed
						// since the previous 0, so a retransmitted 0 is not counted twice. In
						// group 0 the offset is added because that group began mid-range: first
						// sequence 100 and 156 arrivals by the next 0 give 256 ≥ 230.
						if (monitor.mGroup256Count2 > 0) {
							if ((monitor.mTotalReceivePackageCount2 - monitor.mLastReceive0PackageCountIndex) >= 230) {
								monitor.mGroup256Count2 ++;
							}
						} else {
							if ((monitor.mTotalReceivePackageCount2 + monitor.mFistPackageDistanceFrom0_2 - monitor.mLastReceive0PackageCountIndex) >= 230) {
								monitor.mGroup256Count2 ++;
							}
						}
						monitor.mLastReceive0PackageCountIndex = monitor.mTotalReceivePackageCount2;
					}
					// A sequence 1 to 19 ahead of the last, modulo 256, counts as in order; any
					// other is taken as a retransmitted lost package. E.g. last 250, current 3 is
					// 9 ahead; last 250, current 240 is a retransmission.
					if ((currentFrameSequence != (monitor.mLastReceiveDataFrameSequence + 1) % 256)
							&& (currentFrameSequence != (monitor.mLastReceiveDataFrameSequence + 2) % 256)
							&& (currentFrameSequence != (monitor.mLastReceiveDataFrameSequence + 3) % 256)
							&& (currentFrameSequence != (monitor.mLastReceiveDataFrameSequence + 4) % 256)
							&& (currentFrameSequence != (monitor.mLastReceiveDataFrameSequence + 5) % 256)
							&& (currentFrameSequence != (monitor.mLastReceiveDataFrameSequence + 6) % 256)
							&& (currentFrameSequence != (monitor.mLastReceiveDataFrameSequence + 7) % 256)
							&& (currentFrameSequence != (monitor.mLastReceiveDataFrameSequence + 8) % 256)
							&& (currentFrameSequence != (monitor.mLastReceiveDataFrameSequence + 9) % 256)
							&& (currentFrameSequence != (monitor.mLastReceiveDataFrameSequence + 10) % 256)
							&& (currentFrameSequence != (monitor.mLastReceiveDataFrameSequence + 11) % 256)
							&& (currentFrameSequence != (monitor.mLastReceiveDataFrameSequence + 12) % 256)
							&& (currentFrameSequence != (monitor.mLastReceiveDataFrameSequence + 13) % 256)
							&& (currentFrameSequence != (monitor.mLastReceiveDataFrameSequence + 14) % 256)
							&& (currentFrameSequence != (monitor.mLastReceiveDataFrameSequence + 15) % 256)
							&& (currentFrameSequence != (monitor.mLastReceiveDataFrameSequence + 16) % 256)
							&& (currentFrameSequence != (monitor.mLastReceiveDataFrameSequence + 17) % 256)
							&& (currentFrameSequence != (monitor.mLastReceiveDataFrameSequence + 18) % 256)
							&& (currentFrameSequence != (monitor.mLastReceiveDataFrameSequence + 19) % 256)) {
						//lost package
						//call back to tell device lost status
						int group = (currentFrameSequence > monitor.mLastReceiveDataFrameSequence && monitor.mGroup256Count2 > 0) ? monitor.mGroup256Count2 - 1 : monitor.mGroup256Count2;
						// A retransmission with a sequence above the last belongs to the group
						// before the wrap, so group-1 is used when group > 0: group 3, last 5,
						// current 250 gives group 2. The last sequence and running index stay
						// unchanged.
						int index = group * 256 + currentFrameSequence - monitor.mFistPackageDistanceFrom0_2;
						index = index % 3000;
						
						monitor.mCompletePackageDataBufferFlag2[index] = true;
						monitor.mCompletePackageDataBuffer2[index] = completePackageData2;
						monitor.mReceiveDataFromDevice.notifyLostPackageStatusToDevice((byte) ((currentFrameSequence + 256) % 256), true);
						Log.i("acme", "lost information: get lost data from device, sequence:" + (byte) currentFrameSequence + ", insert index:" + index);
						// A placeholder at that factory index is replaced only when the index lies
						// inside the list.
						if (monitor.mFactoryCatchDataBehind2) {
							int factoryIndex = group * 256 + currentFrameSequence - monitor.mFactoryCatchDataBehindStartIndexDistance;
							if (factoryIndex >= 0 && factoryIndex < monitor.mFactoryCatchDataModeBehind2.size()) {
								monitor.mFactoryCatchDataModeBehind2.set(factoryIndex, completePackageData2);
							}
						}
					} else {
						monitor.mTotalPackageIndex2 = monitor.mGroup256Count2 * 256 + currentFrameSequence - monitor.mFistPackageDistanceFrom0_2;
						monitor.mCurrentPointerWriteIndex2 = monitor.mTotalPackageIndex2 % 3000;
						monitor.mCompletePackageDataBufferFlag2[monitor.mCurrentPointerWriteIndex2] = true;
						monitor.mCompletePackageDataBuffer2[monitor.mCurrentPointerWriteIndex2] = completePackageData2;
						
						// From index 20 on, the 20 slots ahead are cleared so entries from 3000
						// packages earlier don't look received, and each slot of the 20 behind
						// that is still empty is reported with false. E.g. index 500, sequence 10:
						// i=1 clears slot 501 and checks slot 480, sequence (10-20+256)%256 = 246.
						if (monitor.mTotalPackageIndex2 >= 20) {
							for (int i = 1; i <= 20; i++) {
								monitor.mCompletePackageDataBufferFlag2[(monitor.mTotalPackageIndex2 + i) % 3000] = false;
								if (monitor.mCompletePackageDataBufferFlag2[(monitor.mTotalPackageIndex2 - (20+1-i)) % 3000] == false) {
									monitor.mReceiveDataFromDevice.notifyLostPackageStatusToDevice((byte) ((currentFrameSequence - (20+1-i) + 256) % 256), false);
								}
							}
						}
						// The previous sequence is kept for the factory gap fill below.
						int previousFrameSequence = monitor.mLastReceiveDataFrameSequence;
						monitor.mLastReceiveDataFrameSequence = currentFrameSequence;
						// Version 2 sends tutelage data only for in-order packages, and also sends
						// status 1 while power status is -1.
						if (monitor.isTuelageMode && monitor.tutelageManager != null && monitor.tutelageManager.isConnected()) {
							byte[] tutelageData = BluetoothTools.get12LeadDataByteArray(source);
							monitor.tutelageManager.sendData(tutelageData);
							if (InteractMonitorData.mPowerStatus == -1) {
								monitor.tutelageManager.sendStatus(1);
							}
						}
						monitor.totalPackageIndex(monitor.mTotalPackageIndex2);
						if (monitor.mFactoryCatchDataBehind2) {
							if (monitor.mFactoryCatchDataBehindStartIndexDistance == -1) {
								monitor.mFactoryCatchDataBehindStartIndexDistance = monitor.mGroup256Count2 * 256 + currentFrameSequence;
							}
							// Skipped sequences get generated placeholders until the list reaches
							// this package's index, then the package is appended; a later
							// retransmission replaces its placeholder. E.g. previous 10, current
							// 13: placeholders for 11 and 12 precede 13.
							for (int sequence = previousFrameSequence + 1; monitor.mFactoryCatchDataModeBehind2.size() < monitor.mGroup256Count2 * 256 + currentFrameSequence - monitor.mFactoryCatchDataBehindStartIndexDistance; sequence++) {
								monitor.mFactoryCatchDataModeBehind2.add(monitor.generateCustomPackageData((byte) sequence));
							}
							monitor.mFactoryCatchDataModeBehind2.add(monitor.mGroup256Count2 * 256 + currentFrameSequence - monitor.mFactoryCatchDataBehindStartIndexDistance, completePackageData2);
						}
					}
				}
				// Same exception window as version 1, but elapsed time is the running index minus
				// the pointer, so lost packages still count as time; the save thread is joined for
				// the same reason.
				if (monitor.mCatchExceptionFlag2) {
					if (monitor.mCurrentPointerIndex2 == -1) {
						monitor.mCurrentPointerIndex2 = monitor.mTotalPackageIndex2;
						if ((monitor.mTotalPackageIndex2 >= monitor.mExceptionTimeHasCost * monitor.mPackageCountPerSecond)) {
							monitor.mExceptionTimeExtraNeeded = monitor.mDigestTotalTime - monitor.mExceptionTimeHasCost;
						}else{
							monitor.mExceptionTimeHasCost = monitor.mTotalPackageIndex2 / monitor.mPackageCountPerSecond;
							monitor.mExceptionTimeExtraNeeded = monitor.mDigestTotalTime - monitor.mTotalPackageIndex2 / monitor.mPackageCountPerSecond;
						}
					}
					monitor.refreshExtraLeftTime(monitor.mExceptionTimeExtraNeeded - (monitor.mTotalPackageIndex2 - monitor.mCurrentPointerIndex2) / monitor.mPackageCountPerSecond);
					if (monitor.mTotalPackageIndex2 >= monitor.mCurrentPointerIndex2 + monitor.mExceptionTimeExtraNeeded * monitor.mPackageCountPerSecond) {
						monitor.mCatchExceptionFlag2 = false;
						
						try {
							Thread saveThread2 = new SaveExceptionThread2(this);
							saveThread2.start();
							saveThread2.join();
						} catch (InterruptedException e) {
							Log.i("acme", "----acme thread join exception");
							e.printStackTrace();
						}
					}
				}
				
				// The behind start index is recorded once. When the elapsed seconds reach
				// mDigestTotalTime the flag clears and an unjoined save thread copies ring slots
				// from the start up to, not including, the current index.
				if (monitor.mDigestCatchDataBehind2) {
					if (monitor.mDigestDataBehindStartIndex == -1) {
						monitor.mDigestDataBehindStartIndex = monitor.mTotalPackageIndex2;
					}
					monitor.refreshExtraLeftTime(monitor.mDigestTotalTime - (monitor.mTotalPackageIndex2 - monitor.mDigestDataBehindStartIndex) / monitor.mPackageCountPerSecond);
					if ((monitor.mDigestTotalTime - (monitor.mTotalPackageIndex2 - monitor.mDigestDataBehindStartIndex) / monitor.mPackageCountPerSecond) <= 0) {
						monitor.mDigestCatchDataBehind2 = false;
						Thread saveThread = new SaveBehindThread2(this, monitor.mTotalPackageIndex2);
						saveThread.start();
					}
				}
				monitor.connectedSuccess();
			}
			
			
		}
	}
}

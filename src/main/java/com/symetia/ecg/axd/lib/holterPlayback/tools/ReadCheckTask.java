/*
 * Periodic check that drives parsing of the tool's circular receive buffer and detects when the
 * device stops sending. While mReadFlag2 is on, each tick parses one window of buffered bytes,
 * advances the read index and counts ticks without progress. After mBlockMaxCount2 idle ticks it
 * stops its own timer, gathers the completed packets, and either saves them to a file and
 * broadcasts the path or broadcasts that there is no data.
 */
package com.symetia.ecg.axd.lib.holterPlayback.tools;

import android.content.Intent;
import android.util.Log;

import com.symetia.ecg.axd.lib.collect.btTools.BluetoothTools;

import java.util.TimerTask;

final class ReadCheckTask extends TimerTask {
	private final BTHolterPlaybackTool tool;
	ReadCheckTask(BTHolterPlaybackTool tool) {
		this.tool = tool;
	}

	@Override
	public final void run() {
		if(tool.mReadFlag2) {
			// Parsing runs only when more than two package lengths (ATotalPackageLength2 << 1) are
			// buffered beyond what was read, and each call covers that window starting at
			// mIndexTotalRead.
			if(tool.mIndexTotalReadBytes < tool.mIndexTotalWriteBytes - (tool.ATotalPackageLength2 << 1)) {
				int indexTotalRead = tool.checkAndConstructObject2(tool.mDataReceiveTotal, tool.mIndexTotalRead, tool.mIndexTotalRead + (tool.ATotalPackageLength2<<1));
				// mIndexTotalReadBytes grows by how far the parser advanced, e.g. moving from
				// index 100 to 340 adds 240.
				tool.mIndexTotalReadBytes += (indexTotalRead - tool.mIndexTotalRead);
				// The read index wraps at MAX_EFFECTIVE_LENGTH, e.g. a return value of
				// MAX_EFFECTIVE_LENGTH + 5 becomes 5.
				if(indexTotalRead >= tool.MAX_EFFECTIVE_LENGTH) {
					tool.mIndexTotalRead = indexTotalRead % tool.MAX_EFFECTIVE_LENGTH;					
				} else {
					tool.mIndexTotalRead = indexTotalRead;
				}				
				Log.i("", "------------mIndexTotalRead1:" + tool.mIndexTotalRead + ", indextotal:" + tool.mIndexTotal);
			}
			// A tick counts as blocked only if neither the read index nor mIndexTotal moved since
			// the previous tick; any movement resets the count to 0.
			if(tool.mLastRead2 == tool.mIndexTotalRead && tool.mLastTotal2 == tool.mIndexTotal) {
				tool.mBlockCount2 ++;
			} else {
				tool.mBlockCount2 = 0;
			}
			tool.mLastRead2 = tool.mIndexTotalRead;
			tool.mLastTotal2 = tool.mIndexTotal;
			Log.i("", "blockCount2:" + tool.mBlockCount2);
			// Reaching mBlockMaxCount2 ends the session: reading is turned off, and both timer and
			// task are cancelled and nulled even if cancel throws.
			if(tool.mBlockCount2 >= tool.mBlockMaxCount2) {
				Log.i("", "arrange block max, stop check data from bluetooth device");
				tool.mReadFlag2 = false;
				try {
					tool.mCheckResultTimer2.cancel();
				} catch (Exception e) {
					Log.i("", "----cancel check timer 2 exception");
				} finally {
					tool.mCheckResultTimer2 = null;
				}
				
				try {
					tool.mCheckResultTimerTask2.cancel();
				} catch (Exception e) {
					Log.i("", "cancel check task error");
				} finally {
					tool.mCheckResultTimerTask2 = null;
				}
				
				tool.mCompletePackageData2List.clear();
				// Only slots below mTotalPackageIndex2 and inside the buffer are copied, null
				// slots are skipped, and the list keeps slot order.
				for(int i=0; i<tool.mTotalPackageIndex2 && i<tool.mCompletePackageDataBuffer2.length; i++) {
					if(tool.mCompletePackageDataBuffer2[i] != null) {
						tool.mCompletePackageData2List.add(tool.mCompletePackageDataBuffer2[i]);
					}				
				}
				if(tool.mCompletePackageData2List == null || tool.mCompletePackageData2List.size() == 0) {

					//广播告知应用，暂无数据
					Intent intent = new Intent();
					intent.setAction("com.symetia.holter.time.fixed.ecg.no.data");
					tool.mCompletePackageData2List.clear();
					tool.mContext.sendBroadcast(intent);
					return;
				}
				
				//将相应的数据转换成文件，然后放到相应的文件路径下
				BluetoothTools bTTools = BluetoothTools.getBluetoothToolsInstance();
				// The current time in milliseconds is passed as the second argument, and the
				// returned path goes into the "ecg_local_holter_bin_path" extra.
				String saveResultPath = bTTools.saveCompletePackageData2(tool.mCompletePackageData2List, System.currentTimeMillis() + "");
				
				Intent intent = new Intent();
				intent.setAction("com.symetia.holter.time.fixed.ecg");
				intent.putExtra("ecg_local_holter_bin_path", saveResultPath);
				tool.mCompletePackageData2List.clear();
				tool.mContext.sendBroadcast(intent);
			} else {
				Log.i("", "------------------read and total's index:" + tool.mIndexTotalRead + ", " + tool.mIndexTotal + ", blockCount:" + tool.mBlockCount2);
			}
		}
	
	}
}

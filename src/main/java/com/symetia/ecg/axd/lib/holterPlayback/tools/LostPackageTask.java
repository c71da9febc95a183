/*
 * Timer task that re-requests lost packets: each tick it scans the tool's mLostPackageArrays under
 * that list's lock and writes a request for at most one packet not yet received.
 */
package com.symetia.ecg.axd.lib.holterPlayback.tools;

import android.util.Log;

import java.io.IOException;
import java.util.TimerTask;

final class LostPackageTask extends TimerTask {
	private final BTHolterPlaybackTool tool;
	LostPackageTask(BTHolterPlaybackTool tool) {
		this.tool = tool;
	}

	@Override
	public final void run() {
		synchronized (tool.mLostPackageArrays) {
			// Nothing is sent when the list is empty or mWriteLostCmdFlag is off.
			if(tool.mLostPackageArrays.size() == 0 || !tool.mWriteLostCmdFlag) return;
			for(int i=0; i<tool.mLostPackageArrays.size(); i++) {
				BTHolterPlaybackTool.LostPackage info = tool.mLostPackageArrays.get(i);
				if(!info.getReceiveStatus()) {
					if(info.getWriteCmdFlag()) {
						// A packet already requested less than 200 ms ago is skipped, so each
						// request waits that long before it is repeated.
						if(System.currentTimeMillis() - info.getTimeStamp() < 200) {
							Log.i("", "lost information: time is not delayed:" + info + ", size:" + tool.mLostPackageArrays.size());
							continue;
						}
					}
					byte sequence = info.getSequence();
					byte[] lostPackageCmd = new byte[6];
					lostPackageCmd[0] = (byte) 0xaa;
					lostPackageCmd[1] = 0x58;
					lostPackageCmd[2] = sequence;
					lostPackageCmd[3] =	0x01;	
					// Byte 4 is the XOR of bytes 2 and 3, e.g. sequence 0x05 gives 0x05 ^ 0x01 =
					// 0x04.
					lostPackageCmd[4] = (byte) (lostPackageCmd[2] ^ lostPackageCmd[3]);
					lostPackageCmd[5] = (byte) 0xcb;				
					try {
						tool.mBTOutputStream.write(lostPackageCmd);
						// Flag, time stamp and stamp history change only after a successful write;
						// a failed write leaves them as they were.
						info.setWriteCmdFlag();
						Long time = System.currentTimeMillis();
						info.setTimeStamp(time);
						info.addTimeStamp(time);
						Log.i("", "lost information: write lost cmd to device, info:" + info);
					} catch (IOException e) {
						Log.i("", "lost information: write lost package exception");
						e.printStackTrace();
					} finally {
						Log.i("", "lost information: have written lost cmd to device, info:" + info);
						//无论写入是否出错，每次只补发一个丢包命令
						break;
					}
				} else {
					Log.i("", "lost information: have receive lost package in timer task, info:" + info);
				}
			}	
		}
		
	}
}

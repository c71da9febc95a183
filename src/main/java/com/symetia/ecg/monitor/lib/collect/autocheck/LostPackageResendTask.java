/*
 * Timer job that asks the device to resend missing packets, one request per run. It scans
 * mLostPackageArrays in order and picks the first package not yet received. It sends the request
 * if none has been sent for that package yet, or resends it once 200 ms have passed with no reply.
 * It returns after any write attempt, failed or not, so each run writes at most one 6-byte frame.
 */
package com.symetia.ecg.monitor.lib.collect.autocheck;

import android.util.Log;

import java.io.IOException;
import java.util.TimerTask;

/**
 * this task will send the cmd of restore lost
 * information
 */
final class LostPackageResendTask extends TimerTask {
  final ReceiveDataFromDevice outer;
  
  
  LostPackageResendTask(final ReceiveDataFromDevice outer) {
    super();
    this.outer = outer;
  }
  
  
  @Override
  public final void run() {
    // Holds the list's monitor for the whole scan, so other code that also locks the list cannot
    // change it while it is being read.
    synchronized (outer.mLostPackageArrays) {
      Log.v("ReceiveDataFromDevice",
          "mLostPackageArrays.size()"
              + outer.mLostPackageArrays.size());
      // Nothing is sent while mWriteLostCmdFlag is off, even if packages are missing.
      if ((outer.mLostPackageArrays.size() != 0) && outer.mWriteLostCmdFlag) {
        for (int i = 0; i < outer.mLostPackageArrays.size(); i++) {
          final ReceiveDataFromDevice.LostPackageInfo lostPackage = outer.mLostPackageArrays
              .get(i);
          if (lostPackage.isReceiveStatus() == false) {
            if (!lostPackage.isWriteCmdFlag()) {
              try {
                final byte[] sendCmd = new byte[6];
                sendCmd[0] = (byte) 0xAA;
                sendCmd[1] = (byte) 0x58;
                sendCmd[2] = lostPackage.getSequenceNum();
                sendCmd[3] = (byte) 0x01;
                // Byte 4 is a check byte made from the sequence number XOR 0x01; for sequence 0x05
                // it is 0x04.
                sendCmd[4] = (byte) (sendCmd[2] ^ sendCmd[3]);
                sendCmd[5] = (byte) 0xCB;
                outer.mBTOutputStream.write(sendCmd);
                // Flag and timestamps are set only after a successful write; after a failed write
                // the package stays unsent and takes this branch again next run.
                lostPackage.markWriteCmdFlag();
                final long now = System.currentTimeMillis();
                lostPackage.setTimeStamp(now);
                lostPackage.addTimeStamp(now);
                Log.i("blb",
                    "lost information: write lost cmd to device, info:"
                        + lostPackage);
              } catch (final IOException | RuntimeException e) {
                Log.i("blb",
                    "lost information: write lost package exception");
                e.printStackTrace();
                // 每次只发送一个丢包命令
                return;
              }
              Log.i(
                  "blb",
                  "lost information: have written lost cmd to device, info:"
                      + lostPackage);
              // 每次只发送一个丢包命令
              return;
            }
            // 超过200毫秒没有收到回复，就再次发送
            else if ((System
                .currentTimeMillis() - lostPackage.getTimeStamp()) >= 200) {
              // A failed resend leaves the old timestamp in place, so the 200 ms test still passes
              // on the next run and the resend is tried again.
              try {
                final byte[] sendCmd = new byte[6];
                sendCmd[0] = (byte) 0xAA;
                sendCmd[1] = (byte) 0x58;
                sendCmd[2] = lostPackage.getSequenceNum();
                sendCmd[3] = (byte) 0x01;
                sendCmd[4] = (byte) (sendCmd[2] ^ sendCmd[3]);
                sendCmd[5] = (byte) 0xCB;
                outer.mBTOutputStream.write(sendCmd);
                lostPackage.markWriteCmdFlag();
                final long now = System.currentTimeMillis();
                // The last-send time is refreshed on each successful write, which restarts the 200
                // ms wait; now is also passed to addTimeStamp.
                lostPackage.setTimeStamp(now);
                lostPackage.addTimeStamp(now);
                Log.i("blb",
                    "lost information: write lost cmd to device, info:"
                        + lostPackage);
              } catch (final IOException | RuntimeException e) {
                Log.i("blb",
                    "lost information: write lost package exception");
                e.printStackTrace();
                // 每次只发送一个丢包命令
                return;
              }
              Log.i(
                  "blb",
                  "lost information: have written lost cmd to device, info:"
                      + lostPackage);
              // 每次只发送一个丢包命令
              return;
            } else {
              // A package still inside its 200 ms window does not stop the scan: the loop moves on
              // to later packages.
              Log.i("blb",
                  "lost information: time is not delayed:"
                      + lostPackage + ", size:"
                      + outer.mLostPackageArrays.size());

            }
          } else {
            // Packages already received are skipped.
            Log.i("blb",
                "lost information: have receive lost package in timer task, info:"
                    + lostPackage);
          }
        }
      }
    }
  }
}

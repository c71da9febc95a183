/*
 * Runs requestServerToGetData with the owner's mCurrentVersionDetails on its own thread rather
 * than the caller's.
 */
package com.symetia.ecg.monitor.lib.collect.autocheck;

final class ServerDataRequestThread extends Thread {
    
    ServerDataRequestThread(ReceiveDataFromDevice device) {
        this.device = device;
    }

    @Override
    public final void run() {
        super.run();
        this.device.requestServerToGetData(this.device.mCurrentVersionDetails);
    }

    final ReceiveDataFromDevice device;
}

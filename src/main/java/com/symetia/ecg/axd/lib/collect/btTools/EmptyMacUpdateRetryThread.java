/*
 * Calls device.requestServerToUpdateData on a separate thread, passing the current version details
 * and an empty string as the MAC.
 */
package com.symetia.ecg.axd.lib.collect.btTools;

class EmptyMacUpdateRetryThread extends Thread{
    final ReceiveDataFromDevice device;

    EmptyMacUpdateRetryThread(ReceiveDataFromDevice device) {
        super();
        this.device=device;

    }

    public void run() {
        super.run();
        device.requestServerToUpdateData(device.mCurrentVersionDetails, "");
    }
}

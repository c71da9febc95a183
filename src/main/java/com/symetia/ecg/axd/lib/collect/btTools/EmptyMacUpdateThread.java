/*
 * Calls device.requestServerToUpdateData on its own thread, with the current version details and
 * an empty string where a MAC would go.
 */
package com.symetia.ecg.axd.lib.collect.btTools;

class EmptyMacUpdateThread extends Thread{
    final ReceiveDataFromDevice device;

    EmptyMacUpdateThread(ReceiveDataFromDevice device) {
        super();
        this.device=device;
    }

    public void run() {
        super.run();
        device.requestServerToUpdateData(device.mCurrentVersionDetails, "");
    }
}

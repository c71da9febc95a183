package com.symetia.ecg.axd.lib.collect.btTools;

class TargetMacUpdateThread extends Thread{
    final ReceiveDataFromDevice device;

    TargetMacUpdateThread(ReceiveDataFromDevice device) {
        super();
        this.device=device;
    }

    public void run() {
        super.run();
        // getTargetMac() is read when the thread runs, not when it is constructed.
        device.requestServerToUpdateData(device.mCurrentVersionDetails, device.getTargetMac());
    }
}

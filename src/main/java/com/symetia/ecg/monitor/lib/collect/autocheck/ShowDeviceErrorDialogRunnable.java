/*
 * Shows the device-error dialog held in mDeviceInBootDialog, which DeviceErrorDialogRunnable must
 * have built beforehand.
 */
package com.symetia.ecg.monitor.lib.collect.autocheck;

final class ShowDeviceErrorDialogRunnable implements Runnable {
    
    ShowDeviceErrorDialogRunnable(ReceiveDataFromDevice device) {
        this.device = device;
    }

    @Override
    public final void run() {
        this.device.mDeviceInBootDialog.show();
    }

    final ReceiveDataFromDevice device;
}

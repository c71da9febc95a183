/*
 * Listens for Bluetooth link connect and disconnect broadcasts and reacts only to those for the
 * device whose address the owning DeviceUpgrader holds in remoteAddress. When that link drops, it
 * cancels each of the upgrader's dialogs that is currently showing and then calls
 * releaseConnection. When a link to that device comes up, it calls requestVersion so the upgrader
 * queries the device again. All state it reads or changes lives on the shared DeviceUpgrader.
 */
package com.symetia.ecg.axd.lib.upgrade.tools;

import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

final class BluetoothConnectionReceiver extends BroadcastReceiver {
    /**
     * Upgrader whose address, dialogs and connection this receiver acts on; set once at
     * construction.
     */
    final DeviceUpgrader owner;

    BluetoothConnectionReceiver(DeviceUpgrader deviceUpgrader) {
        this.owner = deviceUpgrader;
    }

    public final void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        if (action.equals("android.bluetooth.device.action.ACL_DISCONNECTED")) {
            BluetoothDevice bluetoothDevice = (BluetoothDevice) intent.getParcelableExtra("android.bluetooth.device.extra.DEVICE");
            Log.i("blb", "name:" + bluetoothDevice.getName() + ", mac:" + bluetoothDevice.getAddress() + ", disconnected");
            // Address matching ignores case, so lowercase and uppercase hex forms of one address
            // match; a null address or any other device ends handling here, so unrelated
            // disconnects leave the upgrade untouched.
            if (bluetoothDevice.getAddress() == null || !bluetoothDevice.getAddress().equalsIgnoreCase(this.owner.remoteAddress)) {
                return;
            }
            // Each dialog is cancelled only if it has been created and is showing, since any of
            // them may still be null at this point in the flow.
            if (!(bluetoothDevice.getAddress() == null || this.owner.disconnectDialog == null || !this.owner.disconnectDialog.isShowing())) {
                this.owner.disconnectDialog.cancel();
            }
            if (!(this.owner.downloadDialog == null || !this.owner.downloadDialog.isShowing())) {
                this.owner.downloadDialog.cancel();
            }
            if (!(this.owner.progressDialog == null || !this.owner.progressDialog.isShowing())) {
                this.owner.progressDialog.cancel();
            }
            if (!(this.owner.rebootDialog == null || !this.owner.rebootDialog.isShowing())) {
                this.owner.rebootDialog.cancel();
            }
            if (!(this.owner.errorDialog == null || !this.owner.errorDialog.isShowing())) {
                this.owner.errorDialog.cancel();
            }
            if (!(this.owner.waitDialog == null || !this.owner.waitDialog.isShowing())) {
                this.owner.waitDialog.cancel();
            }
            if (!(this.owner.finishDialog == null || !this.owner.finishDialog.isShowing())) {
                this.owner.finishDialog.cancel();
            }
            if (!(this.owner.resultDialog == null || !this.owner.resultDialog.isShowing())) {
                this.owner.resultDialog.cancel();
            }
            if (!(this.owner.connectDialog == null || !this.owner.connectDialog.isShowing())) {
                this.owner.connectDialog.cancel();
            }
            if (!(this.owner.verifyDialog == null || !this.owner.verifyDialog.isShowing())) {
                this.owner.verifyDialog.cancel();
            }
            // Called last, after every showing dialog has been cancelled.
            this.owner.releaseConnection();
        }
        if (action.equals("android.bluetooth.device.action.ACL_CONNECTED")) {
            BluetoothDevice bluetoothDevice = (BluetoothDevice) intent.getParcelableExtra("android.bluetooth.device.extra.DEVICE");
            Log.i("blb", "name:" + bluetoothDevice.getName() + ", mac:" + bluetoothDevice.getAddress() + ", connected");
            // Same case-insensitive match as for disconnects; only the tracked device triggers a
            // new version request.
            if (bluetoothDevice.getAddress() != null && bluetoothDevice.getAddress().equalsIgnoreCase(this.owner.remoteAddress)) {
                this.owner.requestVersion();
            }
        }
    }
}

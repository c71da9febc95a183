package com.symetia.ecg.axd.lib.collect.userInterface;

/**
 * EcgCollectingActivity2's watch on the Bluetooth switch: off shows its "蓝牙已经关闭" dialog, on closes it.
 */
final class Collect2BluetoothStateReceiver extends BluetoothStateReceiver {
    Collect2BluetoothStateReceiver(EcgCollectingActivity2 activity) {
        super(activity, () -> activity.bluetoothOffDialog);
    }
}

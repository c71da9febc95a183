package com.symetia.ecg.axd.lib.collect.userInterface;

/**
 * The factory screen's watch on the Bluetooth switch: off shows its "蓝牙已经关闭" dialog, on closes it.
 */
final class FactoryBluetoothStateReceiver extends BluetoothStateReceiver {
    FactoryBluetoothStateReceiver(KnxFacoryActivity activity) {
        super(activity, () -> activity.bluetoothOffDialog);
    }
}

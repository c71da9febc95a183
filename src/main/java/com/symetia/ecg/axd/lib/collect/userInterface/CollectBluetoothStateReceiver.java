package com.symetia.ecg.axd.lib.collect.userInterface;

/**
 * xEcgCollectingActivity's watch on the Bluetooth switch: off shows its "Bluetooth closed" dialog, on closes it.
 */
final class CollectBluetoothStateReceiver extends BluetoothStateReceiver {
    CollectBluetoothStateReceiver(xEcgCollectingActivity activity) {
        super(activity, () -> activity.bluetoothClosedDialog);
    }
}

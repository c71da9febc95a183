/*
 * Passes the device, secure flag, adapter and UUID candidates straight to the SDK's connector,
 * with null for its Context.
 */
package com.rennevex.knxandinstitution.ecg.electrocardio;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;

import java.util.List;
import java.util.UUID;

/**
 * 连接心电记录仪的蓝牙串口（SPP）：即 SDK 的 collect.btTools.BluetoothConnector，
 * 只是构造时不需要它不用的 Context。connect() 返回的 BluetoothSocketWrapper 也是它的。
 */
public class BluetoothConnector extends com.symetia.ecg.axd.lib.collect.btTools.BluetoothConnector {

    public BluetoothConnector(BluetoothDevice device, boolean secure, BluetoothAdapter adapter,
                              List<UUID> uuidCandidates) {
        super(null, device, secure, adapter, uuidCandidates);
    }
}

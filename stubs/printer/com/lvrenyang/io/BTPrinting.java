// Stands in for the lvrenyang printer SDK's com.lvrenyang.io.BTPrinting (vendor jar, not served): the
// Bluetooth port of a receipt printer. The stand-in printer accepts any valid Bluetooth address, opens at
// once and reports it through the callback; what is printed is kept by IO.
package com.lvrenyang.io;

import android.bluetooth.BluetoothAdapter;
import android.content.Context;

import com.lvrenyang.io.base.IO;

public class BTPrinting extends IO {
    public boolean Open(String address, Context context) {
        if (address == null || !BluetoothAdapter.checkBluetoothAddress(address)) {
            opened = false;
            if (callBack != null) {
                callBack.OnOpenFailed();
            }
            return false;
        }
        opened = true;
        if (callBack != null) {
            callBack.OnOpen();
        }
        return true;
    }
}

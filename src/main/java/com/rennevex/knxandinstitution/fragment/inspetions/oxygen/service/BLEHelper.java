/*
 * Wraps a BluetoothLeService so callers can write, read, count and clear buffered data without
 * holding the service themselves. Each call goes straight to the service when one was given and
 * otherwise does nothing, with read and available returning 0.
 */
package com.rennevex.knxandinstitution.fragment.inspetions.oxygen.service;

import android.bluetooth.BluetoothGattCharacteristic;

import java.io.IOException;

public class BLEHelper {

    private BluetoothLeService mBluetoothLeService;

    public BLEHelper(BluetoothLeService bls){
        this.mBluetoothLeService = bls;
    }

    public void write(byte[] b){
        // Locking on the helper makes concurrent writes through the same instance reach the
        // service one at a time.
        synchronized (this){
            if(mBluetoothLeService!=null){
                // Data goes only to the characteristic the service returns for its write UUID;
                // when none is returned the call ends without writing.
                BluetoothGattCharacteristic gattCharacteristic = mBluetoothLeService.getGattCharacteristic(BluetoothLeService.UUID_CHARACTER_WRITE);
                if(gattCharacteristic!=null){
                    mBluetoothLeService.write(gattCharacteristic,b);
                }
            }
        }
    }

    public int read(byte[] b) throws IOException {
        int len = 0;
        if(mBluetoothLeService!=null){
            len = mBluetoothLeService.read(b);
        }
        return len;
    }

    public void clean(){
        if(mBluetoothLeService!=null){
            mBluetoothLeService.clean();
        }
    }

    public int available() throws IOException {
        int len =0;
        if(mBluetoothLeService!=null){
            len = mBluetoothLeService.available();
        }
        return len;
    }
}

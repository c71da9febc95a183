/*
 * Holds one GATT connection to a BLE device and turns its notifications into a byte stream. A
 * client binds, calls initialize and then connect with an address. The callback broadcasts the
 * connected state and starts service discovery. Once discovery succeeds, it enables notifications
 * on the receive characteristic and broadcasts that services are discovered. Each notification's
 * bytes are appended to a shared buffer guarded by its own monitor, which read, available and
 * clean drain or inspect from other threads. Commands go out through getGattCharacteristic and
 * write, and unbinding closes the connection.
 */
package com.rennevex.knxandinstitution.fragment.inspetions.oxygen.service;

import android.annotation.SuppressLint;
import android.app.Service;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothManager;
import android.bluetooth.BluetoothProfile;
import android.content.Context;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;

import java.io.ByteArrayOutputStream;
import java.util.UUID;

/**
 * The BLE link to a blood-oxygen meter: connects to a device by address, subscribes to its
 * notify characteristic and keeps what arrives in a buffer that read / available / clean work on
 * (BLEHelper), and writes commands to its write characteristic.
 */
@SuppressLint("MissingPermission")
public class BluetoothLeService extends Service {
    /** The meter's serial-over-BLE service and its characteristics. */
    public static final UUID UUID_SERVICE = UUID.fromString("0000ffe0-0000-1000-8000-00805f9b34fb");
    /**
     * getGattCharacteristic looks both of these characteristics up inside UUID_SERVICE; the
     * receive one is the one whose notifications feed the buffer.
     */
    public static final UUID UUID_CHARACTER_RECEIVE = UUID.fromString("0000ffe4-0000-1000-8000-00805f9b34fb");
    public static final UUID UUID_CHARACTER_WRITE = UUID.fromString("0000ffe9-0000-1000-8000-00805f9b34fb");
    /**
     * The standard descriptor whose value must be written for the remote device to send
     * notifications; setCharacteristicNotification alone only enables delivery on this side.
     */
    private static final UUID CLIENT_CHARACTERISTIC_CONFIG = UUID.fromString("00002902-0000-1000-8000-00805f9b34fb");

    /**
     * Sent with sendBroadcast and no extras, so a receiver learns only the state change, not which
     * device it concerns.
     */
    public static final String ACTION_GATT_CONNECTED = "com.rennevex.knxandinstitution.oxygen.ACTION_GATT_CONNECTED";
    public static final String ACTION_GATT_DISCONNECTED = "com.rennevex.knxandinstitution.oxygen.ACTION_GATT_DISCONNECTED";
    public static final String ACTION_GATT_SERVICES_DISCOVERED = "com.rennevex.knxandinstitution.oxygen.ACTION_GATT_SERVICES_DISCOVERED";

    /**
     * Returned to every bind, so a client in the same process can call the service's methods
     * directly.
     */
    private final IBinder binder = new LocalBinder();
    /**
     * Notification bytes waiting to be read. Every access synchronizes on this object because the
     * GATT callback writes it on a Bluetooth callback thread while callers read it from elsewhere.
     */
    private final ByteArrayOutputStream received = new ByteArrayOutputStream();
    private BluetoothAdapter bluetoothAdapter;
    /**
     * Null until connect and again after close; getGattCharacteristic returns null and write does
     * nothing while it is null.
     */
    private BluetoothGatt bluetoothGatt;

    public class LocalBinder extends Binder {
        public BluetoothLeService getService() {
            return BluetoothLeService.this;
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }

    @Override
    public boolean onUnbind(Intent intent) {
        // Unbinding releases the GATT connection, so a later client must call connect again.
        close();
        return super.onUnbind(intent);
    }

    /**
     * Must run before connect. It returns false when the device has no Bluetooth adapter, and
     * connect then keeps returning false.
     */
    public boolean initialize() {
        BluetoothManager manager = (BluetoothManager) getSystemService(Context.BLUETOOTH_SERVICE);
        bluetoothAdapter = manager == null ? null : manager.getAdapter();
        return bluetoothAdapter != null;
    }

    public boolean connect(String address) {
        if (bluetoothAdapter == null || address == null) {
            return false;
        }
        BluetoothDevice device = bluetoothAdapter.getRemoteDevice(address);
        // autoConnect false makes a direct connection attempt. The outcome arrives later in
        // onConnectionStateChange, so a true return only means the attempt was started.
        bluetoothGatt = device.connectGatt(this, false, gattCallback);
        return bluetoothGatt != null;
    }

    public void disconnect() {
        if (bluetoothGatt != null) {
            // Keeps the gatt object; close is what releases it and clears the field.
            bluetoothGatt.disconnect();
        }
    }

    public void close() {
        if (bluetoothGatt != null) {
            bluetoothGatt.close();
            bluetoothGatt = null;
        }
    }

    /** The characteristic of the meter's service with that UUID, or null before discovery. */
    public BluetoothGattCharacteristic getGattCharacteristic(UUID uuid) {
        if (bluetoothGatt == null) {
            return null;
        }
        // Finds the service only after discovery has filled the gatt's service list; before that
        // getService returns null.
        BluetoothGattService service = bluetoothGatt.getService(UUID_SERVICE);
        return service == null ? null : service.getCharacteristic(uuid);
    }

    public void write(BluetoothGattCharacteristic characteristic, byte[] data) {
        if (bluetoothGatt != null && characteristic != null) {
            // The value is set on the characteristic object and the write is queued. It completes
            // asynchronously, and no completion is reported to callers.
            characteristic.setValue(data);
            bluetoothGatt.writeCharacteristic(characteristic);
        }
    }

    /** Moves up to b.length received bytes into b; the count moved. */
    public int read(byte[] b) {
        synchronized (received) {
            // Example: with 10 bytes buffered and b of length 4, the first 4 are copied, the
            // buffer is reset and the other 6 are written back. The next read starts at the fifth
            // byte, and 4 is returned.
            byte[] all = received.toByteArray();
            int n = Math.min(b.length, all.length);
            System.arraycopy(all, 0, b, 0, n);
            // Resetting and re-writing the tail inside one synchronized block keeps a notification
            // from landing between the two steps and being lost or reordered.
            received.reset();
            received.write(all, n, all.length - n);
            return n;
        }
    }

    public int available() {
        synchronized (received) {
            // The count of bytes buffered right now, which a caller can use to size its array
            // before read.
            return received.size();
        }
    }

    public void clean() {
        synchronized (received) {
            // Discards every buffered byte without returning it.
            received.reset();
        }
    }

    private final BluetoothGattCallback gattCallback = new BluetoothGattCallback() {
        @Override
        public void onConnectionStateChange(BluetoothGatt gatt, int status, int newState) {
            if (newState == BluetoothProfile.STATE_CONNECTED) {
                sendBroadcast(new Intent(ACTION_GATT_CONNECTED));
                // Discovery starts as soon as the link is up; notifications are enabled only when
                // it completes.
                gatt.discoverServices();
            } else if (newState == BluetoothProfile.STATE_DISCONNECTED) {
                sendBroadcast(new Intent(ACTION_GATT_DISCONNECTED));
            }
        }

        @Override
        public void onServicesDiscovered(BluetoothGatt gatt, int status) {
            // After a failed discovery nothing is enabled and no discovered broadcast is sent.
            if (status != BluetoothGatt.GATT_SUCCESS) {
                return;
            }
            // Reads the bluetoothGatt field rather than the gatt argument, so it finds nothing
            // once close has cleared that field.
            BluetoothGattCharacteristic receive = getGattCharacteristic(UUID_CHARACTER_RECEIVE);
            if (receive != null) {
                gatt.setCharacteristicNotification(receive, true);
                BluetoothGattDescriptor descriptor = receive.getDescriptor(CLIENT_CHARACTERISTIC_CONFIG);
                if (descriptor != null) {
                    descriptor.setValue(BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE);
                    gatt.writeDescriptor(descriptor);
                }
            }
            // Sent even when the receive characteristic or its descriptor is missing, so this
            // broadcast alone does not show that notifications are on.
            sendBroadcast(new Intent(ACTION_GATT_SERVICES_DISCOVERED));
        }

        @Override
        public void onCharacteristicChanged(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic) {
            byte[] value = characteristic.getValue();
            if (value != null) {
                synchronized (received) {
                    // Appends each notification in arrival order; the buffer grows until read or
                    // clean removes bytes.
                    received.write(value, 0, value.length);
                }
            }
        }
    };
}

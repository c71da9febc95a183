/*
 * Keeps the live Bluetooth connections, at most one per device, and reports them through the
 * adapter's event handler. onConnected wraps a newly opened socket, stores it, marks the device
 * CONNECTED and posts message 6 carrying the device. disconnect looks the device up, marks it
 * DISCONNECTED, closes the connection and drops it from the list. The inner list guards access to
 * its connections with a private lock object and finds entries by device equality.
 */
package com.symetia.ecg.axd.lib.collect.btConnectBridge;

import android.bluetooth.BluetoothSocket;
import android.os.Message;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

final class ConnectionManager {
    private ConnectionList connectionList;
    private BluetoothIBridgeAdapter.EventHandler handler;
    private ArrayList<BluetoothIBridgeAdapter.DataReceiver> receivers;

    protected ConnectionManager(BluetoothIBridgeAdapter.EventHandler handler) {
        this.handler = handler;

        connectionList = new ConnectionList();
        connectionList.clear();
    }

    final void disconnect(BluetoothIBridgeDevice device) {
        BridgeConnection connection = connectionList.find(device);
        if (connection != null) {
            if (device != null) {
                Log.i("BluetoothIBridgeCon", "# disconnect");
                device.setConnectStatus(BluetoothIBridgeDevice.State.DISCONNECTED);
            }

            // The connection is closed before it leaves the list, and the removal reaches into the
            // inner list's fields and takes its lock itself.
            connection.close();
            synchronized (connectionList.lock) {
                connectionList.connections.remove(connection);
            }
        }
    }

    final BluetoothSocket getSocket(BluetoothIBridgeDevice device) {
        BluetoothSocket socket = connectionList.findSocket(device);
        return socket;
    }

    final List<BluetoothIBridgeDevice> getConnectedDevices() {
        return connectionList.getDevices();
    }

    final void onConnected(BluetoothSocket socket, BluetoothIBridgeDevice device) {
        BridgeConnection connection = new BridgeConnection(socket, device, this.handler, receivers);
        // Adding replaces and closes any earlier connection to the same device, so a reconnect
        // still leaves one entry.
        connectionList.add(connection);

        if (device != null) {
            Log.i("BluetoothIBridgeConne", "# connected");
            device.setConnectStatus(BluetoothIBridgeDevice.State.CONNECTED);
        }

        Message msg;
        // The message goes out only after the device is stored and marked CONNECTED, so a handler
        // that calls getConnectedDevices already sees it.
        msg = handler.obtainMessage(6);
        msg.obj = device;
        handler.sendMessage(msg);
    }

    private final class ConnectionList {
        private List<BridgeConnection> connections;

        /**
         * A zero-length array used only as the monitor for the connections list.
         */
        private byte[] lock;

        ConnectionList() {
            connections = new ArrayList<>();
            lock = new byte[0];
        }

        public final BluetoothSocket findSocket(BluetoothIBridgeDevice device) {
            // Returns null both for a null device and for a device with no stored connection.
            if (device != null) {
                BridgeConnection connection = find(device);
                if (connection != null) {
                    return connection.getSocket();
                }
            }

            return null;
        }

        // replaces any existing connection to the same device
        public final void add(BridgeConnection connection) {
            // The old connection is removed under the lock but closed outside it, so closing its
            // socket does not hold the lock.
            BridgeConnection existingConnection = find(connection.getDevice());
            if (existingConnection != null) {
                synchronized (lock) {
                    connections.remove(existingConnection);
                }
                existingConnection.close();
            }

            synchronized (lock) {
                connections.add(connection);
            }
        }

        private BridgeConnection find(BluetoothIBridgeDevice device) {
            synchronized (lock) {
                for (BridgeConnection connection : connections) {
                    // Matching uses the device's equals, and the first match wins.
                    if (device.equals(connection.getDevice())) {
                        return connection;
                    }
                }

                return null;
            }
        }

        final void clear() {
            synchronized (lock) {
                connections.clear();
            }
        }

        final List<BluetoothIBridgeDevice> getDevices() {
            // Builds a fresh list under the lock, so the caller gets a snapshot that later
            // connects or disconnects do not change; null devices and repeats are left out.
            List<BluetoothIBridgeDevice> devices = new ArrayList<>();
            synchronized (lock) {
                for (BridgeConnection connection : connections) {
                    BluetoothIBridgeDevice device = connection.getDevice();
                    if ((device != null) && (!devices.contains(device))) {
                        devices.add(device);
                    }
                }
            }
            return devices;
        }
    }
}

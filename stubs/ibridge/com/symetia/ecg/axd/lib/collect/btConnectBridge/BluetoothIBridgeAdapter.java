// Stands in for the iBridge Bluetooth SDK's BluetoothIBridgeAdapter (vendor jar, not served). It hands on
// to Android: BluetoothAdapter (on/off) and an RFCOMM socket to the SPP service
// (00001101-0000-1000-8000-00805F9B34FB), opened on a worker thread; the project's ConnectionManager
// keeps the socket and the outcome reaches the listeners on the main looper. The obfuscated names the
// SDK's older callers use (a(Context), d(), a(receiver), a(device), c(device), a()) are kept beside
// the plain ones.
package com.symetia.ecg.axd.lib.collect.btConnectBridge;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothManager;
import android.bluetooth.BluetoothSocket;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

public class BluetoothIBridgeAdapter {
    static final UUID SPP_UUID = UUID.fromString("00001101-0000-1000-8000-00805F9B34FB");

    static final int MESSAGE_DEVICE_CONNECTED = 6;
    static final int MESSAGE_DEVICE_CONNECT_FAILED = 7;

    private static BluetoothIBridgeAdapter instance;

    private final Context context;
    private final EventHandler handler;
    private final ConnectionManager connectionManager;
    private final List<EventReceiver> eventReceivers = new ArrayList<>();
    private EventReceiver connectionListener;

    /** Connection events of the SDK. */
    public interface EventReceiver {
        void onDeviceConnected(BluetoothIBridgeDevice device);

        void onDeviceConnectFailed(BluetoothIBridgeDevice device, String message);
    }

    /** Data read from a connection (the app reads the socket itself, so nothing feeds this). */
    public interface DataReceiver {
        void onDataReceived(BluetoothIBridgeDevice device, byte[] data, int length);
    }

    /** Hands the connection events to the listeners on the main looper. */
    public final class EventHandler extends Handler {
        EventHandler() {
            super(Looper.getMainLooper());
        }

        @Override
        public void handleMessage(Message msg) {
            BluetoothIBridgeDevice device = (BluetoothIBridgeDevice) msg.obj;
            for (EventReceiver receiver : receivers()) {
                if (msg.what == MESSAGE_DEVICE_CONNECTED) {
                    receiver.onDeviceConnected(device);
                } else if (msg.what == MESSAGE_DEVICE_CONNECT_FAILED) {
                    receiver.onDeviceConnectFailed(device, msg.getData().getString("message"));
                }
            }
        }
    }

    private BluetoothIBridgeAdapter(Context context) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        this.handler = new EventHandler();
        this.connectionManager = new ConnectionManager(handler);
    }

    /** The one adapter; a null context gives the existing one, or null when there is none. */
    public static synchronized BluetoothIBridgeAdapter getInstance(Context context) {
        if (instance == null && context != null) {
            instance = new BluetoothIBridgeAdapter(context);
        }
        return instance;
    }

    public static BluetoothIBridgeAdapter a(Context context) {
        return getInstance(context);
    }

    private BluetoothAdapter bluetoothAdapter() {
        BluetoothManager manager = (BluetoothManager) context.getSystemService(Context.BLUETOOTH_SERVICE);
        return manager != null ? manager.getAdapter() : BluetoothAdapter.getDefaultAdapter();
    }

    public boolean isEnabled() {
        BluetoothAdapter adapter = bluetoothAdapter();
        return adapter != null && adapter.isEnabled();
    }

    @SuppressWarnings("deprecation")
    public void enable() {
        BluetoothAdapter adapter = bluetoothAdapter();
        if (adapter != null && !adapter.isEnabled()) {
            adapter.enable();
        }
    }

    /** Readies the adapter for a connection: a discovery in progress is stopped (it slows RFCOMM). */
    public void prepare() {
        BluetoothAdapter adapter = bluetoothAdapter();
        try {
            if (adapter != null && adapter.isDiscovering()) {
                adapter.cancelDiscovery();
            }
        } catch (SecurityException e) {
            Log.w("BluetoothIBridge", "cancelDiscovery: " + e.getMessage());
        }
    }

    public void d() {
        prepare();
    }

    public synchronized void registerEventReceiver(EventReceiver receiver) {
        if (receiver != null && !eventReceivers.contains(receiver)) {
            eventReceivers.add(receiver);
        }
    }

    public synchronized void unregisterEventReceiver(EventReceiver receiver) {
        eventReceivers.remove(receiver);
    }

    /** The one listener of connection outcomes (a second call replaces the first). */
    public synchronized void setConnectionListener(EventReceiver listener) {
        connectionListener = listener;
    }

    public void a(EventReceiver listener) {
        setConnectionListener(listener);
    }

    private synchronized List<EventReceiver> receivers() {
        List<EventReceiver> all = new ArrayList<>(eventReceivers);
        if (connectionListener != null && !all.contains(connectionListener)) {
            all.add(connectionListener);
        }
        return all;
    }

    /** Opens an RFCOMM socket to the device's SPP service on a worker thread. */
    public void connectDevice(final BluetoothIBridgeDevice device) {
        if (device == null) {
            return;
        }
        device.setConnectStatus(BluetoothIBridgeDevice.State.CONNECTING);
        new Thread(new Runnable() {
            @Override
            public void run() {
                BluetoothSocket socket = null;
                try {
                    prepare();
                    socket = device.device.createRfcommSocketToServiceRecord(SPP_UUID);
                    socket.connect();
                    connectionManager.onConnected(socket, device);
                } catch (IOException | SecurityException e) {
                    if (socket != null) {
                        try {
                            socket.close();
                        } catch (IOException ignored) {
                            // closing a socket that never opened
                        }
                    }
                    device.setConnectStatus(BluetoothIBridgeDevice.State.DISCONNECTED);
                    Message msg = handler.obtainMessage(MESSAGE_DEVICE_CONNECT_FAILED, device);
                    msg.getData().putString("message", e.getMessage());
                    handler.sendMessage(msg);
                }
            }
        }, "IBridgeConnect").start();
    }

    public void a(BluetoothIBridgeDevice device) {
        connectDevice(device);
    }

    public void disconnectDevice(BluetoothIBridgeDevice device) {
        if (device != null) {
            connectionManager.disconnect(device);
        }
    }

    public void c(BluetoothIBridgeDevice device) {
        disconnectDevice(device);
    }

    public BluetoothSocket getBluetoothSocket(BluetoothIBridgeDevice device) {
        return device == null ? null : connectionManager.getSocket(device);
    }

    public List<BluetoothIBridgeDevice> getConnectedDevices() {
        return connectionManager.getConnectedDevices();
    }

    /** Closes every connection and forgets the listeners; the next getInstance makes a new adapter. */
    public void release() {
        for (BluetoothIBridgeDevice device : connectionManager.getConnectedDevices()) {
            connectionManager.disconnect(device);
        }
        synchronized (this) {
            eventReceivers.clear();
            connectionListener = null;
        }
        handler.removeCallbacksAndMessages(null);
        synchronized (BluetoothIBridgeAdapter.class) {
            if (instance == this) {
                instance = null;
            }
        }
    }

    public void destroy() {
        release();
    }

    public void a() {
        release();
    }
}

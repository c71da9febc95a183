/*
 * Opens a Bluetooth RFCOMM link to one device by trying each candidate service UUID in order until
 * a socket connects, and returns that socket behind BluetoothSocketWrapper. The constructor fixes
 * the candidate list, falling back to the SPP UUID. connect cancels any discovery, then for each
 * UUID creates a secure or insecure socket, and either returns it connected or closes it before
 * moving on. NativeBluetoothSocket passes each wrapper call straight to the Android socket.
 */
package com.symetia.ecg.axd.lib.collect.btTools;

import android.annotation.SuppressLint;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;
import android.content.Context;
import android.util.Log;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

/**
 * Opens an RFCOMM socket to a device's serial-port service: each candidate UUID in turn (the SPP
 * UUID when none is given), secure or insecure, after stopping a discovery in progress.
 */
@SuppressLint("MissingPermission")
public class BluetoothConnector {
    /**
     * The well-known Serial Port Profile UUID, used when the caller gives no candidates.
     */
    private static final UUID SPP_UUID = UUID.fromString("00001101-0000-1000-8000-00805F9B34FB");

    private final Context context;
    private final BluetoothDevice device;
    private final boolean secure;
    private final BluetoothAdapter adapter;
    private final List<UUID> uuidCandidates;

    public BluetoothConnector(Context context, BluetoothDevice device, boolean secure, BluetoothAdapter adapter,
                              List<UUID> uuidCandidates) {
        this.context = context;
        this.device = device;
        this.secure = secure;
        this.adapter = adapter;
        // Copies the caller's list, so later changes to it don't alter the attempts, and
        // guarantees at least one candidate.
        this.uuidCandidates = new ArrayList<>();
        if (uuidCandidates == null || uuidCandidates.isEmpty()) {
            this.uuidCandidates.add(SPP_UUID);
        } else {
            this.uuidCandidates.addAll(uuidCandidates);
        }
    }

    public BluetoothSocketWrapper connect() throws IOException {
        // A running discovery slows connection attempts, so it is stopped first.
        if (adapter != null && adapter.isDiscovering()) {
            adapter.cancelDiscovery();
        }
        IOException last = null;
        for (UUID uuid : uuidCandidates) {
            // A fresh socket for each UUID, because a socket that failed to connect is closed and
            // can't be reused; the secure kind needs a paired, authenticated link.
            BluetoothSocket socket = secure ? device.createRfcommSocketToServiceRecord(uuid)
                    : device.createInsecureRfcommSocketToServiceRecord(uuid);
            try {
                socket.connect();
                return new NativeBluetoothSocket(socket);
            } catch (IOException e) {
                Log.w("BluetoothConnector", "connect " + uuid + " failed: " + e.getMessage());
                last = e;
                // Closes the failed socket before the next attempt; an error on close is ignored.
                try {
                    socket.close();
                } catch (IOException ignored) {
                    // the socket never opened
                }
            }
        }
        // When every UUID fails, the last attempt's exception is rethrown.
        throw last != null ? last : new IOException("no UUID to connect to");
    }

    /** A connected socket and its streams. */
    public interface BluetoothSocketWrapper {
        InputStream getInputStream() throws IOException;

        OutputStream getOutputStream() throws IOException;

        String getRemoteDeviceName();

        String getRemoteDeviceAddress();

        /**
         * The wrapper returned by BluetoothConnector.connect already holds a connected socket.
         */
        void connect() throws IOException;

        void close() throws IOException;

        BluetoothSocket getUnderlyingSocket();
    }

    public static class NativeBluetoothSocket implements BluetoothSocketWrapper {
        private final BluetoothSocket socket;

        public NativeBluetoothSocket(BluetoothSocket socket) {
            this.socket = socket;
        }

        @Override
        public InputStream getInputStream() throws IOException {
            return socket.getInputStream();
        }

        @Override
        public OutputStream getOutputStream() throws IOException {
            return socket.getOutputStream();
        }

        @Override
        public String getRemoteDeviceName() {
            return socket.getRemoteDevice().getName();
        }

        @Override
        public String getRemoteDeviceAddress() {
            return socket.getRemoteDevice().getAddress();
        }

        @Override
        public void connect() throws IOException {
            socket.connect();
        }

        @Override
        public void close() throws IOException {
            socket.close();
        }

        @Override
        public BluetoothSocket getUnderlyingSocket() {
            return socket;
        }
    }
}

/*
 * Wraps one open Bluetooth socket together with the device it reaches, plus the handler and
 * receiver list given by its creator. The constructor reads the socket's streams once, and close
 * releases the streams and the socket. Two connections count as equal when their devices are
 * equal.
 */
package com.symetia.ecg.axd.lib.collect.btConnectBridge;

import android.bluetooth.BluetoothSocket;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;

final class BridgeConnection {
	private final BluetoothSocket socket;
	private final InputStream inputStream;
	private final OutputStream outputStream;
	
	private final BluetoothIBridgeDevice device;
	private final BluetoothIBridgeAdapter.EventHandler handler;
	
	private ArrayList<BluetoothIBridgeAdapter.DataReceiver> receivers;

	private byte[] buffer;
    
    private boolean closed = false;

	protected BridgeConnection(final BluetoothSocket socket, final BluetoothIBridgeDevice device, BluetoothIBridgeAdapter.EventHandler handler, ArrayList<BluetoothIBridgeAdapter.DataReceiver> receivers) {
		this.socket = socket;
		this.device = device;
		this.handler = handler;
		this.receivers = receivers;

		this.buffer = new byte[1024];

		InputStream tmpIn = null;
		OutputStream tmpOut = null;
		// If getInputStream throws, getOutputStream is never reached, so both stream fields end up
		// null.
		try {
			tmpIn = socket.getInputStream();
			tmpOut = socket.getOutputStream();
		} catch (IOException e) {
			// the output stream stays null when the socket cannot provide it
		}

		inputStream = tmpIn;
		outputStream = tmpOut;

		closed = false;
	}

	/**
	 * Each close step has its own try, so an IOException is printed and the later steps still run.
	 */
	final void close() {
		closed = true;
		if (socket != null) {
			try {
				// The streams are fetched from the socket again here rather than taken from the
				// fields.
				InputStream inputStream = socket.getInputStream();
				if (inputStream != null) {
					inputStream.close();
				}
			} catch (IOException e) {
				e.printStackTrace();
			}

			try {
				OutputStream outputStream = socket.getOutputStream();
				if (outputStream != null) {
					outputStream.close();
				}
			} catch (IOException e) {
				e.printStackTrace();
			}

			try {
				socket.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}

	@Override
	public final boolean equals(Object o) {
		if (o == null) {
			return false;
		}

		if (!(o instanceof BridgeConnection)) {
			return false;
		}

		// Only the devices are compared; the socket and streams play no part.
		return ((BridgeConnection)o).device.equals(this.device);
	}

	final BluetoothIBridgeDevice getDevice() {
		return device;
	}

	final BluetoothSocket getSocket() {
		return socket;
	}
}

// Stands in for the iBridge Bluetooth SDK's BluetoothIBridgeDevice (vendor jar, not served): a remote
// device as the SDK sees it, wrapping Android's BluetoothDevice with its feature type and connect state.
// The project's own fragments of the SDK (DeviceRegistry, ConnectionManager, DeviceCreator) build on it.
package com.symetia.ecg.axd.lib.collect.btConnectBridge;

import android.bluetooth.BluetoothDevice;
import android.os.Parcel;
import android.os.Parcelable;

public class BluetoothIBridgeDevice implements Parcelable {
    /** Classic Bluetooth SPP, the recorder's kind. */
    public static final int DEFAULT_TYPE = 0;
    /** DEFAULT_TYPE under the obfuscated SDK's name. */
    public static final int c_2 = DEFAULT_TYPE;

    public static final Parcelable.Creator CREATOR = new DeviceCreator();

    public enum State {
        DISCONNECTED, CONNECTING, CONNECTED, DISCONNECTING
    }

    /** The connect states under the names the SDK's other version uses. */
    public static final class ConnectStatus {
        public static final State STATE_DISCONNECTED = State.DISCONNECTED;
        public static final State STATE_CONNECTING = State.CONNECTING;
        public static final State STATE_CONNECTED = State.CONNECTED;
        public static final State STATE_DISCONNECTING = State.DISCONNECTING;

        private ConnectStatus() {
        }
    }

    public BluetoothDevice device;
    private String deviceName;
    private final String deviceAddress;
    private int feature = DEFAULT_TYPE;
    private volatile State connectStatus = State.DISCONNECTED;

    BluetoothIBridgeDevice(BluetoothDevice device) {
        this.device = device;
        this.deviceAddress = device.getAddress();
        this.deviceName = nameOf(device);
    }

    BluetoothIBridgeDevice(Parcel in, byte overload) {
        this.device = in.readParcelable(BluetoothDevice.class.getClassLoader());
        this.deviceAddress = in.readString();
        this.deviceName = in.readString();
        this.feature = in.readInt();
        this.connectStatus = State.values()[in.readInt()];
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(device, flags);
        dest.writeString(deviceAddress);
        dest.writeString(deviceName);
        dest.writeInt(feature);
        dest.writeInt(connectStatus.ordinal());
    }

    @Override
    public int describeContents() {
        return 0;
    }

    private static String nameOf(BluetoothDevice device) {
        try {
            return device.getName();
        } catch (SecurityException e) {
            return null;
        }
    }

    /** Takes the name Android knows now. */
    void refresh() {
        String name = nameOf(device);
        if (name != null) {
            deviceName = name;
        }
    }

    void setFeature(int feature) {
        this.feature = feature;
    }

    boolean isSameDevice(BluetoothDevice other, int feature) {
        return other != null && deviceAddress.equals(other.getAddress()) && this.feature == feature;
    }

    void setConnectStatus(State state) {
        this.connectStatus = state;
    }

    public State getConnectStatus() {
        return connectStatus;
    }

    public boolean isConnected() {
        return connectStatus == State.CONNECTED;
    }

    public String getDeviceAddress() {
        return deviceAddress;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof BluetoothIBridgeDevice && ((BluetoothIBridgeDevice) o).deviceAddress.equals(deviceAddress);
    }

    @Override
    public int hashCode() {
        return deviceAddress.hashCode();
    }

    @Override
    public String toString() {
        return deviceName + "/" + deviceAddress;
    }
}

package com.rennevex.knxandinstitution.ecg.electrocardio;

import android.app.Activity;

import java.util.Collections;
import java.util.List;

/**
 * The in-app recording's link to the Bluetooth recorder: the SDK's btTools ReceiveDataFromDevice
 * (search, connect, version query, start/stop and lost-packet commands), under the names this
 * package calls it by.
 */
public class ReceiveDataFromDevice extends com.symetia.ecg.axd.lib.collect.btTools.ReceiveDataFromDevice {

    public ReceiveDataFromDevice(Activity activity) {
        super(activity);
    }

    public void setTargetMac(List<String> targetMacList) {
        setTargetMacs(targetMacList);
    }

    public void setTargetMac(String targetMac) {
        setTargetMacs(Collections.singletonList(targetMac));
    }

    public boolean startBTSearch() {
        return startBTSearch(0);
    }

    public String getRemoteConnectedMac() {
        return getTargetMac();
    }

    public void setConnectedReusltListener(final ConnectedReusltListener listener) {
        setConnectedResultListener(new ConnectedResultListener() {
            @Override
            public void connectFail() {
                listener.ConnectedFail();
            }

            @Override
            public void getVersionFail() {
                listener.ConnectedFail();
            }

            @Override
            public void discoverFinished(boolean connected) {
                listener.discoverFinished(connected);
            }

            @Override
            public void conncetSuc() {
                listener.ConnectedSuc();
            }
        });
    }

    /** The in-app recording starts no 24-hour (Holter) recording. */
    @Override
    public void write24HoursCmdStatus(boolean isFlag) {
    }

    public interface ConnectedReusltListener {
        void discoverFinished(boolean connected);

        void ConnectedSuc();

        void ConnectedFail();
    }
}

/*
 * Reacts to Bluetooth status messages posted to the collecting activity by dropping the current
 * device link and searching for devices again. Messages 1 and 2 take the same steps, and any other
 * message is ignored. The shared connection object in AppBluetoothMsg is disconnected first. Then
 * the activity's monitorData cancels its running collect action before startSearch is called, so
 * the new search starts only after that cancel returns. Each message's code and the activity's
 * collectState are logged at error level before the switch runs.
 */
package com.symetia.ecg.axd.lib.collect.userInterface;

import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.symetia.ecg.axd.lib.collect.btTools.AppBluetoothMsg;

/**
 * Disconnects the device and restarts the search on messages 1 and 2.
 * 
 */
final class BluetoothMessageHandler extends Handler
{
    /**
     * Owning activity; when its monitorData is null, only the disconnect step runs.
     */
    final EcgCollectingActivity activity;

    /**
     * Create a new instance of the object.
     * 
     * @param activity
     *        The owning activity.
     */
    BluetoothMessageHandler(EcgCollectingActivity activity)
    {
        this.activity = activity;
    }

    /**
     * Process message with handler callback.
     */
    @Override
    public final void handleMessage(Message msg)
    {
        super.handleMessage(msg);
        Log.e("-------handler1", "-----------" + msg.what);
        Log.e("-------handlerTag", "-----------" + activity.collectState);
        switch (msg.what)
        {
            case 1:

                if (AppBluetoothMsg.g_receiveDataFromDevice != null)
                {
                    AppBluetoothMsg.g_receiveDataFromDevice.disconnectDevice();
                }
                if (activity.monitorData != null)
                {
                    activity.monitorData.cancelCurrentCollectAction();
                    activity.monitorData.startSearch();
                }
                break;
            case 2:
                if (AppBluetoothMsg.g_receiveDataFromDevice != null)
                {
                    AppBluetoothMsg.g_receiveDataFromDevice.disconnectDevice();
                }
                if (activity.monitorData != null)
                {
                    activity.monitorData.cancelCurrentCollectAction();
                    activity.monitorData.startSearch();
                }
                break;
            default:
                break;
        }
    }
}

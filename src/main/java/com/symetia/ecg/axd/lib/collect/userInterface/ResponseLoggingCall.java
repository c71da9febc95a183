package com.symetia.ecg.axd.lib.collect.userInterface;

import android.util.Log;

import com.symetia.ecg.axd.lib.collect.httputils.OkHttpUtil;
import com.symetia.ecg.axd.lib.utils.LogUtils;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Response;

/**
 * Internal class logs the response of a network call.
 */
final class ResponseLoggingCall implements OkHttpUtil.NetCall
{
    final EcgMonitorCallback holder;

    /**
     * Create a new instance of object.
     * 
     * @param holder
     *        The owning callback.
     */
    ResponseLoggingCall(EcgMonitorCallback holder)
    {
        this.holder = holder;
    }

    /**
     * Process the response.
     * 
     * @param call
     *        The communication object.
     * @param response
     *        The received response.
     */
    @Override
    public final void success(Call call, Response response)
    {
        // Stays empty if reading the body fails, so an empty result is logged instead of nothing.
        String tResponse = "";
        try
        {
            // OkHttp's string() reads and closes the body, so it can be consumed only once per
            // response.
            tResponse = response.body().string();
        }
        catch (IOException e)
        {
            e.printStackTrace();
        }
        Log.e("------------result", "-----------" + tResponse);
    }

    /**
     * Process the failure case.
     */
    @Override
    public final void failed(Call call, IOException e)
    {
        // Failures are only logged, with no retry, and the holder is not notified.
        LogUtils.v("e--->" + e.toString());
    }
}

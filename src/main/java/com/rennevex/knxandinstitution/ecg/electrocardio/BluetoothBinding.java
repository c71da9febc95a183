/*
 * Wraps the default BluetoothAdapter for device scanning. The constructor registers a broadcast
 * receiver on the given Activity, and startBTSearch starts discovery with a 10 s limit. Each found
 * device whose lowercased name contains the model given to setModel, and whose address starts with
 * "00:", is posted to the caller's Handler. The receiver acts only between startBTSearch and
 * cancelBTSearch, and it reports the end of a scan to the subclass through discoverFinished.
 * setModel must be called before a scan for any device to match, and destroy unregisters the
 * receiver.
 */
package com.rennevex.knxandinstitution.ecg.electrocardio;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.widget.Toast;

public abstract class BluetoothBinding {

    // 当前Context
    private Context mContext;
    private Activity mActivity;
    private Handler mHandler;

    /**
     * Gate checked first in onReceive. It is false at construction and after cancelBTSearch, so
     * every broadcast, state changes included, is ignored until startBTSearch sets it.
     */
    private boolean mReceiveBtAction;

    // 搜索目标设备的信息
    private String targetModel;

    public BluetoothAdapter mBTAdapter;
    //蓝牙搜索结束

    private Handler mStopDiscovery = new Handler() {
        // Built with Handler's no-argument constructor, so it runs on the Looper of the thread
        // that creates this object; any message it receives cancels discovery.
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            mBTAdapter.cancelDiscovery();
        }
    };

    public BroadcastReceiver mBTReceiver;



    public BluetoothBinding(Context context, Activity activity, Handler handler) {
        // The application context is used only for the toast; the receiver is registered on
        // mActivity.
        mContext = context.getApplicationContext();
        mActivity = activity;
        mHandler = handler;
        init();
    }


    /**
     * Any exception thrown during setup is only logged, so construction returns even if setup
     * stopped before the receiver was registered.
     */
    private void init() {
        try {
            BTInit();
        } catch (Exception e) {
            Log.e("bt", e.toString());
        }
    }

    /**
     * Device names are lowercased before the contains test but this value is not, so only a
     * lowercase model can match; with null, every found device is skipped.
     */
    public void setModel(String model) {
        targetModel = model;
    }

    private void BTInit() {
        mBTAdapter = BluetoothAdapter.getDefaultAdapter();
        if (mBTAdapter == null) {
            // The toast is shown, but setup continues and still registers the receiver.
            Toast.makeText(mContext, " No devices supporting Bluetooth! ", Toast.LENGTH_SHORT).show();
        }

        boolean enabled = false;
        if (mBTAdapter != null) {
            enabled = mBTAdapter.isEnabled();
        }
        // A disabled adapter is only logged and nothing here turns it on; if it is switched on
        // later while the gate is true, the STATE_ON branch starts the search.
        if (!enabled) {

            Log.i("lyj", "----------bluetooth open error");
        } else {
            Log.i("lyj", "-----------bluetooth open success");
        }
        //注册广播接收者
        mBTReceiver = new BroadcastReceiver() {
            public void onReceive(Context context, Intent intent) {
                String action = intent.getAction();
                if (!mReceiveBtAction) {
                    return;
                }

                if (action.equals(BluetoothDevice.ACTION_FOUND)) {
                    BluetoothDevice device = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
                    String name = device.getName();
                    Log.i("lyj", "------------found device" + name);
                    // 判断名字

                    if (targetModel == null || name == null || !name.toLowerCase().contains(targetModel)) {
                        // Reached when no model is set, the device reports no name, or the
                        // lowercased name lacks targetModel; for example, "abc" matches the name
                        // "XAbc-1", but "ABC" matches no name.
                        return;
                    }

                    // 当搜索到的设备为目标设备
                    Log.i("lyj", "-------------name:" + device.getName() + ", address:" + device.getAddress());
                    // Name and address joined by four spaces; this string is the payload the
                    // caller's Handler receives.
                    String deviceStr = name + "    " + device.getAddress();

                    // Only an address whose first byte is "00" passes; a device whose address
                    // starts with any other byte is dropped even when its name matches.
                    if (mActivity != null && device.getAddress().startsWith("00:")) {

                        Message msg = mHandler.obtainMessage();
                        // what = 100 on the caller's Handler; it is unrelated to the 100 used on
                        // mStopDiscovery.
                        msg.what = 100;//有蓝牙发现
                        msg.obj = deviceStr;
                        mHandler.sendMessage(msg);
                    }

                }

                if (action.equals(BluetoothAdapter.ACTION_DISCOVERY_FINISHED)) {
                    // Also reached when the 10 s timer cancels discovery, because the gate stays
                    // true then; after cancelBTSearch the gate is false and this finish event is
                    // dropped.
                    discoverFinished();
                }

                if (action.equals(BluetoothAdapter.ACTION_STATE_CHANGED)) {
                    // A missing extra yields ERROR, which matches no case.
                    switch (intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, BluetoothAdapter.ERROR)) {
                        case BluetoothAdapter.STATE_OFF:

                            Log.i("lyj", "bluetooth off");

                            break;
                        case BluetoothAdapter.STATE_TURNING_OFF:

                            Log.i("lyj", "bluetooth is offing");
                            break;
                        case BluetoothAdapter.STATE_ON:

                            Log.i("lyj", "bluetooth on");
                            try {
                                // Sleeps 200 ms on the thread delivering the broadcast, then
                                // restarts the search; this runs only while the gate is true, so
                                // switching the adapter back on resumes a scan that was wanted.
                                Thread.sleep(200);
                            } catch (InterruptedException e) {
                                e.printStackTrace();
                            }
                            startBTSearch();

                            break;
                        case BluetoothAdapter.STATE_TURNING_ON:

                            Log.i("lyj", "bluetooth is offing");
                            break;
                    }
                }
            }
        };
        IntentFilter filter = new IntentFilter();
        filter.addAction(BluetoothDevice.ACTION_FOUND);
        filter.addAction(BluetoothAdapter.ACTION_DISCOVERY_STARTED);
        filter.addAction(BluetoothAdapter.ACTION_DISCOVERY_FINISHED);
        filter.addAction(BluetoothAdapter.ACTION_STATE_CHANGED);
        mActivity.registerReceiver(mBTReceiver, filter);
    }

    /**
     * Called from onReceive for each discovery-finished broadcast that arrives while the gate is
     * true.
     */
    public abstract void discoverFinished();


    /**
     * Every call replaces any pending stop message with one for 10 s later (1000 * 10 ms).
     */
    public void startBTSearch() {
        // Set before startDiscovery so that found-device broadcasts from the new scan are not
        // dropped.
        mReceiveBtAction = true;
        mBTAdapter.startDiscovery();
        mStopDiscovery.removeMessages(100);
        mStopDiscovery.sendEmptyMessageDelayed(100, 1000 * 10);
        Log.i("lyj", "--------start search");
    }

    /**
     * Leaves any pending stop message queued; when it fires it only calls cancelDiscovery again,
     * and the next startBTSearch replaces it first.
     */
    public void cancelBTSearch() {
        mReceiveBtAction = false;
        if (mBTAdapter.isDiscovering()) {
            mBTAdapter.cancelDiscovery();
        }
    }

    /**
     * Only unregisters: discovery and any pending stop message are left as they are, and a second
     * call throws IllegalArgumentException because the receiver is no longer registered.
     */
    public void destroy() {
        // 接收者注册在Activity上，需在同一Context上注销
        mActivity.unregisterReceiver(mBTReceiver);
    }

}

/*
 * Abstract base that sets up classic Bluetooth discovery for an activity and hands firmware
 * upgrades to a DeviceUpgrader. The constructor fetches the default adapter, asks it to enable if
 * it is off, and registers a BluetoothScanReceiver on the activity. The receiver listens for
 * device-found, discovery start and finish, and adapter-state broadcasts, and destroy unregisters
 * it. startBTSearch starts discovery and arms StopDiscoveryHandler to cancel it later, while
 * subclasses supply discoverFinished.
 */
package com.symetia.ecg.axd.lib.upgrade.tools;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;
import android.os.Handler;
import android.util.Log;
import android.widget.Toast;

public abstract class BluetoothBinding
{
	private Context mContext;
	Activity mActivity;
	public BluetoothAdapter mBTAdapter;
	public BroadcastReceiver mBTReceiver;
	Handler mHandler;
	/**
	 * Built through Handler's no-argument constructor on the constructing thread, which therefore
	 * needs a Looper.
	 */
	private Handler mStopDiscovery = new StopDiscoveryHandler(this);
	private DeviceUpgrader mUpgradeDeviceVersionTool;
	
	String targetModel;
	
	public BluetoothBinding(Context mContext, Activity activity, Handler handler)
	{
		// Only the application context is kept, for toasts; receiver registration goes through
		// mActivity.
		this.mContext = mContext.getApplicationContext();
		mActivity = activity;
		mHandler = handler;

		init();
	}

	private void init() {
		try
		{
			// Any exception from setup is logged and dropped, so construction succeeds even when
			// the adapter is missing or registration fails.
			BTInit();
		}
		catch (Exception e)
		{
			Log.e("bt", e.toString());
		}
	}
	
	public void setModel(String model) {
		targetModel = model;
	}

	// Initialization
	private void BTInit() {
		mBTAdapter = BluetoothAdapter.getDefaultAdapter();
		if (mBTAdapter == null)
		{
			Toast.makeText(mContext, " No devices supporting Bluetooth! ", Toast.LENGTH_SHORT).show();
		}

		boolean isBTopen = (mBTAdapter != null && mBTAdapter.isEnabled());
		if (mBTAdapter == null) {
			Log.i("lyj", "----------no bluetooth adapter");
		} else if (!isBTopen) {
			Log.i("lyj", "----------bluetooth open error");
			// enable() returns before the radio is on. The state change arrives later as
			// ACTION_STATE_CHANGED, which the receiver below listens for.
			mBTAdapter.enable();
			Toast.makeText(mContext, "正在打开蓝牙!", Toast.LENGTH_SHORT).show();
		}
		else
		{
			Log.i("lyj", "-----------bluetooth open success");
		}

		mBTReceiver = new BluetoothScanReceiver(this);
		IntentFilter intentFilter = new IntentFilter();

		intentFilter.addAction(BluetoothDevice.ACTION_FOUND);
		intentFilter.addAction(BluetoothAdapter.ACTION_DISCOVERY_STARTED);
		intentFilter.addAction(BluetoothAdapter.ACTION_DISCOVERY_FINISHED);
		intentFilter.addAction(BluetoothAdapter.ACTION_STATE_CHANGED);
		mActivity.registerReceiver(mBTReceiver, intentFilter);
	}
	
	/**
	 * Needs a non-null mBTAdapter; on a device without Bluetooth this throws NullPointerException,
	 * as does cancelBTSearch.
	 */
	public void startBTSearch() {
		mBTAdapter.startDiscovery();
		// Discovery is cancelled 5000 ms after the latest start. The handler does not check the 100;
		// each call replaces any pending cancel.
		mStopDiscovery.removeMessages(100);
		mStopDiscovery.sendEmptyMessageDelayed(100, 5000);
		Log.i("lyj", "--------start search");
	}

    public void upgradeDeviceVersion(Activity activity, String versionName) {
		// Created once with the first activity passed in, then reused; later calls only hand their
		// activity to connect.
		if (mUpgradeDeviceVersionTool == null) {
            mUpgradeDeviceVersionTool = new DeviceUpgrader(activity);
        }
        mUpgradeDeviceVersionTool.connect(activity, versionName);
    }
	
	public abstract void discoverFinished();

	public void cancelBTSearch() {
		if (mBTAdapter.isDiscovering()) {
			mBTAdapter.cancelDiscovery();
		}
	}

	/**
	 * Call once: unregisterReceiver throws IllegalArgumentException for a receiver that is not
	 * registered.
	 */
	public void destroy() {
		// the receiver was registered on the activity, so unregister it there
		mActivity.unregisterReceiver(mBTReceiver);
	}
}

/*
 * Runs classic Bluetooth discovery for one activity and reports matching devices to the caller's
 * Handler. Construction fetches the default adapter and registers a receiver on the activity for
 * found, discovery, disconnect and state-change broadcasts. setModel sets the name to match,
 * startBTSearch begins a scan that is cancelled after five seconds, and destroy unregisters the
 * receiver. Subclasses supply discoverFinished, called when a scan ends, and disconnectedDevice,
 * called when a firmware upgrade releases its connection.
 */
package com.rennevex.knxandinstitution.fragment.setUp;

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

    public BluetoothAdapter mBTAdapter;
    public BroadcastReceiver mBTReceiver;

    /**
     * Any message sent to this handler cancels discovery; startBTSearch posts it delayed, so each
     * scan is limited in time.
     */
    private Handler mStopDiscovery = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            mBTAdapter.cancelDiscovery();
        }
    };

    private Context mContext;
    private Activity mActivity;
    private Handler mHandler;
    private String targetModel;

    public BluetoothBinding(Context context, Activity activity, Handler handler){
        // Toasts use the application context, while the activity is kept because the receiver is
        // registered and unregistered on it.
        mContext = context.getApplicationContext();
        mActivity = activity;
        mHandler = handler;
        init();
    }

    private void init(){
        // Setup failures are logged instead of thrown, so construction always completes.
        try{
            BTInit();
        }catch (Exception e){
            Log.e("bt",e.toString());
        }
    }

    /**
     * The target is compared against the lowercased device name, so only lowercase text matches
     * that way. While it is null, found devices are ignored.
     */
    public void setModel(String targetModel){
        this.targetModel = targetModel;
    }

    private void BTInit(){
        mBTAdapter  =   BluetoothAdapter.getDefaultAdapter();

        if(mBTAdapter == null){
            Toast.makeText(mContext," No devices supporting Bluetooth! ",Toast.LENGTH_SHORT).show();
        }

        // The adapter state is only logged; the receiver is built and registered whether Bluetooth
        // is on or off.
        boolean bluetoothState = mBTAdapter != null && mBTAdapter.isEnabled();

        if(!bluetoothState){
            Log.i("bt_scan","----------bluetooth open error");
        }else{
            Log.i("bt_scan","-----------bluetooth open success");
        }


        mBTReceiver = new BroadcastReceiver(){
            @Override
            public void onReceive(Context context, Intent intent) {
                String action  =    intent.getAction();

                if(action.equals(BluetoothDevice.ACTION_FOUND)){

                    BluetoothDevice device  =    intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
                    String devName = device.getName();
                    Log.i("bt_scan", "------------found device"+devName);
                    if(targetModel!=null){
                        // A device matches if its lowercased name contains targetModel or its
                        // unchanged name contains "CONX_ECG". For example, with targetModel "abc",
                        // a device named "ABC-1" lowercases to "abc-1" and matches.
                        boolean isEcgRecorder = (devName != null && devName.toLowerCase().contains(targetModel)) || (devName !=null && devName.contains("CONX_ECG"));
                        if(isEcgRecorder){
                            Log.i("bt_scan", "-------------name:"+device.getName()+", address:"+device.getAddress());
                            String info    =    devName + "    " + device.getAddress();

                            // A match is forwarded only if its address starts with "00:" and an
                            // activity is set. The handler receives what=100 with "name
                            // address" as obj.
                            if(mActivity!=null && device.getAddress().startsWith("00:")){
                                Message msg = mHandler.obtainMessage();
                                msg.what = 100;
                                msg.obj = info;
                                mHandler.sendMessage(msg);
                            }
                        }
                    }
                }else if(action.equals(BluetoothAdapter.ACTION_DISCOVERY_FINISHED)){
                    discoverFinished();
                }else if(action.equals(BluetoothDevice.ACTION_ACL_DISCONNECTED)){
                    //连接断开
                }else if(action.equals(BluetoothAdapter.ACTION_DISCOVERY_STARTED)){

                }else if(action.equals(BluetoothAdapter.ACTION_STATE_CHANGED)){

                    int state = intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, BluetoothAdapter.ERROR);
                    switch (state) {
                        case BluetoothAdapter.STATE_OFF:
                            Log.i("bt_scan","bluetooth off");
                            break;

                        case BluetoothAdapter.STATE_TURNING_OFF:
                            Log.i("bt_scan","bluetooth is offing");
                            break;

                        case BluetoothAdapter.STATE_ON:
                            Log.i("bt_scan","bluetooth on");
                            try{
                                // Once the adapter reports it is on, this waits 200 ms on the
                                // receiving thread and then starts a new scan.
                                Thread.sleep(200);
                            }catch(InterruptedException e){
                                e.printStackTrace();
                            }
                            startBTSearch();

                            break;
                        case BluetoothAdapter.STATE_TURNING_ON:
                            Log.i("bt_scan","bluetooth is offing");
                            break;
                    }
                }
            }
        };


        // Only these five actions reach the receiver; any other broadcast is never delivered to
        // it.
        IntentFilter mFilter = new IntentFilter();

        mFilter.addAction(BluetoothDevice.ACTION_FOUND);                // 搜索设备时，取得设备的MAC地址；
        mFilter.addAction(BluetoothAdapter.ACTION_DISCOVERY_STARTED);
        mFilter.addAction(BluetoothAdapter.ACTION_DISCOVERY_FINISHED);
        mFilter.addAction(BluetoothAdapter.ACTION_STATE_CHANGED);
        mFilter.addAction(BluetoothDevice.ACTION_ACL_DISCONNECTED);
        mActivity.registerReceiver(mBTReceiver,mFilter);

    }
    private UpgradeDeviceVersionTool mUpgradeDeviceVersionTool;
    /**
     * 开启蓝牙扫描
     * */
    public void startBTSearch(){
        mBTAdapter.startDiscovery();

        // Each call replaces any pending stop, so discovery is cancelled 5000 ms after the latest start.
        mStopDiscovery.removeMessages(100);
        mStopDiscovery.sendEmptyMessageDelayed(100, 5000);
        Log.i("bt_scan", "--------start search");
    }

    /**
     * The upgrade tool is created on the first call with that call's activity and reused
     * afterwards. Each call connects it to the given address with the new firmware version, and
     * its releaseUIDisconnected callback forwards to disconnectedDevice.
     */
    public void upgradeDeviceVersion(Activity activity,int fwNewVersion,String address){
        if(mUpgradeDeviceVersionTool==null){
            mUpgradeDeviceVersionTool  =    new UpgradeDeviceVersionTool(activity) {
                @Override
                public void releaseUIDisconnected() {
                    BluetoothBinding.this.disconnectedDevice();
                }
            };
        }
        mUpgradeDeviceVersionTool.connectTargetDevice(activity,address,fwNewVersion);
    }

    public void cancelBTSearch(){
        // Cancels only while a scan is running, so calling it when idle has no effect.
        if(mBTAdapter.isDiscovering()){
            mBTAdapter.cancelDiscovery();
        }
    }


    /**
     * Called from the receiver on ACTION_DISCOVERY_FINISHED, which the adapter broadcasts whether
     * the scan ended by itself or through the five-second cancel.
     */
    public abstract void discoverFinished();

    /**
     * Called when the upgrade tool's releaseUIDisconnected fires.
     */
    public abstract void disconnectedDevice();

    public void destroy(){
        // the receiver was registered on the activity, so it must be unregistered there
        mActivity.unregisterReceiver(mBTReceiver);
    }

}

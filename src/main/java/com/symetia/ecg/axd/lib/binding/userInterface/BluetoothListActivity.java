/*
 * Screen that scans for Bluetooth devices and lets the user pick one to bind. Discovery runs
 * through a BluetoothSearchBinding that posts results to the static handler, which fills the
 * static adapter. The list, adapter and list view are static so that the handler and the binding
 * can reach them without an activity reference. Tapping an entry opens the bind dialog, the search
 * button restarts discovery, and onStop clears the list and destroys the binding.
 */
package com.symetia.ecg.axd.lib.binding.userInterface;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.symetia.ecg.axd.lib.binding.bean.ECGEquipmentBean;
import com.dallatec.lib.collect.controls.SelfDialogs;
import com.symetia.ecg.axd.lib.upgrade.tools.BluetoothBinding;

import java.util.ArrayList;
import java.util.List;

public class BluetoothListActivity extends Activity {


    /**
     * Backed by deviceList, so clearing the adapter also empties deviceList, which
     * discoverFinished checks.
     */
    static ArrayAdapter<String> deviceAdapter;
    static List<String> deviceList;
    static ListView searchList;
    SelfDialogs bindDialog;
    LinearLayout emptyLayout;
    /**
     * Time of the latest item tap; DeviceItemClickListener uses it to ignore taps within 1500 ms
     * of the previous one.
     */
    long lastClickTime;
    BluetoothBinding bluetoothBinding;
    /**
     * Bean list that the bind confirmation fills from stored history, or replaces, before writing
     * it back.
     */
    ArrayList<ECGEquipmentBean> devices = new ArrayList();
    SelfDialogs alreadyBoundDialog;

    private AdapterView.OnItemClickListener itemClickListener = new DeviceItemClickListener(this);

    /**
     * Created once when the class is loaded and shared by every instance of this screen.
     */
    public static Handler handler = new BluetoothHandler();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView( getResources().getIdentifier("wr_activity_bluetooth_list", "layout", getPackageName()));
        // 返回
        findViewById(getResources().getIdentifier("wr_activity_return", "id", getPackageName())).setOnClickListener(new BackClickListener(this));
        // Each missing permission group is requested with its own request code (1, 5, 3); the
        // search starts right away without waiting for the answers.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.ACCESS_COARSE_LOCATION}, 1);
        }
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.BLUETOOTH) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this,
                    new String[]{Manifest.permission.BLUETOOTH,Manifest.permission.BLUETOOTH_ADMIN,Manifest.permission.BLUETOOTH_PRIVILEGED}, 5);
        }
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this,
                    new String[]{android.Manifest.permission.WRITE_EXTERNAL_STORAGE,android.Manifest.permission.READ_EXTERNAL_STORAGE,android.Manifest.permission.MOUNT_UNMOUNT_FILESYSTEMS}, 3);
        }
        startSearch();

        searchList = (ListView) findViewById(getResources().getIdentifier("wr_searchList", "id", getPackageName()));
        //设置空页面
        emptyLayout = (LinearLayout) findViewById(getResources().getIdentifier("wr_ecg_linear", "id", getPackageName()) );
        // Each creation makes a new list and adapter, replacing the static ones left by an earlier
        // instance.
        deviceList = new ArrayList();
        deviceAdapter = new ArrayAdapter(this, android.R.layout.simple_list_item_1, deviceList);
        searchList.setAdapter(deviceAdapter);
        findViewById(getResources().getIdentifier("wr_searchDeice", "id", getPackageName())).setOnClickListener(new SearchClickListener(this));
        searchList.setOnItemClickListener( itemClickListener );

    }

    public final void startSearch(){
        // Created when missing and reused; later calls only restart discovery.
        if(bluetoothBinding == null){
            bluetoothBinding = new BluetoothSearchBinding(this,this,this,handler);
            bluetoothBinding.setModel("cc1612");
        }
        bluetoothBinding.startBTSearch();
    }


    @Override
    protected void onStop() {
        super.onStop();
        // Leaving the screen empties the list and destroys the binding; the field is cleared, so
        // startSearch creates a new one afterwards.
        deviceAdapter.clear();
        deviceAdapter.notifyDataSetChanged();
        if(bluetoothBinding!=null){
            bluetoothBinding.destroy();
            bluetoothBinding = null;
        }
    }

}

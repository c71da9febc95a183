/*
 * Scans for Bluetooth devices and starts a device version upgrade on the one the user taps.
 * onCreate turns Bluetooth on or shows a dialog. startBTSearch() then creates one
 * BluetoothBinding, which is handed the static mDeviceList handler; that handler adds each address
 * it receives to the shared adapter once. Tapping a row cancels the search, takes the address from
 * the row text and calls upgradeDeviceVersion, with the visible rows disabled for five seconds.
 * The list view, list and adapter are static so the handler can reach them, and onDestroy releases
 * them only when they still belong to this instance.
 */
package com.rennevex.knxandinstitution.fragment.setUp;

import android.Manifest;
import android.bluetooth.BluetoothAdapter;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.rennevex.knxandinstitution.R;
import com.rennevex.knxandinstitution.bean.ECGEquipmentBean;
import com.rennevex.knxandinstitution.ecg.electrocardio.SelfDialog;
import com.rennevex.knxandinstitution.fragment.setUp.dialog.EcgEquipmentDialog;
import com.rennevex.knxandinstitution.utils.CommonUtils;
import com.rennevex.knxandinstitution.utils.Utils;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/** 此页面负责在升级版本的时候链接蓝牙 */
public class UpgradeActivity extends AppCompatActivity {
    private ArrayList<ECGEquipmentBean> list = new ArrayList<>();
    private TextView Auto_Bind, Auto_unBind;
    private LinearLayout ecg_linear;
    private BluetoothAdapter mBTAdapter;
    private BluetoothBinding mBluetoothBinding;
    /**
     * These are static so the static handler can reach them without an activity reference; each
     * onCreate replaces them with its own objects.
     */
    private static ListView mDeviceListView;
    private static List<String> mMacList;
    private static ArrayAdapter<String> mDeviceAdapter;
    private String sn_mac, sn_belt;
    private CommonUtils commonUtils;
    private EcgEquipmentDialog ecgEquipmentDialog;
    private SelfDialog selfDialog;
    /**
     * Only message code 100 carrying an address string is handled, and it is dropped while no
     * adapter exists.
     */
    public static Handler mDeviceList = new Handler() {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // index counts the items that differ from the new address, so it equals the item count
            // only when nothing matches. With three items and one equal to mac, index ends at 2
            // and nothing is added, which keeps each address in the list once.
            int index = 0;
            if (msg.what == 100 && mDeviceAdapter != null) {
                String mac = (String) msg.obj;
                for (int i = 0; i < mDeviceAdapter.getCount(); i++) {
                    String preDevice = mDeviceAdapter.getItem(i);
                    if (!preDevice.equals(mac))
                        index++;
                }
                if (index == mDeviceAdapter.getCount()) {
                    mDeviceAdapter.add(mac);
                    mDeviceAdapter.notifyDataSetChanged();
                }
            }
        }
    };
    /**
     * 点击之后连接蓝牙
     */
    private AdapterView.OnItemClickListener mListener = new AdapterView.OnItemClickListener() {
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // Rows are disabled at once so a second tap cannot start another upgrade while this
            // one begins; only rows currently shown as views are affected.
            for (int i = 0; i < mDeviceListView.getChildCount(); i++) {
                mDeviceListView.getChildAt(i).setEnabled(false);
            }
            mBluetoothBinding.cancelBTSearch();
            String info = mMacList.get(position);
            Log.e("-------", "--------" + info);
            // Row text must be a label, four spaces, then the address, because element 1 of the
            // split is taken. Text without that separator makes the split return one element and
            // the index throws.
            String address = info.split("    ")[1];
            sn_mac = address;

            mBluetoothBinding.upgradeDeviceVersion(UpgradeActivity.this, 1, address);
            // Any earlier timer is cancelled so only the latest tap's five-second re-enable is
            // pending.
            if (mEnableTimer != null) {
                mEnableTimer.cancel();
            }
            mEnableTimer = new Timer();
            mEnableTimer.schedule(new TimerTask() {

                @Override
                public void run() {
                    // A TimerTask runs on the Timer's own thread, so the rows are touched through
                    // runOnUiThread. The null check covers onDestroy having cleared the static
                    // list view.
                    runOnUiThread(new Runnable() {

                        @Override
                        public void run() {
                            for (int i = 0; mDeviceListView != null && i < mDeviceListView.getChildCount(); i++) {
                                mDeviceListView.getChildAt(i).setEnabled(true);
                            }
                        }
                    });
                }
            }, 5 * 1000);

        }
    };
    private long mLastClickTime;
    private Timer mEnableTimer;

    /**
     * Asks separately for location, the Bluetooth group and the storage group, each only when the
     * first permission of its group is missing, using request codes 1, 5 and 3.
     */
    public void requestPermission() {
        if (ContextCompat.checkSelfPermission(this,
                Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this, new String[] { Manifest.permission.ACCESS_COARSE_LOCATION },
                    1);
        }
        if (ContextCompat.checkSelfPermission(this,
                Manifest.permission.BLUETOOTH) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this, new String[] { Manifest.permission.BLUETOOTH,
                    Manifest.permission.BLUETOOTH_ADMIN, Manifest.permission.BLUETOOTH_PRIVILEGED }, 5);
        }
        if (ContextCompat.checkSelfPermission(this,
                Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this,
                    new String[] { Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE,
                            Manifest.permission.MOUNT_UNMOUNT_FILESYSTEMS }, 3);
        }
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Utils.setDarkStatusBarText(this, true, R.color.new_title_color);
        setContentView(R.layout.activity_upgrade);
        sn_belt = getIntent().getStringExtra("sn_belt");
        commonUtils = new CommonUtils(this);
        findViewById(R.id.activity_return).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        mBTAdapter = BluetoothAdapter.getDefaultAdapter();
        // When Bluetooth is on, commonUtils.add() and setBind() run before the search;
        // discoverFinished() later calls commonUtils.dismiss().
        if (mBTAdapter.isEnabled()) {
            if (commonUtils != null) {
                commonUtils.add();
                commonUtils.setBind();
            }
        } else {
            // enable() returning true only means the adapter was asked to turn on, so the search
            // below still runs. A false return shows a dialog whose two buttons both finish the
            // activity.
            if (!mBTAdapter.enable()) {
                ecgEquipmentDialog = new EcgEquipmentDialog(UpgradeActivity.this);
                ecgEquipmentDialog.setMessage("蓝牙已关闭，无法绑定，请打开后重试！");

                ecgEquipmentDialog.setYesOnclickListener("我知道了", new EcgEquipmentDialog.onYesOnclickListener() {
                    @Override
                    public void onYesClick() {
                        finish();
                        ecgEquipmentDialog.dismiss();
                    }
                });
                ecgEquipmentDialog.setNoOnclickListener("我知道了", new EcgEquipmentDialog.onNoOnclickListener() {
                    @Override
                    public void onNoClick() {
                        finish();
                        ecgEquipmentDialog.dismiss();
                    }
                });
                if (ecgEquipmentDialog != null) {
                    ecgEquipmentDialog.show();
                }
            }
        }
        startBTSearch();
        Auto_Bind = (TextView) findViewById(R.id.Auto_Bind);
        Auto_unBind = (TextView) findViewById(R.id.Auto_unBind);
        mDeviceListView = (ListView) findViewById(R.id.searchList);
        ecg_linear = (LinearLayout) findViewById(R.id.ecg_linear);
        mMacList = new ArrayList();
        // The adapter wraps mMacList, so adapter.add() from the handler also grows mMacList, which
        // discoverFinished() and the item listener read.
        mDeviceAdapter = new ArrayAdapter(this, android.R.layout.simple_list_item_1, mMacList);

        mDeviceListView.setAdapter(mDeviceAdapter);

        findViewById(R.id.searchDeice).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mBTAdapter.isEnabled()) {
                    if (commonUtils != null) {
                        commonUtils.add();
                        commonUtils.setBind();
                    }
                    startBTSearch();
                    // The list is cleared right after the new search starts, so addresses from the
                    // previous scan are dropped.
                    mDeviceAdapter.clear();
                    mDeviceAdapter.notifyDataSetChanged();

                } else {
                    if (!mBTAdapter.enable()) {
                        ecgEquipmentDialog = new EcgEquipmentDialog(UpgradeActivity.this);
                        ecgEquipmentDialog.setMessage("蓝牙已关闭，无法绑定，请打开后重试！");

                        ecgEquipmentDialog.setYesOnclickListener("我知道了", new EcgEquipmentDialog.onYesOnclickListener() {
                            @Override
                            public void onYesClick() {
                                finish();
                                ecgEquipmentDialog.dismiss();
                            }
                        });
                        ecgEquipmentDialog.setNoOnclickListener("我知道了", new EcgEquipmentDialog.onNoOnclickListener() {
                            @Override
                            public void onNoClick() {
                                finish();
                                ecgEquipmentDialog.dismiss();
                            }
                        });
                        if (ecgEquipmentDialog != null) {
                            ecgEquipmentDialog.show();
                        }
                    }
                }
            }
        });

        mDeviceListView.setOnItemClickListener(mListener);

    }

    public void startBTSearch() {
        // The binding is built once and reused, and later calls only restart the search. The
        // handler and overrides set here stay for the activity's life.
        if (mBluetoothBinding == null) {
            mBluetoothBinding = new BluetoothBinding(UpgradeActivity.this, this, mDeviceList) {

                @Override
                public void discoverFinished() {
                    if (commonUtils != null) {
                        commonUtils.dismiss();
                    }
                    if (mMacList == null) {
                        return;
                    }
                    // An empty result shows the ecg_linear layout in place of the list; any found
                    // address shows the list instead.
                    if (mMacList.size() == 0) {
                        ecg_linear.setVisibility(View.VISIBLE);
                        mDeviceListView.setVisibility(View.GONE);
                    } else {
                        ecg_linear.setVisibility(View.GONE);
                        mDeviceListView.setVisibility(View.VISIBLE);
                    }
                }

                @Override
                public void disconnectedDevice() {
                    finish();
                }
            };
            mBluetoothBinding.setModel("cc1612");
        }
        mBluetoothBinding.startBTSearch(); // 开启搜索设备
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Clearing on stop empties the shared list. A screen that comes back without being
        // recreated shows an empty list until the search button is pressed again.
        mDeviceAdapter.clear();
        mDeviceAdapter.notifyDataSetChanged();
    }

    @Override
    protected void onDestroy() {
        // The timer is cancelled first so a pending re-enable does not run after the screen is
        // gone.
        if (mEnableTimer != null) {
            mEnableTimer.cancel();
        }
        super.onDestroy();
        // The shared list fields are released only while they still belong to this screen.
        if (mDeviceAdapter != null && mDeviceAdapter.getContext() == this) {
            mDeviceListView = null;
            mDeviceAdapter = null;
            mMacList = null;
        }
    }

}

/*
 * Lets the user scan for nearby Bluetooth heart recorders, pick one from a list, register it with
 * the ECG service and then record it in local preferences. onCreate builds the screen and starts a
 * search through a lazily created BluetoothBinding, which is handed the static handler mDeviceList
 * for found devices and calls back discoverFinished when a search ends. The handler, the list
 * view, its adapter and the adapter's backing list are static, so the handler reaches them without
 * an activity reference, and onDestroy releases them. Choosing an entry asks for confirmation,
 * then binding() posts the MAC address and user token and branches on the server's code and msg:
 * it saves the device, shows a notice, or opens BindHeartInstrumentSecondActivity. Many exits
 * close the flow through OxygenAddActivity.finishAllOxy() rather than finish().
 */
package com.rennevex.knxandinstitution.fragment.setUp.bind;

import android.Manifest;
import android.bluetooth.BluetoothAdapter;
import android.content.Intent;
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
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.rennevex.knxandinstitution.MemberApplication;
import com.rennevex.knxandinstitution.R;
import com.rennevex.knxandinstitution.bean.BindBean;
import com.rennevex.knxandinstitution.bean.ECGEquipmentBean;
import com.rennevex.knxandinstitution.bean.SnBelt;
import com.rennevex.knxandinstitution.ecg.electrocardio.SelfDialog;
import com.rennevex.knxandinstitution.fragment.inspetions.oxygen.OxygenAddActivity;
import com.rennevex.knxandinstitution.fragment.setUp.BluetoothBinding;
import com.rennevex.knxandinstitution.fragment.setUp.dialog.EcgEquipmentDialog;
import com.rennevex.knxandinstitution.presenter.Urls;
import com.rennevex.knxandinstitution.utils.LoadingDialog;
import com.rennevex.knxandinstitution.utils.Sputil;
import com.rennevex.knxandinstitution.utils.Utils;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.Callback;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

public class BindHeartInstrumentFourthActivity extends AppCompatActivity {

    /**
     * Created on the first startBTSearch() call and reused after that; the item click listener
     * cancels the running search through it, which works because onCreate always starts a search
     * first.
     */
    private BluetoothBinding mBluetoothBinding;
    /**
     * 蓝牙适配器
     */
    private BluetoothAdapter mBTAdapter;
    /**
     * 用来防止快速点击的
     */
    private long mLastClickTime;
    /**
     * 展示所有周边设备
     */
    private static ListView mDeviceListView;
    /**
     * 显示在listView上的数据
     */
    private static ArrayAdapter<String> mDeviceAdapter;
    /**
     * 所有的数据
     */
    private static List<String> mMacList;
    /**
     * 弹框
     */
    private SelfDialog selfDialog;
    /**
     * Placeholder view shown instead of the device list when a finished search left the list
     * empty.
     */
    private LinearLayout ecg_linear;
    private TextView Auto_Bind;
    /**
     * Clicking it closes the flow through finishAllOxy() without binding anything.
     */
    private TextView Auto_unBind;
    /**
     * Bound recorders that are serialized to preferences; binding() replaces it with the stored
     * list when a history already exists.
     */
    private ArrayList<ECGEquipmentBean> list = new ArrayList<>();
    /**
     * Each load() call replaces this reference, so later dismiss calls reach only the most
     * recently shown loading dialog.
     */
    private LoadingDialog load;
    /**
     * Shared by every notice on this screen; each new notice overwrites it, and each listener
     * dismisses whatever dialog the field holds at click time.
     */
    private EcgEquipmentDialog ecgEquipmentDialog;
    /**
     * 设备的mac地址
     */
    private String sn_mac;
    private String tag;

    /**
     * 蓝牙授权获取权限
     */
    public void requestPermission() {
        // Each missing permission group is requested separately, with its own request code (1, 5
        // and 3), so the answers come back as separate permission results.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            //没有授权，编写申请权限代码
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.ACCESS_COARSE_LOCATION}, 1);
        }
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.BLUETOOTH) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this, new String[]{
                    Manifest.permission.BLUETOOTH, Manifest.permission.BLUETOOTH_ADMIN, Manifest.permission.BLUETOOTH_PRIVILEGED}, 5);
        }
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this, new String[]{
                    Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.MOUNT_UNMOUNT_FILESYSTEMS}, 3);
        }

    }

    /**
     * 加载中
     */
    private void load() {
        // A new dialog is built and shown on every call rather than reusing the old one.
        load = new LoadingDialog(this);
        if (load != null) {
            load.show();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Utils.setDarkStatusBarText(this, true, R.color.new_title_color);
        setContentView(R.layout.activity_bind_heart_instrument_fourth);

        // Stored from the "tag" extra of the launching intent; it stays null when the extra is
        // absent.
        this.tag = getIntent().getStringExtra("tag");

        // Registering here lets OxygenAddActivity.finishAllOxy() be used as the exit from this
        // screen along with the others it is given.
        OxygenAddActivity.addOxyActivity(this);

        findViewById(R.id.activity_return).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                OxygenAddActivity.finishAllOxy();
            }
        });

        this.mBTAdapter = BluetoothAdapter.getDefaultAdapter();
        // When Bluetooth is on, the loading dialog stays up until discoverFinished dismisses it;
        // when it is off, both buttons of the notice close the flow, so the user cannot stay on
        // this screen.
        if (this.mBTAdapter.isEnabled()) {
            load();
        } else {
            ecgEquipmentDialog = new EcgEquipmentDialog(this);
            ecgEquipmentDialog.setMessage("蓝牙已关闭，无法绑定，请打开后重试！");
            ecgEquipmentDialog.setYesOnclickListener("我知道了", new EcgEquipmentDialog.onYesOnclickListener() {
                @Override
                public void onYesClick() {
                    OxygenAddActivity.finishAllOxy();
                    ecgEquipmentDialog.dismiss();
                }
            });
            ecgEquipmentDialog.setNoOnclickListener("我知道了", new EcgEquipmentDialog.onNoOnclickListener() {
                @Override
                public void onNoClick() {
                    OxygenAddActivity.finishAllOxy();
                    ecgEquipmentDialog.dismiss();
                }
            });
            if (ecgEquipmentDialog != null) {
                ecgEquipmentDialog.show();
            }
        }
        // 开始搜索蓝牙
        startBTSearch();

        Auto_Bind = findViewById(R.id.Auto_Bind);
        Auto_unBind = findViewById(R.id.Auto_unBind);

        // These fields are assigned only after startBTSearch() has already begun the scan; until
        // then the handler ignores results because mDeviceAdapter is null, and discoverFinished
        // returns early on a null mMacList.
        mDeviceListView = (ListView) findViewById(R.id.searchList);
        ecg_linear = (LinearLayout) findViewById(R.id.ecg_linear);
        mMacList = new ArrayList<String>();
        // ArrayAdapter keeps mMacList as its own storage, so add() and clear() on the adapter
        // change mMacList too; the item listener and discoverFinished read positions and sizes
        // from mMacList for that reason.
        mDeviceAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, mMacList);
        mDeviceListView.setAdapter(mDeviceAdapter);
        //点击扫描按钮
        findViewById(R.id.searchDeice).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A rescan shows a fresh loading dialog, restarts the search on the existing
                // BluetoothBinding and empties the list, so entries from the previous scan do not
                // stay visible.
                if (mBTAdapter.isEnabled()) {
                    load();
                    startBTSearch();
                    mDeviceAdapter.clear();
                    mDeviceAdapter.notifyDataSetChanged();

                } else {
                    // Same Bluetooth-off notice as in onCreate: either button closes the whole
                    // flow.
                    ecgEquipmentDialog = new EcgEquipmentDialog(BindHeartInstrumentFourthActivity.this);
                    ecgEquipmentDialog.setMessage("蓝牙已关闭，无法绑定，请打开后重试！");
                    ecgEquipmentDialog.setYesOnclickListener("我知道了", new EcgEquipmentDialog.onYesOnclickListener() {
                        @Override
                        public void onYesClick() {
                            OxygenAddActivity.finishAllOxy();
                            ecgEquipmentDialog.dismiss();
                        }
                    });
                    ecgEquipmentDialog.setNoOnclickListener("我知道了", new EcgEquipmentDialog.onNoOnclickListener() {
                        @Override
                        public void onNoClick() {
                            OxygenAddActivity.finishAllOxy();
                            ecgEquipmentDialog.dismiss();
                        }

                    });
                    if (ecgEquipmentDialog != null) {
                        ecgEquipmentDialog.show();
                    }
                }
            }
        });
        //点击列表item
        mDeviceListView.setOnItemClickListener(mListener);


        //不绑定
        Auto_unBind.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Leaving without binding still closes the flow rather than returning to the
                // previous screen.
                OxygenAddActivity.finishAllOxy();

            }
        });
    }


    /**
     * 发现设备时，将其显示至listView上
     */
    public static Handler mDeviceList = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Only messages with what 100 carrying a String in obj are handled; any message that
            // arrives while the adapter is null is dropped, not queued.
            if (msg.what == 100 && mDeviceAdapter != null) {
                String device = (String) msg.obj;
                int differentRows = 0;
                // Counts the rows that differ from the new entry. The device is added only when
                // every row differs. For example, with 3 rows of which one equals the device,
                // differentRows is 2, not 3, so nothing is added. An empty adapter gives 0 == 0, so the
                // first device is always added.
                for (int i = 0; i < mDeviceAdapter.getCount(); i++) {
                    if (!mDeviceAdapter.getItem(i).equals(device)) {
                        differentRows++;
                    }
                }
                if (differentRows == mDeviceAdapter.getCount()) {
                    // Adding through the adapter also appends to mMacList, which keeps list
                    // positions and mMacList indexes in step for the item click listener.
                    mDeviceAdapter.add(device);
                    mDeviceAdapter.notifyDataSetChanged();
                }
            }
        }
    };
    /**
     * 列表item触发的事件
     */
    private AdapterView.OnItemClickListener mListener = new AdapterView.OnItemClickListener() {

        // Clicks closer than 1500 ms to the previous click are ignored, and the timestamp is
        // stored even for ignored clicks. For example, clicks at t, t+1000 and t+2000 ms: the
        // first runs, the second is dropped and records t+1000, and the third is dropped because
        // only 1000 ms passed since then.
        @Override
        public void onItemClick(final AdapterView<?> parent, View view, int position, long id) {

            // 按下时获取当前时间戳
            long clickTime = System.currentTimeMillis();
            // 判断和上次点击的时间间隔
            if (clickTime - mLastClickTime > 1500) {
                // 间隔差值超过 1500ms 才执行点击事件处理
                //停止搜索
                mBluetoothBinding.cancelBTSearch();

                // Each entry must hold a separator of four spaces with the MAC address right after
                // it; the part at index 1 of the split is used as the address, and an entry
                // without that separator throws.
                String text = mMacList.get(position);
                final String mac = text.split("    ")[1];
                sn_mac = mac;

                // The search is already cancelled at this point, so a "取消" answer leaves the list
                // as it was until the user taps the scan button again.
                selfDialog = new SelfDialog(BindHeartInstrumentFourthActivity.this);
                selfDialog.setMessage("是否绑定该设备？");
                selfDialog.setYesOnclickListener("确认", new SelfDialog.onYesOnclickListener() {
                    @Override
                    public void onYesClick() {
                        load();
                        // 绑定
                        binding(mac);
                        selfDialog.dismiss();
                    }
                });
                selfDialog.setNoOnclickListener("取消", new SelfDialog.onNoOnclickListener() {
                    @Override
                    public void onNoClick() {
                        selfDialog.dismiss();
                    }
                });
                selfDialog.show();

            }
            // 记录最后一次按下时间戳
            mLastClickTime = clickTime;


        }
    };
    /**
     * 开始搜索周边的蓝牙设备
     */
    public void startBTSearch() {
        // The first call builds the binder with this activity as context and mDeviceList as the
        // result handler; later calls reuse it, so the model and callbacks are set only once.
        if (null == mBluetoothBinding) {
            mBluetoothBinding = new BluetoothBinding(this, this, mDeviceList) {


                @Override
                public void disconnectedDevice() {
                }

                // Ends the loading state and switches between the empty placeholder and the list
                // depending on whether any device was collected during the search.
                @Override
                public void discoverFinished() {

                    if (load != null) {
                        load.dismiss();
                    }
                    if (mMacList == null) {
                        return;
                    }
                    if (mMacList.size() == 0) {
                        ecg_linear.setVisibility(View.VISIBLE);
                        mDeviceListView.setVisibility(View.GONE);
                    } else {
                        ecg_linear.setVisibility(View.GONE);
                        mDeviceListView.setVisibility(View.VISIBLE);
                    }

                }
            };
            // The model is set once, right after creation, and applies to every later search run
            // on this instance.
            mBluetoothBinding.setModel("cc1612");
        }
        mBluetoothBinding.startBTSearch();
    }

    @Override
    protected void onStop() {
        super.onStop();

        // Emptying the adapter here also empties mMacList, so returning to the screen shows no
        // devices until a new search delivers them.
        mDeviceAdapter.clear();
        mDeviceAdapter.notifyDataSetChanged();

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The shared list fields are released only while they still belong to this screen.
        if (mDeviceAdapter != null && mDeviceAdapter.getContext() == this) {
            mDeviceListView = null;
            mDeviceAdapter = null;
            mMacList = null;
        }
    }

    /**
     * Holds the raw body of the latest bind response; bean holds its parsed form when the response
     * reports success.
     */
    String string1 = "";
    BindBean bean = null;

    /**
     * 绑定
     */
    private void binding(final String mac_addr) {

        // A missing login type reads as "", which is not "test", so it selects the production host
        // and the regular history key.
        String loginType = Sputil.get(this, "loginType", "");
        // A test login keeps its recorders under its own key, the one the device list reads.
        final String historyKey = loginType.equals("test") ? "TESTECGEquipmentHistory" : "ECGEquipmentHistory";
        String url = "";
        if (loginType.equals("test")) {
            url = "https://test.ecg-service.example" + Urls.SnBelt;
        } else {
            url = "https://www.ecg-service.example" + Urls.SnBelt;
        }
        // The MAC address and the user token are the only parameters sent; the reply decides which
        // branch of onResponse runs.
        OkHttpUtils.post()
                .url(url)//
                .addParams("mac_addr", mac_addr)//
                .addParams("user_id", MemberApplication.getInstace().getToken())//
                .build()//
                .execute(new Callback() {
                    @Override
                    public Object parseNetworkResponse(Response response, int id) throws Exception {
                        // The body text is read here and passed on as the response argument of
                        // onResponse.
                        return response.body().string();
                    }

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        //加载失败
                        ecgEquipmentDialog = new EcgEquipmentDialog(BindHeartInstrumentFourthActivity.this);
                        // Not cancelable, so the notice can only be closed with its buttons, and
                        // both close the flow.
                        ecgEquipmentDialog.setCancelable(false);
                        ecgEquipmentDialog.setMessage("网络请求异常，请查看您的网络");
                        ecgEquipmentDialog.setYesOnclickListener("我知道了", new EcgEquipmentDialog.onYesOnclickListener() {
                            @Override
                            public void onYesClick() {
                                OxygenAddActivity.finishAllOxy();
                                ecgEquipmentDialog.dismiss();
                            }
                        });
                        ecgEquipmentDialog.setNoOnclickListener("我知道了", new EcgEquipmentDialog.onNoOnclickListener() {
                            @Override
                            public void onNoClick() {
                                OxygenAddActivity.finishAllOxy();
                                ecgEquipmentDialog.dismiss();
                            }
                        });
                        if (ecgEquipmentDialog != null) {
                            ecgEquipmentDialog.show();
                        }
                    }

                    @Override
                    public void onResponse(Object response, int id) {
                        //成功
                        string1 = response.toString();
                        Log.e("BindHeart", string1);

                        try {
                            JSONObject object = new JSONObject(string1);
                            // optInt falls back to 0 when "code" is missing, so such a reply takes
                            // the success branch; optString gives "" for a missing "msg".
                            int code = object.optInt("code");
                            String msg = object.optString("msg");
                            if (code == 0) {
                                Gson gson = new Gson();
                                bean = gson.fromJson(string1, BindBean.class);
                                // The device is accepted only when both permission flags are the
                                // string "1"; any other value, including null, goes to the
                                // unsupported-device notice.
                                if ("1".equals(bean.getDatas().getPermission().getInstitution()) && "1".equals(bean.getDatas().getPermission().getEcg())) {
                                    // ecg_sn and sn_belt both take the same belt serial from the
                                    // response.
                                    ECGEquipmentBean bean1 = new ECGEquipmentBean();
                                    bean1.setBrand(bean.getDatas().getBrand());
                                    bean1.setMac(bean.getDatas().getMac_addr());
                                    bean1.setEcg_sn(bean.getDatas().getSn_belt());
                                    bean1.setEcg_mode(bean.getDatas().getModel());
                                    bean1.setSpec(bean.getDatas().getPermission().getSpec());
                                    bean1.setSn_belt(bean.getDatas().getSn_belt());

                                    //第一次绑定
                                    if ("".equals(Sputil.get(BindHeartInstrumentFourthActivity.this, historyKey, ""))) {
                                        //直接绑定
                                        list.add(bean1);
                                        // With no stored history, the new entry is appended to the
                                        // list field, which is still empty in a fresh instance,
                                        // and saved as a JSON array, for example a one-element
                                        // array.
                                        String beanList = new Gson().toJson(list);
                                        Sputil.save(BindHeartInstrumentFourthActivity.this, historyKey, beanList);
                                        Toast.makeText(BindHeartInstrumentFourthActivity.this, " 成功绑定设备！", Toast.LENGTH_SHORT).show();
                                        OxygenAddActivity.finishAllOxy();

                                    } else {
                                        //不是第一次
                                        Gson gson1 = new Gson();
                                        // The stored JSON array replaces the in-memory list, so
                                        // the save below writes back every earlier entry plus the
                                        // new one.
                                        list = gson1.fromJson(Sputil.get(BindHeartInstrumentFourthActivity.this, historyKey, ""), new TypeToken<List<ECGEquipmentBean>>() {
                                        }.getType());
                                        // Counts stored entries whose MAC equals the scanned
                                        // address; entries with a null MAC are skipped. For
                                        // example, stored MACs A, null and B with B scanned give a
                                        // count of 1, so the device is refused.
                                        int count = 0;
                                        for (int i = 0; i < list.size(); i++) {
                                            if (null != list.get(i).getMac()) {
                                                if (list.get(i).getMac().equals(mac_addr)) {
                                                    count++;
                                                }
                                            }
                                        }
                                        // Only an address with no stored match is appended and
                                        // saved, so each MAC appears at most once in the history
                                        // written by this path.
                                        if (0 == count) {
                                            //直接绑定
                                            list.add(bean1);
                                            String beanList = new Gson().toJson(list);
                                            Sputil.save(BindHeartInstrumentFourthActivity.this, historyKey, beanList);
                                            Toast.makeText(BindHeartInstrumentFourthActivity.this, " 成功绑定设备！", Toast.LENGTH_SHORT).show();
                                            OxygenAddActivity.finishAllOxy();
                                        } else {
                                            //弹窗
                                            ecgEquipmentDialog = new EcgEquipmentDialog(BindHeartInstrumentFourthActivity.this);
                                            // Unlike the other notices, these buttons only close
                                            // the dialogs and keep the screen open, so another
                                            // device can be picked from the list.
                                            ecgEquipmentDialog.setMessage("设备已绑定过，请选择其他设备！");
                                            ecgEquipmentDialog.setYesOnclickListener("我知道了", new EcgEquipmentDialog.onYesOnclickListener() {
                                                @Override
                                                public void onYesClick() {
                                                    if (load != null) {
                                                        load.dismiss();
                                                    }
                                                    ecgEquipmentDialog.dismiss();
                                                }
                                            });
                                            ecgEquipmentDialog.setNoOnclickListener("我知道了", new EcgEquipmentDialog.onNoOnclickListener() {
                                                @Override
                                                public void onNoClick() {
                                                    if (load != null) {
                                                        load.dismiss();
                                                    }
                                                    ecgEquipmentDialog.dismiss();
                                                }
                                            });
                                            if (ecgEquipmentDialog != null) {
                                                ecgEquipmentDialog.show();
                                            }
                                        }
                                    }
                                } else {
                                    //权限不足
                                    ecgEquipmentDialog = new EcgEquipmentDialog(BindHeartInstrumentFourthActivity.this);
                                    ecgEquipmentDialog.setCancelable(false);
                                    // The notice names the model and spec returned by the server,
                                    // joined with no separator before the line break.
                                    ecgEquipmentDialog.setMessage("该设备为" + bean.getDatas().getModel() + bean.getDatas().getPermission().getSpec() + "\n" + "不支持机构版APP绑定");
                                    ecgEquipmentDialog.setYesOnclickListener("我知道了", new EcgEquipmentDialog.onYesOnclickListener() {
                                        @Override
                                        public void onYesClick() {
                                            if (load != null) {
                                                load.dismiss();
                                            }
                                            OxygenAddActivity.finishAllOxy();
                                            ecgEquipmentDialog.dismiss();
                                        }
                                    });
                                    ecgEquipmentDialog.setNoOnclickListener("我知道了", new EcgEquipmentDialog.onNoOnclickListener() {
                                        @Override
                                        public void onNoClick() {
                                            if (load != null) {
                                                load.dismiss();
                                            }
                                            OxygenAddActivity.finishAllOxy();
                                            ecgEquipmentDialog.dismiss();
                                        }
                                    });
                                    if (ecgEquipmentDialog != null) {
                                        ecgEquipmentDialog.show();
                                    }
                                }
                            } else if ("激活失败，该设备服务已被激活".equals(msg)) {

                                // Matched by exact server message text: the service is already
                                // active, so "绑定" moves on to BindHeartInstrumentSecondActivity
                                // and "不绑定" closes the flow.
                                selfDialog = new SelfDialog(BindHeartInstrumentFourthActivity.this);
                                selfDialog.setMessage("该设备绑定的服务已经被激活过，只能完成绑定设备的操作。");
                                selfDialog.setYesOnclickListener("绑定", new SelfDialog.onYesOnclickListener() {
                                    @Override
                                    public void onYesClick() {
                                        Intent intent = new Intent(BindHeartInstrumentFourthActivity.this, BindHeartInstrumentSecondActivity.class);
                                        startActivity(intent);
                                        OxygenAddActivity.finishAllOxy();
                                        selfDialog.dismiss();
                                    }
                                });
                                selfDialog.setNoOnclickListener("不绑定", new SelfDialog.onNoOnclickListener() {
                                    @Override
                                    public void onNoClick() {
                                        selfDialog.dismiss();
                                        OxygenAddActivity.finishAllOxy();
                                    }
                                });
                                selfDialog.show();
                            } else if ("绑定服务已过期，激活失败".equals(msg)) {
                                //服务已过期
                                Gson gson2 = new Gson();
                                // The reply is parsed again as SnBelt only to read the stop date
                                // shown in the message.
                                SnBelt snBelt = gson2.fromJson(string1, SnBelt.class);
                                selfDialog = new SelfDialog(BindHeartInstrumentFourthActivity.this);
                                selfDialog.setMessage("设备绑定的服务激活有效期截至" + snBelt.getDatas().getStop_date() + "，已失效，只能完成绑定设备的操作。");
                                selfDialog.setYesOnclickListener("绑定", new SelfDialog.onYesOnclickListener() {
                                    @Override
                                    public void onYesClick() {
                                        Intent intent = new Intent(BindHeartInstrumentFourthActivity.this, BindHeartInstrumentSecondActivity.class);
                                        startActivity(intent);
                                        OxygenAddActivity.finishAllOxy();
                                        selfDialog.dismiss();
                                    }
                                });
                                selfDialog.setNoOnclickListener("不绑定", new SelfDialog.onNoOnclickListener() {
                                    @Override
                                    public void onNoClick() {
                                        selfDialog.dismiss();
                                        OxygenAddActivity.finishAllOxy();
                                    }
                                });
                                selfDialog.show();

                            } else if ("该序列号不存在".equals(msg)) {
                                //序列号不存在
                                selfDialog = new SelfDialog(BindHeartInstrumentFourthActivity.this);
                                // "跳过" moves on to BindHeartInstrumentSecondActivity, as the two
                                // branches above do.
                                selfDialog.setMessage("输入的序列号不存在");
                                selfDialog.setYesOnclickListener("跳过", new SelfDialog.onYesOnclickListener() {
                                    @Override
                                    public void onYesClick() {
                                        Intent intent = new Intent(BindHeartInstrumentFourthActivity.this, BindHeartInstrumentSecondActivity.class);
                                        startActivity(intent);
                                        OxygenAddActivity.finishAllOxy();
                                        selfDialog.dismiss();
                                    }
                                });
                                // The retry choice dismisses this dialog and the loading dialog,
                                // which keeps this screen and its device list for another selection.
                                selfDialog.setNoOnclickListener("重新获取", new SelfDialog.onNoOnclickListener() {
                                    @Override
                                    public void onNoClick() {
                                        if (load != null) {
                                            load.dismiss();
                                        }
                                        selfDialog.dismiss();
                                    }
                                });
                                selfDialog.show();
                            } else {
                                //其他错误直接提示服务器返回的信息
                                ecgEquipmentDialog = new EcgEquipmentDialog(BindHeartInstrumentFourthActivity.this);
                                ecgEquipmentDialog.setCancelable(false);
                                // Any other reply, whatever its code, shows the server text as is,
                                // which is "" when "msg" was missing; both buttons close the flow.
                                ecgEquipmentDialog.setMessage(msg + "");
                                ecgEquipmentDialog.setYesOnclickListener("我知道了", new EcgEquipmentDialog.onYesOnclickListener() {
                                    @Override
                                    public void onYesClick() {
                                        OxygenAddActivity.finishAllOxy();
                                        ecgEquipmentDialog.dismiss();
                                    }
                                });
                                ecgEquipmentDialog.setNoOnclickListener("我知道了", new EcgEquipmentDialog.onNoOnclickListener() {
                                    @Override
                                    public void onNoClick() {
                                        OxygenAddActivity.finishAllOxy();
                                        ecgEquipmentDialog.dismiss();
                                    }
                                });
                                if (ecgEquipmentDialog != null) {
                                    ecgEquipmentDialog.show();
                                }
                            }

                        } catch (JSONException e) {
                            // Only a body that is not valid JSON ends here: the loading dialog is
                            // closed and the screen stays open for another try.
                            e.printStackTrace();
                            if (load != null) {
                                load.dismiss();
                            }
                            Toast.makeText(BindHeartInstrumentFourthActivity.this, "服务器返回数据异常", Toast.LENGTH_SHORT).show();
                        }

                    }
                });
    }
}

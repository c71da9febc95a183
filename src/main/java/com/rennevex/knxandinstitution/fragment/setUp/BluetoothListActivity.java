/*
 * Lets the user pick a nearby Bluetooth device and record it as a bound ECG device in a JSON list
 * kept under the preference key "ECGEquipmentHistory". onCreate requests permissions, makes sure
 * Bluetooth is on, and starts discovery through a BluetoothBinding. Each found entry arrives as a
 * message on the static handler mDeviceList and is added to the list view's adapter. Tapping an
 * entry asks for confirmation, then appends brand, MAC and time to the stored list unless that MAC
 * is already there. The handler reaches the adapter and list only through static fields, so it
 * depends on onCreate having created them.
 */
package com.rennevex.knxandinstitution.fragment.setUp;

import android.Manifest;
import android.bluetooth.BluetoothAdapter;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.rennevex.knxandinstitution.R;
import com.rennevex.knxandinstitution.bean.ECGEquipmentBean;
import com.rennevex.knxandinstitution.ecg.electrocardio.BluetoothBinding;
import com.rennevex.knxandinstitution.ecg.electrocardio.SelfDialog;
import com.rennevex.knxandinstitution.fragment.setUp.dialog.EcgEquipmentDialog;
import com.rennevex.knxandinstitution.utils.CommonUtils;
import com.rennevex.knxandinstitution.utils.Sputil;
import com.rennevex.knxandinstitution.utils.Utils;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class BluetoothListActivity extends AppCompatActivity {
	private CommonUtils commonUtils;
	private static ListView mDeviceListView;
	private LinearLayout ecg_linear;
	/**
	 * Static so the static handler can reach it; it wraps mMacList, so adding through the adapter
	 * also grows mMacList.
	 */
	private static ArrayAdapter<String> mDeviceAdapter;
	private BluetoothAdapter mBTAdapter;
	/**
	 * Time of the last list tap, used for the 1500 ms tap guard in mListener.
	 */
	private long mLastClickTime;
	private BluetoothBinding mBluetoothBinding;
	private static List<String> mMacList;
	private SelfDialog selfDialog;
	private EcgEquipmentDialog ecgEquipmentDialog;
	/**
	 * Starts empty; replaced by the parsed stored list once any history exists.
	 */
	private ArrayList<ECGEquipmentBean> list = new ArrayList<>();

	// 收到新发现的设备时，若列表中尚无该条目则加入
	public static Handler mDeviceList = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// An entry is added only when every current entry differs from it; with 3 entries of
			// which one matches, Count ends at 2, not 3, so nothing is added.
			if (msg.what == 100) {
				String newInfo = (String) msg.obj;
				int Count = 0;
				for (int i = 0; i < mDeviceAdapter.getCount(); i++) {
					if (!mDeviceAdapter.getItem(i).equals(newInfo)) {
						Count++;
					}
				}
				if (Count == mDeviceAdapter.getCount()) {
					mDeviceAdapter.add(newInfo);
					mDeviceAdapter.notifyDataSetChanged();
				}
			}
		}
	};
	/**
	 * Each group is requested only if its first permission is missing; onCreate does not wait for
	 * the answers before starting discovery.
	 */
	public void requestPermission() {
		if (ContextCompat.checkSelfPermission(this,
				Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED){
			ActivityCompat.requestPermissions(this, new String[]{
					Manifest.permission.ACCESS_COARSE_LOCATION
			}, 1);
		}
		if (ContextCompat.checkSelfPermission(this,
				Manifest.permission.BLUETOOTH) != PackageManager.PERMISSION_GRANTED){
			ActivityCompat.requestPermissions(this, new String[]{
					Manifest.permission.BLUETOOTH,
					Manifest.permission.BLUETOOTH_ADMIN,
					Manifest.permission.BLUETOOTH_PRIVILEGED
			}, 5);
		}
		if (ContextCompat.checkSelfPermission(this,
				Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED){
			ActivityCompat.requestPermissions(this, new String[]{
					Manifest.permission.WRITE_EXTERNAL_STORAGE,
					Manifest.permission.READ_EXTERNAL_STORAGE,
					Manifest.permission.MOUNT_UNMOUNT_FILESYSTEMS
			}, 3);
		}
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Utils.setDarkStatusBarText(BluetoothListActivity.this, true, R.color.new_title_color);
		setContentView(R.layout.activity_bluetooth_list);
		commonUtils = new CommonUtils((this));
		findViewById(R.id.activity_return).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				BluetoothListActivity.this.finish(); // 返回
			}
		});
		requestPermission();
		mBTAdapter = BluetoothAdapter.getDefaultAdapter();
		// If Bluetooth is already on, commonUtils is prepared before searching; otherwise enable()
		// is tried and the dialog appears only when that call returns false.
		if (mBTAdapter.isEnabled()) {
			if (commonUtils != null){
				commonUtils.add();
				commonUtils.setBind();
			}
		} else {
			if (!mBTAdapter.enable()) {
				ecgEquipmentDialog = new EcgEquipmentDialog(BluetoothListActivity.this);
				ecgEquipmentDialog.setMessage("蓝牙已关闭，无法绑定，请打开后重试！");
				// Both buttons close the activity, because binding cannot go on without Bluetooth.
				ecgEquipmentDialog.setYesOnclickListener("我知道了", new EcgEquipmentDialog.onYesOnclickListener() {
					@Override
					public void onYesClick() {
						BluetoothListActivity.this.finish();
						ecgEquipmentDialog.dismiss();
					}
				});
				ecgEquipmentDialog.setNoOnclickListener("我知道了", new EcgEquipmentDialog.onNoOnclickListener() {
					@Override
					public void onNoClick() {
						BluetoothListActivity.this.finish();
						ecgEquipmentDialog.dismiss();
					}
				});
				if (ecgEquipmentDialog != null) {
					ecgEquipmentDialog.show();
				}
			}
		}
		startBTSearch();
		mDeviceListView = ((ListView) findViewById(R.id.searchList));
		ecg_linear = ((LinearLayout) findViewById(R.id.ecg_linear));
		mMacList = new ArrayList<String>();
		// The adapter keeps mMacList as its backing list, so a row position i refers to
		// mMacList.get(i) in the click handler.
		mDeviceAdapter = new ArrayAdapter(this, android.R.layout.simple_list_item_1, mMacList);
		mDeviceListView.setAdapter(mDeviceAdapter);
		BluetoothListActivity.this.findViewById(R.id.searchDeice).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Restarts discovery and empties the old results so that only devices found in
				// this scan are listed.
				if (mBTAdapter.isEnabled()) {
					if (commonUtils != null){
						commonUtils.add();
						commonUtils.setBind();
					}
					startBTSearch();
					mDeviceAdapter.clear();
					mDeviceAdapter.notifyDataSetChanged();
				} else {
					if (!mBTAdapter.enable()) {
						ecgEquipmentDialog = new EcgEquipmentDialog(BluetoothListActivity.this);
						ecgEquipmentDialog.setMessage("蓝牙已关闭，无法绑定，请打开后重试！");
						ecgEquipmentDialog.setYesOnclickListener("我知道了", new EcgEquipmentDialog.onYesOnclickListener() {
							@Override
							public void onYesClick() {
								BluetoothListActivity.this.finish();
								ecgEquipmentDialog.dismiss();
							}
						});
						ecgEquipmentDialog.setNoOnclickListener("我知道了", new EcgEquipmentDialog.onNoOnclickListener() {
							@Override
							public void onNoClick() {
								BluetoothListActivity.this.finish();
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
	/**
	 * Creates the BluetoothBinding once, on the first call, with the static handler as the sink
	 * for results; later calls reuse it and only restart the scan.
	 */
	public void startBTSearch() {
		if (mBluetoothBinding == null) {
			mBluetoothBinding = new BluetoothBinding(this, BluetoothListActivity.this, mDeviceList) {
				// Runs when a scan ends: hides the commonUtils indicator and shows ecg_linear
				// instead of the list when nothing was found.
				public void discoverFinished() {
					if (commonUtils != null) {
						commonUtils.dismiss();
					}
					// mMacList size equals the adapter count because they share one list.
					if (mMacList.size() == 0) {
						ecg_linear.setVisibility(View.VISIBLE);
						mDeviceListView.setVisibility(View.GONE);
					}else{
						ecg_linear.setVisibility(View.GONE);
						mDeviceListView.setVisibility(View.VISIBLE);
					}
				}

			};
			mBluetoothBinding.setModel("cc1612");
		}
		mBluetoothBinding.startBTSearch();
	}
	@Override
	protected void onStop() {
		super.onStop();
		// Clears found devices when the screen is hidden, so a later return lists nothing until a
		// new scan reports in.
		mDeviceAdapter.clear();
		mDeviceAdapter.notifyDataSetChanged();
	}
	private AdapterView.OnItemClickListener mListener = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> adapterView, View view, final int i, long l) {
			long currentTime = System.currentTimeMillis();
			// mLastClickTime is updated on every tap, even ignored ones; taps at 0, 1000 and 2000
			// ms act only on the first, since each gap is 1000 ms.
			if (currentTime - mLastClickTime > 1500) {
				// Discovery stops before binding so that no new entries arrive while the dialog is
				// open.
				mBluetoothBinding.cancelBTSearch();
				final String name_mac = mMacList.get(i);
				// Entries are expected as brand and MAC joined by four spaces; parts[0] is the
				// brand and parts[1] the MAC.
				String[] parts = name_mac.split("    ");
				String mac = parts[1];// mac
				String brand = parts[0];//品牌

				selfDialog = new SelfDialog(BluetoothListActivity.this);
				selfDialog.setMessage("是否绑定该设备？");
				selfDialog.setYesOnclickListener("确认", new SelfDialog.onYesOnclickListener() {
					@Override
					public void onYesClick() {
						String date = new SimpleDateFormat("yyyy年MM月dd日 HH:mm:ss").format(new Date());//获取系统时间
						ECGEquipmentBean ecgEquipment = new ECGEquipmentBean();//设备实体
						ecgEquipment.setBrand(brand);
						ecgEquipment.setMac(mac);
						ecgEquipment.setDate(date);//获取系统时间
						// An empty stored string means nothing is bound yet, so the device is
						// appended to the in-memory list and saved without a duplicate check.
						if ("".equals(Sputil.get(BluetoothListActivity.this, "ECGEquipmentHistory", ""))) {
							list.add(ecgEquipment);
							//全部字符串的数据
							String json = new Gson().toJson(list);
							//保存设备数据
							Sputil.save(BluetoothListActivity.this, "ECGEquipmentHistory", json);
							Toast.makeText(BluetoothListActivity.this, " 成功绑定设备！", Toast.LENGTH_SHORT).show();
							BluetoothListActivity.this.finish();// 返回

						} else {
							// The stored JSON replaces the in-memory list, so the duplicate check
							// and the save both work on what is persisted.
							list = new Gson().fromJson(Sputil.get(BluetoothListActivity.this, "ECGEquipmentHistory", ""), new TypeToken<List<ECGEquipmentBean>>() {
							}.getType());//列表
							int Count = 0;
							for (int i = 0;i<list.size();i++){
								if (!list.get(i).getMac().equals(mac)){
									Count ++;
								}
							}
							// Same counting check as the handler; with 2 stored devices and no MAC
							// match, Count is 2, so the new device is appended and the whole list
							// re-saved.
							if (Count == list.size()){
								list.add(ecgEquipment);
								//全部字符串的数据
								String json = new Gson().toJson(list);
								//保存设备数据
								Sputil.save(BluetoothListActivity.this, "ECGEquipmentHistory", json);
								Toast.makeText(BluetoothListActivity.this, " 成功绑定设备！", Toast.LENGTH_SHORT).show();
								BluetoothListActivity.this.finish();// 返回
							}else{
								// The MAC is already bound: nothing is saved and the activity
								// stays open so another device can be picked.
								ecgEquipmentDialog = new EcgEquipmentDialog(BluetoothListActivity.this);
								ecgEquipmentDialog.setMessage("设备已绑定过，请选择其他设备！");
								ecgEquipmentDialog.setYesOnclickListener("我知道了", new EcgEquipmentDialog.onYesOnclickListener() {
									@Override
									public void onYesClick() {
										ecgEquipmentDialog.dismiss();
									}
								});
								ecgEquipmentDialog.setNoOnclickListener("我知道了", new EcgEquipmentDialog.onNoOnclickListener() {
									@Override
									public void onNoClick() {
										ecgEquipmentDialog.dismiss();
									}
								});
								if (ecgEquipmentDialog != null) {
									ecgEquipmentDialog.show();
								}
							}
						}
						// Dismissed after every outcome, whether the activity finished or the
						// duplicate dialog is showing.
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
			mLastClickTime = currentTime;
		}
	};
}

/*
 * Scans a barcode through the camera preview, or takes a serial number typed into a dialog, and
 * uses it to look up an ECG belt device. getExtra fills an EcgUserInfo from the intent at
 * creation, and onResume opens the camera once the preview surface exists. Decoded or typed
 * serials go through IsSn_belt, which posts them to a server. Depending on the reply's code, msg
 * and permission flags, it starts EcgCollectingActivity, stores the device in a JSON list in
 * preferences, or shows an explaining dialog. When the stored loginType is "test", both entry
 * points skip the network and save a fixed device record instead.
 */
package com.rennevex.knxandinstitution.ecg.scanningDevice;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.AssetFileDescriptor;
import android.graphics.Bitmap;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.Vibrator;
import android.text.InputFilter;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;

import com.symetia.ecg.axd.lib.collect.bean.EcgUserInfo;
import com.symetia.ecg.axd.lib.collect.userInterface.EcgCollectingActivity;
import com.rennevex.knxandinstitution.MemberApplication;
import com.rennevex.knxandinstitution.R;
import com.rennevex.knxandinstitution.bean.BindBean;
import com.rennevex.knxandinstitution.bean.ECGEquipmentBean;
import com.rennevex.knxandinstitution.bean.SnBelt;
import com.rennevex.knxandinstitution.ecg.electrocardio.SelfDialog;
import com.rennevex.knxandinstitution.ecg.scanningDevice.zxing.camera.CameraManager;
import com.rennevex.knxandinstitution.ecg.scanningDevice.zxing.decoding.CaptureActivityHandler;
import com.rennevex.knxandinstitution.ecg.scanningDevice.zxing.decoding.InactivityTimer;
import com.rennevex.knxandinstitution.ecg.scanningDevice.zxing.view.ViewfinderView;
import com.rennevex.knxandinstitution.fragment.setUp.dialog.EcgEquipmentDialog;
import com.rennevex.knxandinstitution.presenter.Urls;
import com.rennevex.knxandinstitution.utils.Sputil;
import com.rennevex.knxandinstitution.view.RibbonEditText;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.Result;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.Callback;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

import static com.rennevex.knxandinstitution.fragment.inspetions.oxygen.OxygenAddActivity.addOxyActivity;
import static com.rennevex.knxandinstitution.fragment.inspetions.oxygen.OxygenAddActivity.finishAllOxy;

public class MipcaActivityCapture extends Activity implements SurfaceHolder.Callback {

	/**
	 * Created in initCamera only after the camera driver opens, and set back to null in onPause so
	 * the next resume builds a fresh one.
	 */
	private CaptureActivityHandler handler;
	private ViewfinderView viewfinderView;
	/**
	 * True while the preview surface exists: surfaceCreated sets it and surfaceDestroyed clears
	 * it. onResume uses it to choose between opening the camera at once and waiting for the
	 * surface callback.
	 */
	private boolean hasSurface;
	/**
	 * decodeFormats and characterSet are reset to null on every resume and passed unchanged to the
	 * CaptureActivityHandler constructor.
	 */
	private Vector<BarcodeFormat> decodeFormats;
	private String characterSet;
	/**
	 * Built by getExtra from the intent extras and sent as "ecg_user_info" when the collecting
	 * screen is started.
	 */
	private EcgUserInfo userInfo;
	private InactivityTimer inactivityTimer;
	private MediaPlayer mediaPlayer;
	/**
	 * Recomputed on each resume from the ringer mode, and checked both when the player is built
	 * and when a beep is played.
	 */
	private boolean playBeep;
	private static final float BEEP_VOLUME = 0.10f;
	private boolean vibrate;
	private RelativeLayout Manual_input,Manual_cancle;
	/**
	 * tag selects the branch taken on a successful server reply: "dynamic_ecg" starts collection
	 * and "bind" stores the device; the other fields only feed userInfo.
	 */
	private String tag,name,birthday,username,sex,member_id;
	private ImageView capture_imageview_back;
	private TextView tv_back,tv_bind;
	private boolean isLight = false;
	/**
	 * These two lists are never cleared, so each successful "dynamic_ecg" reply appends one more
	 * MAC address and serial to what was sent before.
	 */
	private ArrayList<String> device_mac_list = new ArrayList<>();
	private ArrayList<String> device_sn_list = new ArrayList<>();
	/**
	 * Matched again in onRequestPermissionsResult to recognise the camera request.
	 */
	private static final int TAKE_PHOTO_REQUEST_CODE = 1;
	/**
	 * Holds the stored string "true" or "false" written after the last camera permission answer;
	 * read once in initView.
	 */
	private String cameraTag;
	private boolean hasCameraPermission;
	private EcgEquipmentDialog ecgEquipmentDialog;
	private SelfDialog selfDialog;
	private String tempString;
	private EditText	et_num;
	/**
	 * In-memory device list that the test path appends to and saves; the bind path replaces it
	 * with the stored history when that history is non-empty.
	 */
	private ArrayList<ECGEquipmentBean> list = new ArrayList<>();
	/**
	 * Holds the raw body of the latest server reply, parsed both as a JSONObject and into beans.
	 */
	private String string1;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The translucent status bar flag exists only from KitKat on, so older versions skip it.
		if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.KITKAT) {
			//透明状态栏
			getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
		}
		setContentView(R.layout.activity_captures);
		addOxyActivity(this);
		getExtra();
		findViewById(R.id.activity_return).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				finishAllOxy();
			}
		});
		// CameraManager must be initialised here before initCamera or onPause call
		// CameraManager.get().
		CameraManager.init(getApplication());
		viewfinderView = (ViewfinderView) findViewById(R.id.viewfinder_view);
		Manual_input=findViewById(R.id.Manual_input);
		Manual_cancle=findViewById(R.id.Manual_cancle);
		initView();

		// The surface does not exist yet, so the first onResume registers the callback instead of
		// opening the camera.
		hasSurface = false;
		// Shut down in onDestroy, and told of activity on each decode in handleDecode.
		inactivityTimer = new InactivityTimer(this);
	}

	/**
	 * Reads the patient details from the intent; any extra that is missing comes back as null.
	 */
	private void getExtra() {
		tag = getIntent().getStringExtra("tag");
		name = getIntent().getStringExtra("name");
		birthday = getIntent().getStringExtra("birthday");
		username = getIntent().getStringExtra("username");
		sex = getIntent().getStringExtra("sex");
		member_id = getIntent().getStringExtra("member_id");
		Log.e("-----------","-------"+sex);
		userInfo = new EcgUserInfo();
		// Each setter has its own try block, so an exception from one field leaves the other
		// fields still set.
		try {
			userInfo.setUserId(member_id);
		}catch (Exception e){

		}
		try {
			userInfo.setName(name);
		}catch (Exception e){

		}
		try {
			userInfo.setSex(sex);
		}catch (Exception e){

		}
		try {
			userInfo.setBirthday(birthday);
		}catch (Exception e){

		}
		try {
			userInfo.setPhoneNumber(username);
		}catch (Exception e){

		}
	}

	private void initView() {
		tv_bind = (TextView) findViewById(R.id.tv_bind);
		et_num = (EditText) findViewById(R.id.et_num);
		capture_imageview_back = (ImageView) findViewById(R.id.capture_imageview_back);
		capture_imageview_back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finishAllOxy();
			}
		});
		// A stored "false" (the default) means the app may ask for the camera; once "true" has
		// been saved, no request is made here.
		cameraTag = Sputil.get(this, "cameraTag", "false");
		hasCameraPermission = this.getPackageManager().checkPermission("android.permission.CAMERA", getPackageName()) == PackageManager.PERMISSION_GRANTED;

		// Asks for the camera only when it is not granted and no earlier grant was recorded; the
		// answer is saved in onRequestPermissionsResult.
		if (!hasCameraPermission){
			if ("false".equals(cameraTag)){
				ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CAMERA}, TAKE_PHOTO_REQUEST_CODE);
			}
		}
		tv_bind.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
			}
		});

		Manual_input.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				Manual_inputDialog();
            }
        });
		Manual_cancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
				finishAllOxy();
			}
		});
	}

	/**
	 * Shows a non-cancellable dialog for typing a serial by hand; confirming sends it down the
	 * same path as a scanned code.
	 */
	private void Manual_inputDialog() {
		Dialog dialog;
		 View view = LayoutInflater.from(MipcaActivityCapture.this).inflate(R.layout.dialog_manual_input,null);
		ImageView iv= view.findViewById(R.id.iv_cancel);
		RibbonEditText et_number=view.findViewById(R.id.et_number);
		Button button=view.findViewById(R.id.btn_confirm);
		// Caps the raw text at 19 characters including spaces; "1234 5678 9012 3456" fits and
		// becomes the 16-digit "1234567890123456" once spaces are stripped before sending.
		et_number.setFilters(new InputFilter[]{new InputFilter.LengthFilter(19)});
		dialog =new Dialog(MipcaActivityCapture.this,R.style.common_dialog);
		dialog.setContentView(view);
		// The back key cannot close this dialog, so it only ends through the cancel icon or the
		// confirm paths.
		dialog.setCancelable(false);
		dialog.show();

		// One listener serves both the cancel icon and the confirm button, telling them apart by
		// view id.
		View.OnClickListener listener = new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				switch (v.getId()){
					case R.id.iv_cancel:
						dialog.dismiss();
						break;
					case R.id.btn_confirm:
						if(!"".equals(et_number.getText().toString())){

							// In test login mode a fixed reply is parsed instead of calling the
							// server; its fields are copied into an ECGEquipmentBean, and the
							// whole in-memory list is saved under TESTECGEquipmentHistory.
							if (Sputil.get(MipcaActivityCapture.this,"loginType","").equals("test")){
								String ss = "{\"msg\":\"设备支持绑定\",\"datas\":{\"device_id\":\"1644\",\"status\":\"22\",\"device_code\":\"BEP186\",\"mac_addr\":\"00:15:83:D4:CC:B4\",\"size\":\"L\",\"brand\":\"示例品牌\",\"model\":\"BEP186\",\"sn_belt\":\"8704381397666744\",\"ai_agent\":\"\",\"permission\":{\"spec\":\"家庭版\",\"member\":\"1\",\"institution\":\"1\",\"ttxd\":\"1\",\"holter\":\"1\",\"ecg\":\"1\",\"monitor\":\"1\",\"6mwt\":\"1\",\"doctor\":\"1\"},\"rent_device\":0,\"rent_device_msg\":\"\",\"rent_start_date\":\"\",\"rent_stop_date\":\"\",\"rent_ecg_num\":\"\",\"app_bind\":\"0\"},\"code\":0}";
								BindBean bean = new Gson().fromJson(ss, BindBean.class);
								ECGEquipmentBean equipmentBean = new ECGEquipmentBean();
								equipmentBean.setBrand(bean.getDatas().getBrand());
								equipmentBean.setMac(bean.getDatas().getMac_addr());
								equipmentBean.setEcg_sn(bean.getDatas().getSn_belt());
								equipmentBean.setEcg_mode(bean.getDatas().getModel());
								equipmentBean.setSn_belt(bean.getDatas().getSn_belt());
								equipmentBean.setSpec(bean.getDatas().getPermission().getSpec());
								equipmentBean.setSn_belt(bean.getDatas().getSn_belt());
								list.add(equipmentBean);
								String equipmentListJson = new Gson().toJson(list);
								Sputil.save(MipcaActivityCapture.this,"TESTECGEquipmentHistory",equipmentListJson);
								Toast.makeText(MipcaActivityCapture.this," 成功绑定设备！",Toast.LENGTH_SHORT).show();
								finishAllOxy();
							}else {
								// Spaces are removed so a serial typed in groups is sent as one
								// unbroken string.
								IsSn_belt(et_number.getText().toString().replace(" ",""));
							}

						}else {
							Toast.makeText(MipcaActivityCapture.this,"序列号不能为空",Toast.LENGTH_SHORT).show();
						}
						break;
				}

			}
		};
		iv.setOnClickListener(listener);
		button.setOnClickListener(listener);
		// Zeroing the decor padding and using WRAP_CONTENT with centre gravity makes the window
		// take the size of the inflated layout, centred on screen.
		Window window = dialog.getWindow();
		window.getDecorView().setPadding(0,0,0,0);
		WindowManager.LayoutParams layoutParams = window.getAttributes();
		layoutParams.width = WindowManager.LayoutParams.WRAP_CONTENT;
		layoutParams.gravity = Gravity.CENTER;
		window.setAttributes(layoutParams);
	}

	@Override
	protected void onResume() {
		super.onResume();

		SurfaceView surfaceView = (SurfaceView) findViewById(R.id.preview_view);
		SurfaceHolder surfaceHolder = surfaceView.getHolder();
		// If the surface survived the pause, the camera is reopened at once; otherwise
		// surfaceCreated will open it when the new surface arrives.
		if (hasSurface) {
			initCamera(surfaceHolder);
		} else {

			surfaceHolder.addCallback(this);
			surfaceHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
		}

		decodeFormats = null;
		characterSet = null;

		playBeep = true;
		AudioManager audioService = (AudioManager) getSystemService(AUDIO_SERVICE);
		// Silent and vibrate ringer modes turn the beep off, and initBeepSound then builds no
		// player.
		if (audioService.getRingerMode() != AudioManager.RINGER_MODE_NORMAL) {
			playBeep = false;
		}
		initBeepSound();
		// Vibration is switched on at every resume, whatever the ringer mode.
		vibrate = true;
	}

	@Override
	protected void onPause() {
		super.onPause();
		// The decode handler is stopped before the camera driver is closed, and nulled so
		// initCamera creates a new one on the next resume.
		if (handler != null) {
			handler.quitSynchronously();
			handler = null;
		}
		CameraManager.get().closeDriver();
	}

	@Override
	protected void onDestroy() {
		// The beep player is released here and nulled, so a later initBeepSound would build a new
		// one.
		inactivityTimer.shutdown();
		if (mediaPlayer != null) {
			mediaPlayer.release();
			mediaPlayer = null;
		}
		super.onDestroy();
	}

	/**
	 * Entry point for a decoded barcode: it resets the inactivity timer, beeps or vibrates, then
	 * handles the text the same way as a typed serial.
	 */
	public void handleDecode(Result result, Bitmap barcode) {
		inactivityTimer.onActivity();
		playBeepSoundAndVibrate();

		String resultString = result.getText();
		// An empty decode only shows a toast asking for manual entry; the screen stays open.
		if (resultString.equals("")) {
			Toast.makeText(MipcaActivityCapture.this, "扫描失败,请手动输入序列号", Toast.LENGTH_SHORT).show();
		}
		else {
			// Test login mode uses the same fixed reply and TESTECGEquipmentHistory save as the
			// manual dialog's test path.
			if (Sputil.get(this,"loginType","").equals("test")){
				String ss = "{\"msg\":\"设备支持绑定\",\"datas\":{\"device_id\":\"1644\",\"status\":\"22\",\"device_code\":\"BEP186\",\"mac_addr\":\"00:15:83:D4:CC:B4\",\"size\":\"L\",\"brand\":\"示例品牌\",\"model\":\"BEP186\",\"sn_belt\":\"8704381397666744\",\"ai_agent\":\"\",\"permission\":{\"spec\":\"家庭版\",\"member\":\"1\",\"institution\":\"1\",\"ttxd\":\"1\",\"holter\":\"1\",\"ecg\":\"1\",\"monitor\":\"1\",\"6mwt\":\"1\",\"doctor\":\"1\"},\"rent_device\":0,\"rent_device_msg\":\"\",\"rent_start_date\":\"\",\"rent_stop_date\":\"\",\"rent_ecg_num\":\"\",\"app_bind\":\"0\"},\"code\":0}";
				BindBean bean = new Gson().fromJson(ss, BindBean.class);
				ECGEquipmentBean equipmentBean = new ECGEquipmentBean();
				equipmentBean.setBrand(bean.getDatas().getBrand());
				equipmentBean.setMac(bean.getDatas().getMac_addr());
				equipmentBean.setEcg_sn(bean.getDatas().getSn_belt());
				equipmentBean.setEcg_mode(bean.getDatas().getModel());
				equipmentBean.setSn_belt(bean.getDatas().getSn_belt());
				equipmentBean.setSpec(bean.getDatas().getPermission().getSpec());
				equipmentBean.setSn_belt(bean.getDatas().getSn_belt());
				list.add(equipmentBean);
				String equipmentListJson = new Gson().toJson(list);
				Sputil.save(this,"TESTECGEquipmentHistory",equipmentListJson);
				Toast.makeText(this," 成功绑定设备！",Toast.LENGTH_SHORT).show();
				finishAllOxy();
			}else {
				IsSn_belt(resultString);
			}

		}


	}

	/**
	 * Posts the serial to the server and turns the reply into navigation, a stored binding, or a
	 * dialog. Every branch is chosen from the reply's code, its exact msg text and the permission
	 * flags.
	 */
	private void IsSn_belt(final String resultString) {
		String url;
		// The host depends on the stored loginType; a missing value reads as "" and selects the
		// production host.
		if (Sputil.get(this,"loginType","").equals("test")){
			url = "https://test-api.example" + Urls.SnBelt;
		}else {
			url = "https://api.example" + Urls.SnBelt;
		}
		// The form carries the serial as sn_belt and the application's token as user_id.
		OkHttpUtils
				.post()
				.url(url)
				.addParams("sn_belt", resultString)
				.addParams("user_id", MemberApplication.getInstace().getToken())
				.build()
				.execute(new Callback() {
					@Override
					public Object parseNetworkResponse(Response response, int id) throws Exception {
						// The body is read once into a string, which reaches onResponse as its
						// response argument.
						return response.body().string();
					}

					@Override
					public void onError(Call call, Exception e, int id) {
						// A failed request shows a non-cancellable dialog whose two buttons both
						// close the scanning screen.
						ecgEquipmentDialog = new EcgEquipmentDialog(MipcaActivityCapture.this);
						ecgEquipmentDialog.setCancelable(false);
						ecgEquipmentDialog.setMessage("网络请求异常，请查看您的网络");
						ecgEquipmentDialog.setYesOnclickListener("我知道了", new EcgEquipmentDialog.onYesOnclickListener() {
							@Override
							public void onYesClick() {
								finishAllOxy();
								ecgEquipmentDialog.dismiss();
							}
						});
						ecgEquipmentDialog.setNoOnclickListener("我知道了", new EcgEquipmentDialog.onNoOnclickListener() {
							@Override
							public void onNoClick() {
								finishAllOxy();
								ecgEquipmentDialog.dismiss();
							}
						});
						if (ecgEquipmentDialog != null) {
							ecgEquipmentDialog.show();
						}

					}

					@Override
					public void onResponse(Object response, int id) {
						string1 = response.toString();
						Log.e("scan",string1);


						try {
							JSONObject jsonObject = new JSONObject(string1);
							// optInt gives 0 when "code" is missing, so a reply without a code is
							// handled like a success; optString gives "" for a missing msg.
							int code = jsonObject.optInt("code");
							String msg = jsonObject.optString("msg");
							if (code == 0 ){
								BindBean bean = new Gson().fromJson(string1, BindBean.class);
								// The device must carry the institution flag "1"; any other value
								// goes to the explanatory dialog in the else branch.
								if ("1".equals(bean.getDatas().getPermission().getInstitution())) {
									if (tag.equals("dynamic_ecg")){
										// Dynamic collection also needs the holter flag "1". The
										// device's MAC and serial are then appended, and
										// EcgCollectingActivity starts with ecg_mode "3" and
										// request code 10021.
										if ("1".equals(bean.getDatas().getPermission().getInstitution())&&bean.getDatas().getPermission().getHolter().equals("1")){
											device_mac_list.add(bean.getDatas().getMac_addr());
											device_sn_list.add(bean.getDatas().getSn_belt());
											Intent intent = new Intent(MipcaActivityCapture.this, EcgCollectingActivity.class);
											intent.putExtra("ecg_mode", "3");
											intent.putStringArrayListExtra("device_mac_list", device_mac_list);
											intent.putStringArrayListExtra("device_sn_list", device_sn_list);
											intent.putExtra("ecg_user_info", userInfo);
											startActivityForResult(intent, 10021);

											finishAllOxy();
										}else {
											ecgEquipmentDialog = new EcgEquipmentDialog(MipcaActivityCapture.this);
											ecgEquipmentDialog.setCancelable(false);
											ecgEquipmentDialog.setMessage("当前设备不支持动态心电采集");
											ecgEquipmentDialog.setYesOnclickListener("我知道了", new EcgEquipmentDialog.onYesOnclickListener() {
												@Override
												public void onYesClick() {
													finishAllOxy();
													ecgEquipmentDialog.dismiss();
												}
											});
											ecgEquipmentDialog.setNoOnclickListener("我知道了", new EcgEquipmentDialog.onNoOnclickListener() {
												@Override
												public void onNoClick() {
													finishAllOxy();
													ecgEquipmentDialog.dismiss();
												}
											});
											if (ecgEquipmentDialog != null) {
												ecgEquipmentDialog.show();
											}
										}
									}else if (tag.equals("bind")){
										// Binding needs the ecg flag "1"; the user then confirms
										// in a dialog that shows the serial as scanned or typed.
										if (bean.getDatas().getPermission().getEcg().equals("1")){
											selfDialog = new SelfDialog(MipcaActivityCapture.this);
											selfDialog.setMessage("确定绑定设备 \n\n序列号："+ resultString);
											selfDialog.setYesOnclickListener("确定", new SelfDialog.onYesOnclickListener() {
												@Override
												public void onYesClick() {
													ECGEquipmentBean equipmentBean = new ECGEquipmentBean();
													equipmentBean.setBrand(bean.getDatas().getBrand());
													equipmentBean.setMac(bean.getDatas().getMac_addr());
													equipmentBean.setEcg_sn(bean.getDatas().getSn_belt());
													equipmentBean.setEcg_mode(bean.getDatas().getModel());
													equipmentBean.setSn_belt(bean.getDatas().getSn_belt());
													equipmentBean.setSpec(bean.getDatas().getPermission().getSpec());
													equipmentBean.setSn_belt(bean.getDatas().getSn_belt());

													// With no stored history, the in-memory list plus
													// this device becomes the first saved history.
													if("".equals(Sputil.get(MipcaActivityCapture.this,"ECGEquipmentHistory",""))){
														list.add(equipmentBean);
														String equipmentListJson = new Gson().toJson(list);
														Sputil.save(MipcaActivityCapture.this,"ECGEquipmentHistory",equipmentListJson);
														Toast.makeText(MipcaActivityCapture.this," 成功绑定设备！",Toast.LENGTH_SHORT).show();
														finishAllOxy();
													}else {
														// Otherwise the stored history replaces the
														// in-memory list, and i counts entries whose ecg_sn
														// equals the serial as entered, skipping entries
														// with a null ecg_sn.
														list = new Gson().fromJson(Sputil.get(MipcaActivityCapture.this,"ECGEquipmentHistory",""), new TypeToken<List<ECGEquipmentBean>>() {}.getType());
														int i = 0;
														for (int j = 0; j < list.size(); j++) {
															if (list.get(j).getEcg_sn()!=null&&list.get(j).getEcg_sn().equals(resultString)){
																i++;
															}
														}
														// Example: history holds serials "A" and "B".
														// Entering "C" gives i = 0, so the list grows to
														// three and is saved; entering "B" gives i = 1 and
														// shows the already-bound dialog.
														if (i == 0){
															list.add(equipmentBean);
															String equipmentListJson = new Gson().toJson(list);
															Sputil.save(MipcaActivityCapture.this,"ECGEquipmentHistory",equipmentListJson);
															Toast.makeText(MipcaActivityCapture.this," 成功绑定设备！",Toast.LENGTH_SHORT).show();
															finishAllOxy();
														}else {
															ecgEquipmentDialog = new EcgEquipmentDialog(MipcaActivityCapture.this);
															ecgEquipmentDialog.setMessage("设备已绑定过，请选择其他设备！");
															ecgEquipmentDialog.setYesOnclickListener("我知道了", new EcgEquipmentDialog.onYesOnclickListener() {
																@Override
																public void onYesClick() {
																	finishAllOxy();
																	ecgEquipmentDialog.dismiss();
																}
															});
															ecgEquipmentDialog.setNoOnclickListener("我知道了", new EcgEquipmentDialog.onNoOnclickListener() {
																@Override
																public void onNoClick() {
																	finishAllOxy();
																	ecgEquipmentDialog.dismiss();
																}
															});
															if (ecgEquipmentDialog != null) {
																ecgEquipmentDialog.show();
															}
														}
													}
													// The confirm dialog is dismissed after either
													// outcome, and the binding paths also close the
													// screen.
													selfDialog.dismiss();
												}
											});
											selfDialog.setNoOnclickListener("取消", new SelfDialog.onNoOnclickListener() {
												@Override
												public void onNoClick() {
													selfDialog.dismiss();
													finishAllOxy();
												}
											});
											selfDialog.show();
										}else {
											ecgEquipmentDialog = new EcgEquipmentDialog(MipcaActivityCapture.this);
											ecgEquipmentDialog.setCancelable(false);
											ecgEquipmentDialog.setMessage("该设备为"+ bean.getDatas().getModel() + bean.getDatas().getPermission().getSpec()+"\n不支持机构版APP绑定");
											ecgEquipmentDialog.setYesOnclickListener("我知道了", new EcgEquipmentDialog.onYesOnclickListener() {
												@Override
												public void onYesClick() {
													finishAllOxy();
													ecgEquipmentDialog.dismiss();
												}
											});
											ecgEquipmentDialog.setNoOnclickListener("我知道了", new EcgEquipmentDialog.onNoOnclickListener() {
												@Override
												public void onNoClick() {
													finishAllOxy();
													ecgEquipmentDialog.dismiss();
												}
											});
											if (ecgEquipmentDialog != null) {
												ecgEquipmentDialog.show();
											}
										}
									}
								}else {
									//非机构版设备
									ecgEquipmentDialog = new EcgEquipmentDialog(MipcaActivityCapture.this);
									ecgEquipmentDialog.setCancelable(false);
									if (tag.equals("dynamic_ecg")){
										ecgEquipmentDialog.setMessage("当前设备不支持动态心电采集");
									}else if (tag.equals("bind")){
										ecgEquipmentDialog.setMessage("该设备为"+ bean.getDatas().getModel() + bean.getDatas().getPermission().getSpec()+"\n不支持机构版APP绑定");
									}
									ecgEquipmentDialog.setYesOnclickListener("我知道了", new EcgEquipmentDialog.onYesOnclickListener() {
										@Override
										public void onYesClick() {
											finishAllOxy();
											ecgEquipmentDialog.dismiss();
										}
									});
									ecgEquipmentDialog.setNoOnclickListener("我知道了", new EcgEquipmentDialog.onNoOnclickListener() {
										@Override
										public void onNoClick() {
											finishAllOxy();
											ecgEquipmentDialog.dismiss();
										}
									});
									if (ecgEquipmentDialog != null) {
										ecgEquipmentDialog.show();
									}
								}
                            }else if ("激活失败，该设备服务已被激活".equals(msg)){
								selfDialog = new SelfDialog(MipcaActivityCapture.this);
								selfDialog.setMessage("该设备绑定的服务已经被激活过，只能完成绑定设备的操作。");
								selfDialog.setYesOnclickListener("绑定", new SelfDialog.onYesOnclickListener() {
									@Override
									public void onYesClick() {
										selfDialog.dismiss();
									}
								});
								selfDialog.setNoOnclickListener("不绑定", new SelfDialog.onNoOnclickListener() {
									@Override
									public void onNoClick() {
										selfDialog.dismiss();
										finishAllOxy();
									}
								});
								selfDialog.show();
							}else if ("绑定服务已过期，激活失败".equals(msg)){
								// The expired-service reply is parsed again into SnBelt, only to
								// read the stop date shown in the message.
								SnBelt snBelt = new Gson().fromJson(string1, SnBelt.class);
								selfDialog = new SelfDialog(MipcaActivityCapture.this);
								selfDialog.setMessage("设备绑定的服务激活有效期截至"+snBelt.getDatas().getStop_date()+"，已失效，只能完成绑定设备的操作。");
								selfDialog.setYesOnclickListener("绑定", new SelfDialog.onYesOnclickListener() {
									@Override
									public void onYesClick() {
										selfDialog.dismiss();
									}
								});
								selfDialog.setNoOnclickListener("不绑定", new SelfDialog.onNoOnclickListener() {
									@Override
									public void onNoClick() {
										selfDialog.dismiss();
										finishAllOxy();
									}
								});
								selfDialog.show();
							}else if ("该序列号不存在".equals(msg)){
                                selfDialog = new SelfDialog(MipcaActivityCapture.this);
                                selfDialog.setMessage("输入的序列号不存在");
                                selfDialog.setYesOnclickListener("跳过", new SelfDialog.onYesOnclickListener() {
                                    @Override
                                    public void onYesClick() {
                                        selfDialog.dismiss();
                                    }
                                });
                                selfDialog.setNoOnclickListener("重新获取", new SelfDialog.onNoOnclickListener() {
                                    @Override
                                    public void onNoClick() {
                                        selfDialog.dismiss();
                                    }
                                });
                                selfDialog.show();
                            }else {
                                ecgEquipmentDialog = new EcgEquipmentDialog(MipcaActivityCapture.this);
                                ecgEquipmentDialog.setCancelable(false);
                                ecgEquipmentDialog.setMessage(msg+"");
                                ecgEquipmentDialog.setYesOnclickListener("我知道了", new EcgEquipmentDialog.onYesOnclickListener() {
                                    @Override
                                    public void onYesClick() {
                                        finishAllOxy();
                                        ecgEquipmentDialog.dismiss();
                                    }
                                });
                                ecgEquipmentDialog.setNoOnclickListener("我知道了", new EcgEquipmentDialog.onNoOnclickListener() {
                                    @Override
                                    public void onNoClick() {
                                        finishAllOxy();
                                        ecgEquipmentDialog.dismiss();
                                    }
                                });
                                if (ecgEquipmentDialog != null) {
                                    ecgEquipmentDialog.show();
                                }
                            }
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				});
	}

	/**
	 * Opens the camera on the given surface. On an IOException or RuntimeException it shows a
	 * toast and returns without a handler, so nothing is decoded until the camera opens on a later
	 * resume.
	 */
	private void initCamera(SurfaceHolder surfaceHolder) {
		try {
			CameraManager.get().openDriver(surfaceHolder);
		} catch (IOException ioe) {
			Toast.makeText(MipcaActivityCapture.this, "无法打开相机，请检查相机权限或稍后重试", Toast.LENGTH_SHORT).show();
			return;
		} catch (RuntimeException e) {
			Toast.makeText(MipcaActivityCapture.this, "无法打开相机，请检查相机权限或稍后重试", Toast.LENGTH_SHORT).show();
			return;
		}
		// The handler is created only when none exists, so a repeated call during one resume keeps
		// the first handler.
		if (handler == null) {
			handler = new CaptureActivityHandler(MipcaActivityCapture.this,
					decodeFormats, characterSet);
		}
	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {

	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		// The guard stops a second surfaceCreated from opening the camera again while the flag is
		// still set.
		if (!hasSurface) {
			hasSurface = true;
			initCamera(holder);
		}

	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		// Clearing the flag makes the next onResume wait for a new surface instead of using one
		// that is gone.
		hasSurface = false;
	}

	/**
	 * These accessors give other classes the viewfinder and the current handler; the handler is
	 * null between onPause and the next successful initCamera.
	 */
	public ViewfinderView getViewfinderView() {
		return viewfinderView;
	}

	public Handler getHandler() {
		return handler;
	}

	public void drawViewfinder() {
		viewfinderView.drawViewfinder();
	}

	/**
	 * Builds the beep player once, only when beeps are allowed. The hardware volume keys are
	 * pointed at the music stream, and both channels play at BEEP_VOLUME (0.10).
	 */
	private void initBeepSound() {
		if (playBeep && mediaPlayer == null) {
			setVolumeControlStream(AudioManager.STREAM_MUSIC);
			mediaPlayer = new MediaPlayer();
			mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
			mediaPlayer.setOnCompletionListener(beepListener);
			AssetFileDescriptor file = getResources().openRawResourceFd(
					R.raw.beep);
			try {
				mediaPlayer.setDataSource(file.getFileDescriptor(),
						file.getStartOffset(), file.getLength());
				// The raw resource descriptor is closed once the player has taken its data source.
				file.close();
				mediaPlayer.setVolume(BEEP_VOLUME, BEEP_VOLUME);
				mediaPlayer.prepare();
			} catch (IOException e) {
				// On a load failure the player is dropped, so playBeepSoundAndVibrate skips the
				// sound and only vibrates.
				mediaPlayer = null;
			}
		}
	}

	/**
	 * Length of the vibration pulse in milliseconds, 200 ms per decode.
	 */
	private static final long VIBRATE_DURATION = 200L;

	/**
	 * The beep needs both the playBeep flag and a prepared player; vibration depends only on the
	 * vibrate flag.
	 */
	private void playBeepSoundAndVibrate() {
		if (playBeep && mediaPlayer != null) {
			mediaPlayer.start();
		}
		if (vibrate) {
			Vibrator vibrator = (Vibrator) getSystemService(VIBRATOR_SERVICE);
			vibrator.vibrate(VIBRATE_DURATION);
		}
	}

	private final MediaPlayer.OnCompletionListener beepListener = new MediaPlayer.OnCompletionListener() {
		@Override
		public void onCompletion(MediaPlayer mediaPlayer) {
			// Rewinding to the start after each play lets the next start() replay the whole beep.
			mediaPlayer.seekTo(0);
		}
	};

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);

		switch (requestCode) {
			case TAKE_PHOTO_REQUEST_CODE:
				// One permission was requested, so success means exactly one result that is
				// granted. A cancelled request has an empty array and is saved as "false", which
				// lets initView ask again next time.
				if (grantResults.length == 1 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
					Sputil.save(MipcaActivityCapture.this,"cameraTag","true");
				} else {
					Sputil.save(MipcaActivityCapture.this,"cameraTag","false");
				}
				break;
		}
	}


}

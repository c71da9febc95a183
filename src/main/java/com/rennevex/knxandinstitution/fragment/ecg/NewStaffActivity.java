/*
 * Collects a new member's register number (an 11-character phone string), name, sex, birthday,
 * remark, ID card number and emergency phone, then submits them over HTTP. Each row opens a child
 * editor with startActivityForResult, and onActivityResult writes the returned "date" extra into
 * that row's TextView. The TextViews therefore hold the form state, and placeholder texts such as
 * "必填" (required) and "选填" (optional) mean "not yet set". The birthday comes from a typed age, a
 * date scroller dialog, or ID card recognition through the OCR SDK or an XML scan service. Saving
 * runs regMember, which on success calls getData; when the stored level is "1", an SMS code check
 * runs first.
 */
package com.rennevex.knxandinstitution.fragment.ecg;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Color;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.text.format.Time;
import android.util.Log;
import android.util.Xml;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;
import androidx.fragment.app.FragmentActivity;

import com.baidu.ocr.sdk.OCR;
import com.baidu.ocr.sdk.OnResultListener;
import com.baidu.ocr.sdk.exception.OCRError;
import com.baidu.ocr.sdk.model.AccessToken;
import com.baidu.ocr.sdk.model.IDCardParams;
import com.baidu.ocr.sdk.model.IDCardResult;
import com.baidu.ocr.ui.camera.CameraActivity;
import com.baidu.ocr.ui.camera.CameraNativeHelper;
import com.rennevex.knxandinstitution.R;
import com.rennevex.knxandinstitution.bean.GetRegister;
import com.rennevex.knxandinstitution.bean.MessageDatas;
import com.rennevex.knxandinstitution.card.ACameraActivity;
import com.rennevex.knxandinstitution.card.HttpUtil;
import com.rennevex.knxandinstitution.card.itemInfoBean;
import com.rennevex.knxandinstitution.customkeyboard.BaseKeyboard;
import com.rennevex.knxandinstitution.customkeyboard.KeyboardNumber;
import com.rennevex.knxandinstitution.customkeyboard.KeyboardUtils;
import com.rennevex.knxandinstitution.fragment.inspetions.EditMemberActivity;
import com.rennevex.knxandinstitution.presenter.Urls;
import com.rennevex.knxandinstitution.utils.ListViewUtils;
import com.rennevex.knxandinstitution.utils.MyToast;
import com.rennevex.knxandinstitution.utils.PerUtils;
import com.rennevex.knxandinstitution.utils.ProjectUtil;
import com.rennevex.knxandinstitution.utils.Sputil;
import com.rennevex.knxandinstitution.utils.Utils;
import com.rennevex.knxandinstitution.widget.DateScrollerDialog;
import com.rennevex.knxandinstitution.widget.data.Type;
import com.rennevex.knxandinstitution.widget.listener.OnDateSetListener;
import com.google.gson.Gson;
import com.hjq.permissions.OnPermissionCallback;
import com.hjq.permissions.XXPermissions;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.Callback;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.StringReader;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;
import org.xmlpull.v1.XmlPullParser;

public class NewStaffActivity extends FragmentActivity implements View.OnClickListener {
	private RelativeLayout Newly_Birthday,relativeLayout;
	private RelativeLayout Newly_Remark,Newly_register,Newly_name,Newly_sex,relativeLayout_Cardno,manual_input_Cardno,manual_input_phone;//注册号，姓名，性别，出生
	private TextView xitong_message_member, xindian_message_member,xitong_textView3,xindian_textView;
	private Button zidonghuoqu,Newly_save;
	private TextView Newly_registes,Newly_names,Newly_sexs,Newly_Birthdays,Newly_Birthdays_tag,Newly_Remarks,Newly_Cardno,Newly_phone;
	private EditText new_staff_age ;
	/**
	 * Full remark text. The Newly_Remarks row may show a shortened copy, so this field, not the
	 * view, is what getData sends as "memo".
	 */
	private String beizhu = "";
	private MessageDatas datas;
	/**
	 * Register number passed in through the "ed_id" intent extra; when present, initId uses it to
	 * pre-fill Newly_registes.
	 */
	private String et_id;
	/**
	 * Shared yyyy-MM-dd formatter with a fixed English locale, used for picker results and as the
	 * fallback birthday format.
	 */
	private			SimpleDateFormat sf = new SimpleDateFormat("yyyy-MM-dd",Locale.ENGLISH);
	private static final String tag = "NewStaffActivity";
	/**
	 * 100 × 365 × 24 × 3600 × 1000 = 3,153,600,000,000 ms, i.e. 100 years of 365 days; the date
	 * picker uses it as its earliest selectable offset before now.
	 */
	private static final long HUNDRED_YEARS = 3153600000000L;
	/**
	 * 最近一次设置的时间
	 */
	private long mLastTime = System.currentTimeMillis();
	/**
	 * Sent as the "sex" parameter: 1 when the sex text is "男" and 2 when it is "女". Any other text
	 * leaves the previous value, which starts at 0.
	 */
	private int sexCode;
	/**
	 * Birthday computed by initDtae from eAge; the age handlers read it to fill Newly_Birthdays.
	 */
	Date date = null;
	/**
	 * Age in years used to derive a birth year. It defaults to 18 so that initDtae can give the
	 * picker a starting date before any age is typed.
	 */
	private int eAge = 18;
	/**
	 * Current birthday as epoch milliseconds; the date picker opens on this value.
	 */
	private long  birthdayMillis ;
	/**
	 * Formats epoch milliseconds with sf in the device's default time zone, giving yyyy-MM-dd text
	 * for the birthday row after a picker selection.
	 */
	public String getDateToString(long time) {
		Date d = new Date(time);
		return sf.format(d);
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Hands mOnDateSetListener to DateScrollerDialog under the "year_month_day" tag, the same
		// tag the Newly_Birthday click passes to show(), so the two strings must stay in step.
		DateScrollerDialog.restoreCallback(getSupportFragmentManager(), "year_month_day", mOnDateSetListener);
		Utils.setDarkStatusBarText(NewStaffActivity.this, true,R.color.new_title_color);
		setContentView(R.layout.activity_new_staff);
		relativeLayout = (RelativeLayout) findViewById(R.id.activity_editpassword_return);
		relativeLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				NewStaffActivity.this.finish();
			}
		});
		final Intent intent = getIntent();
		et_id = intent.getStringExtra("ed_id");
		// initDtae runs before initId so that date and birthdayMillis already hold the default
		// from eAge = 18 when the handlers first read them.
		initDtae();
		initId();
		// Fetches an OCR access token asynchronously using the application context. initLicense
		// runs only inside the success callback, because it reads the license from the same OCR
		// instance.
		OCR.getInstance(this).initAccessToken(new OnResultListener<AccessToken>() {
			@Override
			public void onResult(AccessToken accessToken) {
				initLicense();
				Log.d("MainActivity", "onResult: "+accessToken.toString());
			}

			@Override
			public void onError(OCRError error) {
				Log.e("----------error","----------"+error.toString());
			}
		}, getApplicationContext());
	}

	/**
	 * Derives a birthday from eAge. The birth year is the current year, taken in GMT+8, minus
	 * eAge; month and day are fixed at January 1. For eAge 30 and current year Y, date becomes
	 * (Y−30)-01-01 and birthdayMillis holds its milliseconds. A ParseException leaves both
	 * unchanged.
	 */
	private void  initDtae(){
		Time time = new Time("GMT+8");
		time.setToNow(); //取得系统时间。
		int year = time.year;
		int month = time.month;
		int day = time.monthDay;
      int mLastTime2=      year - eAge;
      // 格式化对象
      SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
      try {
         // The text has the shape "Y-1-01". SimpleDateFormat's default lenient parsing accepts the
         // one-digit month for MM.
         date = format.parse(mLastTime2 + "" + "-1-01");
           birthdayMillis = EditMemberActivity.dateToLong(date);
         System.out.println(date.toLocaleString().split(" ")[0]);
      } catch (ParseException e) {
         e.printStackTrace();
      }


	}

	@Override
	protected void onResume() {
		super.onResume();
	}
	private void initHttp() {
		String url = null;
	  if (Sputil.get(this,"loginType","").equals("test")){
			url = "https://test.api.example" + Urls.GETREGISTER;
		} else {
			url = "https://www.api.example" + Urls.GETREGISTER;
		}
		OkHttpUtils.post().url(url).build().execute(new Callback() {
			@Override
			public Object parseNetworkResponse(Response response, int id) throws Exception {
				String string = response.body().string();
				return string;
			}

			@Override
			public void onError(Call call, Exception e, int id) {

			}

			@Override
			public void onResponse(Object response, int id) {
				String s = response.toString();
				try {
					JSONObject jsonObject = new JSONObject(s);
					int code = jsonObject.optInt("code");
					String msg = jsonObject.optString("msg");
					// On code 0 the button text becomes "获取成功". The zidonghuoqu click branch
					// compares against this exact text, so a second tap shows a toast instead of
					// requesting again. regMember sets the text back to "自动生成" when a number is
					// rejected.
					if (code == 0) {
						zidonghuoqu.setBackgroundResource(R.drawable.draw_7acc);
						zidonghuoqu.setText("获取成功");
						Gson gson = new Gson();
						// From the parsed response, only datas.register is used, shown in the grey
						// colour this screen uses for filled values.
						GetRegister getRegister = gson.fromJson(s, GetRegister.class);
						Newly_registes.setTextColor(Color.parseColor("#717171"));
						Newly_registes.setText(getRegister.getDatas().getRegister());
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		});
	}


	/**
	 * Binds the views and wires the listeners. The typed age has two submit paths: the custom
	 * keyboard's OK key and the IME editor action. Both reject ages outside 1..150 with a toast
	 * before computing a birthday.
	 */
	private void initId() {
		KeyboardNumber keyboardNumber = new KeyboardNumber(this);
		new_staff_age= (EditText) findViewById(R.id.new_staff_age);
        Newly_register= (RelativeLayout) findViewById(R.id.Newly_register);
		Newly_name= (RelativeLayout) findViewById(R.id.Newly_name);
		Newly_sex= (RelativeLayout) findViewById(R.id.Newly_sex);
		Newly_Birthday= (RelativeLayout) findViewById(R.id.Newly_Birthday);
		Newly_Remark= (RelativeLayout) findViewById(R.id.Newly_Remark);
		Newly_Birthdays_tag= (TextView) findViewById(R.id.Newly_Birthdays_tag);
		relativeLayout_Cardno = (RelativeLayout) findViewById(R.id.relativeLayout_Cardno);
		manual_input_Cardno = (RelativeLayout) findViewById(R.id.manual_input_Cardno);
		manual_input_phone = (RelativeLayout) findViewById(R.id.manual_input_phone);
		Newly_Birthdays = (TextView) findViewById(R.id.Newly_Birthdays);
		Newly_phone = (TextView) findViewById(R.id.Newly_phone);

		// Tapping the birthday text hides it and shows the age EditText, cleared, with the custom
		// number keyboard bound to it. The age becomes a date only later: through OK, the editor
		// action, or another row's click.
		Newly_Birthdays.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
					Newly_Birthdays.setVisibility(View.GONE);
					new_staff_age.setVisibility(View.VISIBLE);
					new_staff_age.setText("");
					new_staff_age.setHint("请输入您的年龄");

					KeyboardUtils.bindEditTextEvent(keyboardNumber,new_staff_age);
			}
		});
		keyboardNumber.setOnOkClick(new BaseKeyboard.OnOkClick() {
			@Override
			public void onOkClick() {
				// Spaces are stripped before parseInt. An age outside 1..150 only shows a toast
				// and leaves the age field open for correction.
				if(!("").equals(new_staff_age.getText().toString())){
					eAge =     Integer.parseInt(new_staff_age.getText().toString().replaceAll(" ",""))  ;
					if( eAge>150||eAge<=0){
						Toast.makeText(NewStaffActivity.this,"输入的年龄有误！",Toast.LENGTH_SHORT).show();
					}else{
						// Recomputes date from the new eAge; for example, 40 gives January 1 of
						// the year 40 years back.
						initDtae();
						Newly_Birthdays.setVisibility(View.VISIBLE);
						// The date from initDtae is always January 1, so in a Chinese locale
						// string such as "Y年1月1日" the month and day are single digits. Replacing 年
						// and 月 with "-0" pads them, giving "Y-01-01", the same yyyy-MM-dd form
						// the date picker writes. In other locales the date is formatted as
						// yyyy-MM-dd directly.
						if( date.toLocaleString().split(" ")[0].contains("年")&&date.toLocaleString().split(" ")[0].contains("月")&&date.toLocaleString().split(" ")[0].contains("日")){
							Newly_Birthdays.setText(date.toLocaleString().split(" ")[0].replace("年","-0").replace("月","-0").replace("日",""));

						}else{
							Newly_Birthdays.setText(sf.format(date));
						}
						// Hides and clears the age field. Other rows' click handlers reapply the
						// age whenever this field is non-empty, so clearing it stops that.
						new_staff_age.setVisibility(View.GONE);
						new_staff_age.setText("");
						Newly_Birthdays_tag.setVisibility(View.GONE);
						// Refreshes the save button now that a birthday is shown.
						setSaveBackground();
					}

				}else{
					Toast.makeText(NewStaffActivity.this,"输入的年龄有误！",Toast.LENGTH_SHORT).show();
				}
			}
		});
		// Applies the same range check as the OK key. Unlike the OK key, this path does not clear
		// the field, so later row clicks reapply the age. Returning false lets the IME carry on
		// with its default action.
		new_staff_age.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			@Override
			public boolean onEditorAction(TextView textView, int i, KeyEvent keyEvent) {
				if(!("").equals(new_staff_age.getText().toString())){
					eAge =     Integer.parseInt(new_staff_age.getText().toString().replaceAll(" ","")) ;
					if( eAge>150||eAge<=0){
						Toast.makeText(NewStaffActivity.this,"输入的年龄有误！",Toast.LENGTH_SHORT).show();
						return false;
					}
					initDtae();
					Newly_Birthdays.setVisibility(View.VISIBLE);
					if( date.toLocaleString().split(" ")[0].contains("年")&&date.toLocaleString().split(" ")[0].contains("月")&&date.toLocaleString().split(" ")[0].contains("日")){
						Newly_Birthdays.setText(date.toLocaleString().split(" ")[0].replace("年","-0").replace("月","-0").replace("日",""));

					}else{
						Newly_Birthdays.setText(sf.format(date));
					}
					new_staff_age.setVisibility(View.GONE);
					Newly_Birthdays_tag.setVisibility(View.GONE);

				}else{
					Toast.makeText(NewStaffActivity.this,"输入的年龄有误！",Toast.LENGTH_SHORT).show();
				}
				return false;
			}
		});
		Newly_registes = (TextView) findViewById(R.id.Newly_registes);
		// When the caller supplies an id, it becomes the register number in the grey "filled"
		// colour, so setSaveBackground and the save check treat it as set.
		if(et_id!=null){
			Newly_registes.setTextColor(Color.parseColor("#717171"));
			Newly_registes.setText(et_id);
		}

		Newly_names = (TextView) findViewById(R.id.Newly_names);
		Newly_sexs = (TextView) findViewById(R.id.Newly_sexs);
		Newly_Remarks = (TextView) findViewById(R.id.Newly_Remarks);
		Newly_Cardno = (TextView) findViewById(R.id.Newly_Cardno);
		zidonghuoqu = (Button) findViewById(R.id.zidonghuoqu);
		Newly_save = (Button) findViewById(R.id.Newly_save);
        Newly_register.setOnClickListener(this);
		Newly_name.setOnClickListener(this);
		Newly_sex.setOnClickListener(this);

       Newly_Birthday.setOnClickListener(this);
       Newly_Remark.setOnClickListener(this);
       relativeLayout_Cardno.setOnClickListener(this);
       manual_input_Cardno.setOnClickListener(this);
		zidonghuoqu.setOnClickListener(this);
		Newly_save.setOnClickListener(this);
		manual_input_phone.setOnClickListener(this);

		xitong_message_member = (TextView) findViewById(R.id.xitong_message_member);
		xindian_message_member = (TextView) findViewById(R.id.xindian_message_member);
		xitong_textView3 = (TextView) findViewById(R.id.textView3);
		xindian_textView = (TextView) findViewById(R.id.textView);
	}
	//相机相册跳转返回字段
	public static final String action = "idcard.scan";
	/**
	 * Request codes for onActivityResult. Rows also use the bare codes 1 (register), 2 (name), 3
	 * (sex), 4 (remark) and 7 (emergency phone), plus REQUEST_CODE_CAMERA 102, so any new code
	 * must avoid all of these.
	 */
	private final int IMPORT_CODE=5;
	private final int TAKEPHOTO_CODE = 6;
	private final int MANUAL_CARD_CODE = 8;
	private static final int REQUEST_CODE_CAMERA = 102;
	/**
	 * Every case is gated by ListViewUtils.isNotFastClick to drop rapid repeat taps. Most cases
	 * first convert any age still left in new_staff_age into a birthday, as the OK key does but
	 * without the 1..150 check, before opening their editor.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()){
			case R.id.manual_input_phone:
				if (ListViewUtils.isNotFastClick()) {
					if (!("").equals(new_staff_age.getText().toString())) {
						eAge = Integer.parseInt(new_staff_age.getText().toString().replaceAll(" ", ""));
						initDtae();
						Newly_Birthdays.setVisibility(View.VISIBLE);
						if (date.toLocaleString().split(" ")[0].contains("年") && date.toLocaleString().split(" ")[0].contains("月") && date.toLocaleString().split(" ")[0].contains("日")) {
							Newly_Birthdays.setText(date.toLocaleString().split(" ")[0].replace("年", "-0").replace("月", "-0").replace("日", ""));

						} else {
							Newly_Birthdays.setText(sf.format(date));
						}
						new_staff_age.setVisibility(View.GONE);
						Newly_Birthdays_tag.setVisibility(View.GONE);
						setSaveBackground();
					}
					Intent intent = new Intent(this, EditRegisterActivity.class);
					// "选填" is the optional placeholder, so only a real value is passed to the
					// editor. The "title" extra reuses EditRegisterActivity for the emergency
					// phone, and the result comes back under code 7.
					if (!Newly_phone.getText().toString().equals("选填")) {
						intent.putExtra("name", Newly_phone.getText().toString());
					}
					intent.putExtra("title", "紧急联系人电话");
					startActivityForResult(intent, 7);
				}
				break;
			case R.id.zidonghuoqu:
				if (ListViewUtils.isNotFastClick()) {
					if (!("").equals(new_staff_age.getText().toString())) {
						eAge = Integer.parseInt(new_staff_age.getText().toString().replaceAll(" ", ""));
						initDtae();
						Newly_Birthdays.setVisibility(View.VISIBLE);
						if (date.toLocaleString().split(" ")[0].contains("年") && date.toLocaleString().split(" ")[0].contains("月") && date.toLocaleString().split(" ")[0].contains("日")) {
							Newly_Birthdays.setText(date.toLocaleString().split(" ")[0].replace("年", "-0").replace("月", "-0").replace("日", ""));

						} else {
							Newly_Birthdays.setText(sf.format(date));
						}
						new_staff_age.setVisibility(View.GONE);
						Newly_Birthdays_tag.setVisibility(View.GONE);
					}
					// "自动生成" means no number has been fetched yet. After a success the text is
					// "获取成功", and only a toast is shown.
					if (ProjectUtil.isNetworkAvailable(NewStaffActivity.this)) {
						if ("自动生成".equals(zidonghuoqu.getText().toString())) {
							initHttp();
						} else if ("获取成功".equals(zidonghuoqu.getText().toString())) {
							Toast.makeText(this, "你已获取注册号成功！", Toast.LENGTH_SHORT).show();
						}
					} else {
						MyToast myToast = MyToast.makeText(getApplicationContext(), "无法连线上网络", Toast.LENGTH_SHORT);
						myToast.setGravity(Gravity.CENTER, 0, 0);
						myToast.show();
					}
				}
				break;
			case R.id.Newly_save:
				if (ListViewUtils.isNotFastClick()) {
					// Saving first requires a register number of exactly 11 characters that is not
					// the placeholder. Then sex, name and a birthday other than the age prompt
					// "点击输入年龄" must all be set. A failed first check shows the phone-number toast;
					// a failed second check shows the missing-fields toast.
					if (!Newly_registes.getText().toString().equals("必填")&&Newly_registes.getText().toString().length()==11) {
						if(!Newly_sexs.getText().toString().equals("必填")&&!Newly_Birthdays.getText().toString().equals("点击输入年龄")&&!Newly_names.getText().toString().equals("必填")){
							if (ProjectUtil.isNetworkAvailable(NewStaffActivity.this)) {
								// Level "1" goes through SMS verification: getVerificationCode,
								// then RentDialog, then MatecodeCode, then regMember. Any other
								// level, including an empty one, calls regMember directly.
								if(!("").equals(Sputil.get(this, "level", ""))&&"1".equals(Sputil.get(this, "level", ""))){
									getVerificationCode(Newly_registes.getText().toString());
								}else{
									//调用新建成员
									regMember(Newly_registes.getText().toString());
								}
							} else {
								MyToast myToast = MyToast.makeText(getApplicationContext(), "无法连线上网络", Toast.LENGTH_SHORT);
								myToast.setGravity(Gravity.CENTER, 0, 0);
								myToast.show();
							}
						}else{
							Toast.makeText(this, "您有未填写的信息 ！", Toast.LENGTH_SHORT).show();
						}
					}else{
						Toast.makeText(this, "请先填写有效的手机号码！", Toast.LENGTH_SHORT).show();
					}
				}
				break;
			// Like the other rows, this case applies a pending age first, so leaving for an editor
			// does not lose a typed age.
			case R.id.Newly_register:
				if (ListViewUtils.isNotFastClick()) {
					if (!("").equals(new_staff_age.getText().toString())) {
						eAge = Integer.parseInt(new_staff_age.getText().toString().replaceAll(" ", ""));
						initDtae();
						Newly_Birthdays.setVisibility(View.VISIBLE);
						if (date.toLocaleString().split(" ")[0].contains("年") && date.toLocaleString().split(" ")[0].contains("月") && date.toLocaleString().split(" ")[0].contains("日")) {
							Newly_Birthdays.setText(date.toLocaleString().split(" ")[0].replace("年", "-0").replace("月", "-0").replace("日", ""));

						} else {
							Newly_Birthdays.setText(sf.format(date));
						}
						new_staff_age.setVisibility(View.GONE);
						Newly_Birthdays_tag.setVisibility(View.GONE);
					}
					// The current number, if set, is passed as "name" so the editor opens
					// pre-filled; the result returns under code 1.
					Intent intent = new Intent(this, EditRegisterActivity.class);
					if (!Newly_registes.getText().toString().equals("必填")) {
						intent.putExtra("name", Newly_registes.getText().toString());
					}
					startActivityForResult(intent, 1);
				}
				break;
			case R.id.Newly_name:
				if (ListViewUtils.isNotFastClick()) {
					if (!("").equals(new_staff_age.getText().toString())) {
						eAge = Integer.parseInt(new_staff_age.getText().toString().replaceAll(" ", ""));
						initDtae();
						Newly_Birthdays.setVisibility(View.VISIBLE);
						if (date.toLocaleString().split(" ")[0].contains("年") && date.toLocaleString().split(" ")[0].contains("月") && date.toLocaleString().split(" ")[0].contains("日")) {
							Newly_Birthdays.setText(date.toLocaleString().split(" ")[0].replace("年", "-0").replace("月", "-0").replace("日", ""));

						} else {
							Newly_Birthdays.setText(sf.format(date));
						}
						new_staff_age.setVisibility(View.GONE);
						Newly_Birthdays_tag.setVisibility(View.GONE);
					}
					// Name editor; the result returns under code 2 and is written to Newly_names.
					Intent intent = new Intent(this, EditNameActivity.class);
					if (!Newly_names.getText().toString().equals("必填")) {
						intent.putExtra("name", Newly_names.getText().toString());
					}
					startActivityForResult(intent, 2);
				}
				break;
			case R.id.Newly_sex:
				if (ListViewUtils.isNotFastClick()) {
					if (!("").equals(new_staff_age.getText().toString())) {
						eAge = Integer.parseInt(new_staff_age.getText().toString().replaceAll(" ", ""));
						initDtae();
						Newly_Birthdays.setVisibility(View.VISIBLE);
						if (date.toLocaleString().split(" ")[0].contains("年") && date.toLocaleString().split(" ")[0].contains("月") && date.toLocaleString().split(" ")[0].contains("日")) {
							Newly_Birthdays.setText(date.toLocaleString().split(" ")[0].replace("年", "-0").replace("月", "-0").replace("日", ""));
						} else {
							Newly_Birthdays.setText(sf.format(date));
						}
						new_staff_age.setVisibility(View.GONE);
						Newly_Birthdays_tag.setVisibility(View.GONE);
					}
					Intent intent = new Intent(this, EditSexActivity.class);
					// The sex editor always receives a value, defaulting to "男" while the row
					// still shows "必填".
					if ("必填".equals(Newly_sexs.getText().toString())) {
						intent.putExtra("name", "男");
					} else {
						intent.putExtra("name", Newly_sexs.getText().toString());
					}
					startActivityForResult(intent, 3);
				}
				break;
			case R.id.Newly_Remark:
				if (ListViewUtils.isNotFastClick()) {
					if (!("").equals(new_staff_age.getText().toString())) {
						eAge = Integer.parseInt(new_staff_age.getText().toString().replaceAll(" ", ""));
						initDtae();
						Newly_Birthdays.setVisibility(View.VISIBLE);
						if (date.toLocaleString().split(" ")[0].contains("年") && date.toLocaleString().split(" ")[0].contains("月") && date.toLocaleString().split(" ")[0].contains("日")) {
							Newly_Birthdays.setText(date.toLocaleString().split(" ")[0].replace("年", "-0").replace("月", "-0").replace("日", ""));

						} else {
							Newly_Birthdays.setText(sf.format(date));
						}
						new_staff_age.setVisibility(View.GONE);
						Newly_Birthdays_tag.setVisibility(View.GONE);
					}
					Intent intent = new Intent(this, EditRemarksActivity.class);
					// The remark editor gets the full text from beizhu, because the row may show
					// only a 9-character prefix.
					if (!Newly_Remarks.getText().toString().equals("选填")) {//beizhu
						intent.putExtra("beizhu", beizhu);
					}
					startActivityForResult(intent, 4);
				}
				break;
			case R.id.Newly_Birthday:
				if (ListViewUtils.isNotFastClick()) {
					if (!("").equals(new_staff_age.getText().toString())) {
						eAge = Integer.parseInt(new_staff_age.getText().toString().replaceAll(" ", ""));
						initDtae();
						Newly_Birthdays.setVisibility(View.VISIBLE);
						if (date.toLocaleString().split(" ")[0].contains("年") && date.toLocaleString().split(" ")[0].contains("月") && date.toLocaleString().split(" ")[0].contains("日")) {
							Newly_Birthdays.setText(date.toLocaleString().split(" ")[0].replace("年", "-0").replace("月", "-0").replace("日", ""));

						} else {
							Newly_Birthdays.setText(sf.format(date));
						}
						new_staff_age.setVisibility(View.GONE);
						Newly_Birthdays_tag.setVisibility(View.GONE);
						setSaveBackground();
					}
					// Parses the shown birthday back into milliseconds so the picker opens on it.
					// If the text is not yyyy-MM-dd (the age prompt, for example), parsing fails
					// and birthdayMillis keeps its earlier value, initially January 1 eighteen
					// years back.
					if (Newly_Birthdays.getText().toString() != null) {
						// 格式化对象
						SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
						try {
							Date date = format.parse(Newly_Birthdays.getText().toString());
							birthdayMillis = EditMemberActivity.dateToLong(date);
							System.out.println(date.toLocaleString().split(" ")[0]);
						} catch (ParseException e) {
							e.printStackTrace();
						}
					}


					// The picker allows birthdays from 100 × 365 days before now up to now, so a
					// future birthday cannot be chosen.
					DateScrollerDialog dateScrollerDialog = new DateScrollerDialog.Builder()
							.setType(Type.YEAR_MONTH_DAY)
							.setTitleStringId("请选择出生日期")
							.setMinMilliseconds(System.currentTimeMillis() - HUNDRED_YEARS)
							.setMaxMilliseconds(System.currentTimeMillis())
							.setCurMilliseconds(birthdayMillis)
							.setCallback(mOnDateSetListener)
							.build();

					// isAdded prevents showing this dialog instance when it is already attached.
					if (dateScrollerDialog != null && !dateScrollerDialog.isAdded()) {
						dateScrollerDialog.show(getSupportFragmentManager(), "year_month_day");
					}
				}
				break;
			case R.id.relativeLayout_Cardno:
				if (ListViewUtils.isNotFastClick()) {
					// Requests the camera and storage permissions together; the scan starts only
					// when all of them are granted.
					XXPermissions.with(this)
							.permission("android.permission.CAMERA")
							.permission("android.permission.WRITE_EXTERNAL_STORAGE")
							.request(new OnPermissionCallback() {

							@Override
							public void onGranted(List<String> permissions, boolean all) {
								if (all) {
									Intent intent = new Intent(NewStaffActivity.this, CameraActivity.class);
									// The camera writes its photo to getSaveFile's path, and the
									// REQUEST_CODE_CAMERA branch reads the image back from that
									// same path. Both boolean extras evaluate to true: "true" is
									// non-empty and equals itself.
									intent.putExtra(CameraActivity.KEY_OUTPUT_FILE_PATH,getSaveFile(getApplication()).getAbsolutePath());
									intent.putExtra(CameraActivity.KEY_NATIVE_ENABLE,
											!TextUtils.isEmpty("true"));
									intent.putExtra(CameraActivity.KEY_NATIVE_MANUAL,
											"true".equals("true"));
									intent.putExtra(CameraActivity.KEY_CONTENT_TYPE,
											"IDCardFront");
									startActivityForResult(intent, REQUEST_CODE_CAMERA);
								}
							}

							@Override
							public void onDenied(List<String> permissions, boolean never) {
								// Chooses the explanation dialog by which permission names appear
								// in the denied list's string form: both, camera only, or storage
								// only.
								if (permissions.toString().indexOf("android.permission.CAMERA") !=-1 && permissions.toString().indexOf("android.permission.WRITE_EXTERNAL_STORAGE") !=-1) {
									PerUtils.setPresentationDialogT(permissions, NewStaffActivity.this, "权限提示","相机权限","用于扫码绑定设备、意见反馈/健康档案/日记时拍照上传图片。如您拒绝授权，将无法使用相关服务","存储权限","用于心电文件的存储/上传/回放，以及健康档案/日记/意见反馈时选取系统相册图片。如您拒绝授权，将无法使用相关服务");
								} else if (permissions.toString().indexOf("android.permission.CAMERA") != -1) {
									PerUtils.setPresentationDialog(permissions, NewStaffActivity.this, "相机权限","用于扫码绑定设备、意见反馈/健康档案/日记时拍照上传图片。如您拒绝授权，将无法使用相关服务");
								} else if (permissions.toString().indexOf("android.permission.WRITE_EXTERNAL_STORAGE")  != -1) {
									PerUtils.setPresentationDialog(permissions, NewStaffActivity.this, "存储权限","用于心电文件的存储/上传/回放，以及健康档案/日记/意见反馈时选取系统相册图片。如您拒绝授权，将无法使用相关服务");
								}

							}
						});

				}
				break;
			case R.id.manual_input_Cardno:
				if (ListViewUtils.isNotFastClick()) {
					// Manual ID entry needs no permissions; its result returns under
					// MANUAL_CARD_CODE.
					Intent intent = new Intent(this, EditCardActivity.class);
					if (!Newly_Cardno.getText().toString().equals("选填")) {
						intent.putExtra("name", Newly_Cardno.getText().toString());
					}
				startActivityForResult(intent, MANUAL_CARD_CODE);
				}
				break;
			default:
				break;
		}
	}
	/**
	 * ID number and emergency phone as sent by getData. Each becomes "" while its row still shows
	 * the optional placeholder; the XML scan result also sets cardNo.
	 */
	private String cardNo = "";
	private String urgen_phone = "";
	/**
	 * Final submit, reached only from regMember's success callback. Builds the request fields from
	 * the row texts, turning placeholders into defaults, and reapplies a pending age; an
	 * out-of-range age aborts with a toast before any request is made. It then posts everything to
	 * addMember, with us_phone as "username".
	 */
	private void getData(String us_phone){
		if(Newly_sexs.getText().toString().equals("男")){
			sexCode = 1;
		}else if(Newly_sexs.getText().toString().equals("女")){
			sexCode = 2;
		}
		// 未填写姓名时按匿名提交
		String profile_name;
		if(Newly_names.getText().toString().equals("必填")){
			profile_name = "匿名";
		}else{
			profile_name = Newly_names.getText().toString();
		}
		// The placeholder "选填" becomes an empty parameter rather than being sent as text.
		if (Newly_Cardno.getText().toString().equals("选填")){
			cardNo = "";
		} else {
			cardNo = Newly_Cardno.getText().toString();
		}
		if (Newly_phone.getText().toString().equals("选填")){
			urgen_phone = "";
		} else {
			urgen_phone = Newly_phone.getText().toString();
		}
		// The birthday parameter is read from Newly_Birthdays further down, so a pending age must
		// be turned into a date before the request is built.
		if (!("").equals(new_staff_age.getText().toString())) {
			eAge = Integer.parseInt(new_staff_age.getText().toString().replaceAll(" ", ""));
			if( eAge>150||eAge<=0){
				Toast.makeText(NewStaffActivity.this,"输入的年龄有误！",Toast.LENGTH_SHORT).show();
				return;
			}
			initDtae();
			Newly_Birthdays.setVisibility(View.VISIBLE);
			if (date.toLocaleString().split(" ")[0].contains("年") && date.toLocaleString().split(" ")[0].contains("月") && date.toLocaleString().split(" ")[0].contains("日")) {
				Newly_Birthdays.setText(date.toLocaleString().split(" ")[0].replace("年", "-0").replace("月", "-0").replace("日", ""));

			} else {
				Newly_Birthdays.setText(sf.format(date));
			}
			new_staff_age.setVisibility(View.GONE);
			Newly_Birthdays_tag.setVisibility(View.GONE);
		}
		String url = null;
		if (Sputil.get(this,"loginType","").equals("test")){
			url = "https://test.api.example" + Urls.addMember;
		} else {
			url = "https://www.api.example" + Urls.addMember;
		}
		// The memo comes from beizhu, not the row text, so a truncated display does not shorten
		// the remark sent.
		OkHttpUtils.post().url(url)
				.addParams("username", us_phone)
				.addParams("name", profile_name)
				.addParams("sex", "" + sexCode)
				.addParams("birthday", Newly_Birthdays.getText().toString())
				.addParams("memo", beizhu)
				.addParams("id_card",cardNo)
				.addParams("urgen_phone",urgen_phone)
				.build().execute(new Callback() {
			@Override
			public Object parseNetworkResponse(Response response, int id) throws Exception {

				String string = response.body().string();
				return string;
			}

			@Override
			public void onError(Call call, Exception e, int id) {
				Toast.makeText(NewStaffActivity.this,"网络请求异常",Toast.LENGTH_SHORT).show();
			}

			@Override
			public void onResponse(Object response, int id) {
				String string_new = response.toString();
				Log.e("string_new",string_new);
				try {
					JSONObject jsonObject = new JSONObject(string_new);
					int code = jsonObject.optInt("code");
					// On success, sends a "NEWS" broadcast carrying the username and closes the
					// screen; otherwise shows the server's msg.
					if (code == 0) {
						Intent new_friend_intent = new Intent();
						new_friend_intent.setAction("NEWS");
						new_friend_intent.putExtra("username",us_phone);
						sendBroadcast(new_friend_intent);
						finish();
					} else {
						Toast.makeText(NewStaffActivity.this, jsonObject.optString("msg"), Toast.LENGTH_SHORT).show();
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		});
	}
	/**
	 * Posts the register number to ChargeMemberUrl as a check before the member is created. Code 0
	 * continues to getData. Any other code is treated as "already registered" and resets the
	 * auto-generate button so that a new number can be fetched.
	 */
	private void regMember(String us_phone) {
		String url = null;
	   if (Sputil.get(this,"loginType","").equals("test")){
			url = "https://test.api.example" + Urls.ChargeMemberUrl;
		} else {
			url = "https://www.api.example" + Urls.ChargeMemberUrl;
		}
		OkHttpUtils.post().url(url)
				.addParams("username", us_phone)
				.build().execute(new Callback() {
			@Override
			public Object parseNetworkResponse(Response response, int id) throws Exception {

				String string = response.body().string();
				return string;
			}

			@Override
			public void onError(Call call, Exception e, int id) {
				Toast.makeText(NewStaffActivity.this,"网络请求异常",Toast.LENGTH_SHORT).show();
			}

			@Override
			public void onResponse(Object response, int id) {
				String responseString = response.toString();
				try {
					JSONObject jsonObject = new JSONObject(responseString);
					int code = jsonObject.optInt("code");
					// Member creation goes ahead only once the number has passed this check.
					if (code == 0) {
						//接口请求成功
						getData(us_phone);
					} else {
						zidonghuoqu.setBackgroundResource(R.drawable.draw_7a07df);
						zidonghuoqu.setText("自动生成");
						Toast.makeText(NewStaffActivity.this, "此注册号已被注册，请重新输入", Toast.LENGTH_SHORT).show();
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		});
	}
	/**
	 * 修改日期回调
	 */
	private OnDateSetListener mOnDateSetListener = new OnDateSetListener() {

		// Picker result: shows the date as yyyy-MM-dd in grey, hides the age input and the
		// birthday hint tag, and refreshes the save button.
		@Override
		public void onDateSet(DateScrollerDialog timePickerView, long milliseconds) {
			Newly_Birthdays.setVisibility(View.VISIBLE);
			new_staff_age.setVisibility(View.GONE);
			mLastTime = milliseconds;
			String dateStr = getDateToString(milliseconds);
			Newly_Birthdays.setTextColor(Color.parseColor("#717171"));
			Newly_Birthdays.setText(dateStr);
			Newly_Birthdays_tag.setVisibility(View.GONE);
			setSaveBackground();
		}
	};

	/**
	 * Each child editor returns its text in the "date" extra, and the branch is chosen by request
	 * code. Several branches call setSaveBackground so that the save button tracks the form.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
     if (requestCode == 1 && resultCode == RESULT_OK) {//注册号
     	String name;
			name = data.getStringExtra("date");
			Newly_registes.setTextColor(Color.parseColor("#717171"));
			Newly_registes.setText(name);
			setSaveBackground();
    }else if (requestCode == 2 && resultCode == RESULT_OK) {//姓名
     	String name;
			name = data.getStringExtra("date");
			Newly_names.setTextColor(Color.parseColor("#717171"));
			Newly_names.setText(name);
			setSaveBackground();
     }else if (requestCode == 3 && resultCode == RESULT_OK) {//性别
     	String name;
			name = data.getStringExtra("date");
			Newly_sexs.setTextColor(Color.parseColor("#717171"));
			Newly_sexs.setText(name);
			setSaveBackground();
     }else if (requestCode == 4 && resultCode == RESULT_OK) {//备注
     	String name;
			name = data.getStringExtra("date");
     	beizhu = name;
     				Newly_Remarks.setTextColor(Color.parseColor("#717171"));
     			// Remarks longer than 9 characters show their first 9 characters plus "..."; a
     			// 12-character remark, for example, shows 9 characters and the ellipsis. beizhu
     			// keeps the full text.
     			if (name.length()>9){
					Newly_Remarks.setText(name.substring(0,9)+"...");
				} else {
					Newly_Remarks.setText(name);
				}
     }else if (requestCode == 7 && resultCode == RESULT_OK) {//紧急联系人电话
			String name;
			name = data.getStringExtra("date");
			Newly_phone.setTextColor(Color.parseColor("#717171"));
			Newly_phone.setText(name);
		} else if (resultCode == RESULT_OK && requestCode == IMPORT_CODE) {//相册导入
        // Gallery import: reads the file extension and all of the image bytes into the static
        // fields used by startScan. An image over 5,120,000 bytes is rejected with a toast before
        // the background scan starts.
        Uri imageUri = data.getData();
        if (imageUri ==null)
            return ;

			try {
				extension = getExtensionByPath(getUriAbstractPath(imageUri));
				bytes = HttpUtil.Inputstream2byte(getContentResolver().openInputStream(imageUri));
				Log.d("bytes:  ", bytes.length + "");
				if (bytes.length <= 5120000) {
					new MyAsynTask().execute();
				} else {
					Toast.makeText(this, "图片太大！！！", Toast.LENGTH_SHORT).show();
				}
			} catch (FileNotFoundException e) {
				e.printStackTrace();
			}
		}else if (resultCode == RESULT_OK && requestCode == TAKEPHOTO_CODE) {
		//拍照返回
			//结果还回 解析
			if (data == null||data.getStringExtra("result") == null) {
				// A missing result extra ends the handling without any message.
				return;
			}
			 String result=null;
			if (data.getStringExtra("result") != null) {
				result = data.getStringExtra("result");
				Log.d(tag, "result:  " + result);

			}

			 itemInfoBean bean=null;
			try {
				// pull2xml turns the service's XML reply into itemInfoBean; its status decides the
				// branch below.
				bean=pull2xml(result);
			} catch (Exception e) {
				e.printStackTrace();
			}
			// Known negative status codes from the scan service map to fixed failure toasts. Any
			// other status is treated as success, and the item's fields fill the form.
			if ("-91".equals(bean.getRoot().getStatus())){
				Toast.makeText(NewStaffActivity.this, "余额不足，暂时无法识别！", Toast.LENGTH_SHORT).show();
			} else 	if ("-92".equals(bean.getRoot().getStatus())){
				Toast.makeText(NewStaffActivity.this, "用户已冻结，暂时无法识别！", Toast.LENGTH_SHORT).show();
			} else 	if ("-98".equals(bean.getRoot().getStatus())){
				Toast.makeText(NewStaffActivity.this, "时间超限，暂时无法识别！", Toast.LENGTH_SHORT).show();
			} else 	if ("-99".equals(bean.getRoot().getStatus())){
				Toast.makeText(NewStaffActivity.this, "验证md5错误，暂时无法识别！", Toast.LENGTH_SHORT).show();
			} else 	if ("-100".equals(bean.getRoot().getStatus())){
				Toast.makeText(NewStaffActivity.this, "用户名或密码错误，暂时无法识别！", Toast.LENGTH_SHORT).show();
			} else 	if ("-101".equals(bean.getRoot().getStatus())){
				Toast.makeText(NewStaffActivity.this, "上传失败，暂时无法识别！", Toast.LENGTH_SHORT).show();
			} else 	if ("-102".equals(bean.getRoot().getStatus())){
				Toast.makeText(NewStaffActivity.this, "文件上传太大，暂时无法识别！", Toast.LENGTH_SHORT).show();
			} else 	if ("-106".equals(bean.getRoot().getStatus())){
				Toast.makeText(NewStaffActivity.this, "请求出现异常，暂时无法识别！", Toast.LENGTH_SHORT).show();
			} else 	if ("-110".equals(bean.getRoot().getStatus())){
				Toast.makeText(NewStaffActivity.this, "识别失败，暂时无法识别！", Toast.LENGTH_SHORT).show();
			} else 	if ("-117".equals(bean.getRoot().getStatus())){
				Toast.makeText(NewStaffActivity.this, "用期内当天可识别次数已达上限，暂时无法识别！", Toast.LENGTH_SHORT).show();
			} else 	if ("-118".equals(bean.getRoot().getStatus())) {
				Toast.makeText(NewStaffActivity.this, "可识别次数为0，暂时无法识别！", Toast.LENGTH_SHORT).show();
			}else {
				Newly_names.setTextColor(Color.parseColor("#717171"));
				Newly_names.setText(bean.getRoot().getData().getItem().getName());
				Newly_Birthdays.setTextColor(Color.parseColor("#717171"));
				// "年" and "月" become "-" and "日" is dropped. Digits are kept as the service sent
				// them, so month and day are not zero-padded here.
				Newly_Birthdays.setText(bean.getRoot().getData().getItem().getBirthday().replace("年","-").replace("月","-").replace("日",""));
				Newly_sexs.setTextColor(Color.parseColor("#717171"));
				Newly_sexs.setText(bean.getRoot().getData().getItem().getSex());
				Newly_Cardno.setTextColor(Color.parseColor("#717171"));
				Newly_Cardno.setText(bean.getRoot().getData().getItem().getCardno());
				// cardNo is set alongside the row text so the two agree until getData recomputes
				// cardNo from the row.
				cardNo = bean.getRoot().getData().getItem().getCardno();
				Newly_Birthdays_tag.setVisibility(View.GONE);
			}

		}else if (resultCode == RESULT_OK && requestCode == MANUAL_CARD_CODE) {//手动输入身份证
			String name;
			name = data.getStringExtra("date");
			Newly_Cardno.setTextColor(Color.parseColor("#717171"));
			Newly_Cardno.setText(name);
			setSaveBackground();
		} else if (requestCode == REQUEST_CODE_CAMERA && resultCode == RESULT_OK && data != null) {
			// Result from the OCR camera. The content type given at launch decides which card side
			// to recognise, and the image is read from getSaveFile's path, not from the result
			// intent.
			String contentType = data.getStringExtra(CameraActivity.KEY_CONTENT_TYPE);
			String filePath = this.getSaveFile(getApplicationContext()).getAbsolutePath();
			if (!TextUtils.isEmpty(contentType)) {
				if (CameraActivity.CONTENT_TYPE_ID_CARD_FRONT.equals(contentType)) {
					recIDCard(IDCardParams.ID_CARD_SIDE_FRONT, filePath);
				} else if (CameraActivity.CONTENT_TYPE_ID_CARD_BACK.equals(contentType)) {
					recIDCard(IDCardParams.ID_CARD_SIDE_BACK, filePath);
				} else if (CameraActivity.CONTENT_TYPE_BANK_CARD.equals(contentType)) {

				}
			}
		}
	}
	/**
	 * Pull-parses the scan service's XML into itemInfoBean. A bean is created at each start tag
	 * for root, data and item, and linked to its parent at the matching end tag. The input must
	 * therefore nest status inside root, facade inside data, and the card fields inside item; a
	 * child tag before its parent opens would call a setter on a null reference. nextText reads
	 * each leaf's text and moves past its end tag.
	 */
	public itemInfoBean pull2xml(String xmlData) throws Exception
	{
		itemInfoBean faces = null;
		itemInfoBean.RootBean root = null;
		itemInfoBean.RootBean.DataBean data = null;
		itemInfoBean.RootBean.DataBean.ItemBean item = null;
		// 获得xml解析类的引用
		XmlPullParser xmlPullParser = Xml.newPullParser();
		xmlPullParser.setInput(new StringReader(xmlData));
		// 获得enevtType类型
		int eventType = xmlPullParser.getEventType();
		// 当没有到文档末尾的时候
		while (eventType != XmlPullParser.END_DOCUMENT) {
			// 判断当前事件是否为文档开始
			switch (eventType) {
				case XmlPullParser.START_DOCUMENT:
					// START_DOCUMENT is the first event, so the result bean exists before any tag
					// is handled.
					faces = new itemInfoBean();
					break;
				case XmlPullParser.START_TAG:// 判断当前事件是否为标签元素开始事件
					if ("root".equals(xmlPullParser.getName())) {
						root = new itemInfoBean.RootBean();
					} else if ("status".equals(xmlPullParser.getName())) {
						// 获取标签元素中间的数据
						root.setStatus(xmlPullParser.nextText());
					} else if ("data".equals(xmlPullParser.getName())) {
						//拿到data
						data = new itemInfoBean.RootBean.DataBean();

					} else if ("facade".equals(xmlPullParser.getName())) {
						data.setFacade(xmlPullParser.nextText());
					} else if ("item".equals(xmlPullParser.getName())) {
						//拿到item
						item = new itemInfoBean.RootBean.DataBean.ItemBean();
					} else if ("name".equals(xmlPullParser.getName())) {//获取姓名
						item.setName(xmlPullParser.nextText());
					} else if ("cardno".equals(xmlPullParser.getName())) {//获取id
						item.setCardno(xmlPullParser.nextText());
					} else if ("sex".equals(xmlPullParser.getName())) { //获取性别
						item.setSex(xmlPullParser.nextText());
					} else if ("folk".equals(xmlPullParser.getName())) {//获取民族
						item.setFolk(xmlPullParser.nextText());
					} else if ("birthday".equals(xmlPullParser.getName())) {//获取生日
						item.setBirthday(xmlPullParser.nextText());
					} else if ("address".equals(xmlPullParser.getName())) {//地址
						item.setAddress(xmlPullParser.nextText());
					}
					break;
				case XmlPullParser.END_TAG://判断当前事件是否为标签元素结束事件
					// Linking at end tags means each bean is attached only after all of its
					// children have been read.
					if ("item".equals(xmlPullParser.getName())) {
						data.setItem(item);
					} else if ("data".equals(xmlPullParser.getName())) {


						root.setData(data);
					}else if ("root".equals(xmlPullParser.getName())) {
						faces.setRoot(root);
					}
					break;
			}
			// 进入下一个元素并触发相应事件
			eventType = xmlPullParser.next();
		}
		return faces;
	}
	/**
	 * Verification dialog, kept in a field so that MatecodeCode can dismiss it after a successful
	 * check.
	 */
	Dialog rentDialog;

	/**
	 * Returns the text after the last dot; for example, "/x/a.jpg" gives "jpg". With no dot,
	 * lastIndexOf returns −1, so the whole path comes back; a null path gives null.
	 */
	private String getExtensionByPath(String path){
		String extension = null;
		if (path != null) {
			extension = path.substring(path.lastIndexOf(".") + 1);
		}
		return extension;
	}


	// 必填项都已正确填写时切换保存按钮的背景
	@SuppressLint("WrongConstant")
	private void setSaveBackground() {
		// Uses the grey background while the register number is the placeholder or not 11
		// characters, sex or name is unset, or the birthday hint tag is visible; otherwise uses
		// the active background. This changes only the look: the Newly_save handler repeats its
		// own checks.
		if (Newly_registes.getText().toString().equals("必填")||Newly_registes.getText().toString().length()!=11||Newly_sexs.getText().toString().equals("必填")||Newly_names.getText().toString().equals("必填")||Newly_names.getText().toString().equals("必填")||Newly_Birthdays_tag.getVisibility()==View.VISIBLE){
			Newly_save.setBackgroundResource(R.drawable.draw_cccccc);

		} else {
			Newly_save.setBackgroundResource(R.drawable.newbutton_background4_xml);
			Newly_Birthdays_tag.setVisibility(View.GONE);
		}
	}

	/**
	 * Resolves a content URI to a file path by reading the MediaStore DATA column of the first
	 * row. managedQuery ties the cursor to the activity's lifecycle.
	 */
	private String getUriAbstractPath(Uri imageUri){
		Cursor cursor = managedQuery(imageUri,
				new String[] { MediaStore.Images.Media.DATA }, null, null, null);
		//cursor.moveToFirst()可以将游标移到第一条数据
		int index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
		cursor.moveToFirst();
		return cursor.getString(index);
	}

	/**
	 * Runs startScan off the main thread and passes a non-null reply to handleResult in
	 * onPostExecute.
	 */
	class MyAsynTask extends AsyncTask<Void, Void, String> {
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

		@Override
		protected String doInBackground(Void... voids) {
			return startScan();
		}

		@Override
		protected void onPostExecute(String s) {
			System.out.println("result:   " + s);
			if (s != null)
				handleResult(s);
		}
	}

	/**
	 * Static, and it reads the static extension and bytes, so onActivityResult must assign both
	 * before the task executes.
	 */
	public static String startScan(){
		String sendXML = HttpUtil.getSendXML(action, extension);
		String result = HttpUtil.send(sendXML, bytes);
		return result;

	}

	private void handleResult(String result){

	}
	/**
	 * Kept in static fields shared by onActivityResult and the background scan, so the values
	 * outlive this activity instance.
	 */
	private static byte[] bytes;
	private static String extension;

	/**
	 * Handles request code 1, a camera permission request. When granted it opens ACameraActivity
	 * for a photo scan under TAKEPHOTO_CODE; when denied it shows a toast and requests the
	 * permission again.
	 */
	@Override
	public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
		if (requestCode == 1){
			if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED){
				startActivityForResult(new Intent(NewStaffActivity.this,ACameraActivity.class),TAKEPHOTO_CODE);
			}else{
				//重新请求权限
				Toast.makeText(NewStaffActivity.this,"请你重新授权",Toast.LENGTH_SHORT).show();
				ActivityCompat.requestPermissions(NewStaffActivity.this,new String[]{Manifest.permission.CAMERA},1);
			}
		}
	}


	/**
	 * Initializes the OCR SDK's native camera helper with the license from the OCR instance. It is
	 * called only from the token success callback in onCreate.
	 */
	private void initLicense() {
		CameraNativeHelper.init(this, OCR.getInstance(this).getLicense(),
				new CameraNativeHelper.CameraNativeInitCallback() {
					@Override
					public void onError(int errorCode, Throwable e) {
						// 本地质量控制初始化失败
						switch (errorCode) {
							case 10:
							case 11:
							case 12:
								break;
							default:
								String.valueOf(errorCode);
								break;
						}
						runOnUiThread(new Runnable() {
							@Override
							public void run() {
							}
						});
					}
				});
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		return super.onKeyDown(keyCode, event);
	}
	/**
	 * 身份证识别横向框
	 * @param idCardSide 身份证正反面
	 * @param filePath 图片路径
	 */
	private void recIDCard(String idCardSide, String filePath) {
		Log.e("TAG", "idCardSid===== " + idCardSide );
		// Recognition reads the image from filePath, with direction detection on and image quality
		// set to 40.
		IDCardParams param = new IDCardParams();
		param.setImageFile(new File(filePath));
		// 设置身份证正反面
		param.setIdCardSide(idCardSide);
		// 设置方向检测
		param.setDetectDirection(true);
		// 设置图像压缩质量
		param.setImageQuality(40);
		// Each absent field becomes "". If name, birthday, gender and ID number are all empty, a
		// retry toast appears and the form is left untouched.
		OCR.getInstance(this).recognizeIDCard(param,new OnResultListener<IDCardResult>() {
			@Override
			public void onResult(IDCardResult result) {
					if (result != null) {
						Log.e("TAG", "result===== " + result.toString());
						String name = "",gender = "",ethnic = "",idNumber = "",address = "",birthday = "";
						if (result.getName() != null){name = result.getName().toString();}
						if (result.getGender() != null){gender = result.getGender().toString();}
						if (result.getEthnic() != null){ethnic = result.getEthnic().toString();}
						if (result.getIdNumber() != null){idNumber = result.getIdNumber().toString();}
						if (result.getAddress() != null){address = result.getAddress().toString();}
						if (result.getBirthday() != null){birthday = result.getBirthday().toString();}
						Log.e("TAG", "姓名: " + name + "\n"
								+ "性别: " + gender + "\n"
								+ "民族: " + ethnic + "\n"
								+ "身份证号码: " + idNumber + "\n"
								+ "住址: " + address + "\n"
								);
						if ("".equals(name)&&"".equals(birthday)&&"".equals(gender)&&"".equals(idNumber)){
							Toast.makeText(NewStaffActivity.this,"暂未识别到身份证信息，请重试",Toast.LENGTH_SHORT).show();
						} else {
							Newly_names.setTextColor(Color.parseColor("#717171"));
							Newly_names.setText(name);
							Newly_Birthdays.setTextColor(Color.parseColor("#717171"));
							// An 8-character birthday such as "YYYYMMDD" is split into
							// "YYYY-MM-DD" to match the yyyy-MM-dd form used elsewhere; other
							// lengths are shown as received.
							if (birthday.length()==8){
								Newly_Birthdays.setText(birthday.substring(0,4)+"-"+birthday.substring(4,6)+"-"+birthday.substring(6,8));
							} else {
								Newly_Birthdays.setText(birthday);
							}
							Newly_sexs.setTextColor(Color.parseColor("#717171"));
							Newly_sexs.setText(gender);
							Newly_Cardno.setTextColor(Color.parseColor("#717171"));
							Newly_Cardno.setText(""+idNumber);
							Newly_Birthdays_tag.setVisibility(View.GONE);
							// Fills the rows and hides the hint tag before refreshing, so a
							// recognized birthday counts as set.
							setSaveBackground();
						}
					}
			}
			@Override
			public void onError(OCRError error) {

				Log.d("MainActivity", "onError: "+error.getMessage());
			}
		});
	}


	/**
	 * A single fixed file in internal storage, overwritten by each scan. Both the camera launch
	 * and the recognition step must use this same path.
	 */
	public File getSaveFile(Context context) {
		return new File(context.getFilesDir(), "pic.jpg");
	}

	/**
	 * Shows the SMS code dialog, with the phone masked by changPhoneNumber. It is not cancelable,
	 * so back presses and outside taps are ignored and only the cancel button or a successful
	 * check closes it. Submitting a non-empty code calls MatecodeCode; an empty one shows a toast.
	 */
	private void RentDialog(String phone) {
		View inflate = LayoutInflater.from(this).inflate(R.layout.rent_dialog, null);
		EditText edit = (EditText) inflate.findViewById(R.id.ed_phone_v2);
		Button bCancle = (Button) inflate.findViewById(R.id.btn_cancle);
		Button bCommit = (Button) inflate.findViewById(R.id.btn_commit);

		TextView tvPhone = (TextView) inflate.findViewById(R.id.tv_phone_v1);
		TextView message = (TextView) inflate.findViewById(R.id.message);
		message.setText("验证码已发送至"+changPhoneNumber(phone));
		rentDialog = new Dialog(this,R.style.common_dialog);
		rentDialog.setContentView(inflate);
		rentDialog.setCancelable(false);
		rentDialog.show();
		View.OnClickListener clickListener = new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				switch (view.getId()){
					case R.id.btn_commit:
						if (!("").equals(edit.getText().toString())) {
							MatecodeCode(phone, edit.getText().toString());
						} else {
							Toast.makeText(NewStaffActivity.this, "请输入验证码", Toast.LENGTH_SHORT).show();
						}
						break;
					case R.id.btn_cancle:
						rentDialog.dismiss();
						break;

				}
			}
		};
		bCommit.setOnClickListener(clickListener);
		bCancle.setOnClickListener(clickListener);
		// Removes the decor padding and uses WRAP_CONTENT width with centre gravity, so the dialog
		// is sized by its layout and centred.
		Window dialogWindow = rentDialog.getWindow();
		dialogWindow.getDecorView().setPadding(0, 0, 0, 0);
		WindowManager.LayoutParams lp = dialogWindow.getAttributes();
		lp.width = WindowManager.LayoutParams.WRAP_CONTENT;
		lp.gravity = Gravity.CENTER;
		dialogWindow.setAttributes(lp);
	}
	/**
	 * Requests an SMS code for the register number with use_type "register". Code 0 opens
	 * RentDialog; any other code shows the server's msg.
	 */
	private void getVerificationCode(String phone){
		String newHttpUrl = null;
      if (Sputil.get(this,"loginType","").equals("test")){
        newHttpUrl = "https://test.api.example/v1_9_6/community/register_member_code";
      }
      else{
        newHttpUrl = "https://www.api.example/v1_9_6/community/register_member_code";
      }
      OkHttpUtils.post().url(newHttpUrl)
            .addParams("phone",phone)
            .addParams("use_type", "register")
            .build().execute(new Callback() {
         @Override
         public Object parseNetworkResponse(Response response, int id) throws Exception {
            String string = response.body().string();
            return string;
         }

         @Override
         public void onError(Call call, Exception e, int id) {
            Toast.makeText(NewStaffActivity.this,"网络请求异常",Toast.LENGTH_SHORT).show();
         }

         @Override
         public void onResponse(Object response, int id) {
            String responseStrig = response.toString();
            try {
               JSONObject jsonObject = new JSONObject(responseStrig);
               int code = jsonObject.optInt("code");
               if (code == 0 ){
                  RentDialog(phone);
               }
               else{
                  Toast.makeText(NewStaffActivity.this,jsonObject.optString("msg"),Toast.LENGTH_SHORT).show();
               }
            } catch (JSONException e) {
               e.printStackTrace();
            }
         }
      });

	}
	/**
	 * Masks the middle four digits; for example, "12345678901" becomes "123****8901". It needs
	 * more than 10 characters and uses only indexes 0 to 10, so extra characters are dropped.
	 * Shorter input returns "".
	 */
	public static String changPhoneNumber(String phone){
		StringBuffer sb = new StringBuffer();
		if (phone.length() > 10){
			String substring = phone.substring(3, 7);
			return sb.append(phone.substring(0, 3)).append(substring.replace(substring, "****")).append(phone.substring(7, 11)).toString();
		} else {
			return "";
		}
	}

	/**
	 * Checks the entered code for this phone, with application_type "3". On code 0 it closes the
	 * dialog and continues to regMember with the register text shown in the form.
	 */
	private void MatecodeCode(String phone,String code){
		String newHttpUrl = null;
      if (Sputil.get(this,"loginType","").equals("test")){
        newHttpUrl = "https://test.api.example/v1_9_6/community/matecode";
      }
      else{
        newHttpUrl = "https://www.api.example/v1_9_6/community/matecode";
      }

      OkHttpUtils.post().url(newHttpUrl)
            .addParams("phone",phone)
            .addParams("code",code)
            .addParams("application_type", "3")
            .build().execute(new Callback() {
         @Override
         public Object parseNetworkResponse(Response response, int id) throws Exception {
            String s = response.body().string();
            return s;
         }

         @Override
         public void onError(Call call, Exception e, int id) {
             Toast.makeText(NewStaffActivity.this,"网络请求异常",Toast.LENGTH_SHORT).show();
         }

         @Override
         public void onResponse(Object response, int id) {
            String responseStrng = response.toString();
            try {
               JSONObject jsonObject = new JSONObject(responseStrng);
               int code1 = jsonObject.optInt("code");
               if (code1 == 0 ){
              if (rentDialog!=null)
                rentDialog.dismiss();
               // Registration resumes here, so the verified path reaches getData through the same
               // check as the unverified path.
               regMember(Newly_registes.getText().toString());

               } else {
                  Toast.makeText(NewStaffActivity.this,jsonObject.optString("msg"),Toast.LENGTH_SHORT).show();
               }
            } catch (JSONException e) {
               e.printStackTrace();
            }
         }
      });
	}





}

/*
 * Runs the login screen: it takes a registration number and password, requires the agreement
 * checkbox to be ticked, and posts both to a login endpoint picked from the stored "loginType"
 * preference. initView wires every listener. The login button and the keyboard's editor action
 * both check the fields in the same order (username, then password, then agreement), show the
 * loading dialog through add, and then call login. On code 0, login's callback stores the returned
 * id, the phone and the password in preferences and opens MainActivity; otherwise it dismisses the
 * dialog and shows a message. The dialog field is shared by add, the login callbacks and
 * onDestroy.
 */
package com.rennevex.knxandinstitution.login;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.rennevex.knxandinstitution.MainActivity;
import com.rennevex.knxandinstitution.MemberApplication;
import com.rennevex.knxandinstitution.R;
import com.rennevex.knxandinstitution.bean.User;
import com.rennevex.knxandinstitution.fragment.setUp.InformationDetailsActivity;
import com.rennevex.knxandinstitution.utils.CommonUtils;
import com.rennevex.knxandinstitution.utils.ForgetPassword;
import com.rennevex.knxandinstitution.utils.ListViewUtils;
import com.rennevex.knxandinstitution.utils.MyToast;
import com.rennevex.knxandinstitution.utils.ProjectUtil;
import com.rennevex.knxandinstitution.utils.Sputil;
import com.rennevex.knxandinstitution.widget.EditTextWithDel;
import com.rennevex.knxandinstitution.widget.EditTextWithDelPas;
import com.google.gson.Gson;
import com.hjq.permissions.OnPermissionCallback;
import com.hjq.permissions.XXPermissions;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.Callback;

import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

public class LoginActivity extends Activity {

	/**
	 * Row that flips the agreement checkbox when tapped and persists the new state under
	 * "agreement".
	 */
	private LinearLayout login_yes;
	private TextView tv_contract;
	private TextView tv_contract1;

	/**
	 * Its background switches between two drawables, depending on whether both input fields are
	 * non-empty.
	 */
	private Button login;
	// 输入框
	private EditTextWithDel username;
	private EditTextWithDelPas password;
	// 账号
	private String username_string = "";
	// 密码
	private String password_string = "";

	/**
	 * add replaces this on every login attempt; the login callbacks and onDestroy dismiss
	 * whichever dialog it currently holds.
	 */
	private Dialog dialog;
	private ImageView img;

	boolean flag = false;

	private ImageButton show_hide_password;
	/**
	 * Starts false, which matches the closed-eye icon set in initView and the masked password
	 * field.
	 */
	private boolean isShow; // 密码是否显示

	private CommonUtils commonUtils;

	//同意协议
	private CheckBox contract;
	private ImageView iv;
	/**
	 * Counts taps on iv for the debug shortcut; it is reset only after the shortcut fires.
	 */
	private int count=0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Translucent status bar is requested only from API 19 upward.
		if (Build.VERSION.SDK_INT >= 19) {
			getWindow().addFlags(
					WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
		}
		setContentView(R.layout.activity_login);
		MemberApplication.getInstace().addsActivity(this);
		initView();
	}

	@Override
	protected void onDestroy() {
		// A dialog still showing when its activity is destroyed leaks its window, so a pending
		// login's dialog is closed here.
		if (dialog != null && dialog.isShowing()) {
			dialog.dismiss();
		}
		super.onDestroy();
	}


	private void initView() {
		iv = findViewById(R.id.iv);
		contract = findViewById(R.id.contract);
		tv_contract = findViewById(R.id.tv_contract);
		tv_contract1 = findViewById(R.id.tv_contract1);
		// The saved state is restored before the listener is attached, so this restore does not
		// write the preference back.
		contract.setChecked(Sputil.getBoolean(LoginActivity.this, "agreement", false));

		contract.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if (isChecked){
					Sputil.saveBoolean(LoginActivity.this, "agreement", true);
				}else {
					Sputil.saveBoolean(LoginActivity.this, "agreement", false);
				}
			}
		});
		login_yes = findViewById(R.id.login_yes);
		commonUtils = new CommonUtils(LoginActivity.this);
		login = findViewById(R.id.login); // 登录
		show_hide_password = findViewById(R.id.show_hide_password);// 密码显示与隐藏
		username = findViewById(R.id.login_username); // 用户名
		password = findViewById(R.id.login_password); // 密码

		show_hide_password
				.setImageResource(R.drawable.login_psword_eye_closed);// 默认让密码是隐藏的。
		// All three callbacks run the same check, but beforeTextChanged still sees the old text;
		// the later two callbacks decide the final background.
		username.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence charSequence, int start,
										  int count, int after) {
				if (!username.getText().toString().equals("")
						&& !password.getText().toString().equals(""))
					login.setBackgroundResource(R.drawable.newbutton_background4_xml);
				else {
					login.setBackgroundResource(R.drawable.draw_cccccc);
				}

			}

			@Override
			public void onTextChanged(CharSequence charSequence, int start, int before,
									  int count) {
				if (!username.getText().toString().equals("")
						&& !password.getText().toString().equals(""))
					login.setBackgroundResource(R.drawable.newbutton_background4_xml);
				else {
					login.setBackgroundResource(R.drawable.draw_cccccc);
				}
			}

			@Override
			public void afterTextChanged(Editable editable) {
				if (!username.getText().toString().equals("")
						&& !password.getText().toString().equals(""))
					login.setBackgroundResource(R.drawable.newbutton_background4_xml);
				else {
					login.setBackgroundResource(R.drawable.draw_cccccc);
				}

			}
		});
		// Mirrors the username watcher, so editing either field updates the button background.
		password.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence charSequence, int start,
										  int count, int after) {
				if (!username.getText().toString().equals("")
						&& !password.getText().toString().equals(""))
					login.setBackgroundResource(R.drawable.newbutton_background4_xml);
				else {
					login.setBackgroundResource(R.drawable.draw_cccccc);
				}
			}

			@Override
			public void onTextChanged(CharSequence charSequence, int start, int before,
									  int count) {
				if (!username.getText().toString().equals("")
						&& !password.getText().toString().equals(""))
					login.setBackgroundResource(R.drawable.newbutton_background4_xml);
				else {
					login.setBackgroundResource(R.drawable.draw_cccccc);
				}
			}

			@Override
			public void afterTextChanged(Editable editable) {
				if (!username.getText().toString().equals("")
						&& !password.getText().toString().equals(""))
					login.setBackgroundResource(R.drawable.newbutton_background4_xml);
				else {
					login.setBackgroundResource(R.drawable.draw_cccccc);
				}
			}
		});

		// Keyboard action path: the same validation as the button, but with no debounce, no
		// permission request and no save of UserName. Returning false lets the default editor
		// action proceed.
		password.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			@Override
			public boolean onEditorAction(TextView v, int actionId,
										  KeyEvent event) {

				username_string = username.getText().toString();
				// 获取密码
				password_string = password.getText().toString();
				// 判断输入的账号是否为空

				if ("".equals(username_string)) {

					Toast.makeText(LoginActivity.this, "注册号不能为空",
							Toast.LENGTH_SHORT).show();
					// 判断输入的密码是否为空
				} else if ("".equals(password_string)) {
					Toast.makeText(LoginActivity.this, "密码不能为空",
							Toast.LENGTH_SHORT).show();


				} else if (!contract.isChecked()) {
					Toast.makeText(LoginActivity.this, "请阅读并同意示例服务协议与隐私政策", Toast.LENGTH_SHORT).show();
				}
				else {
					if (ProjectUtil.isNetworkAvailable(LoginActivity.this)) {

						// The loading dialog is shown before the request so that login's callbacks
						// have something to dismiss.
						LoginActivity.this.add(1);
						login(username_string, password_string);
					} else {
						MyToast toast = MyToast.makeText(getApplicationContext(),
								"无法连线上网络", Toast.LENGTH_SHORT);
						toast.setGravity(Gravity.CENTER, 0, 0);
						toast.show();
					}
				}
				return false;
			}
		});
		login.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Debounces repeated taps so that one press starts only one login.
				if (ListViewUtils.isNotFastClick()){
					LoginActivity.hideKeyboard(password);
					username_string = username.getText().toString();
					// 获取密码
					password_string = password.getText().toString();
					// 判断输入的账号是否为空

					if ("".equals(username_string)) {

						Toast.makeText(LoginActivity.this, "注册号不能为空",
								Toast.LENGTH_SHORT).show();
						// 判断输入的密码是否为空
					} else if ("".equals(password_string)) {
						Toast.makeText(LoginActivity.this, "密码不能为空",
								Toast.LENGTH_SHORT).show();


					} else if (!contract.isChecked()) {
						Toast.makeText(LoginActivity.this, "请阅读并同意示例服务协议与隐私政策", Toast.LENGTH_SHORT).show();
					}
					else {
						// Coarse location is requested, but onGranted and onDenied do the same
						// work, so the permission result never blocks the login.
						XXPermissions.with(LoginActivity.this).permission("android.permission.ACCESS_COARSE_LOCATION").request(new OnPermissionCallback() {
							@Override
							public void onGranted(List<String> permissions, boolean all) {
								if (ProjectUtil.isNetworkAvailable(LoginActivity.this)) {
									// UserName is stored for prefilling on the next launch, while
									// UserPas is cleared so the password field starts empty.
									Sputil.save(LoginActivity.this, "UserName", username_string);
									Sputil.save(LoginActivity.this, "UserPas", "");
									LoginActivity.this.add(1);
									login(username_string, password_string);
								} else {
									MyToast toast = MyToast.makeText(getApplicationContext(),
											"无法连线上网络", Toast.LENGTH_SHORT);
									toast.setGravity(Gravity.CENTER, 0, 0);
									toast.show();
								}
							}

							@Override
							public void onDenied(List<String> permissions, boolean never) {
								if (ProjectUtil.isNetworkAvailable(LoginActivity.this)) {
									Sputil.save(LoginActivity.this, "UserName", username_string);
									Sputil.save(LoginActivity.this, "UserPas", "");
									LoginActivity.this.add(1);
									login(username_string, password_string);
								} else {
									MyToast toast = MyToast.makeText(getApplicationContext(),
											"无法连线上网络", Toast.LENGTH_SHORT);
									toast.setGravity(Gravity.CENTER, 0, 0);
									toast.show();
								}
							}
						});
					}
				}
			}
		});
		show_hide_password.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Toggles between plain and masked text; the cursor is moved to the end because
				// changing the transformation method resets the selection.
				if (!isShow) { // 如果选中，显示密码
					password
							.setTransformationMethod(HideReturnsTransformationMethod
									.getInstance());
					password.setSelection(password.length());// 设置光标的位置
					show_hide_password
							.setImageResource(R.drawable.login_psword_eye);
					isShow = true;
				} else {
					password
							.setTransformationMethod(PasswordTransformationMethod
									.getInstance());
					password.setSelection(password.length());// 设置光标的位置
					show_hide_password
							.setImageResource(R.drawable.login_psword_eye_closed);
					isShow = false;
				}
			}
		});

			// Prefill runs after the text watchers are attached, so setText also updates the login
			// button's background.
			if (!Sputil.get(LoginActivity.this, "UserName", "").equals(""))
				username.setText(Sputil.get(LoginActivity.this, "UserName", ""));
			if (!Sputil.get(LoginActivity.this, "UserPas", "").equals(""))
				password.setText(Sputil.get(LoginActivity.this, "UserPas", ""));

		login_yes.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// setChecked also fires the checkbox listener, which saves the same value, so the
				// preference is written twice with one value.
				if (contract.isChecked()) {
					contract.setChecked(false);
					Sputil.saveBoolean(LoginActivity.this, "agreement", false);
				} else {
					contract.setChecked(true);
					Sputil.saveBoolean(LoginActivity.this, "agreement", true);
				}
			}
		});

		// Opens the agreement page in InformationDetailsActivity, passing url and title extras.
		tv_contract.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (ListViewUtils.isNotFastClick()){
					// 跳转到服务协议
					Intent intent = new Intent(LoginActivity.this, InformationDetailsActivity.class);
					intent.putExtra("url", "https://www.host.example/wyn_public/html/sla/示例机构版服务协议.html");
					intent.putExtra("title", "示例服务协议");
					startActivity(intent);
				}
			}
		});

		// Same as above, but for the privacy policy page.
		tv_contract1.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (ListViewUtils.isNotFastClick()){
					// 跳转到隐私政策
					Intent intent = new Intent(LoginActivity.this, InformationDetailsActivity.class);
					intent.putExtra("url", "https://www.host.example/web/legal/privacy.html");
					intent.putExtra("title", "示例隐私保护政策");
					startActivity(intent);
				}
			}
		});

		iv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				count++;
				// Fires only when the tap count equals exactly 3 and the build is debuggable. It
				// stores a fixed username and loginType "test", then opens MainActivity without a
				// network request. In a non-debuggable build the count passes 3 without resetting,
				// so it never matches again.
				if (count==3 && (getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0){
					Sputil.save(LoginActivity.this,"username","98071");
					Sputil.save(LoginActivity.this,"loginType","test");
					Sputil.saveBoolean(LoginActivity.this, "autologin", contract.isChecked());
					startActivity(new Intent(LoginActivity.this, MainActivity.class));
					finish();
					count=0;
				}

			}
		});
	}

	/**
	 * The host is chosen from loginType: "test", which the debug shortcut sets, selects the test
	 * host, and any other value selects the main one.
	 */
	private void login(final String username, final String password) {
		String url = "";
		if (Sputil.get(this,"loginType","").equals("test")){
			url = "https://test.host.example/v1_9_6/community/login";
		}else {
			url = "https://www.host.example/v1_9_6/community/login";
		}

		OkHttpUtils.post().url(url).addParams("username", username)
		.addParams("password", password).build().execute(new Callback() {
			@Override
			public Object parseNetworkResponse(Response response, int id) throws Exception {
				// The body string returned here is what onResponse receives as its response
				// argument.
				return response.body().string();
			}
			@Override
			public void onError(Call call, Exception e, int id) {
				// The dialog is dismissed on transport failure as well, so the screen stays usable
				// after an error.
				if (dialog != null){
					dialog.dismiss();
				}
				Toast.makeText(LoginActivity.this, "无法连线上网络", Toast.LENGTH_SHORT).show();
			}

			@Override
			public void onResponse(Object response, int id) {
				String result = response.toString();
				Log.e("UserBiz", result);
				try {
					JSONObject obj = new JSONObject(result);
					// optInt yields 0 when "code" is absent or not numeric, and that takes the
					// success branch below.
					int code = obj.optInt("code");
					String msg = obj.optString("msg");
					if (code == 0) {
						//成功
						Gson gson = new Gson();
						// The whole reply is mapped onto User; its msg object supplies doctor_id,
						// which is saved as "username" and as the app token, and pwd_type, which
						// is passed to MainActivity.
						User user = gson.fromJson(result, User.class);

						Sputil.save(LoginActivity.this, "username", user.getMsg().getDoctor_id());
						MemberApplication.getInstace().setToken(user.getMsg().getDoctor_id());
						Sputil.save(LoginActivity.this, "phone", username);
						// LoginActivity.this is needed because the parameter named password
						// shadows the EditText field.
						Sputil.save(LoginActivity.this, "psd",
								LoginActivity.this.password.getText()
										.toString());
						Sputil.saveBoolean(LoginActivity.this, "autologin", contract.isChecked());
						startActivity(new Intent(LoginActivity.this,
								MainActivity.class).putExtra("pwd_type",user.getMsg().getPwd_type()));
						// finish only schedules the destruction, so the dismiss that follows still
						// runs on a live dialog.
						finish();
						if (dialog != null){
							dialog.dismiss();
						}
					} else {

						if (dialog != null){
							dialog.dismiss();
						}

						// Three server messages produce the same "wrong password or registration
						// number" toast; any other message is shown as it is.
						if (msg.equals("invalid username or password.")) {
							ForgetPassword toast = ForgetPassword.makeText(
									getApplicationContext(), "密码或注册号输入有误,", "请重新输入。",
									Toast.LENGTH_SHORT);
							toast.setGravity(Gravity.CENTER, 0, 0);
							toast.show();

						} else if(msg.equals("密码错误")){
							ForgetPassword toast = ForgetPassword.makeText(
									getApplicationContext(), "密码或注册号输入有误,", "请重新输入。",
									Toast.LENGTH_SHORT);
							toast.setGravity(Gravity.CENTER, 0, 0);
							toast.show();
						} else if(msg.equals("用户名错误")){
							ForgetPassword toast = ForgetPassword.makeText(
									getApplicationContext(), "密码或注册号输入有误,", "请重新输入。",
									Toast.LENGTH_SHORT);
							toast.setGravity(Gravity.CENTER, 0, 0);
							toast.show();
						} else {
							Toast.makeText(LoginActivity.this, ""
									+ msg, Toast.LENGTH_SHORT).show();
						}
					}
				} catch (JSONException e) {
					// A body that is not valid JSON ends here: the dialog is closed and a generic
					// retry message is shown.
					e.printStackTrace();
					if (dialog != null){
						dialog.dismiss();
					}
					Toast.makeText(LoginActivity.this, "登录失败，请稍后重试", Toast.LENGTH_SHORT).show();
				}
			}
		});
	}

	/**
	 * Inflates the loadings layout into a new Dialog using the common_dialog style. Touches
	 * outside the dialog do not close it. Its window is centred with zero decor padding, and the
	 * reference is stored in the dialog field.
	 */
	public void add(int i) {

		View loadingView = LayoutInflater.from(this).inflate(
				R.layout.loadings, null); // 得到加载view

		// 创建自定义样式dialog
		dialog = new Dialog(this, R.style.common_dialog);
		dialog.setCanceledOnTouchOutside(false);
		dialog.setContentView(loadingView);
		// show is called before the window attributes are edited, so the changes apply to the
		// dialog's live window.
		dialog.show(); // 显示dialog

		Window window = dialog.getWindow();
		window.getDecorView().setPadding(0, 0, 0, 0);
		WindowManager.LayoutParams lp = window.getAttributes();
		lp.gravity = Gravity.CENTER;
		window.setAttributes(lp);
	}

	@Override
	public void onResume() {
		super.onResume();

	}

	@Override
	public void onPause() {
		super.onPause();

	}

	/**
	 * 隐藏软件盘
	 *
	 * @param viewStr
	 */
	public static void hideKeyboard(View viewStr) {
		// Looks up the input method service and hides the soft keyboard for the view's window
		// token; flag 0 means no extra hide conditions.
		InputMethodManager inputMethodManager;
		if (viewStr.getContext().getSystemService(INPUT_METHOD_SERVICE) != null) {
			{
				if ((inputMethodManager = (InputMethodManager) viewStr
						.getContext().getSystemService(INPUT_METHOD_SERVICE)) != null) {
					inputMethodManager.hideSoftInputFromWindow(
							viewStr.getWindowToken(), 0); // 隐藏键盘
				}
			}
		}
	}
}

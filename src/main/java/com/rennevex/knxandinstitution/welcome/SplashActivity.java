/*
 * Decides what happens at app launch. A launcher start into an existing task just closes. A first
 * run, where countLogin is 1 or missing, shows the service agreement dialog after a two-second
 * timer. Later runs either try an automatic login or open LoginActivity. The "ecg2" preferences
 * hold countLogin, which in this class only the dialog buttons write; saved credentials and flags
 * are read through Sputil. A login code of 0 opens MainActivity, every other outcome shows a toast
 * and opens LoginActivity, and each path ends the splash with finish().
 */
package com.rennevex.knxandinstitution.welcome;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.util.Log;
import android.view.Gravity;
import android.view.WindowManager;
import android.widget.Toast;

import com.rennevex.knxandinstitution.MainActivity;
import com.rennevex.knxandinstitution.MemberApplication;
import com.rennevex.knxandinstitution.R;
import com.rennevex.knxandinstitution.dialog.ServiceAgreementDialog;
import com.rennevex.knxandinstitution.login.LoginActivity;
import com.rennevex.knxandinstitution.utils.ForgetPassword;
import com.rennevex.knxandinstitution.utils.MyToast;
import com.rennevex.knxandinstitution.utils.Sputil;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.Callback;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

public class SplashActivity extends Activity {

    /**
     * Created in welcome() and later used by the dialog buttons; the timer is only started from
     * welcome(), so the editor exists by the time a button is pressed.
     */
    private SharedPreferences.Editor editor;
    private SharedPreferences preferences;
    /**
     * Built anew each time agreementTimer finishes.
     */
    private ServiceAgreementDialog sdialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
        setContentView(R.layout.activity_splash);

        // A launcher tap while the app's task already exists starts this activity on top of that
        // task; finishing here brings back the existing screens instead of running the launch flow
        // again.
        if (!isTaskRoot()) {
            Intent intent = getIntent();
            if (intent != null) {
                String action = intent.getAction();
                if (intent.hasCategory(Intent.CATEGORY_LAUNCHER)
                        && Intent.ACTION_MAIN.equals(action)) {
                    finish();
                    return;
                }
            }
        }
        welcome();
    }

    @Override
    public void onResume() {
        super.onResume();
    }



    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        // Cancelling stops onFinish from building and showing the dialog after the activity is
        // gone, for example when the user leaves within the two seconds.
        if (agreementTimer != null) {
            agreementTimer.cancel();
        }
        super.onDestroy();
    }

    private void welcome() {
        preferences = getSharedPreferences("ecg2", MODE_PRIVATE);
        editor = preferences.edit();
        Sputil.save(SplashActivity.this, "appve", "8");
        // A missing key reads as 1, so a fresh install takes the agreement branch; accepting
        // stores 2 and declining stores 1 again.
        int countLogin = preferences.getInt("countLogin",1);
        if (countLogin == 1) {
            // Agreement not yet accepted: show the service agreement after a short delay
            if (agreementTimer != null) {
                // The field is set when the instance is constructed, before onCreate, so it exists
                // here; the dialog appears when the timer finishes.
                agreementTimer.start();
            }
        }else {
            String name = Sputil.get(this, "username", "");
            String pwd = Sputil.get(this, "psd", "");
            String phone = Sputil.get(this, "phone", "");
            boolean autologin = Sputil.getBoolean(this, "autologin", false);
            // Empty strings pass these null checks, so with autologin on, whatever is stored is
            // sent; the phone value goes out as the username parameter.
            if (phone != null && name != null && pwd != null && autologin) {
                login(phone, pwd);
            }
            else {
                Intent intent = new Intent(SplashActivity.this, LoginActivity.class);
                startActivity(intent);
                finish();
            }
        }
    }
       /**
        * Counts 2000 ms with 1000 ms ticks; only onFinish does work, so this acts as a one-shot
        * two-second delay.
        */
       CountDownTimer agreementTimer = new CountDownTimer(2000, 1000) {
        @Override
        public void onTick(long millisUntilFinished) {

        }
        @Override
        public void onFinish() {
            sdialog= new ServiceAgreementDialog(SplashActivity.this);
            // Not cancelable, so back presses and outside taps cannot dismiss it; the user must
            // press one of the two buttons.
            sdialog.setCancelable(false);
            sdialog.setYesOnclickListener("同意并进入", new ServiceAgreementDialog.onYesOnclickListener() {
                @Override
                public void onYesClick() {
                    // commit() writes synchronously, so the accepted state is stored before the
                    // activity finishes and the next launch takes the credentials branch.
                    editor.putInt("countLogin", 2);
                    editor.commit();
                    Intent mLogin = new Intent(SplashActivity.this, LoginActivity.class);
                    startActivity(mLogin);
                    if (agreementTimer!=null){
                        agreementTimer.cancel();
                    }
                    finish();
                    sdialog.dismiss();
                }
            });
            sdialog.setNoOnclickListener("不同意并退出", new ServiceAgreementDialog.onNoOnclickListener() {
                @Override
                public void onNoClick() {
                    // Keeping 1 means the agreement is shown again on the next launch.
                    editor.putInt("countLogin", 1);
                    editor.commit();

                    if (agreementTimer!=null){
                        agreementTimer.cancel();
                    }
                    sdialog.dismiss();
                    finish();
                    // Ends the whole process after the activity has been finished.
                    System.exit(0);
                }
            });
            if (sdialog != null) {
                sdialog.show();
            }
        }
    };


    private void login(String userName,String psd){
        String url = "";

        // Only the exact value "test" picks the test host; any other value, including the empty
        // default, picks the production host.
        String loginType = Sputil.get(SplashActivity.this,"loginType","");
        if (loginType.equals("test")){
            url = "https://test.server.example/v1_9_6/community/login";
        }else {
            url = "https://server.example/v1_9_6/community/login";
        }
        // The request runs asynchronously, so welcome() returns at once and the splash stays on
        // screen until a callback finishes it.
        OkHttpUtils
                .post()
                .url(url)
                .addParams("username", userName)
                .addParams("password",psd)
                .build()
                .execute(new Callback() {
                    @Override
                    public Object parseNetworkResponse(Response response, int id) throws Exception {
                        // The body string becomes the response object passed to onResponse.
                        return response.body().string();
                    }
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // A network failure shows the timeout toast and falls back to the manual
                        // login screen.
                        MyToast toast = MyToast.makeText(getApplicationContext(), "登录超时！", Toast.LENGTH_SHORT);
                        toast.setGravity(Gravity.CENTER, 0, 0);
                        toast.show();
                        Intent intent = new Intent(SplashActivity.this, LoginActivity.class);
                        startActivity(intent);
                        finish();
                    }
                    @Override
                    public void onResponse(Object response, int id) {
                        String responseString = response.toString();
                        Log.e("UserBiz",responseString);
                        JSONObject resultJsonObject;
                        try {
                            resultJsonObject = new JSONObject(responseString);
                            // optInt yields 0 when code is missing or not numeric, so such a reply
                            // takes the success branch, the same as a real code of 0.
                            int code = resultJsonObject.optInt("code");
                            String msg = resultJsonObject.optString("msg");
                            if (code == 0){
                                String storedUsername = Sputil.get(SplashActivity.this, "username", null);
                                // The stored username, not a value from the reply, is passed to
                                // setToken.
                                MemberApplication.getInstace().setToken(storedUsername);
                                Intent intent = new Intent(SplashActivity.this, MainActivity.class);
                                startActivity(intent);
                                finish();
                            }else {
                                // Three server messages share the same wrong-credentials toast,
                                // and any other message gets the timeout toast; every non-zero
                                // code then opens LoginActivity.
                                if (msg.equals("invalid username or password.")){
                                    ForgetPassword toast = ForgetPassword.makeText(getApplicationContext(),"密码或注册号输入有误,","请重新输入。",Toast.LENGTH_SHORT);
                                    toast.setGravity(Gravity.CENTER, 0, 0);
                                    toast.show();
                                }else if (msg.equals("密码错误")){
                                    ForgetPassword toast = ForgetPassword.makeText(getApplicationContext(),"密码或注册号输入有误,","请重新输入。",Toast.LENGTH_SHORT);
                                    toast.setGravity(Gravity.CENTER, 0, 0);
                                    toast.show();
                                }else if (msg.equals("用户名错误")){
                                    ForgetPassword toast = ForgetPassword.makeText(getApplicationContext(),"密码或注册号输入有误,","请重新输入。",Toast.LENGTH_SHORT);
                                    toast.setGravity(Gravity.CENTER, 0, 0);
                                    toast.show();
                                }else {
                                    MyToast toast = MyToast.makeText(getApplicationContext(), "登录超时！", Toast.LENGTH_SHORT);
                                    toast.setGravity(Gravity.CENTER, 0, 0);
                                    toast.show();
                                }
                                Intent intent = new Intent(SplashActivity.this, LoginActivity.class);
                                startActivity(intent);
                                finish();
                            }
                        } catch (JSONException e) {
                            // The stack trace is printed and the manual login screen opens.
                            e.printStackTrace();
                            Intent intent = new Intent(SplashActivity.this, LoginActivity.class);
                            startActivity(intent);
                            finish();
                        }
                    }
                });
    }
}

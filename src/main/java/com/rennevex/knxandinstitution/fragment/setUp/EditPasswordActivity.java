/*
 * Lets a logged-in user change their password. The button handler first checks the two
 * new-password fields locally and then checks the network. It then posts the old and new password
 * to the password endpoint, on a host chosen from the stored "loginType". A response with code 0
 * clears the saved username and password, opens the login screen and closes the activities
 * registered with the application, so the user must sign in again. Any other code shows the
 * server's msg text as a toast.
 */
package com.rennevex.knxandinstitution.fragment.setUp;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.rennevex.knxandinstitution.MemberApplication;
import com.rennevex.knxandinstitution.R;
import com.rennevex.knxandinstitution.login.LoginActivity;
import com.rennevex.knxandinstitution.presenter.Urls;
import com.rennevex.knxandinstitution.utils.MyToast;
import com.rennevex.knxandinstitution.utils.PasswordVerification;
import com.rennevex.knxandinstitution.utils.ProjectUtil;
import com.rennevex.knxandinstitution.utils.Sputil;
import com.rennevex.knxandinstitution.utils.Utils;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.Callback;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

//修改密码界面
public class EditPasswordActivity extends Activity {

    /**
     * Holds the current password, which is sent exactly as typed with no local check, so an empty
     * value still reaches the server.
     */
    private EditText olepassword;
    private EditText newpassword;
    private EditText newpassword2;
    private Button button;
    private RelativeLayout relativeLayout;
    private SharedPreferences preferences;
    private AlertDialog loadDialog;
    SharedPreferences.Editor editor;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        //状态栏适配
        Utils.setDarkStatusBarText(EditPasswordActivity.this, true, R.color.new_title_color);
        setContentView(R.layout.activity_editpassword);
        // Registers this screen with the application so that the exit calls made after a
        // successful change also close it.
        MemberApplication.getInstace().addsActivity(this);//添加退出管理
        //点击返回按钮返回上一个页面
        findViewById(R.id.activity_editpassword_return).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EditPasswordActivity.this.finish();
            }
        });
        olepassword = (EditText) findViewById(R.id.oldpassowrd);
        newpassword = (EditText) findViewById(R.id.newpassword1);
        newpassword2 = (EditText) findViewById(R.id.newpassword2);
        button = (Button) findViewById(R.id.editpassword_finish22);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                // Both new entries must be non-empty and pass PasswordVerification.isPassword. If
                // either fails, control goes to the final else branch, whose toast states the
                // required format.
                if (!newpassword.getText().toString().equals("") && !newpassword2.getText().toString().equals("") && PasswordVerification.isPassword(newpassword.getText().toString()) && PasswordVerification.isPassword(newpassword2.getText().toString())) {
                    // Equality is tested only after both entries are valid, so two valid but
                    // different passwords get their own mismatch message.
                    if (newpassword.getText().toString().equals(newpassword2.getText().toString())) {
                        // When offline no request is sent, and a centred custom toast reports the
                        // missing connection instead.
                        if (ProjectUtil.isNetworkAvailable(EditPasswordActivity.this)) {
                            //OkHttpUtils修改密码
                            final String url;
                            // Only the exact stored value "test" selects the test host. Any other
                            // value, including the empty default, selects the production host, and
                            // both append the same Urls.EDITPASSWORD path.
                            if (Sputil.get(EditPasswordActivity.this, "loginType", "").equals("test")) {//测试服url
                                url = "https://test.service.example" + Urls.EDITPASSWORD;
                            } else {//正式服url
                                url = "https://www.service.example" + Urls.EDITPASSWORD;
                            }
                            OkHttpUtils
                                    .post()
                                    .url(url)
                                    .addParams("newpassword", newpassword.getText().toString())
                                    .addParams("oldpassword", olepassword.getText().toString())
                                    .build()
                                    .execute(new Callback() {
                                        @Override
                                        public Object parseNetworkResponse(Response response, int id) throws Exception {

                                            // The body is read here as one string and reaches
                                            // onResponse as its Object argument, which is why
                                            // onResponse calls toString on it.
                                            return response.body().string();
                                        }

                                        @Override
                                        public void onResponse(Object response, int id) {
                                            String liststrings = response.toString();
                                            String msg;
                                            Log.e("liststrings==", liststrings);
                                            try {
                                                JSONObject json = new JSONObject(liststrings);
                                                // optInt returns 0 when "code" is missing or not
                                                // numeric, so such a body also takes the success
                                                // branch.
                                                int status = json.optInt("code");
                                                msg = json.optString("msg");
                                                if (status == 0) {
                                                    // Both stored credential entries are blanked before
                                                    // the login screen is started.
                                                    Sputil.save(EditPasswordActivity.this, "username", "");
                                                    Sputil.save(EditPasswordActivity.this, "psd", "");
                                                    Intent login = new Intent(EditPasswordActivity.this, LoginActivity.class);
                                                    startActivity(login);
                                                    MemberApplication.getInstance().exit();//关闭Activity
                                                    MemberApplication.getInstace().finishActivity();//修改密码，需登录
                                                } else {
                                                    Toast.makeText(EditPasswordActivity.this, msg, Toast.LENGTH_SHORT).show();
                                                }
                                            } catch (JSONException e) {
                                                e.printStackTrace();
                                                Toast.makeText(EditPasswordActivity.this, "服务器返回数据异常，请稍后重试", Toast.LENGTH_SHORT).show();
                                            }
                                        }

                                        @Override
                                        public void onError(Call call, Exception e, int id) {
                                            // Reached when the request itself fails. The toast
                                            // asks the user to check the network and try again,
                                            // and the fields keep their contents.
                                            Toast.makeText(EditPasswordActivity.this, "修改密码失败，请检查网络后重试", Toast.LENGTH_SHORT).show();
                                        }
                                    });
                        }else {//点击按钮无网络提示
                            MyToast toast = MyToast.makeText(getApplicationContext(), "无法连线上网络", Toast.LENGTH_SHORT);
                            toast.setGravity(Gravity.CENTER, 0, 0);
                            toast.show();
                        }
                    } else {
                        Toast.makeText(EditPasswordActivity.this, "两次输入的密码不一致，请重新输入", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Toast.makeText(EditPasswordActivity.this, "新密码必须为8-16位字符，并且含大写字母+小写字母+数字，不含特殊字符", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }
}

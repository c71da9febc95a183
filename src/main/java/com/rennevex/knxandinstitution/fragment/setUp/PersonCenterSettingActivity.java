/*
 * Settings screen that loads the SMS-notification flag from the server into a checkbox, writes
 * each later checkbox change back, opens the password editor and handles logout behind a
 * confirmation dialog. onCreate wires the views and calls getData(). When getData() gets code 0,
 * its response overwrites the sms_notify value passed in the intent and sets the checkbox. Each
 * later tap goes through saveDatas(), which restores the checkbox if the request fails at the
 * network level. Both requests choose the test or production host by whether the stored
 * "loginType" equals "test".
 */
package com.rennevex.knxandinstitution.fragment.setUp;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.rennevex.knxandinstitution.MemberApplication;
import com.rennevex.knxandinstitution.R;
import com.rennevex.knxandinstitution.bean.SheZhiGeRenXinXiBean;
import com.rennevex.knxandinstitution.ecg.electrocardio.SelfDialog;
import com.rennevex.knxandinstitution.login.LoginActivity;
import com.rennevex.knxandinstitution.presenter.Urls;
import com.rennevex.knxandinstitution.utils.Sputil;
import com.rennevex.knxandinstitution.utils.Utils;
import com.google.gson.Gson;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.Callback;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

public class PersonCenterSettingActivity extends Activity {
    private RelativeLayout edit_password;
    private Button btn;
    private SelfDialog dialog;
    private RelativeLayout app;
    private CheckBox moren;
    private String sms_notify;//默认0关闭
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Utils.setDarkStatusBarText(this, true, R.color.new_title_color);
        setContentView(R.layout.actvity_personcentersetting);
        MemberApplication.getInstace().addsActivity(this);
        // This is only the starting value; getData() replaces it once the server answers with code
        // 0.
        sms_notify = getIntent().getStringExtra("sms_notify");

        findViewById(R.id.activity_personcentersetting_return).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        edit_password = (RelativeLayout) findViewById(R.id.setting_edit_password_relative);
        btn = (Button) findViewById(R.id.setting_finish);
        moren = (CheckBox) findViewById(R.id.moren);
        // The load starts before the click listener is attached, so the checkbox shows its layout
        // default until the response arrives. setChecked() from the response does not fire an
        // OnClickListener, so loading the value never posts it back to the server.
        getData();
        moren.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.e("-----------",moren.isChecked()+"");
                // Inside the click handler isChecked() already reflects the new state, so a tap
                // that checks the box sends "1" and a tap that clears it sends "0".
                if(moren.isChecked()){
                    saveDatas("1");
                }else{
                    saveDatas("0");
                }
            }
        });
        edit_password.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(PersonCenterSettingActivity.this, EditPasswordActivity.class);
                startActivity(intent);
            }
        });
        btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog = new SelfDialog(PersonCenterSettingActivity.this);
                dialog.setMessage("确定退出当前账号?");
                dialog.setYesOnclickListener("确定", new SelfDialog.onYesOnclickListener() {
                    @Override
                    public void onYesClick() {
                        Intent mian = new Intent(PersonCenterSettingActivity.this, LoginActivity.class);
                        startActivity(mian);
                        // Preferences are cleared before updateTime is written, so updateTime is
                        // stored as 15 after logout; writing it before clear() would let clear()
                        // erase it.
                        Sputil.clear(PersonCenterSettingActivity.this);
                        Sputil.saves(PersonCenterSettingActivity.this, "updateTime", 15);
                        MemberApplication.getInstance().exit();
                        MemberApplication.getInstace().finishActivity();
                    }
                });
                dialog.setNoOnclickListener("取消", new SelfDialog.onNoOnclickListener() {
                    @Override
                    public void onNoClick() {
                        dialog.dismiss();
                    }
                });
                dialog.show();
            }
        });
    }
    //设置个人信息信息接口
    private void saveDatas(final String default_ecg) {
        // The host is chosen as in getData(): a stored loginType of "test" selects the test
        // server, and any other value, including the empty default, selects production.
        String url = null;
        if (Sputil.get(this, "loginType", "").equals("test")) {
            url = "https://test.ecgplatform.example" + Urls.Sms_notify;
        } else {
            url = "https://www.ecgplatform.example" + Urls.Sms_notify;
        }
        OkHttpUtils.post()
                .url(url)
                .addParams("sms_notify", default_ecg)
                .build()
                .execute(new Callback() {
                    @Override
                    public Object parseNetworkResponse(Response response, int id) throws Exception {
                        return response.body().string();
                    }

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // On a network error the checkbox returns to its state before the tap.
                        // Sending "1" means it was unchecked before, so it is unchecked again;
                        // sending "0" checks it again.
                        moren.setChecked(!default_ecg.equals("1"));
                        Toast.makeText(PersonCenterSettingActivity.this, "设置失败", Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onResponse(Object response, int id) {
                        String string = response.toString();
                        JSONObject jsonObject1;
                        try {
                            jsonObject1 = new JSONObject(string);
                            int code = jsonObject1.optInt("code");
                            String msg = jsonObject1.optString("msg");
                            // Code 0 means success, and a toast confirms that notification was
                            // turned on or off. Any other code shows the server's msg text and
                            // leaves the checkbox as tapped, unlike the network-error path.
                            if (code == 0) {
                                if (default_ecg.equals("1")){
                                    Toast.makeText(PersonCenterSettingActivity.this, "心电报告短信通知已打开", Toast.LENGTH_SHORT).show();
                                }else {
                                    Toast.makeText(PersonCenterSettingActivity.this, "心电报告短信通知已关闭", Toast.LENGTH_SHORT).show();
                                }
                            } else {
                                Toast.makeText(PersonCenterSettingActivity.this, msg, Toast.LENGTH_SHORT).show();
                            }
                        } catch (JSONException e) {
                            // A body that is not JSON is only logged; no toast is shown and the
                            // checkbox keeps its new state.
                            e.printStackTrace();
                        }
                    }
                });
    }


    /**
     * Reads the profile with no parameters and maps its sms_notify into the checkbox; in the shown
     * code it is only called from onCreate.
     */
    private void getData() {
        String url = null;
        if (Sputil.get(this, "loginType", "").equals("test")) {
            url = "https://test.ecgplatform.example" + Urls.DOCTORINFO;
        } else {
            url = "https://www.ecgplatform.example" + Urls.DOCTORINFO;
        }
        OkHttpUtils.post()
                .url(url)
                .build()
                .execute(new Callback() {
                    @Override
                    public Object parseNetworkResponse(Response response, int id) throws Exception {
                        return response.body().string();
                    }

                    @Override
                    public void onResponse(Object response, int id) {
                        String data = response.toString();
                        Log.e("string_new", data);
                        JSONObject json = null;
                        try {
                            json = new JSONObject(data);
                            int code = json.optInt("code");
                            // A nonzero code leaves both the checkbox and sms_notify untouched.
                            if (code == 0) {
                                Gson gson = new Gson();
                                SheZhiGeRenXinXiBean sheZhiGeRenXinXiBean = gson.fromJson(data, SheZhiGeRenXinXiBean.class);
                                sms_notify = sheZhiGeRenXinXiBean.getDatas().getSms_notify();
                                // Null, empty and "0" all mean unchecked; any other value, such as
                                // "1", checks the box.
                                if (sms_notify == null || "".equals(sms_notify)) {
                                    moren.setChecked(false);
                                } else {
                                    if(sms_notify.equals("0")){
                                        moren.setChecked(false);
                                    }else{
                                        moren.setChecked(true);
                                    }
                                }
                            }

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    // This handler is empty, so a failed load leaves the checkbox at its layout
                    // default with no message.
                    @Override
                    public void onError(Call call, Exception e, int id) {

                    }
                });
    }
}

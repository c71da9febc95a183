/*
 * Lets the user enter an 11-character number, or fetch one from the server, and hands it back to
 * the calling activity as the "date" result extra. The "title" extra picks one of two modes.
 * Without it, the title shows the phone-number label, and saving first posts the number to the
 * member-check endpoint and finishes only on code 0. With it, the title comes from the extra, and
 * saving returns any 11-character entry at once. The save handler rereads the title text on each
 * tap to learn the mode, so Myname's text is the state that onCreate and that handler share.
 * Tapping zidonghuoqu calls initHttp, which writes the server's number into the input and changes
 * tv_getRegister's label so the request is not repeated.
 */
package com.rennevex.knxandinstitution.fragment.ecg;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.rennevex.knxandinstitution.R;
import com.rennevex.knxandinstitution.bean.GetRegister;
import com.rennevex.knxandinstitution.presenter.Urls;
import com.rennevex.knxandinstitution.utils.MyToast;
import com.rennevex.knxandinstitution.utils.ProjectUtil;
import com.rennevex.knxandinstitution.utils.Sputil;
import com.rennevex.knxandinstitution.utils.Utils;
import com.rennevex.knxandinstitution.view.ClearTextView;
import com.google.gson.Gson;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.Callback;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

//注册号
public class EditRegisterActivity extends Activity {

    private RelativeLayout relativeLayout;
    private EditText names;
    /**
     * tv_getRegister's text doubles as request state: the zidonghuoqu handler sends a request only
     * while it equals the generate label, and initHttp replaces that label on success.
     */
    private TextView save,tv_getRegister;
    private LinearLayout zidonghuoqu;
    private ClearTextView phone_num_et;
    /**
     * Myname's text is also the mode flag that the save handler reads, so a caller whose "title"
     * extra equals the phone-number label gets phone-number mode.
     */
    private TextView Myname;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Utils.setDarkStatusBarText( this, true, R.color.new_title_color);
        setContentView(R.layout.activity_register);
        relativeLayout = findViewById(R.id.activity_editpassword_return);
        phone_num_et =  findViewById(R.id.phone_num_et);
        zidonghuoqu =  findViewById(R.id.zidonghuoqu);
        tv_getRegister =  findViewById(R.id.tv_getRegister);
        Myname =  findViewById(R.id.Myname);
        // Both extras are optional: "name" prefills the input, and "title" switches to
        // emergency-contact mode with its own hint.
        String date = getIntent().getStringExtra("name");
        String titleString = getIntent().getStringExtra("title");
        if (titleString != null){
            Myname.setText(titleString);
            phone_num_et.setHint("请输入紧急联系人电话");
        }else {
            Myname.setText("手机号码");
        }
        if (date != null) {
            phone_num_et.setText(date);
            // Moves the cursor to the end of the prefilled text so that typing appends to it.
            phone_num_et.setSelection(phone_num_et.length());
        }
        relativeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        save = findViewById(R.id.save);
        save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // In phone-number mode, an empty input, a wrong length and a server rejection each
                // show a different toast and keep the screen open.
                if (Myname.getText().toString().equals("手机号码")) {
                    if (!phone_num_et.getText().toString().equals("")) {
                        // Only the character count is checked; for example, a 10-character entry
                        // stops here with the "enter a correct number" toast, and no request is
                        // sent.
                        if (phone_num_et.getText().toString().length() == 11){
                            String URL = "";
                            // The "loginType" preference picks the host: the value "test" selects
                            // the test server, and anything else, including the empty default,
                            // selects production.
                            if(Sputil.get(EditRegisterActivity.this,"loginType","").equals("test")) {
                                URL = "https://test.heart-portal.example" + Urls.ChargeMemberUrl;
                            }else {
                                URL = "https://www.heart-portal.example" + Urls.ChargeMemberUrl;
                            }
                            // The post is asynchronous, so the click returns at once and the
                            // result is set only later in onResponse; a second tap in the meantime
                            // sends another request.
                            OkHttpUtils.post()
                                    .url(URL)
                                    .addParams("username",phone_num_et.getText().toString())
                                    .build()
                                    .execute(new Callback() {

                                        @Override
                                        public Object parseNetworkResponse(Response response, int id) throws Exception {
                                            // The raw body text becomes the Object argument that
                                            // onResponse receives.
                                            return response.body().string();

                                        }

                                        @Override
                                        public void onResponse(Object response, int id) {
                                            String responseText = response.toString();

                                            try {
                                                JSONObject jsonObject = new JSONObject(responseText);
                                                // optInt yields 0 when "code" is absent or not a
                                                // number, so such a body is treated as acceptance.
                                                int icode = jsonObject.optInt("code");
                                                if(icode == 0) {
                                                    Intent intent = new Intent();
                                                    // The number is read from the input when the reply
                                                    // arrives, not when save was tapped, so an edit made
                                                    // during the request is the value returned.
                                                    intent.putExtra("date", phone_num_et.getText().toString());
                                                    setResult(RESULT_OK, intent);
                                                    finish();
                                                }else {
                                                    // Every non-zero code leads to the same "already
                                                    // registered" toast; the server's message is not
                                                    // shown.
                                                    Toast.makeText(EditRegisterActivity.this,"手机号已注册",Toast.LENGTH_SHORT).show();
                                                }
                                            } catch (JSONException e) {
                                                // A body that is not JSON only prints a stack trace:
                                                // no toast appears and the screen stays open.
                                                e.printStackTrace();
                                            }

                                        }

                                        @Override
                                        public void onError(Call call, Exception e, int id) {
                                            // A transport failure keeps the screen open so the
                                            // user can tap save again.
                                            Toast.makeText(EditRegisterActivity.this,"网络请求失败，请稍后重试！",Toast.LENGTH_SHORT).show();
                                        }

                                    });
                        }else{
                            Toast.makeText(EditRegisterActivity.this,"请您输入正确的手机号！",Toast.LENGTH_SHORT).show();
                        }
                    }else{
                        Toast.makeText(EditRegisterActivity.this,"请您输入手机号！",Toast.LENGTH_SHORT).show();
                    }
                }else{
                    // Emergency-contact mode makes no request: a non-empty 11-character entry such
                    // as "12345678901" is returned directly as "date".
                    if (!phone_num_et.getText().toString().equals("")) {
                        if (phone_num_et.length() == 11){
                            Intent intent = new Intent();
                            intent.putExtra("date", phone_num_et.getText().toString());
                            setResult(RESULT_OK, intent);
                            finish();
                        }else{
                            Toast.makeText(EditRegisterActivity.this,"请您输入正确的紧急人电话！",Toast.LENGTH_SHORT).show();
                        }
                    }else{
                        Toast.makeText(EditRegisterActivity.this,"请您输入紧急人电话！",Toast.LENGTH_SHORT).show();
                    }
                }

            }
        });
        // When offline, shows a centred "no network" toast; when online, the effect of a tap
        // depends on tv_getRegister's current label.
        zidonghuoqu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (ProjectUtil.isNetworkAvailable(EditRegisterActivity.this)) {
                    // Only the initial generate label starts initHttp. After success, the label
                    // holds the success text and taps just show a toast; any other label text does
                    // nothing.
                    if ("生成虚拟注册号".equals(tv_getRegister.getText().toString())){
                        //请求
                        initHttp();
                    }else if ("获取注册号成功".equals(tv_getRegister.getText().toString())){
                        Toast.makeText(EditRegisterActivity.this,"你已获取注册号成功！",Toast.LENGTH_SHORT).show();
                    }
                }else {
                    MyToast toast = MyToast.makeText(getApplicationContext(), "无法连线上网络",
                            Toast.LENGTH_SHORT);
                    toast.setGravity(Gravity.CENTER, 0, 0);
                    toast.show();
                }

            }
        });

    }

    /**
     * Posts to the register endpoint with no parameters, using the same loginType host choice as
     * the save handler. On code 0 it marks tv_getRegister as done and writes the reply's
     * datas.register into the input.
     */
    private void initHttp() {
        String URL = "";
        if(Sputil.get(EditRegisterActivity.this,"loginType","").equals("test")) {
            URL = "https://test.heart-portal.example" + Urls.GETREGISTER;
        }else {
            URL = "https://www.heart-portal.example" + Urls.GETREGISTER;
        }
        OkHttpUtils.post()
                .url(URL)
                .build()
                .execute(new Callback() {

                    @Override
                    public Object parseNetworkResponse(Response response, int id) throws Exception {
                        return response.body().string();

                    }

                    @Override
                    public void onResponse(Object response, int id) {
                        String responseText = response.toString();
                        Log.e("=-------------","-------"+responseText);

                        try {
                            JSONObject jsonObject = new JSONObject(responseText);
                            // A non-zero code changes nothing and shows no message, so the user
                            // can tap again.
                            int icode = jsonObject.optInt("code");
                            String msg = jsonObject.optString("msg");
                            if(icode == 0) {
                                // Setting this label is what blocks later requests from the
                                // zidonghuoqu handler.
                                tv_getRegister.setText("获取注册号成功");
                                GetRegister getRegister = new Gson().fromJson(responseText,GetRegister.class);
                                // The fetched value still has to pass the save checks: in
                                // phone-number mode it must be 11 characters and pass the member
                                // check before it is returned.
                                phone_num_et.setText(getRegister.getDatas().getRegister());
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                    }

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // A failure leaves the label unchanged, so the request can be retried.
                        Toast.makeText(EditRegisterActivity.this,"网络请求失败，请稍后重试！",Toast.LENGTH_SHORT).show();
                    }

                });
    }
}

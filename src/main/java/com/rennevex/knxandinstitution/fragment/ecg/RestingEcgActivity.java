/*
 * Shows one member's resting-ECG page. On creation it reads member_id from the launching intent,
 * POSTs it to fetch the member's profile, and fills the name label, phone and avatar; name,
 * birthday, phone and sex are kept in fields for later use. Tapping the order field opens a modal
 * dialog that takes a code and a password and posts them to the member's order activation
 * endpoint; on success the not-activated panel is replaced by one showing validity dates and
 * measurement count. The next button hands the stored profile fields to MipcaActivityCapture and
 * closes this screen. Both requests choose their host from the stored loginType value.
 */
package com.rennevex.knxandinstitution.fragment.ecg;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.rennevex.knxandinstitution.R;
import com.rennevex.knxandinstitution.bean.ActivateBean;
import com.rennevex.knxandinstitution.bean.MemberInfo;
import com.rennevex.knxandinstitution.ecg.scanningDevice.MipcaActivityCapture;
import com.rennevex.knxandinstitution.presenter.Urls;
import com.rennevex.knxandinstitution.utils.ForgetPassword;
import com.rennevex.knxandinstitution.utils.ListViewUtils;
import com.rennevex.knxandinstitution.utils.ProjectUtil;
import com.rennevex.knxandinstitution.utils.Sputil;
import com.rennevex.knxandinstitution.utils.Utils;
import com.rennevex.knxandinstitution.view.RibbonEditText;
import com.google.gson.Gson;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.Callback;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 静息心电
 */
public class RestingEcgActivity extends Activity {

    // 顶部的返回
    private RelativeLayout relativeLayout_return;
    // 没激活
    private RelativeLayout relative_no_activate;
    // 已激活
    private RelativeLayout relative_yes_activate;
    // 成员的头像
    private ImageView ins_ima;
    // 成员的电话
    private TextView ins_phone;
    // 成员的名字
    private TextView ins_name;
    // 输入订单号
    private TextView tv_order;
    // 下一步
    private TextView ecg_next;
    // 测量次数
    private TextView tv_count;
    // 激活时间
    private TextView tv_time;
    // 弹框
    private Dialog dialog;
    // 名字（性别/年龄）里面的参数
    // 成员的名字
    private String name;
    // 成员的生日
    private String birthday;
    // 成员的电话
    private String phones;
    // 用户的memId
    private String member_id;
    // 证件号码
    private String id_card;
    private String memo;
    private String sex;

    private String hospital;
    private String phone;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Utils.setDarkStatusBarText(this, true, R.color.new_title_color);
        setContentView(R.layout.activity_resting_ecg);


        // The steps run in a fixed order: layout first, then member_id, then view binding, then
        // the request. The response callback writes into the views and sends member_id, so both
        // must be set before getMemberInfo runs.
        Intent intent = getIntent();
        // member_id is sent as a parameter of the profile request and is also placed inside the
        // activation URL path; a missing extra leaves it null for both.
        member_id = intent.getStringExtra("member_id");

        initId();
        // 获取成员信息
        getMemberInfo();
    }

    private void initId() {
        relativeLayout_return = (RelativeLayout) findViewById(R.id.activity_forapp_return);
        relative_no_activate = (RelativeLayout) findViewById(R.id.relative_no_activate);
        relative_yes_activate = (RelativeLayout) findViewById(R.id.relative_yes_activate);
        // 成员的头像
        ins_ima = (ImageView) findViewById(R.id.ins_ima);
        // 成员的电话
        ins_phone = (TextView) findViewById(R.id.ins_phone);
        // 成员的名字
        ins_name = (TextView) findViewById(R.id.ins_name);
        // 输入订单号
        tv_order = (TextView) findViewById(R.id.tv_order);
        // 下一步
        ecg_next = (TextView) findViewById(R.id.ecg_next);
        // 测量次数
        tv_count = (TextView) findViewById(R.id.tv_count);
        // 激活时间
        tv_time = (TextView) findViewById(R.id.tv_time);

        // 返回点击事件
        relativeLayout_return.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();

            }
        });
        // 输入订单号点击事件（弹框）
        tv_order.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Manual_inputDialog();
            }
        });
        // 下一步点击事件
        ecg_next.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Nothing happens unless ListViewUtils.isNotFastClick() returns true.
                if (ListViewUtils.isNotFastClick()) {
                    // 跳转到扫描界面
                    Intent intent = new Intent();
                    intent.setClass(RestingEcgActivity.this, MipcaActivityCapture.class);
                    // 动态告诉到下一步传过去的标记
                    intent.putExtra("tag", "dynamic_ecg");
                    // These values are filled only by a code 0 profile response; if the button is
                    // tapped before that reply arrives, they are passed on as null extras.
                    intent.putExtra("name", name);
                    intent.putExtra("birthday", birthday);
                    intent.putExtra("username", phones);
                    intent.putExtra("sex", sex);

                    intent.putExtra("member_id", member_id);
                    startActivity(intent);
                    // Finishing here takes this screen off the back stack, so leaving the scanner
                    // does not return to it.
                    finish();
                }

            }
        });
    }

    private void getMemberInfo() {

        // A stored loginType of "test" selects the test host for the profile request; any other
        // value selects the production host, and Urls.MEMBERINFO is appended to either one.
        String loginType = Sputil.get(this, "loginType", "");

        String memberinfoUrl = "";
        if (loginType.equals("test")) {
            memberinfoUrl = "https://test.ecg-service.example";
        } else {
            memberinfoUrl = "https://www.ecg-service.example";
        }
        String url = memberinfoUrl + Urls.MEMBERINFO;

        OkHttpUtils.post()
                .url(url)
                .addParams("member_id", member_id)
                .build()
                .execute(new Callback<Object>() {

                    @Override
                    public Object parseNetworkResponse(Response response, int id) throws Exception {
                        // The whole body is read as a string here, so onResponse receives that
                        // string as its Object argument and gets it back with toString().
                        return response.body().string();
                    }

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // A transport failure only shows a toast; the fields and views keep
                        // whatever they held before.
                        Toast.makeText(RestingEcgActivity.this, "网络请求异常", Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onResponse(Object response, int id) {
                        String res = response.toString();
                        Log.e("-----------", res);
                        try {
                            JSONObject jsonObject = new JSONObject(res);
                            int code = jsonObject.optInt("code");
                            String msg = jsonObject.optString("msg");
                            // Only code 0 updates anything. Any other code is ignored without a
                            // message, and the profile fields stay null.
                            if (code == 0) {
                                // Gson parses the same body a second time into MemberInfo, and
                                // getDatas() supplies every value read below.
                                MemberInfo memberInfo = new Gson().fromJson(res, MemberInfo.class);

                                // 生日
                                birthday = memberInfo.getDatas().getBirthday();
                                // 电话
                                phones = memberInfo.getDatas().getPhone();
                                // 名字
                                name = memberInfo.getDatas().getName();
                                memo = memberInfo.getDatas().getMemo();
                                // 证件号码
                                id_card = memberInfo.getDatas().getId_card();

                                // Sex is derived from the raw value. "1" gives 男 with the men's
                                // avatar, "2" gives 女, and null or any other value also gives 女
                                // with the women's avatar.
                                if (memberInfo.getDatas().getSex() != null) {
                                    if (memberInfo.getDatas().getSex().equals("2")) {
                                        sex = "女";
                                        // 女
                                        ins_ima.setBackgroundResource(R.drawable.img_cary_women);
                                    } else if (memberInfo.getDatas().getSex().equals("1")) {
                                        sex = "男";
                                        // 男
                                        ins_ima.setBackgroundResource(R.drawable.img_cary_men);
                                    } else {
                                        sex = "女";
                                        // 女
                                        ins_ima.setBackgroundResource(R.drawable.img_cary_women);
                                    }
                                } else {
                                    sex = "女";
                                    // 女
                                    ins_ima.setBackgroundResource(R.drawable.img_cary_women);
                                }

                                // 判断用户信息是否为空（先判断名字，性别，年龄）
                                if (memberInfo.getDatas().getName() != null && memberInfo.getDatas().getSex() != null && memberInfo.getDatas().getAge() != 0) {
                                    // 名字
                                    ins_name.setText(memberInfo.getDatas().getName() + "（" + sex + "/" + memberInfo.getDatas().getAge() + "岁）");
                                } else if (memberInfo.getDatas().getName() != null && memberInfo.getDatas().getSex() != null) {
                                    // For any value other than "2", this branch uses the sex
                                    // field worked out above.
                                    String sex1 = "";
                                    // This branch is reached when the name and raw sex are present
                                    // but the age is 0.
                                    if (memberInfo.getDatas().getSex().equals("2")) {
                                        sex1 = "女";
                                    } else {
                                        sex1 = sex;
                                    }
                                    // Without an age, the label uses ASCII parentheses. For
                                    // example, name N with raw sex "1" shows "N(男)". The branch
                                    // above, with age 30, would show "N（男/30岁）" with full-width
                                    // brackets.
                                    ins_name.setText(memberInfo.getDatas().getName() + "(" + sex1 + ")");
                                } else if (memberInfo.getDatas().getName() != null) {
                                    // This branch is reached whenever the raw sex is null, and it
                                    // shows only the bare name. If the name is also null, the
                                    // label keeps its layout text.
                                    ins_name.setText(memberInfo.getDatas().getName());
                                }
                                // 电话
                                if (memberInfo.getDatas().getPhone() != null) {
                                    // The phone label changes only when the response carries a
                                    // phone.
                                    ins_phone.setText(memberInfo.getDatas().getPhone());
                                }
                            }
                        } catch (JSONException e) {
                            // A body that is not valid JSON is only printed as a stack trace; the
                            // user sees no message and the labels stay unchanged.
                            e.printStackTrace();
                        }
                    }
                });
    }


    /***
     * 手动输入编号弹窗
     */
    private void Manual_inputDialog() {
        LayoutInflater inflater = LayoutInflater.from(this);
        View layout = inflater.inflate(
                R.layout.dialog_service_package_manual_input, null);
        final RibbonEditText et_number = (RibbonEditText) layout.findViewById(R.id.et_number);
        final RibbonEditText et_number1 = (RibbonEditText) layout.findViewById(R.id.et_number1);
        // The password field starts disabled. Only the text watcher below enables it, and only
        // when the number field receives nine characters in one edit.
        et_number1.setEnabled(false);
        Button btn_commit = (Button) layout.findViewById(R.id.btn_commit);
        Button btn_cancle = (Button) layout.findViewById(R.id.btn_cancle);
        // 限制最多输入9个字符
        et_number.setFilters(new InputFilter[]{new InputFilter.LengthFilter(9)});

        // Both fields accept up to nine characters, while the commit check wants eight after
        // spaces are removed. So "1234 5678" (nine characters) passes as "12345678".
        et_number1.setFilters(new InputFilter[]{new InputFilter.LengthFilter(9)});

        // The dialog field is replaced each time this method runs, and IsSn_belt later dismisses
        // whichever dialog the field holds at that moment.
        dialog = new Dialog(this, R.style.common_dialog);
        dialog.setContentView(layout);
        // Because the dialog is not cancelable, back presses and outside taps do not close it.
        // Only btn_cancle or a successful activation dismisses it.
        dialog.setCancelable(false);
        dialog.show();


        View.OnClickListener listener = new View.OnClickListener() {
            public void onClick(View v) {
                switch (v.getId()) {
                    case R.id.btn_cancle:
                        dialog.dismiss();
                        break;
                    case R.id.btn_commit:
                        // The checks run in order: empty number, empty password, number length,
                        // password length. The first failure shows its centered message and stops
                        // the rest, and empty fields reuse the same messages as short ones.
                        if ("".equals(et_number.getText().toString())) {
                            ForgetPassword T = ForgetPassword.makeText(RestingEcgActivity.this, "", "您输入的编号不足8位", 0);
                            T.setGravity(Gravity.CENTER, 0, 0);
                            T.show();

                        } else if ("".equals(et_number1.getText().toString())) {
                            ForgetPassword T = ForgetPassword.makeText(RestingEcgActivity.this, "", "您输入的密码不足8位", 0);
                            T.setGravity(Gravity.CENTER, 0, 0);
                            T.show();

                        } else if (et_number.getText().toString().replace(" ", "").length() != 8) {
                            ForgetPassword T = ForgetPassword.makeText(RestingEcgActivity.this, "", "您输入的编号不足8位", 0);
                            T.setGravity(Gravity.CENTER, 0, 0);
                            T.show();

                        } else if (et_number1.getText().toString().replace(" ", "").length() != 8) {
                            ForgetPassword T = ForgetPassword.makeText(RestingEcgActivity.this, "", "您输入的密码不足8位", 0);
                            T.setGravity(Gravity.CENTER, 0, 0);
                            T.show();

                        } else {
                            // The request is sent only when ProjectUtil.isNetworkAvailable returns
                            // true; the dialog stays open in either case.
                            if (ProjectUtil.isNetworkAvailable(RestingEcgActivity.this)) {
                                // The space-stripped number is sent as activate_code and the
                                // space-stripped password as security_code.
                                IsSn_belt(et_number.getText().toString().replace(" ", ""), et_number1.getText().toString().replace(" ", ""));
                            } else {
                                Toast.makeText(RestingEcgActivity.this, "无法连接到网络", Toast.LENGTH_SHORT).show();
                            }
                        }
                        break;
                    default:
                        break;
                }
            }
        };
        btn_cancle.setOnClickListener(listener);
        btn_commit.setOnClickListener(listener);


        et_number.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // count is the number of characters this single change inserted, so typing one
                // character at a time never reaches this branch. Only an edit that inserts nine
                // characters at once enables the password field, focuses it and puts the cursor at
                // the start.
                if (count == 9) {
                    // 一次输入9个字符时切换到密码输入框
                    et_number1.setEnabled(true);
                    et_number1.setFocusable(true);
                    et_number1.setFocusableInTouchMode(true);
                    et_number1.requestFocus();
                    et_number1.setSelection(0);
                }

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                Log.e("输入前确认执行该方法", "开始输入");
            }

            @Override
            public void afterTextChanged(Editable s) {
                Log.e("输入结束执行该方法", "输入结束");
            }
        });
        et_number1.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    // The background changes the first time the password field gains focus and is
                    // not reset when focus leaves.
                    et_number1.setBackgroundResource(R.drawable.healthy_qushi);
                }
            }
        });

        Window dialogWindow = dialog.getWindow();

        // Clearing the decor padding and setting WRAP_CONTENT width with centered gravity sizes
        // the dialog window to the inflated layout.
        dialogWindow.getDecorView().setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.width = WindowManager.LayoutParams.WRAP_CONTENT;
        lp.gravity = Gravity.CENTER;
        dialogWindow.setAttributes(lp);
    }

    /**
     * 用编号和密码激活成员的订单
     */
    private void IsSn_belt(String activate_code, String security_code) {

        // The host is chosen by the same loginType rule as the profile request. The path places
        // member_id between order/ and /activate.
        String s = Sputil.get(this, "loginType", "");

        String docInfoUrl = "";
        if (s.equals("test")) {
            docInfoUrl = "https://test.ecg-service.example/v1_9_3/member/order/" + member_id + "/activate";
        } else {
            docInfoUrl = "https://www.ecg-service.example/v1_9_3/member/order/" + member_id + "/activate";
        }
        OkHttpUtils.post()
                .url(docInfoUrl)
                .addParams("activate_code", activate_code)
                .addParams("security_code", security_code)
                .build()
                .execute(new Callback<Object>() {

                    @Override
                    public Object parseNetworkResponse(Response response, int id) throws Exception {
                        return response.body().string();
                    }

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // On a transport failure only a toast appears, and the dialog stays open
                        // so the user can retry.
                        Toast.makeText(RestingEcgActivity.this, "网络请求异常", Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onResponse(Object response, int id) {
                        String res = response.toString();
                        Log.e("ecg_activate", res);
                        try {
                            JSONObject jsonObject = new JSONObject(res);
                            int code = jsonObject.optInt("code");
                            String msg = jsonObject.optString("msg");
                            // On code 0, the dialog is closed before the body is parsed into
                            // ActivateBean; then the panels are swapped and filled. For example,
                            // start date A, stop date B and ecg_num 5 give "有效期：A至B" and "5次".
                            if (code == 0) {
                                dialog.dismiss();
                                ForgetPassword T = ForgetPassword.makeText(RestingEcgActivity.this, "", "激活成功", 0);
                                T.setGravity(Gravity.CENTER, 0, 0);
                                T.show();

                                ActivateBean activateBean = new Gson().fromJson(res, ActivateBean.class);

                                // 没激活变成不显示
                                relative_no_activate.setVisibility(View.GONE);
                                // 已激活变成显示
                                relative_yes_activate.setVisibility(View.VISIBLE);
                                // 激活时间
                                tv_time.setText("有效期：" + activateBean.getDatas().getStart_date() + "至" + activateBean.getDatas().getStop_date());
                                // 测量次数
                                tv_count.setText(activateBean.getDatas().getEcg_num() + "次");

                            } else if ("激活码不存在".equals(msg)) {

                                // Three known server messages (missing code, code already used,
                                // wrong password) are shown as shorter texts. The dialog stays
                                // open for another attempt.
                                ForgetPassword T = ForgetPassword.makeText(RestingEcgActivity.this, "", "编号错误", 0);
                                T.setGravity(Gravity.CENTER, 0, 0);
                                T.show();

                            } else if ("激活码已被激活".equals(msg)) {

                                ForgetPassword T = ForgetPassword.makeText(RestingEcgActivity.this, "", "已被激活", 0);
                                T.setGravity(Gravity.CENTER, 0, 0);
                                T.show();

                            } else if ("密码错误，激活失败".equals(msg)) {

                                ForgetPassword T = ForgetPassword.makeText(RestingEcgActivity.this, "", "密码错误", 0);
                                T.setGravity(Gravity.CENTER, 0, 0);
                                T.show();

                            } else {
                                // Any other non-zero reply shows the server's msg unchanged;
                                // optString makes it empty when the reply has no msg key.
                                ForgetPassword T = ForgetPassword.makeText(RestingEcgActivity.this, "", "" + msg, 0);
                                T.setGravity(Gravity.CENTER, 0, 0);
                                T.show();
                            }

                        } catch (JSONException e) {
                            // If the body cannot be parsed, only a stack trace is printed. The
                            // dialog stays open and the panels are left as they were.
                            e.printStackTrace();
                        }
                    }
                });
    }
}

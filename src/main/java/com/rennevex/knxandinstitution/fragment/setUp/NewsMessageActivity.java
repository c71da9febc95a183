/*
 * Shows unread counts for two message categories, system and ECG. Each time the screen resumes it
 * binds the views again and posts to the message endpoint, so counts refresh after returning from
 * another screen. The response's datas object decides each row's visibility and text. Parse errors
 * and request failures leave the views as they were.
 */
package com.rennevex.knxandinstitution.fragment.setUp;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.rennevex.knxandinstitution.R;
import com.rennevex.knxandinstitution.bean.MessageDatas;
import com.rennevex.knxandinstitution.bean.MessageVo;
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

//消息界面
public class NewsMessageActivity extends Activity implements View.OnClickListener {

    private RelativeLayout relativeLayout;
    private TextView xitong_message_member;
    private TextView xindian_message_member;
    private RelativeLayout xindian_mess;
    private RelativeLayout xitong_mess;
    private MessageDatas datas;//消息类
    private TextView xitong_textView3;
    private TextView xindian_textView;
    private RelativeLayout xindian_message;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //状态栏适配
        Utils.setDarkStatusBarText(NewsMessageActivity.this,true,R.color.new_title_color);
        setContentView(R.layout.activity_newmessg);
        //点击返回按钮返回上一个页面
        relativeLayout = (RelativeLayout) findViewById(R.id.activity_editpassword_return);
        relativeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NewsMessageActivity.this.finish();
            }
        });

    }
    /**
     * initId must run before initHttp, because the response callback writes to the view fields
     * that initId assigns.
     */
    @Override
    protected void onResume() {
        super.onResume();
        initId();
        initHttp();
    }

    private void initHttp() {
        final String url;
        // As on the other setup screens, only the stored value "test" selects the test host;
        // anything else uses production.
        if (Sputil.get(NewsMessageActivity.this, "loginType", "").equals("test")) {//测试服url
            url = "https://test.service.example" + Urls.MESSAGE;
        } else {//正式服url
            url = "https://www.service.example" + Urls.MESSAGE;
        }
        // The post carries no parameters of its own; the counts come back in the response's datas
        // object.
        OkHttpUtils
                .post()
                .url(url)
                .build()
                .execute(new Callback() {
                    @Override
                    public Object parseNetworkResponse(Response response, int id) throws Exception {

                        return response.body().string();
                    }

                    @Override
                    public void onResponse(Object response, int id) {
                        String liststrings = response.toString();
                        String msg;
                        try {
                            JSONObject json = new JSONObject(liststrings);
                            // optInt returns 0 when "code" is absent, so a body without it is
                            // still parsed as a message list.
                            int status = json.optInt("code");
                            msg = json.optString("msg");
                            if (status == 0) {
                                // Gson parses the same response string a second time, this time
                                // into MessageVo, to read the typed counts.
                                MessageVo vo = new Gson().fromJson(liststrings,MessageVo.class);
                                datas = vo.getDatas();
                                // A null datas object leaves every view unchanged.
                                if (datas!=null){
                                    // Counts are compared as strings, so only exactly "0" means
                                    // none. For example, "3" shows the row and its badge, and sets
                                    // the badge text to 3.
                                    if (datas.getNotice_sys().equals("0")){//系统消息
                                        xitong_message_member.setVisibility(View.GONE);
                                        xitong_textView3.setText("暂无消息");
                                        xitong_mess.setVisibility(View.GONE);
                                    }else {
                                        xitong_mess.setVisibility(View.VISIBLE);
                                        xitong_message_member.setVisibility(View.VISIBLE);
                                        xitong_textView3.setText("您有未读消息");
                                        xitong_message_member.setText(datas.getNotice_sys());
                                    }if (datas.getNotice_ecg().equals("0")){//心电消息
                                        xindian_message_member.setVisibility(View.GONE);
                                        xindian_textView.setText("暂无消息");
                                        xindian_mess.setVisibility(View.GONE);
                                    }else {
                                        xindian_mess.setVisibility(View.VISIBLE);
                                        xindian_message_member.setVisibility(View.VISIBLE);
                                        xindian_message_member.setText(datas.getNotice_ecg());
                                        xindian_textView.setText("您有未读消息");
                                    }
                                }
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(Call call, Exception e, int id) {
                    }
                });

    }

    /**
     * Because onResume calls this, every lookup and the ECG row's click listener are applied again
     * on each resume, and the new listener replaces the earlier one.
     */
    private void initId() {
        xitong_message_member = (TextView) findViewById(R.id.xitong_message_member);//系统消息
        xindian_message_member = (TextView) findViewById(R.id.xindian_message_member);//心电异常消息
        xindian_mess = (RelativeLayout) findViewById(R.id.xindian_mess);
        xitong_mess = (RelativeLayout) findViewById(R.id.xitong_mess);
        xitong_textView3 = (TextView) findViewById(R.id.textView3);
        xindian_textView = (TextView) findViewById(R.id.textView);
        xindian_message = (RelativeLayout) findViewById(R.id.xindian_message);
        xindian_message.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.xindian_message:
                break;
        }
    }

}

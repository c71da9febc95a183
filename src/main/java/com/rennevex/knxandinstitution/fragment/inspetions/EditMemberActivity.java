/*
 * Edits one member's profile record. The fields are prefilled from intent extras. Name, ID card,
 * emergency phone, sex and health record are edited in separate activities started with request
 * codes 2, 5, 7, 3 and 4, whose "date" result extra is written back in onActivityResult. The
 * birthday is chosen in a DateScrollerDialog. On save, the values are posted to the edit-member
 * endpoint, and the screen finishes with RESULT_OK when the JSON reply has code 0. Name, sex and
 * birthday are read back from their TextViews at save time, while memo, ID card and emergency
 * phone are read from fields that onActivityResult keeps in step.
 */
package com.rennevex.knxandinstitution.fragment.inspetions;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.FragmentActivity;

import com.rennevex.knxandinstitution.R;
import com.rennevex.knxandinstitution.bean.MessageDatas;
import com.rennevex.knxandinstitution.fragment.ecg.EditCardActivity;
import com.rennevex.knxandinstitution.fragment.ecg.EditNameActivity;
import com.rennevex.knxandinstitution.fragment.ecg.EditRegisterActivity;
import com.rennevex.knxandinstitution.fragment.ecg.EditSexActivity;
import com.rennevex.knxandinstitution.fragment.ecg.health_files.HealthRecordActivity;
import com.rennevex.knxandinstitution.presenter.Urls;
import com.rennevex.knxandinstitution.utils.MyToast;
import com.rennevex.knxandinstitution.utils.ProjectUtil;
import com.rennevex.knxandinstitution.utils.Sputil;
import com.rennevex.knxandinstitution.utils.Utils;
import com.rennevex.knxandinstitution.widget.DateScrollerDialog;
import com.rennevex.knxandinstitution.widget.data.Type;
import com.rennevex.knxandinstitution.widget.listener.OnDateSetListener;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.Callback;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 修改成员信息
 */
public class EditMemberActivity extends FragmentActivity implements View.OnClickListener {
    private RelativeLayout relativeLayout;
    private RelativeLayout Newly_register, Newly_name, Newly_Cardno, Newly_sex, Newly_Birthday, Newly_Remark,manual_input_phone;
    private TextView Newly_registes, Newly_names, Newly_sexs, Newly_Birthdays, Newly_Remarks;
    private TextView Newly_card_text;
    private Button zidonghuoqu, Newly_save;
    private String name, sex, phone, member_id, birthday, hospital,beizhu = "",urgen_phone = "";
    private MessageDatas datas;
    private TextView Newly_phone;

    // 声明SimpleDateFormat对象
    private SimpleDateFormat sf = new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH);

    /**
     * Starts 18 years before construction time; the date listener overwrites it with each picked
     * date.
     */
    private long mLastTime = System.currentTimeMillis() - HUNDRED_YEARS18;
    /**
     * 100 * 365 * 24 is int arithmetic (876000) and becomes long at the first 60L, giving
     * 3,153,600,000,000 ms with no leap days counted; the 18-year constant below works the same
     * way and gives 567,648,000,000 ms.
     */
    private static final long HUNDRED_YEARS = 100 * 365 * 24 * 60L * 60L * 1000L;
    private static final long HUNDRED_YEARS18 = 18 * 365 * 24 * 60L * 60L * 1000L;

    /**
     * Formats epoch milliseconds with the shared yyyy-MM-dd formatter in the default time zone, so
     * the text sent as "birthday" matches what the date dialog produces.
     */
    public String getDateToString(long time) {
        Date d = new Date(time);
        return sf.format(d);
    }

    /**
     * 1 for "男", 2 for "女"; it stays 0, or keeps its last value, when the sex text is neither.
     */
    private int sexCode;
    /**
     * initId replaces a null extra with an empty string so the save request always has a value to
     * send.
     */
    private String id_card = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Reattaches the date listener to a dialog that the FragmentManager restores after
        // recreation, found by the same "year_month_day" tag used when the dialog is shown;
        // without it a restored dialog would have no callback.
        DateScrollerDialog.restoreCallback(getSupportFragmentManager(), "year_month_day", mOnDateSetListener);
        // 状态栏深色字体
        Utils.setDarkStatusBarText(EditMemberActivity.this, true, R.color.new_title_color);
        setContentView(R.layout.activity_edit_member);
        // Any extra the caller omits comes back null; the TextViews then show empty text, while
        // the optional values are normalized in initId.
        id_card = getIntent().getStringExtra("id_card");
        name = getIntent().getStringExtra("userrname");
        phone = getIntent().getStringExtra("phone");
        sex = getIntent().getStringExtra("sex");
        birthday = getIntent().getStringExtra("birthday");
        member_id = getIntent().getStringExtra("member_id");
        hospital = getIntent().getStringExtra("hospital");
        beizhu = getIntent().getStringExtra("memo");
        urgen_phone = getIntent().getStringExtra("urgen_phone");
        relativeLayout = (RelativeLayout) findViewById(R.id.activity_editpassword_return);
        relativeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        initId();
    }

    @Override
    protected void onResume() {

        super.onResume();
    }

    private void initId() {
        Newly_register = (RelativeLayout) findViewById(R.id.Newly_register);
        Newly_name = (RelativeLayout) findViewById(R.id.Newly_name);
        Newly_Cardno = (RelativeLayout) findViewById(R.id.Newly_Cardno);
        manual_input_phone = findViewById(R.id.manual_input_phone);
        Newly_sex = (RelativeLayout) findViewById(R.id.Newly_sex);
        Newly_Birthday = (RelativeLayout) findViewById(R.id.Newly_Birthday);
        Newly_Remark = (RelativeLayout) findViewById(R.id.Newly_Remark);
        Newly_Birthdays = (TextView) findViewById(R.id.Newly_Birthdays);
        Newly_registes = (TextView) findViewById(R.id.Newly_registes);
        Newly_card_text = findViewById(R.id.Newly_card_text);

        Newly_names = (TextView) findViewById(R.id.Newly_names);
        Newly_phone = (TextView) findViewById(R.id.Newly_phone);
        Newly_sexs = (TextView) findViewById(R.id.Newly_sexs);
        Newly_Remarks = (TextView) findViewById(R.id.Newly_Remarks);
        zidonghuoqu = (Button) findViewById(R.id.zidonghuoqu);
        Newly_save = (Button) findViewById(R.id.Newly_save);
        Newly_Birthdays.setText(birthday);
        Newly_registes.setText(phone);
        Newly_sexs.setText(sex);
        Newly_names.setText(name);
        // An empty ID card leaves the layout's default text in place, which the ID card click
        // handler compares against "未填写".
        if (id_card != null && !"".equals(id_card)){
            Newly_card_text.setText(id_card);
        }else{
            id_card = "";
        }
        // A null memo leaves the layout's placeholder text, which getData later turns into an
        // empty memo.
        if (beizhu!= null){
            Newly_Remarks.setText(beizhu);
        }
        if (urgen_phone!= null && !"".equals(urgen_phone)){
            Newly_phone.setText(urgen_phone);
        }
        Newly_name.setOnClickListener(this);
        Newly_Cardno.setOnClickListener(this);
        Newly_sex.setOnClickListener(this);
        Newly_Birthday.setOnClickListener(this);
        Newly_Remark.setOnClickListener(this);
        zidonghuoqu.setOnClickListener(this);
        Newly_save.setOnClickListener(this);
        manual_input_phone.setOnClickListener(this);
        xitong_message_member = findViewById(R.id.xitong_message_member);
        xindian_message_member = findViewById(R.id.xindian_message_member);
        xitong_textView3 = findViewById(R.id.textView3);
        xindian_textView = findViewById(R.id.textView);
    }
    private TextView xitong_textView3,xindian_textView,xitong_message_member,xindian_message_member;
    /**
     * Milliseconds since the epoch for the given date.
     */
    public static long dateToLong(Date date) {
        return date.getTime();
    }

    /**
     * Initial position of the birthday dialog; if a parse fails, it keeps the value from the
     * previous click (0 before any success).
     */
    private long selectedMillis;

    /**
     * Runs when a date is confirmed, including for a dialog reattached in onCreate; the formatted
     * text becomes the birthday that getData sends, and the grey colour marks the field as filled.
     */
    private OnDateSetListener mOnDateSetListener = new OnDateSetListener() {
        @Override
        public void onDateSet(DateScrollerDialog timePickerView, long millseconds) {
            mLastTime = millseconds;
            String text = getDateToString(millseconds);
            Newly_Birthdays.setTextColor(Color.parseColor("#717171"));
            Newly_Birthdays.setText(text);

        }
    };


    @Override
    public void onClick(View v) {
        // Newly_register and zidonghuoqu fall into empty cases and do nothing here.
        switch (v.getId()) {
            case R.id.Newly_register:
                break;

            case R.id.Newly_name:
                Intent intent_name = new Intent(EditMemberActivity.this, EditNameActivity.class);
                // The placeholder is not passed on, so the name editor opens empty instead of
                // showing "去填写" as a name.
                if (!Newly_names.getText().toString().equals("去填写")) {
                    intent_name.putExtra("name", Newly_names.getText().toString());
                }
                intent_name.putExtra("tag", "edit");
                startActivityForResult(intent_name, 2);
                break;

            case R.id.Newly_Cardno:
                Intent intent_card = new Intent(this, EditCardActivity.class);
                // Unlike the other rows, the ID card row checks for "未填写" as its empty text.
                if (!Newly_card_text.getText().toString().equals("未填写")) {
                    intent_card.putExtra("name", Newly_card_text.getText().toString());
                }
                startActivityForResult(intent_card, 5);
                break;
            /*紧急联系人电话*/
            case R.id.manual_input_phone:
                Intent intent_phone = new Intent(this, EditRegisterActivity.class);
                if (!Newly_phone.getText().toString().equals("去填写")) {
                    intent_phone.putExtra("name", Newly_phone.getText().toString());
                }
                // The same phone editor is reused with a title extra so it is labelled for the
                // emergency contact.
                intent_phone.putExtra("title","紧急联系人电话");
                startActivityForResult(intent_phone, 7);
                break;
            case R.id.Newly_sex:
                Intent intent_sex = new Intent(this, EditSexActivity.class);
                // An unset sex opens the picker preselected on "男".
                if ("去填写".equals(Newly_sexs.getText().toString())) {
                    intent_sex.putExtra("name", "男");

                } else {
                    intent_sex.putExtra("name", Newly_sexs.getText().toString());
                }
                startActivityForResult(intent_sex, 3);
                break;

            case R.id.Newly_Birthday:
                // An existing birthday such as "1990-05-20" is parsed to local midnight of that
                // day and used as the dialog's start; a placeholder or empty text starts the
                // dialog 18 years before now.
                if (!Newly_Birthdays.getText().toString().equals("去填写") && !"".equals(Newly_Birthdays.getText().toString())) {
                    SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");

                    // If the text is not a yyyy-MM-dd date,
                    // selectedMillis keeps its previous value, which is 0 before the first
                    // successful parse.
                    try {
                        Date date = sdf.parse(Newly_Birthdays.getText().toString());
                        selectedMillis = dateToLong(date);
                        System.out.println(date.toLocaleString().split(" ")[0]);
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }
                } else {
                    selectedMillis = System.currentTimeMillis() - HUNDRED_YEARS18;
                }
                // The dialog allows dates from 100 years ago up to this moment, so a future
                // birthday cannot be picked; the start value comes from selectedMillis above.
                DateScrollerDialog mDialogAll = new DateScrollerDialog.Builder()
                        .setType(Type.YEAR_MONTH_DAY)
                        .setTitleStringId("请选择出生日期")
                        .setMinMilliseconds(System.currentTimeMillis() - HUNDRED_YEARS)
                        .setMaxMilliseconds(System.currentTimeMillis())
                        .setCurMilliseconds(selectedMillis)
                        .setCallback(mOnDateSetListener)
                        .build();
                if (mDialogAll != null && !mDialogAll.isAdded())
                    mDialogAll.show(getSupportFragmentManager(), "year_month_day");

                break;

            case R.id.Newly_Remark:
                // The health record screen receives the member id, name and sex, and returns the
                // memo text under request code 4.
                Intent intent = new Intent(this, HealthRecordActivity.class);
                intent.putExtra("member", member_id);
                intent.putExtra("name", name);
                intent.putExtra("age_sex", sex);
                // The stored memo is only passed on when the row shows real text, not the
                // placeholder.
                if (!Newly_Remarks.getText().toString().equals("去填写")) {
                    intent.putExtra("beizhu", beizhu);
                }
                startActivityForResult(intent, 4);
                break;
            case R.id.zidonghuoqu:
                break;
            case R.id.Newly_save:

                // Offline, no request is made and a centered toast is shown instead; the screen
                // stays open.
                if (ProjectUtil.isNetworkAvailable(EditMemberActivity.this)) {
                    getData(member_id);

                } else {
                    MyToast toast = MyToast.makeText(getApplicationContext(),
                            "无法连线上网络", Toast.LENGTH_SHORT);
                    toast.setGravity(Gravity.CENTER, 0, 0);
                    toast.show();
                }

                break;
        }
    }

    /*修改成员发送的请求*/
    private void getData(String member_id) {
        // Only the placeholder counts as unfilled for name, sex and birthday, so an empty string
        // still passes this check and is sent as is.
        if (!Newly_names.getText().toString().equals("去填写") && !Newly_sexs.getText().toString().equals("去填写") && !Newly_Birthdays.getText().toString().equals("去填写")) {
            if (Newly_sexs.getText().toString().equals("男")) {
                sexCode = 1;
            } else if (Newly_sexs.getText().toString().equals("女")) {
                sexCode = 2;
            }
            // The optional memo and emergency phone are sent as empty strings while their rows
            // still show the placeholder.
            if (Newly_Remarks.getText().toString().equals("去填写")){
                beizhu = "";
            }
            if (Newly_phone.getText().toString().equals("去填写")) {
                urgen_phone = "";
            }
            String url;
            // The stored login type selects the host: "test" posts to the staging server, and any
            // other value, including the default "", posts to production.
            Object loginType = Sputil.get(EditMemberActivity.this, "loginType", "");
            if (loginType.equals("test")) {
                url = "https://staging.healthportal.example" + Urls.EDITMEMBER;
            } else {
                url = "https://www.healthportal.example" + Urls.EDITMEMBER;
            }
            OkHttpUtils
                    .post()
                    .url(url)
                    .addParams("member_id", member_id)//成员id
                    .addParams("name", Newly_names.getText().toString())//姓名
                    .addParams("sex", sexCode + "")//性别
                    .addParams("birthday", Newly_Birthdays.getText().toString())//生日
                    .addParams("memo", beizhu + "")//备注
                    .addParams("id_card", id_card)
                    .addParams("urgen_phone", urgen_phone)
                    .build()
                    .execute(new Callback() {
                        @Override
                        public Object parseNetworkResponse(Response response, int id)
                                throws Exception {
                            // Reads the whole body as a string; the library hands this return
                            // value to onResponse as its Object argument.
                            return response.body().string();
                        }

                        @Override
                        public void onError(Call call, Exception e, int id) {
                            // On a network failure only a toast is shown; the edits stay on screen
                            // so the user can save again.
                            Toast.makeText(EditMemberActivity.this, "保存失败，请检查网络", Toast.LENGTH_SHORT).show();
                        }

                        @Override
                        public void onResponse(Object response, int id) {
                            String string = response.toString();
                            Log.e("string_new", string);
                            try {
                                JSONObject jsonObject = new JSONObject(string);
                                // optInt returns 0 when "code" is absent or not a number, so such
                                // a reply is handled like code 0.
                                int code = jsonObject.optInt("code");
                                // Any nonzero code leaves the screen open without a message; the
                                // reply is only written to the log.
                                if (code == 0) {
                                    Intent intent = new Intent();
                                    // RESULT_OK tells the calling screen that the member was
                                    // updated.
                                    setResult(RESULT_OK, intent);
                                    finish();
                                }
                            } catch (JSONException e) {
                                // A body that is not JSON is only printed, and the screen stays
                                // open.
                                e.printStackTrace();
                            }


                        }

                    });
        } else {
            Toast.makeText(EditMemberActivity.this, "您有未填写的信息 ！", Toast.LENGTH_SHORT).show();
        }


    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Each editor returns its value in the "date" extra; results other than RESULT_OK, such as
        // a cancelled editor, leave every field unchanged.
        if (resultCode == RESULT_OK && requestCode == 1) {

            String date_data = data.getStringExtra("date");
            Newly_registes.setTextColor(Color.parseColor("#717171"));
            Newly_registes.setText(date_data);
        } else if (resultCode == RESULT_OK && requestCode == 2) {
            String date_data = data.getStringExtra("date");
            Newly_names.setTextColor(Color.parseColor("#717171"));
            Newly_names.setText(date_data);
        } else if (resultCode == RESULT_OK && requestCode == 3) {
            String date_data = data.getStringExtra("date");
            Newly_sexs.setTextColor(Color.parseColor("#717171"));
            Newly_sexs.setText(date_data);
        } else if (resultCode == RESULT_OK && requestCode == 4) {
            String date_data = data.getStringExtra("date");
            // The memo is also stored in beizhu because getData sends the field, not the TextView
            // text.
            beizhu = date_data;
            Newly_Remarks.setTextColor(Color.parseColor("#717171"));
            Newly_Remarks.setText(date_data);
        } else if (resultCode == RESULT_OK && requestCode == 5) {
            String date_data = data.getStringExtra("date");
            // id_card is what the save request sends, so it has to follow the edited value.
            id_card = date_data;
            Newly_card_text.setTextColor(Color.parseColor("#717171"));
            Newly_card_text.setText(date_data);
        }else if (resultCode == RESULT_OK && requestCode == 7) {
            String date_data = data.getStringExtra("date");
            // urgen_phone is sent by getData, so the field is updated along with the displayed
            // text.
            urgen_phone = date_data;
            Newly_phone.setTextColor(Color.parseColor("#717171"));
            Newly_phone.setText(date_data);
        }
    }
}

/*
 * Shows one ECG assessment record: it reads the record id from the intent, fetches the detail from
 * the server, saves it to the local LitePal database if not already stored, and fills the patient
 * header, timestamps, urgency label, diagnosis and pre-acquisition status. Control runs onCreate →
 * initView → ecgDetail, and the detail response fills fields (ecg_data, member_id, phones,
 * tempString, sexs, ecgImageBean) that the later click handlers read. The download button reads
 * ecg_data and does nothing until that field is non-empty. The print button gets its listener only
 * after a successful response, so it has no effect until then. That button either opens the
 * collection screen directly or goes through getVerificationCode → RentDialog → MatecodeCode
 * first.
 */
package com.rennevex.knxandinstitution.fragment.ecg;

import android.Manifest;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.rennevex.knxandinstitution.R;
import com.rennevex.knxandinstitution.bean.EcgDetail;
import com.rennevex.knxandinstitution.bean.EcgDetailDatasBean;
import com.rennevex.knxandinstitution.dialog.XXPermissionsDialog;
import com.rennevex.knxandinstitution.ecg.electrocardio.SelfDialog;
import com.rennevex.knxandinstitution.ecg.member_playback.QingDanActivity;
import com.rennevex.knxandinstitution.fragment.inspetions.InspetionNewsActivity;
import com.rennevex.knxandinstitution.fragment.setUp.InformationDetailsActivity;
import com.rennevex.knxandinstitution.fragment.setUp.bind.BindHeartInstrumentFirstActivity;
import com.rennevex.knxandinstitution.presenter.Urls;
import com.rennevex.knxandinstitution.printTools.PrintDoc;
import com.rennevex.knxandinstitution.utils.CommonUtils;
import com.rennevex.knxandinstitution.utils.GpsPerUtils;
import com.rennevex.knxandinstitution.utils.ListViewUtils;
import com.rennevex.knxandinstitution.utils.PerUtils;
import com.rennevex.knxandinstitution.utils.Sputil;
import com.rennevex.knxandinstitution.utils.Utils;
import com.rennevex.knxandinstitution.view.RoundImageView;
import com.google.gson.Gson;
import com.hjq.permissions.OnPermissionCallback;
import com.hjq.permissions.Permission;
import com.hjq.permissions.XXPermissions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.Callback;
import com.zhy.http.okhttp.callback.FileCallBack;

import java.io.File;
import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;
import org.litepal.crud.DataSupport;

/**
 * Activity whose click handlers share state written by one network response; fields such as
 * ecg_data, phones and ecgImageBean stay null until ecgDetail gets a code of 0.
 */
public class EcgMessageDetailsActivity extends AppCompatActivity {

    private TextView tv_back;
    private TextView tv_time;
    private TextView tv_time1;
    private TextView tv_time2;
    private TextView tv_rank;
    private TextView tv_content;
    private TextView tv_commit;
    private TextView ecg_print;
    private TextView tv_med_history;
    private TextView title;
    private Intent intent;
    /**
     * Record id from the "ecg_id" intent extra; it is the POST parameter of the detail request and
     * the value bound into every local database lookup.
     */
    private String ecg_id;
    private TextView medical_Treatment_No;
    private TextView medical_Treatment_Yes;
    private LinearLayout medical_Treatment_lin1;
    private LinearLayout medical_Treatment_lin2;
    private TextView contentExplain;
    private RoundImageView iv_header;
    private TextView family_name;
    private TextView tv_sex_age;
    private TextView request_time_textView;
    private TextView tv_phone;
    private TextView tv_doctor;
    private TextView message_physiclal_status_text;
    /**
     * Diagnosis text from the last successful detail response; the explanation button ignores taps
     * while it is null.
     */
    private String contentInfo;
    private ImageLoader imageLoader;
    private ImageView message_base_ind_image;
    /**
     * Parsed detail response; its datas bean feeds the views, the local database and the extras
     * sent to the collection screen, so the print flow and MatecodeCode need it set.
     */
    EcgDetail ecgImageBean;
    private String imageName;
    /**
     * Location of the ECG data file, either a server-relative path or a full address; downLoad
     * resolves it, and the download button does nothing while it is null or empty.
     */
    private String ecg_data;
    /**
     * Member id from the detail; it goes into the downloaded file's name and is passed to the
     * collection screen.
     */
    private String member_id;
    private PrintDoc mPrintDoc;
    private CommonUtils commonUtils;
    /**
     * File name chosen by the latest downLoad call; the success handler rebuilds the saved path
     * from it, so it must not change between starting the download and its callback.
     */
    private String tempName;
    /**
     * Member phone number from the detail; sent as the "username" extra, and when null the
     * verification-code path is skipped.
     */
    private String phones;
    private String provider;
    private LocationManager locationManager;
    private Location location;
    /**
     * Header text built from name, sex label and age, e.g. name "A", sex "1", age "30" gives
     * "A（男/30岁）"; passed to the collection screen.
     */
    private String tempString;
    /**
     * Most recent bind prompt; every print-flow branch replaces it, and its own button listeners
     * dismiss it through this field.
     */
    private SelfDialog selfDialog;
    /**
     * LitePal where-clause built in initView as " 1 = 1  and ecg_id like ?"; the always-true start
     * lets conditions be appended with " and". Lookups bind "%" + ecg_id + "%", so a stored id
     * that merely contains the requested id also matches, e.g. "12" matches "123".
     */
    private StringBuilder sql;
    /**
     * Sex label filled by the detail response ("1" → 男, "2" → 女, otherwise empty) and reused in
     * the header, tempString and the collection-screen extras.
     */
    String sexs = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Status bar text colour and background are set before the layout is inflated.
        Utils.setDarkStatusBarText(this, true, R.color.new_title_color);
        setContentView(R.layout.activity_ecg_message_details);
        imageLoader = ImageLoader.getInstance();
        imageLoader.init(ImageLoaderConfiguration.createDefault(this));
        // initView has to follow setContentView because it looks up every view by id in the
        // inflated layout.
        initView();
    }
    private void initView() {

        commonUtils = new CommonUtils(this);
        intent = getIntent();
        ecg_id = intent.getStringExtra("ecg_id");
        // The clause is built once and reused by the debug log below and by the cache check in
        // ecgDetail, so changing it changes what counts as already saved.
        sql = new StringBuilder(" 1 = 1 ");
        sql.append(" and ecg_id like ?");
        // Logs the stored rows matching the id; the query result is not kept.
        Log.e("-------DataSupport","--------"+ DataSupport.where(sql.toString(), "%" + ecg_id + "%").find(EcgDetailDatasBean.class).toString());
        medical_Treatment_No = (TextView) findViewById(R.id.medical_Treatment_No);
        medical_Treatment_Yes = (TextView) findViewById(R.id.medical_Treatment_Yes);
        contentExplain = (TextView) findViewById(R.id.contentExplain);
        title = (TextView) findViewById(R.id.title);
        tv_back = (TextView) findViewById(R.id.tv_back);
        tv_time = (TextView) findViewById(R.id.tv_time);
        tv_time1 = (TextView) findViewById(R.id.tv_time1);
        tv_time2 = (TextView) findViewById(R.id.tv_time2);
        tv_rank = (TextView) findViewById(R.id.tv_rank);
        tv_content = (TextView) findViewById(R.id.tv_content);
        request_time_textView= (TextView) findViewById(R.id.request_time_textView);
        tv_commit = (TextView) findViewById(R.id.tv_commit);
        ecg_print = (TextView) findViewById(R.id.ecg_print);
        message_base_ind_image= (ImageView) findViewById(R.id.message_base_ind_iamge);
        tv_med_history = (TextView) findViewById(R.id.tv_med_history);
        message_physiclal_status_text=findViewById(R.id.message_physiclal_status_text);
        medical_Treatment_lin1 = (LinearLayout) findViewById(R.id.medical_Treatment_lin1);
        medical_Treatment_lin2 = (LinearLayout) findViewById(R.id.medical_Treatment_lin2);
        iv_header = findViewById(R.id.iv_header);
        family_name = findViewById(R.id.family_name);

        tv_sex_age = findViewById(R.id.tv_sex_age);
        tv_phone = findViewById(R.id.tv_phone);
        tv_doctor = findViewById(R.id.tv_doctor);
        // Of the two treatment blocks only the first is shown on this screen.
        medical_Treatment_lin2.setVisibility(View.GONE);

        medical_Treatment_lin1.setVisibility(View.VISIBLE);
        title.setText("心电评估详情");

        // Starts the asynchronous detail request; the listeners below are attached before it
        // answers, which is why they check fields the response fills.
        ecgDetail(ecg_id);

        tv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        tv_commit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The tap is acted on only when ListViewUtils.isNotFastClick returns true; the
                // same guard wraps every button in this screen.
                if (ListViewUtils.isNotFastClick()) {
                    // Write permission is requested first because the file is saved under external
                    // storage.
                    XXPermissions.with(EcgMessageDetailsActivity.this)
                            .permission(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                            .request(new OnPermissionCallback() {
                                @Override
                                public void onGranted(List<String> permissions, boolean allGranted) {
                                    // Proceeds only when every requested permission was granted
                                    // and ecg_data holds a non-empty value, which happens only
                                    // after a successful detail response; otherwise the tap has no
                                    // effect.
                                    if(allGranted && ecg_data!=null && !"".equals(ecg_data)){
                                        // commonUtils.add here is matched by commonUtils.dismiss
                                        // in both outcomes of the download, so the two calls stay
                                        // paired.
                                        commonUtils.add();
                                        // downLoad is started on a new thread; the file request
                                        // itself is issued through OkHttpUtils with a
                                        // FileCallBack.
                                        new Thread(new Runnable() {
                                            @Override
                                            public void run() {
                                                downLoad();
                                            }
                                        }).start();
                                    }
                                }
                                @Override
                                public void onDenied(List<String> permissions, boolean doNotAskAgain) {
                                    // On denial the shared PerUtils dialog explains that storage
                                    // is needed for storing, uploading and replaying ECG files.
                                    String title = "存储权限";
                                    String message = "用于心电文件的存储/上传/回放，以及健康档案/日记/意见反馈时选取系统相册图片。如您拒绝授权，将无法使用相关服务";
                                    PerUtils.setPresentationDialog(permissions, EcgMessageDetailsActivity.this, title, message);
                                }
                            });

                }
            }
        });

        //内容解释
        contentExplain.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Taps are ignored until a diagnosis has been loaded into contentInfo.
                if (ListViewUtils.isNotFastClick() && contentInfo!=null){
                    Intent intent = new Intent(EcgMessageDetailsActivity.this, InformationDetailsActivity.class);
                    // Newlines in the diagnosis become a full-width semicolon and the text is then
                    // encoded so it travels as one query value. "A\nB" becomes "A；B" before encoding.
                    intent.putExtra("url", "https://terms.example/term?content=" + Uri.encode(contentInfo.replace("\n", "；")) + "&is_doctor=1");
                    // The explanation page opens with a fixed title; the diagnosis travels only
                    // inside the url extra.
                    intent.putExtra("title", "内容解释");
                    startActivity(intent);
                }
            }
        });
    }

    /**
     * Saves the ECG data file into a "doctor" folder on external storage and, on success, opens
     * QingDanActivity on the saved file.
     */
    private void downLoad() {
        // The millisecond time makes names differ between downloads for the same member, e.g.
        // member "42" at 123 ms gives "n42_123.bin".
        tempName="n"+member_id+"_"+System.currentTimeMillis()+".bin";
        String downUrl="";
        // A value without "http" is taken as a server-relative path and the production host is put
        // in front; a value that contains "http" anywhere is used as given. The "https" check adds
        // nothing, since any string containing "https" also contains "http".
        if(ecg_data.indexOf("http")==-1 && ecg_data.indexOf("https")==-1){
            downUrl="https://api.example"+ecg_data;
        }else{
            downUrl=ecg_data;
        }
        // FileCallBack writes the response body into the given folder under tempName and hands the
        // resulting File to onResponse.
        OkHttpUtils.get().url(downUrl).build().execute(new FileCallBack(Environment.getExternalStorageDirectory().getAbsolutePath()+File.separator+"doctor"+File.separator,tempName){
            @Override
            public void onError(Call call, Exception e, int id) {
                // A failed download closes the indicator and asks the user to check the network.
                commonUtils.dismiss();
                Toast.makeText(EcgMessageDetailsActivity.this,"下载失败，请检查网络状状态",Toast.LENGTH_SHORT).show();
            }
            @Override

            public void onResponse(File response, int id) {
                commonUtils.dismiss();
                // QingDanActivity gets the saved path plus "isUpload" and "msgcen" both set to
                // "yes"; the path is rebuilt with "/" and must name the same folder and tempName
                // used when the request started.
                Intent intent =new Intent();
                intent.setClass(EcgMessageDetailsActivity.this, QingDanActivity.class);
                intent.putExtra("isUpload","yes");
                intent.putExtra("dir",Environment.getExternalStorageDirectory().getAbsolutePath()+"/doctor/"+tempName);
                intent.putExtra("msgcen","yes");
                startActivity(intent);
            }
        });
    }

    /**
     * Posts ecg_id to the detail endpoint, then on code 0 updates the local database, fills every
     * view and sets the fields and print listener that the other flows rely on.
     */
    private void ecgDetail(String ecg_id) {
        String urls = "";
        // A "loginType" preference of "test" selects the test host; any other value, including the
        // empty default, selects production.
        if(Sputil.get(EcgMessageDetailsActivity.this, "loginType", "").equals("test")){
            urls="https://test-api.example"+ Urls.Ecg_Detail;
        }else{
            urls="https://api.example"+ Urls.Ecg_Detail;
        }
        OkHttpUtils.post()
                .url(urls)
                .addParams("ecg_id", ecg_id)
                .build()
                .execute(new Callback() {
                    @Override
                    public Object parseNetworkResponse(Response response, int id) throws Exception {
                        // The body is read to a String here, so onResponse always receives that
                        // String as its Object argument.
                        return response.body().string();
                    }

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // Any transport failure only shows a toast; the views keep their layout
                        // defaults.
                        Toast.makeText(EcgMessageDetailsActivity.this,"网络请求异常",Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onResponse(Object response, int id) {

                        String s = response.toString();
                        Log.e("=---------","-----"+s);
                        try {
                            JSONObject json = new JSONObject(s);
                            // optInt yields 0 when "code" is missing or not a number, so such a
                            // body is treated as success; any other code leaves the views unfilled
                            // without a message.
                            int code = json.optInt("code");
                            if(code==0){
                                // Gson parses the same body into EcgDetail; its datas bean carries
                                // every value shown below.
                                ecgImageBean = new Gson().fromJson(s, EcgDetail.class);
                                // The bean is saved at most once per response: straight away when
                                // no stored row matches the id pattern, or after the exact-id loop
                                // finds no equal id.
                                EcgDetailDatasBean ecgDetailDatasBean=ecgImageBean.getDatas();
                                //判断本地数据库中是否已经保存过
                                if(DataSupport.where(sql.toString(), "%" + ecg_id + "%").find(EcgDetailDatasBean.class).size()==0){
                                    //没有保存过,就进行本地数据的保存
                                    ecgDetailDatasBean.save();
                                }else{
                                    //如果存储的数据与当前传递过来的数据不符,就进行本地数据的存储
                                    boolean exists=false;
                                    for(int m=0;m<DataSupport.where(sql.toString(), "%" + ecg_id + "%").find(EcgDetailDatasBean.class).size();m++){
                                        // Compares each matched row's id exactly with ecg_id. The
                                        // bean is saved once, only when no matched row has
                                        // exactly this id.
                                        if(DataSupport.where(sql.toString(), "%" + ecg_id + "%").find(EcgDetailDatasBean.class).get(m).getEcg_id().equals(ecg_id)){
                                            exists=true;
                                        }
                                    }
                                    // Example: one stored row with id "123" and a request for
                                    // "12": the pattern matches that row, the exact comparison
                                    // fails, exists stays false and the new bean is saved.
                                    if(!exists){
                                        ecgDetailDatasBean.save();
                                    }
                                }
                                // Name, sex, history and age fill the header from the datas bean.
                                family_name.setText(ecgImageBean.getDatas().getMember_name());
                                //性别
                                if("1".equals(ecgImageBean.getDatas().getSex())) {
                                    // Sex "1" picks 男 and the male avatar, "2" picks 女 and the
                                    // female avatar; any other value empties the label and leaves
                                    // the avatar as the layout sets it.
                                    sexs ="男";
                                    iv_header.setBackgroundResource(R.drawable.img_jgb_acquisition_men);
                                }else if("2".equals(ecgImageBean.getDatas().getSex())){
                                    sexs ="女";
                                    iv_header.setBackgroundResource(R.drawable.img_jgb_acquisition_wome);
                                } else{
                                    sexs ="";
                                }
                                //病史
                                if(!"".equals(ecgImageBean.getDatas().getMed_history())){
                                    // A non-empty history is shown after the "病史：" label; an empty
                                    // string shows "无".
                                    String  med_history = ecgImageBean.getDatas().getMed_history();
                                    String medOne = "病史：";
                                    String medTwo = med_history;
                                    SpannableString spannableString = new SpannableString(medOne +medTwo);
                                    // The span covers indices 0 to the label's length (3
                                    // characters), so only the label turns grey and the history
                                    // keeps the view's colour.
                                    spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#9B9B9B")), 0, medOne.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                                    tv_med_history.setText(spannableString);
                                }else{
                                    String  med_history = "无";
                                    String medOne = "病史：";
                                    String medTwo = med_history;
                                    SpannableString spannableString = new SpannableString(medOne +medTwo);
                                    spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#9B9B9B")), 0, medOne.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                                    tv_med_history.setText(spannableString);
                                }
                                // Sex and age in brackets, e.g. sex "2", age "30" gives "（女/30岁）",
                                // or "（/30岁）" when the sex code is unknown.
                                tv_sex_age.setText("（"+sexs+"/"+ecgImageBean.getDatas().getAge()+"岁）");
                                // Phone and doctor views keep their layout text when the value is
                                // null; an empty string still replaces it.
                                if(ecgImageBean.getDatas().getPhone_number()!=null) {
                                    tv_phone.setText(ecgImageBean.getDatas().getPhone_number());
                                }
                                if(ecgImageBean.getDatas().getDoctor_name()!=null){
                                    tv_doctor.setText("医生："+ecgImageBean.getDatas().getDoctor_name());
                                }
                                // Upload, assessment and review times each show with their label
                                // when present and non-empty; otherwise that view is hidden.
                                if(ecgImageBean.getDatas().getRequest_time()!=null && !"".equals(ecgImageBean.getDatas().getRequest_time())){
                                    tv_time.setText("上传："+ecgImageBean.getDatas().getRequest_time());
                                }else {
                                    tv_time.setVisibility(View.GONE);
                                }
                               if(ecgImageBean.getDatas().getDiag_time()!=null && !"".equals(ecgImageBean.getDatas().getDiag_time())){
                                   tv_time1.setText("评估："+ecgImageBean.getDatas().getDiag_time());
                                }else{
                                   tv_time1.setVisibility(View.GONE);
                               }
                                if(ecgImageBean.getDatas().getVerify_time()!=null && !"".equals(ecgImageBean.getDatas().getVerify_time())) {
                                    tv_time2.setText("审核："+ecgImageBean.getDatas().getVerify_time());
                                }else{
                                   tv_time2.setVisibility(View.GONE);
                               }
                                //上传时间
                                request_time_textView.setText("上传："+ecgImageBean.getDatas().getRequest_time());
                               //心电基准标致
                               if("1".equals(ecgImageBean.getDatas().getBase_ind())){
                                   message_base_ind_image.setVisibility(View.VISIBLE);
                                   message_base_ind_image.setBackgroundResource(R.drawable.icon_jizhunxindian);
                               }else if("2".equals(ecgImageBean.getDatas().getBase_ind())){
                                   message_base_ind_image.setVisibility(View.VISIBLE);
                                   message_base_ind_image.setBackgroundResource(R.drawable.icon_liashi);
                               }else{
                                   message_base_ind_image.setVisibility(View.GONE);
                               }
                                //采集前的身体状态
                                if(ecgImageBean.getDatas().getPhys_sign()!=null && !"".equals(ecgImageBean.getDatas().getPhys_sign())){
                                    // Newlines are removed so the status runs on after its label;
                                    // a null or empty status shows "未填写".
                                    String  phys_sign = ecgImageBean.getDatas().getPhys_sign();
                                    phys_sign=phys_sign.replace("\n","");
                                    String medOne = "采集前身体状况：";
                                    String medTwo = phys_sign;
                                    SpannableString spannableString = new SpannableString(medOne +medTwo);
                                    spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#a9a9a9")), 0, medOne.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                                    message_physiclal_status_text.setText(spannableString);
                                }else{
                                    String  phys_sign = "未填写";
                                    String medOne = "采集前身体状况：";
                                    String medTwo = phys_sign;
                                    SpannableString spannableString = new SpannableString(medOne +medTwo);
                                    spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#a9a9a9")), 0, medOne.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                                    message_physiclal_status_text.setText(spannableString);
                                }

                                // Urgency "1" shows 普通 in green, "2" 预警 in orange, "3" 危急 in red,
                                // "4" or null shows 无法评估 in grey; any other non-null code leaves
                                // tv_rank unchanged.
                                if((ecgImageBean.getDatas().getEmergency())!=null){
                                    if("1".equals(ecgImageBean.getDatas().getEmergency())){
                                        tv_rank.setText("普通");
                                        tv_rank.setTextColor(Color.parseColor("#7aD07F"));
                                    }else if("2".equals(ecgImageBean.getDatas().getEmergency())){
                                        tv_rank.setText("预警");
                                        tv_rank.setTextColor(Color.parseColor("#FF9933"));
                                    }else if("3".equals(ecgImageBean.getDatas().getEmergency())){
                                        tv_rank.setText("危急");
                                        tv_rank.setTextColor(Color.parseColor("#FA432A"));
                                    }else if("4".equals(ecgImageBean.getDatas().getEmergency())){
                                        tv_rank.setText("无法评估");
                                        tv_rank.setTextColor(Color.parseColor("#717171"));
                                    }
                                }else{
                                    tv_rank.setText("无法评估");
                                    tv_rank.setTextColor(Color.parseColor("#717171"));
                                }
                                // Setting contentInfo here is what lets the explanation button
                                // act.
                                contentInfo = ecgImageBean.getDatas().getDiagnosis();
                                tv_content.setText(contentInfo);

                                // These fields are read later by downLoad, by the
                                // collection-screen intents and by MatecodeCode; imageName is only
                                // stored.
                                imageName = ecgImageBean.getDatas().getImage_name();
                                ecg_data=ecgImageBean.getDatas().getEcg_data();
                                member_id=ecgImageBean.getDatas().getMember();
                                phones=ecgImageBean.getDatas().getPhone_number();
                                // Rebuilds the same bracketed header as tv_sex_age with the name
                                // in front, for the collection screen.
                                tempString=ecgImageBean.getDatas().getMember_name()+"（"+sexs+"/"+ecgImageBean.getDatas().getAge()+"岁）";
                                // The print button is wired only inside a successful response, so
                                // before that it has no listener.
                                ecg_print.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        if (ListViewUtils.isNotFastClick()) {
                                        // On API 23 and above the two location and two storage
                                        // permissions are requested at runtime first; below that
                                        // the flow goes straight to the device and level checks.
                                        if (Build.VERSION.SDK_INT >= 23) {
                                            XXPermissions.with(EcgMessageDetailsActivity.this)
                                                    .permission(Manifest.permission.ACCESS_COARSE_LOCATION)
                                                    .permission(Manifest.permission.ACCESS_FINE_LOCATION)
                                                    .permission(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                                                    .permission(Manifest.permission.READ_EXTERNAL_STORAGE)
                                                    .request(new OnPermissionCallback() {
                                                        @Override
                                                        public void onGranted(List<String> permissions, boolean all) {
                                                            // With every permission granted, a device with GPS
                                                            // hardware must have the GPS provider enabled,
                                                            // otherwise the location-service prompt opens;
                                                            // without GPS hardware that check is skipped.
                                                            if (all) {
                                                                if (InspetionNewsActivity.hasGPSDevice(EcgMessageDetailsActivity.this)) {
                                                                    //判断GPS模块是否开启，如果没有则开启
                                                                    LocationManager locationManager = (LocationManager)getSystemService(Context.LOCATION_SERVICE);
                                                                    if (locationManager.isProviderEnabled(android.location.LocationManager.GPS_PROVIDER)) {
                                                                        // An empty or "[]" "ECGEquipmentHistory" preference
                                                                        // counts as no bound collection device, so a dialog
                                                                        // offers the bind screen, opened with tag "bind".
                                                                        if("".equals(Sputil.get(EcgMessageDetailsActivity.this,"ECGEquipmentHistory", ""))||"[]".equals(Sputil.get(EcgMessageDetailsActivity.this,"ECGEquipmentHistory", ""))){
                                                                            selfDialog = new SelfDialog(EcgMessageDetailsActivity.this);
                                                                            selfDialog.setMessage("未绑定心电采集设备\n需绑定后使用");
                                                                            selfDialog.setYesOnclickListener("绑定", new SelfDialog.onYesOnclickListener() {
                                                                                @Override
                                                                                public void onYesClick() {
                                                                                    Intent intent = new Intent(EcgMessageDetailsActivity.this, BindHeartInstrumentFirstActivity.class);
                                                                                    intent.putExtra("tag", "bind");
                                                                                    startActivity(intent);
                                                                                    selfDialog.dismiss();
                                                                                }
                                                                            });
                                                                            selfDialog.setNoOnclickListener("取消", new SelfDialog.onNoOnclickListener() {
                                                                                @Override
                                                                                public void onNoClick() {
                                                                                    selfDialog.dismiss();
                                                                                }
                                                                            });

                                                                            selfDialog.show();
                                                                        }else{
                                                                            // A "level" preference of "0" opens the collection
                                                                            // screen at once; any other level first requires an
                                                                            // SMS code sent to the member's phone, and nothing
                                                                            // happens when the phone is null.
                                                                            if("0".equals(Sputil.get(EcgMessageDetailsActivity.this, "level",""))){
                                                                                // These extras match those sent by MatecodeCode, so
                                                                                // both routes give the collection screen the same
                                                                                // inputs.
                                                                                Intent intent = new Intent(EcgMessageDetailsActivity.this, CollectionOfElectrocardiogramActivity.class);
                                                                                intent.putExtra("username",phones);
                                                                                intent.putExtra("tempString",tempString);
                                                                                intent.putExtra("sex",sexs);
                                                                                intent.putExtra("member_id",member_id);
                                                                                intent.putExtra("name",ecgImageBean.getDatas().getMember_name());
                                                                                intent.putExtra("birthday",ecgImageBean.getDatas().getBirthday());
                                                                                intent.putExtra("age",ecgImageBean.getDatas().getAge());
                                                                                startActivity(intent);
                                                                            }else{
                                                                                if(phones!=null){
                                                                                    getVerificationCode(phones);
                                                                                }
                                                                            }
                                                                        }
                                                                    } else {
                                                                        // GPS provider disabled: the user is sent to the
                                                                        // location-service prompt and nothing else happens
                                                                        // on this tap.
                                                                        openGPSSEtting();
                                                                    }
                                                                }else{
                                                                    // Same device and level checks as the GPS branch,
                                                                    // used when the device reports no GPS hardware.
                                                                    if("".equals(Sputil.get(EcgMessageDetailsActivity.this,"ECGEquipmentHistory", ""))||"[]".equals(Sputil.get(EcgMessageDetailsActivity.this,"ECGEquipmentHistory", ""))){
                                                                        selfDialog = new SelfDialog(EcgMessageDetailsActivity.this);
                                                                        selfDialog.setMessage("未绑定心电采集设备\n需绑定后使用");
                                                                        selfDialog.setYesOnclickListener("绑定", new SelfDialog.onYesOnclickListener() {
                                                                            @Override
                                                                            public void onYesClick() {
                                                                                Intent intent = new Intent(EcgMessageDetailsActivity.this, BindHeartInstrumentFirstActivity.class);
                                                                                intent.putExtra("tag", "bind");
                                                                                startActivity(intent);
                                                                                selfDialog.dismiss();
                                                                            }
                                                                        });
                                                                        selfDialog.setNoOnclickListener("取消", new SelfDialog.onNoOnclickListener() {
                                                                            @Override
                                                                            public void onNoClick() {
                                                                                selfDialog.dismiss();
                                                                            }
                                                                        });

                                                                        selfDialog.show();
                                                                    }else{
                                                                        if("0".equals(Sputil.get(EcgMessageDetailsActivity.this, "level",""))){
                                                                            Intent intent = new Intent(EcgMessageDetailsActivity.this, CollectionOfElectrocardiogramActivity.class);
                                                                            intent.putExtra("username",phones);
                                                                            intent.putExtra("tempString",tempString);
                                                                            intent.putExtra("sex",sexs);
                                                                            intent.putExtra("member_id",member_id);
                                                                            intent.putExtra("name",ecgImageBean.getDatas().getMember_name());
                                                                            intent.putExtra("birthday",ecgImageBean.getDatas().getBirthday());
                                                                            intent.putExtra("age",ecgImageBean.getDatas().getAge());
                                                                            startActivity(intent);
                                                                        }else{
                                                                            if(phones!=null){
                                                                                getVerificationCode(phones);
                                                                            }
                                                                        }
                                                                    }
                                                                }
                                                            } else {
                                                                // A partial grant is only logged; the user sees
                                                                // nothing.
                                                                Log.e("------------", "------------1" + permissions.toString());
                                                            }
                                                        }

                                                        @Override
                                                        public void onDenied(List<String> permissions, boolean never) {
                                                            // Both branches show the same explanation dialog
                                                            // whether or not the user chose not to be asked
                                                            // again.
                                                            if (never) {
                                                                setPresentationDialog(permissions);
                                                            } else {
                                                                setPresentationDialog(permissions);
                                                            }
                                                        }
                                                    });
                                        }else {
                                            // Below API 23 the same device and level checks run
                                            // without any runtime permission request.
                                            if("".equals(Sputil.get(EcgMessageDetailsActivity.this,"ECGEquipmentHistory", ""))||"[]".equals(Sputil.get(EcgMessageDetailsActivity.this,"ECGEquipmentHistory", ""))){
                                                selfDialog = new SelfDialog(EcgMessageDetailsActivity.this);
                                                selfDialog.setMessage("未绑定心电采集设备\n需绑定后使用");
                                                selfDialog.setYesOnclickListener("绑定", new SelfDialog.onYesOnclickListener() {
                                                    @Override
                                                    public void onYesClick() {
                                                        Intent intent = new Intent(EcgMessageDetailsActivity.this, BindHeartInstrumentFirstActivity.class);
                                                        intent.putExtra("tag", "bind");
                                                        startActivity(intent);
                                                        selfDialog.dismiss();
                                                    }
                                                });
                                                selfDialog.setNoOnclickListener("取消", new SelfDialog.onNoOnclickListener() {
                                                    @Override
                                                    public void onNoClick() {
                                                        selfDialog.dismiss();
                                                    }
                                                });

                                                selfDialog.show();
                                            }else{
                                                if("0".equals(Sputil.get(EcgMessageDetailsActivity.this, "level",""))){
                                                    Intent intent = new Intent(EcgMessageDetailsActivity.this, CollectionOfElectrocardiogramActivity.class);
                                                    intent.putExtra("username",phones);
                                                    intent.putExtra("tempString",tempString);
                                                    intent.putExtra("sex",sexs);
                                                    intent.putExtra("member_id",member_id);
                                                    intent.putExtra("name",ecgImageBean.getDatas().getMember_name());
                                                    intent.putExtra("birthday",ecgImageBean.getDatas().getBirthday());
                                                    intent.putExtra("age",ecgImageBean.getDatas().getAge());
                                                    startActivity(intent);
                                                }else{
                                                    if(phones!=null){
                                                        getVerificationCode(phones);
                                                    }
                                                }
                                            }
                                        }
                                        }
                                        }
                                });
                            }
                        } catch (JSONException e) {
                            // Malformed JSON is only printed; the views stay unfilled and the
                            // print button stays unwired.
                            e.printStackTrace();
                        }
                    }
                });
    }

    //下载心电图片并打印
    private void downLoadEcgPhoto(String downUrl) {
        // The saved name is the last path segment of the address, e.g. ".../img/a.png" gives
        // "a.png", stored under "MemberEcgImage".
        String[] split = downUrl.split("/");
        final String tempName = split[split.length - 1];
        Log.e("------","------"+tempName);
        OkHttpUtils.get().url(downUrl).build().execute(new FileCallBack(Environment.getExternalStorageDirectory().getAbsolutePath()+File.separator+"MemberEcgImage"+File.separator,tempName){
            @Override
            public void onError(Call call, Exception e, int id) {
                commonUtils.dismiss();
                Toast.makeText(EcgMessageDetailsActivity.this,"下载失败，请检查网络状状态",Toast.LENGTH_SHORT).show();
            }
            @Override
            public void onResponse(File file, int id) {
                // On success the bind prompt held in selfDialog is closed, then PrintDoc prints
                // the file from the same folder and name used for saving.
                selfDialog.dismiss();
                mPrintDoc = new PrintDoc(EcgMessageDetailsActivity.this);
                mPrintDoc.printPhoto(EcgMessageDetailsActivity.this, Environment.getExternalStorageDirectory().getAbsolutePath()+File.separator+"MemberEcgImage"+File.separator+tempName);
            }
        });
    }

    /**
     * Returns the network provider's name only when it is among the enabled providers from
     * getProviders(true); otherwise null.
     */
    private String judgeProvider(LocationManager locationManager) {
        List<String> prodiverlist = locationManager.getProviders(true);
        if (prodiverlist.contains(locationManager.NETWORK_PROVIDER)) {
            return locationManager.NETWORK_PROVIDER;
        } else {
            return null;
        }
    }
    /**
     * Chooses the explanation text by searching the denied list's toString for permission names.
     * The two-permission cases are tested before the single ones, so location plus storage gets a
     * two-section dialog. A list that matches none of the checks, such as only
     * ACCESS_FINE_LOCATION, gets no texts set but still shows the buttons.
     */
    private void setPresentationDialog(final List<String> permissions) {
        final XXPermissionsDialog xxPermissionsDialog = new XXPermissionsDialog(this);
        if(permissions.toString().indexOf(Permission.ACCESS_COARSE_LOCATION)!=-1 && permissions.toString().indexOf(Permission.WRITE_EXTERNAL_STORAGE)!=-1){
            String title = "权限提示";
            String titleStr1 = "位置信息";
            String titleStr2 = "存储权限";
            String message1 = "用于登录/上传心电时获取您的位置，提供紧急救援服务、显示所在位置附近的胸痛中心，以及蓝牙设备的连接。如您拒绝授权，将无法体验上述服务";
            String message2 = "用于心电文件的存储/上传/回放，以及健康档案/日记/意见反馈时选取系统相册图片。如您拒绝授权，将无法使用相关服务";
            xxPermissionsDialog.setTitle(title);
            xxPermissionsDialog.setTitleStr1(titleStr1);
            xxPermissionsDialog.setTitleStr2(titleStr2);
            xxPermissionsDialog.setmessageMsg1(message1);
            xxPermissionsDialog.setmessageMsg2(message2);
        }else if(permissions.toString().indexOf(Permission.ACCESS_COARSE_LOCATION)!=-1 && permissions.toString().indexOf(Permission.READ_PHONE_STATE)!=-1){
            String title = "权限提示";
            String titleStr1 = "位置信息";
            String titleStr2 = "电话权限";
            String message1 = "用于登录/上传心电时获取您的位置，提供紧急救援服务、显示所在位置附近的胸痛中心，以及蓝牙设备的连接。如您拒绝授权，将无法体验上述服务";
            String message2 = "用于获取设备信息，读取通话状态和移动网络信息、客户端升级。如您拒绝授权，将无法使用相关服务";
            xxPermissionsDialog.setTitle(title);
            xxPermissionsDialog.setTitleStr1(titleStr1);
            xxPermissionsDialog.setTitleStr2(titleStr2);
            xxPermissionsDialog.setmessageMsg1(message1);
            xxPermissionsDialog.setmessageMsg2(message2);
        }else if(permissions.toString().indexOf(Permission.ACCESS_COARSE_LOCATION)!=-1){
            String title = "位置信息";
            String message = "用于登录/上传心电时获取您的位置，提供紧急救援服务、显示所在位置附近的胸痛中心，以及蓝牙设备的连接。如您拒绝授权，将无法体验上述服务";
            xxPermissionsDialog.setTitle(title);
            xxPermissionsDialog.setmessageMsg1(message);
        }else if(permissions.toString().indexOf(Permission.WRITE_EXTERNAL_STORAGE)!=-1){
            String title = "存储权限";
            String message2 = "用于心电文件的存储/上传/回放，以及健康档案/日记/意见反馈时选取系统相册图片。如您拒绝授权，将无法使用相关服务";
            xxPermissionsDialog.setTitle(title);
            xxPermissionsDialog.setmessageMsg1(message2);
        }else if(permissions.toString().indexOf(Permission.READ_PHONE_STATE)!=-1){
            String title = "电话权限";
            String message2 = "用于获取设备信息，读取通话状态和移动网络信息、客户端升级。如您拒绝授权，将无法使用相关服务";
            xxPermissionsDialog.setTitle(title);
            xxPermissionsDialog.setmessageMsg1(message2);
        }
        // "去设置" opens the system permission page for exactly the permissions that were denied,
        // then closes this dialog.
        xxPermissionsDialog.setYesOnclickListener("去设置", "#01B97F", true,new XXPermissionsDialog.onYesOnclickListener() {
            @Override
            public void onYesClick() {
                XXPermissions.startPermissionActivity(EcgMessageDetailsActivity.this, permissions);
                xxPermissionsDialog.dismiss();
            }
        });
        // "取消" only closes the dialog; nothing is requested again.
        xxPermissionsDialog.setNoOnclickListener("取消", "#999999", true,new XXPermissionsDialog.onNoOnclickListener() {
            @Override
            public void onNoClick() {
                xxPermissionsDialog.dismiss();
            }
        });
        xxPermissionsDialog.show();
    }
    /**
     * 跳转GPS设置
     */
    private void openGPSSEtting() {
        // The prompt that leads to the location settings is shown by GpsPerUtils with this title
        // and message.
        String title = "定位服务";
        String message = "打开定位服务来允许“示例应用”确定您的位置和使用蓝牙设备";
        GpsPerUtils.setPresentationDialog(EcgMessageDetailsActivity.this, title, message);
    }
    /**
     * Asks the server to send a verification code to the member's phone for ECG upload; on success
     * the code-entry dialog opens.
     */
    private void getVerificationCode(String phonenum) {
        String urls = "";
        // Host follows the same "loginType" rule as the detail request.
        if(Sputil.get(EcgMessageDetailsActivity.this,"loginType", "").equals("test")){
            urls="https://test-api.example/v1_9_6/community/register_member_code";
        }else{
            urls="https://api.example/v1_9_6/community/register_member_code";
        }
        OkHttpUtils.post()
                .url(urls)
                .addParams("phone",phonenum)
                .addParams("use_type","ecg_upload")
                .build()
                .execute(new Callback() {
                    @Override
                    public Object parseNetworkResponse(Response response, int id) throws Exception {
                        return response.body().string();
                    }
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        Toast.makeText(EcgMessageDetailsActivity.this,"网络请求异常",Toast.LENGTH_SHORT).show();
                    }
                    @Override
                    public void onResponse(Object response, int id) {
                        String s = response.toString();
                        Log.e("-----------","------------"+s);
                        try {
                            JSONObject json = new JSONObject(s);
                            int code = json.optInt("code");
                            // Code 0 opens the entry dialog; any other code shows the server's
                            // "msg" text as a toast.
                            if(code==0){
                                RentDialog(phonenum);
                            }else {
                                String msg = json.optString("msg");
                                Toast.makeText(EcgMessageDetailsActivity.this,msg,Toast.LENGTH_SHORT).show();
                            }
                        } catch (JSONException e) {
                            // A non-JSON body is only printed and no dialog opens.
                            e.printStackTrace();
                        }
                    }
                });
    }
    //租用设备获取验证码的Dialog
    Dialog rentDialog;
    /**
     * Builds the code-entry dialog, shows the masked phone it was sent to, and hands the entered
     * code to MatecodeCode.
     */
    private void RentDialog(String phone) {
        View dialoglayout = LayoutInflater.from(EcgMessageDetailsActivity.this).inflate(R.layout.rent_dialog, null);
        //定义Dialog中的控件
        EditText ed_phone_v2 = (EditText) dialoglayout.findViewById(R.id.ed_phone_v2);
        Button btn_cancle = (Button) dialoglayout.findViewById(R.id.btn_cancle);
        Button btn_commit = (Button) dialoglayout.findViewById(R.id.btn_commit);
        TextView tv_phone_v1 = (TextView) dialoglayout.findViewById(R.id.tv_phone_v1);
        TextView message = (TextView) dialoglayout.findViewById(R.id.message);
        // The message shows the masked number, e.g. "12345678901" becomes "123****8901".
        String changPhoneNumber = changPhoneNumber(phone);
        message.setText("验证码已发送至"+changPhoneNumber);
        //创建Dialog
        rentDialog = new Dialog(EcgMessageDetailsActivity.this, R.style.common_dialog);
        rentDialog.setContentView(dialoglayout);
        rentDialog.setCancelable(false);//设置不可以触摸Dialog外的区域取消
        rentDialog.show();
        // One listener serves both buttons by view id; an empty code only shows a toast, and the
        // dialog stays open until MatecodeCode succeeds or the user cancels.
        View.OnClickListener listener = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                switch (view.getId()){
                    case R.id.btn_cancle:
                        rentDialog.dismiss();
                        break;
                    case R.id.btn_commit:
                        if (!"".equals(ed_phone_v2.getText().toString())) {
                            MatecodeCode(phone,ed_phone_v2.getText().toString());
                        }else{
                            Toast.makeText(EcgMessageDetailsActivity.this,"请输入验证码",Toast.LENGTH_SHORT).show();
                        }
                        break;
                }
            }
        };
        btn_commit.setOnClickListener(listener);
        btn_cancle.setOnClickListener(listener);
        // Window padding is cleared and the width wraps its content, centred; these attributes are
        // applied after show.
        Window dialogWindow = rentDialog.getWindow();
        dialogWindow.getDecorView().setPadding(0,0,0,0);
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.width = WindowManager.LayoutParams.WRAP_CONTENT;
        lp.gravity = Gravity.CENTER;
        dialogWindow.setAttributes(lp);
    }

    //手机号中间加*
    public static String changPhoneNumber(String phoneNumber) {
        // Numbers longer than ten characters keep the first three and characters 7 to 10, with
        // "****" between; anything past the eleventh character is dropped, and a shorter number
        // gives "".
        StringBuffer sb = new StringBuffer();
        if (phoneNumber.length() > 10) {
            sb.append(phoneNumber.substring(0, 3));
            String center = phoneNumber.substring(3, 7);
            // Replacing the whole substring with itself as the target always yields "****",
            // whatever the four digits were.
            sb.append(center.replace(center, "****"));
            sb.append(phoneNumber.substring(7, 11));
            return sb.toString();
        }
        return "";

    }
    /**
     * Checks the entered code against the server with application_type "10"; on code 0 it closes
     * the entry dialog and opens the collection screen.
     */
    private void MatecodeCode(String phone,String code) {
        String urls = "";
        // Host follows the same "loginType" rule as the other requests.
        if(Sputil.get(EcgMessageDetailsActivity.this,"loginType", "").equals("test")){
            urls="https://test-api.example/v1_9_6/community/matecode";
        }else{
            urls="https://api.example/v1_9_6/community/matecode";
        }
        OkHttpUtils.post()
                .url(urls)
                .addParams("phone",phone)
                .addParams("code",code)
                .addParams("application_type","10")
                .build()
                .execute(new Callback() {
                    @Override
                    public Object parseNetworkResponse(Response response, int id) throws Exception {
                        return response.body().string();
                    }

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        Toast.makeText(EcgMessageDetailsActivity.this,"网络请求异常",Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onResponse(Object response, int id) {
                        String s = response.toString();
                        try {
                            JSONObject json = new JSONObject(s);
                            int code = json.optInt("code");
                            // Success closes the entry dialog and opens collection with the same
                            // extras as the direct level-"0" route; any other code shows the
                            // server's "msg" and leaves the dialog open to try again.
                            if(code==0){
                                if (rentDialog!=null) {
                                    rentDialog.dismiss();
                                }
                                Intent intent = new Intent(EcgMessageDetailsActivity.this, CollectionOfElectrocardiogramActivity.class);
                                intent.putExtra("username",phones);
                                intent.putExtra("tempString",tempString);
                                intent.putExtra("sex",sexs);
                                intent.putExtra("member_id",member_id);
                                intent.putExtra("name",ecgImageBean.getDatas().getMember_name());
                                intent.putExtra("birthday",ecgImageBean.getDatas().getBirthday());
                                intent.putExtra("age",ecgImageBean.getDatas().getAge());
                                startActivity(intent);
                            }else {
                                String msg = json.optString("msg");
                                Toast.makeText(EcgMessageDetailsActivity.this,msg,Toast.LENGTH_SHORT).show();
                            }
                        } catch (JSONException e) {
                            // A non-JSON body is only printed; the entry dialog stays open.
                            e.printStackTrace();
                        }
                    }
                });
    }

}

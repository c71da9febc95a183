/*
 * Shows one ECG diagnosis record passed in the launching Intent, and lets the user print the ECG
 * report image or download the raw ECG data for the list screen. initView reads the record from
 * the "resultData" extra, fills the header, time, diagnosis, urgency, physical status and
 * pacemaker views, and wires the click handlers. The print button uses the record's own image
 * name, or first asks the server for it by ecg_id; downLoadEcgPhoto then saves the image under
 * MemberEcgImage and hands the path to PrintDoc.printPhoto. The commit button runs downLoad, which
 * saves the ECG data file under the doctor folder and opens QingDanActivity with its path.
 * downLoadEcg builds a PrintBeanInfo report from the same record and prints it, sometimes after
 * fetching a signature image, and it shares the tempName field with downLoad.
 */
package com.rennevex.knxandinstitution.result;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.rennevex.knxandinstitution.R;
import com.rennevex.knxandinstitution.bean.EcgImageBean;
import com.rennevex.knxandinstitution.bean.Has_Bean;
import com.rennevex.knxandinstitution.ecg.electrocardio.SelfDialog;
import com.rennevex.knxandinstitution.ecg.member_playback.QingDanActivity;
import com.rennevex.knxandinstitution.presenter.Urls;
import com.rennevex.knxandinstitution.printTools.PrintBeanInfo;
import com.rennevex.knxandinstitution.printTools.PrintDoc;
import com.rennevex.knxandinstitution.utils.CommonUtils;
import com.rennevex.knxandinstitution.utils.Sputil;
import com.rennevex.knxandinstitution.utils.Utils;
import com.google.gson.Gson;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.Callback;
import com.zhy.http.okhttp.callback.FileCallBack;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Random;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Holds a single record in data for its lifetime; every handler and download method reads its
 * fields from that one object.
 */
public class DiagnosisResultActivity extends AppCompatActivity {
    private TextView tv_memberId,tv_sex,tv_mechanism,tv_physiclal_status,tv_emergency,tv_content,tv_request_time,tv_diag_time,tv_commit;
    private TextView ecg_print;
    private ImageView iv_headView;
    private TextView message_pacemaker_ind_text;
    private PrintBeanInfo mHeartRateGraphInfo;
    /**
     * File name of the last ECG data download, written by downLoad and downLoadEcg and read back
     * in downLoadEcg's callbacks to build the print path.
     */
    private String tempName ;
    private PrintDoc mPrintDoc;
    /**
     * File name of the signature image saved by downLoadEcg, used both as the download target and
     * as the path given to setSignNamePicture.
     */
    private String signUrl ;
    private CommonUtils commonUtils;
    private ImageView iv_back;
    /**
     * One dialog field serves both print paths, and downLoadEcgPhoto dismisses it again once the
     * image arrives, so a new dialog replaces the reference each time.
     */
    private SelfDialog selfDialog;
    /**
     * The record being shown, set once in initView from the Intent extra.
     */
    private Has_Bean.DatasBean.ListBean data;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Utils.setDarkStatusBarText(this, true, R.color.new_title_color);
        setContentView(R.layout.activity_diagnosis_result);
        // initView must run after setContentView, because each findViewById call inside it needs
        // the inflated layout.
        initView();
    }

    private void initView() {
        commonUtils = new CommonUtils(this);
        // The launching Intent must carry a ListBean under "resultData"; without it data is null
        // and the very next line already dereferences it.
        data = (Has_Bean.DatasBean.ListBean) getIntent().getSerializableExtra("resultData");
        Log.e("----","-----"+data.toString());
        // The back layout and iv_back both simply close the screen.
        findViewById(R.id.relativeLayout_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        iv_back = (ImageView) findViewById(R.id.iv_back);
        tv_memberId = (TextView) findViewById(R.id.tv_memberId);
        tv_sex = (TextView) findViewById(R.id.tv_sex);
        message_pacemaker_ind_text = (TextView) findViewById(R.id.message_pacemaker_ind_text);
        tv_mechanism = (TextView) findViewById(R.id.tv_mechanism);
        tv_physiclal_status = (TextView) findViewById(R.id.tv_physiclal_status);
        tv_request_time = (TextView) findViewById(R.id.tv_time);
        tv_diag_time = (TextView) findViewById(R.id.tv_time1);
        tv_emergency = (TextView) findViewById(R.id.tv_emergency);
        tv_content = (TextView) findViewById(R.id.tv_content);
        tv_commit = (TextView) findViewById(R.id.tv_commit);
        ecg_print = (TextView) findViewById(R.id.ecg_print);
        iv_headView = (ImageView) findViewById(R.id.iv_headview);
        // Only the exact string "男" (male) picks the male picture; any other value, including
        // null, falls to the female picture.
        if ("男".equals(data.getSex())){
            iv_headView.setImageResource(R.drawable.img_cary_men);
        }else {
            iv_headView.setImageResource(R.drawable.img_cary_women);
        }
        tv_memberId.setText(data.getUsername());
        // Builds "name(sex/age)" and drops whichever parts are empty. For example, name "Ann", sex
        // "男" and age 35 give "Ann(男/35)", while an empty name, empty sex and age -1 give "()".
        String s = "";
        if (data.getName() != null && data.getName().length()>0){//姓名
            s =s+data.getName();
        }
        if (data.getSex() != null && data.getSex().length()>0){//性别
            s =s+"("+data.getSex();
        }else{
            s =s+"(";
        }
        // getBirthday holds the age here; a negative value means unknown and only the closing
        // bracket is added.
        if (data.getBirthday() >= 0){//年龄
            s =s+"/"+data.getBirthday()+")";
        }else{
            s =s+")";
        }
        tv_sex.setText(s);

        // Only an exact empty string hides the time view; any other value, including null, is
        // shown after the label.
        if (!"".equals(data.getRequest_time())){//提交时间
            tv_request_time.setText("上传："+data.getRequest_time());
        }else{
            tv_request_time.setVisibility(View.GONE);
        }
        if (!"".equals(data.getDiag_time())){//评估时间
            tv_diag_time.setText("评估："+data.getDiag_time());
        }else{
            tv_diag_time.setVisibility(View.GONE);
        }
        if (!"".equals(data.getDiagnosis())){//诊断内容
            tv_content.setText(data.getDiagnosis());
        }else{
            tv_content.setText("诊断内容：无");
        }


        // Maps urgency codes 1 to 4 to ordinary, warning, urgent and cannot be assessed. A code
        // outside 1 to 4 leaves the view with its layout text, and only an empty code shows the
        // not-rated label.
        if(!"".equals(data.getEmergency())){//紧急程度
            if ("1".equals(data.getEmergency())){
                tv_emergency.setText("普通");
            }else if ("2".equals(data.getEmergency())){
                tv_emergency.setText("预警");
            }else if ("3".equals(data.getEmergency())){
                tv_emergency.setText("紧急");
            }else if ("4".equals(data.getEmergency())){
                tv_emergency.setText("无法评估");
            }
        }else {
            tv_emergency.setText("未评估级别");
        }
        if (!"".equals(data.getPhys_sign())){
            tv_physiclal_status.setText(data.getPhys_sign());
        }else {
            tv_physiclal_status.setText("未提交采集前身体状况");
        }
        // Codes -1, 0 and 1 show unknown, no and yes; any other code leaves the layout's default
        // text in place.
        if ("-1".equals(data.getPacemaker_ind())){
            message_pacemaker_ind_text.setText("未知");
        }else if ("0".equals(data.getPacemaker_ind())){
            message_pacemaker_ind_text.setText("否");
        }else if("1".equals(data.getPacemaker_ind())){
            message_pacemaker_ind_text.setText("是");
        }

        ecg_print.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A record that already names its image prints that image; otherwise the else
                // branch asks the server for the image name by ecg_id.
                if (data.getImage_name() != null && !data.getImage_name().equals("")){
                    selfDialog = new SelfDialog(DiagnosisResultActivity.this);
                    selfDialog.setMessage("是否打印心电报告？");
                    selfDialog.setYesOnclickListener("打印", new SelfDialog.onYesOnclickListener() {
                        @Override
                        public void onYesClick() {
                            selfDialog.dismiss();
                            // The download starts off the main thread; the result is handled in
                            // downLoadEcgPhoto's callbacks.
                            new Thread(new Runnable() {
                                @Override
                                public void run() {
                                    // A name without the substring "http" is taken as a path on
                                    // the server and gets the fixed host prefix, while a full URL
                                    // is used as it is.
                                    if(data.getImage_name().indexOf("http")==-1 && data.getImage_name().indexOf("https")==-1){
                                        downLoadEcgPhoto("https://www.ecgservice.example"+data.getImage_name());
                                    }else{
                                        downLoadEcgPhoto(data.getImage_name());
                                    }
                                }
                            }).start();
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
                    String url = "";
                    // A stored loginType of "test" selects the test host; any other value, or
                    // none, selects the production host.
                    if(Sputil.get(DiagnosisResultActivity.this,"loginType","").equals("test")){
                        url = "https://test.ecgservice.example"+ Urls.Ecg_Img;
                    }else{
                        url = "https://www.ecgservice.example"+ Urls.Ecg_Img;
                    }
                    OkHttpUtils.post()//
                            .url(url)
                            .addParams("ecg_id", data.getEcg_id())
                            .build()//
                            .execute(new Callback() {
                                @Override
                                public Object parseNetworkResponse(Response response, int id) throws Exception {
                                    // The body is read as a string here, and onResponse receives
                                    // it as an Object and turns it back into text.
                                    return response.body().string();
                                }

                                @Override
                                public void onError(okhttp3.Call call, Exception e, int id) {
                                    Toast.makeText(DiagnosisResultActivity.this,"下载失败，请检查网络状状态",Toast.LENGTH_SHORT).show();
                                }

                                @Override
                                public void onResponse(Object response, int id) {
                                    String str = response.toString();
                                    Log.e("------0",str);
                                    try {
                                        JSONObject obj = new JSONObject(str);
                                        // Only code 0 opens the print dialog. Other codes and JSON
                                        // errors end without any message to the user.
                                        if(obj.optInt("code")==0){
                                            // The same JSON text is parsed a second time with Gson
                                            // so that the image name can be read from getDatas().
                                            EcgImageBean ecgImageBean = new Gson().fromJson(str, EcgImageBean.class);
                                            selfDialog = new SelfDialog(DiagnosisResultActivity.this);
                                            selfDialog.setMessage("是否打印心电报告？");
                                            selfDialog.setYesOnclickListener("打印", new SelfDialog.onYesOnclickListener() {
                                                @Override
                                                public void onYesClick() {
                                                    selfDialog.dismiss();
                                                    new Thread(new Runnable() {
                                                        @Override
                                                        public void run() {
                                                            String step3 = "";
                                                            // Same prefix rule as the direct path: a relative
                                                            // image name gets the production host, and a full
                                                            // URL is kept.
                                                            if(ecgImageBean.getDatas().getImage_name().indexOf("http")==-1 && ecgImageBean.getDatas().getImage_name().indexOf("https")==-1){
                                                                step3= "https://www.ecgservice.example"+ecgImageBean.getDatas().getImage_name();
                                                            }else{
                                                                step3=ecgImageBean.getDatas().getImage_name();
                                                            }
                                                            downLoadEcgPhoto(step3);
                                                        }
                                                    }).start();

                                                }
                                            });
                                            selfDialog.setNoOnclickListener("取消", new SelfDialog.onNoOnclickListener() {
                                                @Override
                                                public void onNoClick() {
                                                    selfDialog.dismiss();
                                                }
                                            });
                                            selfDialog.show();
                                        }
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }
                                }
                            });
                }
            }
        });
        // Downloads the raw ECG data and then opens the list screen. The progress started by add()
        // is ended by dismiss() in both callbacks of downLoad.
        tv_commit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                commonUtils.add();
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        downLoad();
                    }
                }).start();
            }
        });
        iv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    //下载心电数据后打开清单页面
    private void downLoad(){
        // The file name is unique per member and millisecond. For example, member 42 at millis
        // 1000 gives "n42_1000.bin". onResponse opens the file returned by the callback, so a
        // later call may overwrite this field.
        tempName = "n" + data.getMember_id() + "_"
                + System.currentTimeMillis() + ".bin";
        // Unlike the Ecg_Img request, this prefix does not look at loginType; a relative ecg_data
        // path always gets the production host.
        String step1 = "";
        if(data.getEcg_data().indexOf("http")==-1 && data.getEcg_data().indexOf("https")==-1){
            step1 = "https://www.ecgservice.example"+data.getEcg_data();
        }else{
            step1 = data.getEcg_data();
        }
        OkHttpUtils.get().url(step1)
                .build()
                .execute(new FileCallBack(Environment.getExternalStorageDirectory().getAbsolutePath()+File.separator+"doctor"+File.separator,tempName) {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        commonUtils.dismiss();
                        Toast.makeText(DiagnosisResultActivity.this,"下载失败，请检查网络状状态",Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onResponse(File response, int id) {
                        commonUtils.dismiss();
                        Intent intent = new Intent();
                        intent.setClass(DiagnosisResultActivity.this, QingDanActivity.class);
                        // The flags "isUpload" and "msgcen" are always sent as "yes" from this
                        // screen.
                        intent.putExtra("isUpload", "yes");
                        // QingDanActivity opens the file that was just saved.
                        intent.putExtra("dir", response.getAbsolutePath());
                        intent.putExtra("msgcen", "yes");
                        startActivity(intent);
                    }
                });
    }


    //打印方法
    private void downLoadEcg(){
        // Builds fresh names for the ECG data file and the signature image. Both use the member id
        // and the current time, with prefixes "n" and "s".
        tempName = "n" + data.getMember_id() + "_"
                + System.currentTimeMillis() + ".bin";
        signUrl = "s" + data.getMember_id()+"_"
                + System.currentTimeMillis() + ".png";
        String step1 = "";
        // Here ecg_data is always appended to a host chosen by loginType, with no check for a full
        // URL.
        if(Sputil.get(DiagnosisResultActivity.this,"loginType","").equals("test")){
            step1 = "https://test.ecgservice.example" + data.getEcg_data();
        }else{
            step1 = "https://www.ecgservice.example" + data.getEcg_data();
        }
        OkHttpUtils.get().url(step1)
                .build()
                .execute(new FileCallBack(Environment.getExternalStorageDirectory().getAbsolutePath()+File.separator+"doctor"+File.separator,tempName) {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        commonUtils.dismiss();
                        Toast.makeText(DiagnosisResultActivity.this,"下载失败，请检查网络状状态",Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onResponse(File response, int id) {
                        commonUtils.dismiss();
                        Log.e("-----------","---"+data.getDiagnosis());
                        //初始化
                        mHeartRateGraphInfo = new PrintBeanInfo();
                        mHeartRateGraphInfo.setName(data.getName());//姓名
                        mHeartRateGraphInfo.setAge(data.getBirthday()+"");//年龄
                        mHeartRateGraphInfo.setSex(data.getSex());//性别
                        // Builds the check result from the diagnosis text, cut before the first
                        // "【" when one is present. For example, "A\nB【x】" gives "A；B。", "A\nB"
                        // gives "A；B。", "A【x】" gives "A" with no full stop, and "A" gives "A。".
                        if (!"".equals(data.getDiagnosis())){
                            if(data.getDiagnosis().contains("\n")){
                                //判断是否有【
                                if(data.getDiagnosis().contains("【")){
                                    // The outer substring spans the full length of the already
                                    // replaced text, so it leaves that text unchanged before the
                                    // full stop is added.
                                    mHeartRateGraphInfo.setCheckResult(data.getDiagnosis().substring(0,data.getDiagnosis().indexOf("【")).replace("\n", "；").substring(0,data.getDiagnosis().substring(0,data.getDiagnosis().indexOf("【")).replace("\n", "；").length())+'\u3002');
                                }else{
                                    mHeartRateGraphInfo.setCheckResult(data.getDiagnosis().replace("\n", "；")+'\u3002');//诊断结果
                                }
                            }else{
                                //判断是否有【
                                if(data.getDiagnosis().contains("【")){
                                    mHeartRateGraphInfo.setCheckResult(data.getDiagnosis().substring(0,data.getDiagnosis().indexOf("【")));//诊断结果
                                }else{
                                    mHeartRateGraphInfo.setCheckResult(data.getDiagnosis().replace("\n", "；")+'\u3002');//诊断结果
                                }
                            }

                        }else{
                            mHeartRateGraphInfo.setCheckResult("");
                        }
                        // Status "2" marks a preliminary report and "4" a final report; any other
                        // status leaves the presentation unset.
                        if (data.getStatus() != null && data.getStatus().equals("2")){
                            mHeartRateGraphInfo.setPresentation("初步报告");//呈现
                        }else if(data.getStatus() != null && data.getStatus().equals("4")){
                            mHeartRateGraphInfo.setPresentation("报告");//呈现
                        }
                        mHeartRateGraphInfo.setPhoneNumber(data.getUsername());//会员号
                        mHeartRateGraphInfo.setQRSWaveWidth("");//QRS波时限:\nP-R-T电轴
                        mHeartRateGraphInfo.setP_R_T_Electric_Axis("");
                        mHeartRateGraphInfo.setPrintTitle(data.getTop_text());//打印标题
                        // The version line is built from the installed versionName; if the package
                        // lookup fails, the version is simply left unset.
                        PackageManager manager = getPackageManager();
                        try {
                            String packageName = getPackageName();
                            PackageInfo packageInfo = manager.getPackageInfo(packageName, 0);
                            String version = packageInfo.versionName;
                            mHeartRateGraphInfo.setVersionData("示例应用/机构版V"+version+"/CC1612");//版本信息
                        } catch (PackageManager.NameNotFoundException e) {
                            e.printStackTrace();
                        }
                        // Physical status longer than 32 characters is cut to 32 characters plus
                        // "...". For example, 40 characters become 35.
                        if (data.getPhys_sign().length()> 32){
                            mHeartRateGraphInfo.setStatusBeforeTest(data.getPhys_sign().substring(0,32)+"...");//身体状况
                        }else{
                            mHeartRateGraphInfo.setStatusBeforeTest(data.getPhys_sign());//身体状况
                        }

                        mHeartRateGraphInfo.setPRInterval("");//QT/QTC间期:\nP-R间期
                        mHeartRateGraphInfo.setCheckListNumber(data.getEcg_id());//报告单序号
                        mHeartRateGraphInfo.setQT_QTc("");
                        mHeartRateGraphInfo.setCheckTime(data.getRequest_time());//发送时间
                        mPrintDoc = new PrintDoc(DiagnosisResultActivity.this);
                        // Only a final report (status "4") with a non-empty sign path downloads
                        // the signature before printing; every other case prints straight away
                        // without a signature.
                        if("4".equals(data.getStatus())){
                            if (!"".equals(data.getSign())){
                                String step2 = "";
                                if(Sputil.get(DiagnosisResultActivity.this,"loginType","").equals("test")){
                                    step2 = "https://test.ecgservice.example" + data.getSign();
                                }else{
                                    step2 = "https://www.ecgservice.example" + data.getSign();
                                }
                                OkHttpUtils.get().url(step2)
                                        .build()
                                        .execute(new FileCallBack(Environment.getExternalStorageDirectory().getAbsolutePath()+File.separator+"doctor"+File.separator,signUrl) {
                                            @Override
                                            public void onError(Call call, Exception e, int id) {
                                                commonUtils.dismiss();
                                                Toast.makeText(DiagnosisResultActivity.this,"下载失败，请检查网络状状态",Toast.LENGTH_SHORT).show();
                                            }

                                            @Override
                                            public void onResponse(File response, int id) {
                                                // The signature path is rebuilt from the signUrl
                                                // field, so it names the file this callback just
                                                // saved only while that field has not been
                                                // reassigned.
                                                mHeartRateGraphInfo.setSignNamePicture(Environment.getExternalStorageDirectory().getAbsolutePath() +"/doctor/"+ signUrl);// 签名地址
                                                // The document name is "white" plus a random number
                                                // from 0 to 99, for example "white57". The ECG file
                                                // path is read from the tempName field when the
                                                // callback runs.
                                                mPrintDoc.printDocument("white"+new Random().nextInt(100), mHeartRateGraphInfo, PrintDoc.getAbsolutePathFromDownloadFile(new File(Environment.getExternalStorageDirectory().getAbsolutePath()+"/doctor/"+tempName)));
                                            }
                                        });
                            }else{
                                mPrintDoc.printDocument("white"+new Random().nextInt(100), mHeartRateGraphInfo, PrintDoc.getAbsolutePathFromDownloadFile(new File(Environment.getExternalStorageDirectory().getAbsolutePath()+"/doctor/"+tempName)));
                            }
                        }else{
                            mPrintDoc.printDocument("white"+new Random().nextInt(100), mHeartRateGraphInfo, PrintDoc.getAbsolutePathFromDownloadFile(new File(Environment.getExternalStorageDirectory().getAbsolutePath()+"/doctor/"+tempName)));
                        }

                    }
                });
    }

    //时间戳转为日期字符串
    private String transformDataFormation(long time) {
        // Formats a millisecond timestamp with this pattern in the device's default time zone and
        // locale.
        SimpleDateFormat sdformat = new SimpleDateFormat("yyyy-dd-MM  HH:mm:ss");
        String date = sdformat.format(new Date(time));
        Log.i("blb", "---------time:" + date);
        return date;
    }

    //下载心电图片并打印
    private void downLoadEcgPhoto(String step3){
        // The saved file takes the last path segment of the URL. For example, ".../img/a.png"
        // gives "a.png", and since split drops trailing empty strings, ".../img/" gives "img".
        String[] step2 = step3.split("/");
        // This local tempName hides the field, so the ECG data downloads keep their own file name.
        String tempName = step2[step2.length-1];
        Log.e("------","------"+tempName);
        OkHttpUtils.get().url(step3)
                .build()
                .execute(new FileCallBack(Environment.getExternalStorageDirectory().getAbsolutePath()+File.separator+"MemberEcgImage"+File.separator,tempName) {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        commonUtils.dismiss();
                        Toast.makeText(DiagnosisResultActivity.this,"下载失败，请检查网络状状态",Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onResponse(File response, int id) {
                        // The confirm dialog is dismissed again here, after the download, before
                        // the saved image is sent to print.
                        selfDialog.dismiss();
                        // 打印实例化
                        mPrintDoc = new PrintDoc(DiagnosisResultActivity.this);
                        // Prints from the same directory and name the download was saved to, which
                        // is the absolute path of the file just written.
                        mPrintDoc.printPhoto(DiagnosisResultActivity.this, Environment.getExternalStorageDirectory().getAbsolutePath()+File.separator+"MemberEcgImage"+File.separator+tempName);
                    }
                });
    }
}

/*
 * Shows one finished ECG recording passed in by intent and lets the user play it back, upload it,
 * or store it as a local record. onCreate reads the recording list and the user info, then
 * initViews fills the member, history and body labels and wires the buttons. An upload runs
 * setEcgPara, which writes device parameters to preferences; SaveOrUpload then picks the
 * ecg_reason code, and uploadMultiFile posts the file. The OkHttp callback passes the outcome to
 * mHandler as message 0 or 1, whose dialogs offer retry or local saving. All paths share the first
 * list entry, the loading dialog, userInfo's service flag and preference keys such as
 * Heart_EcgPara.
 */
package com.rennevex.knxandinstitution.fragment.ecg;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.symetia.ecg.axd.lib.collect.bean.ECGData;
import com.symetia.ecg.axd.lib.collect.bean.EcgUserInfo;
import com.rennevex.knxandinstitution.bean.MeasurParaBean;
import com.symetia.ecg.axd.lib.playback.userInterface.EcgPlaybackActivity;
import com.symetia.ecg.axd.lib.upload.bean.DeviceParam;
import com.rennevex.knxandinstitution.R;
import com.symetia.ecg.axd.lib.settings.ServerSetting;
import com.rennevex.knxandinstitution.bean.EcgParaBean;
import com.rennevex.knxandinstitution.bean.LocalEcgList;
import com.rennevex.knxandinstitution.bean.MeasuermentProject;
import com.rennevex.knxandinstitution.bean.MeasuermentVo;
import com.rennevex.knxandinstitution.dialog.UploudEcgTipsDialog;
import com.rennevex.knxandinstitution.ecg.member_playback.QingDanActivity;
import com.rennevex.knxandinstitution.fragment.inspetions.oxygen.OxygenAddActivity;
import com.rennevex.knxandinstitution.presenter.Urls;
import com.rennevex.knxandinstitution.utils.ListViewUtils;
import com.rennevex.knxandinstitution.utils.LoadingDialog;
import com.rennevex.knxandinstitution.utils.ProjectUtil;
import com.rennevex.knxandinstitution.utils.Sputil;
import com.rennevex.knxandinstitution.utils.Utils;
import com.google.gson.Gson;

import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.SocketTimeoutException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One screen instance handles one recording; the static helpers at the end use no instance state
 * and can be called without it.
 */
public class UploadEcgSingleActivity extends AppCompatActivity {

    /**
     * Recordings delivered by the launching intent; every action reads only the entry at
     * mCurrentDataIndex, so the list must hold at least one item.
     */
    private ArrayList<ECGData> mEcgBinDataList;
    private EcgUserInfo userInfo;
    /**
     * Nothing in this class reassigns it, so it stays 0 and the first recording is always the one
     * played, uploaded or saved.
     */
    private int mCurrentDataIndex = 0;    //当前处理的心电数据下标
    /**
     * Copied from userInfo's physical-sign text in onCreate; tv_body shows it, or a not-filled
     * placeholder when it is null or empty.
     */
    private String body_condition;
    /**
     * String form of userInfo's pacemaker indicator, built by concatenation, so a null object
     * would become the text "null"; it is sent unchanged in the upload form and in every saved
     * record.
     */
    private String pacemaker_ind;

    private TextView mFinishUpload,tv_member,tv_pacemaker,tv_body;
    private TextView save;

    /**
     * Created in initViews; each close is guarded by isShowing, so cancelling an already hidden
     * dialog is skipped.
     */
    private LoadingDialog mLoading;

    /**
     * Request code that checkPlaybackBinPermission matches to start playback once storage write
     * access is granted.
     */
    private static final int WRITE_EXTERNAL_CODE = 123;
    /**
     * Request code that checkUploadPermission matches to resume an upload once both requested
     * permissions are granted.
     */
    private static final int UPLOAD_ECG_CODE = 125;
    private Button btn_playback_ecg,btn_upload_ecg;
    /**
     * Heart-rate project and its three entries, filled by initProject and stored as JSON under the
     * 'project' preference key that the upload form sends.
     */
    private MeasuermentProject HeartMeasuerment;
    private MeasuermentVo HeartMeasuermentMax,HeartMeasuermentMin,HeartMeasuermentAvg;

    /**
     * Reads the recordings and user info before initViews runs, because the view setup reads
     * userInfo, body_condition and pacemaker_ind. userInfo is dereferenced right away, so the
     * intent must carry the 'ecg_user_info' extra.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Utils.setDarkStatusBarText(this, true, R.color.new_title_color);
        setContentView(R.layout.activity_upload_ecg_single);

        Intent intent = getIntent();
        mEcgBinDataList = intent.getParcelableArrayListExtra("ecg_finish_data_list");
        userInfo = intent.getParcelableExtra("ecg_user_info");
        body_condition = userInfo.getPhysSign();
        pacemaker_ind = userInfo.getPacemakerInd()+"";
        initViews();
    }

    /**
     * Reads a raw recording through the content resolver and returns a decimated signal. The whole
     * stream is first collected in memory through a 180000-byte read buffer, then decoded as
     * little-endian signed 16-bit samples, and only every twelfth sample is kept.
     */
    public float[] readBytes(Uri uri) throws IOException {
        InputStream inputStream = getContentResolver().openInputStream(uri);
        ByteArrayOutputStream byteBuffer = new ByteArrayOutputStream();
        int bufferSize = 180000;
        byte[] buffer = new byte[bufferSize];

        int len = 0;
        try {
            while ((len = inputStream.read(buffer)) != -1) {
                byteBuffer.write(buffer, 0, len);
                Log.i("Buffer Length :",len+"");
            }
        } finally {
            inputStream.close();
        }
        byteBuffer.close();
        byte[] data = byteBuffer.toByteArray();

        List<Float> signalData = new ArrayList<Float>();
        // Each pair forms low byte plus 256 times high byte; bytes 0x34 then 0x12 give 4660. The
        // loop steps by two and reads the next byte too, so the byte count is expected to be even.
        for(int i=0;i<data.length;i=i+2){
            // Convert Unsigned Integers
            float sample= (float) ((data[i] & 0xFF) + (data[i+1] & 0xFF)*256);
            // Values at or above 32768 are shifted down by 65536 to restore the sign: bytes 0xFF
            // then 0xFF give 65535, which becomes -1.
            if(sample>=32768){
                sample=sample-65536;
            }
            signalData.add(sample);
        }

        List<Float> keptSamples = new ArrayList<>();
        // Keeps indices 0, 12, 24 and so on, ceil(samples / 12) values in all; 48 input bytes give
        // 24 samples and therefore 2 kept values.
        for(int i=0+0;i<signalData.size();i=i+12)
        {
            keptSamples.add(signalData.get(i));
        }
        // Unboxes the kept list into the primitive array the caller receives; an empty stream
        // gives an empty array.
        float[] floatArray = new float[keptSamples.size()];
        int i = 0;
        for (Float f : keptSamples) {
            floatArray[i++] = f;
        }
        System.out.println( "ECG Length :" + floatArray.length);

        return floatArray;
    }

    /**
     * True when at least one of the GPS and network location providers is enabled, false only when
     * both are off.
     */
    public static boolean isLocServiceEnable(Context context) {
        LocationManager locationManager
                = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        boolean gps = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
        boolean network = locationManager
                .isProviderEnabled(LocationManager.NETWORK_PROVIDER);
        return (gps || network);
    }

    /**
     * Replaces the default back action with a discard confirmation: only the confirm button
     * finishes the activity, while the cancel button just closes the dialog and leaves the screen
     * open.
     */
    @Override
    public void onBackPressed() {
        final UploudEcgTipsDialog uploudEcgTipsDialogFail = new UploudEcgTipsDialog(UploadEcgSingleActivity.this, true, true, true, false, false,  false, false, true, true, true, "放弃", "未上传的心电数据将被清空", "确定", "取消", "");
        uploudEcgTipsDialogFail.setNoOnclickListener(new UploudEcgTipsDialog.onNoOnclickListener() {
            @Override
            public void onNoClick() {
                uploudEcgTipsDialogFail.dismiss();
            }
        });
        uploudEcgTipsDialogFail.setYesOnclickListener(new UploudEcgTipsDialog.onYesOnclickListener() {
            @Override
            public void onYesClick() {
                uploudEcgTipsDialogFail.dismiss();
                UploadEcgSingleActivity.this.finish();
            }
        });
        uploudEcgTipsDialogFail.show();
    }

    /**
     * Binds the views, builds the member summary, decides which buttons are visible and attaches
     * the click handlers; it relies on userInfo and the recording list that onCreate has already
     * set.
     */
    private void initViews()
    {
        btn_playback_ecg = findViewById(R.id.btn_playback_ecg);
        btn_upload_ecg = findViewById(R.id.btn_upload_ecg);
        mFinishUpload = findViewById(R.id.finish_collect);
        // The finish control asks for the same discard confirmation as the back key before
        // closing.
        mFinishUpload.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                final UploudEcgTipsDialog uploudEcgTipsDialogFail = new UploudEcgTipsDialog(UploadEcgSingleActivity.this, true, true, true, false, false,  false, false, true, true, true, "放弃", "未上传的心电数据将被清空", "确定", "取消", "");
                uploudEcgTipsDialogFail.setNoOnclickListener(new UploudEcgTipsDialog.onNoOnclickListener() {
                    @Override
                    public void onNoClick() {
                        uploudEcgTipsDialogFail.dismiss();
                    }
                });
                uploudEcgTipsDialogFail.setYesOnclickListener(new UploudEcgTipsDialog.onYesOnclickListener() {
                    @Override
                    public void onYesClick() {
                        uploudEcgTipsDialogFail.dismiss();
                        UploadEcgSingleActivity.this.finish();
                    }
                });
                uploudEcgTipsDialogFail.show();
            }
        });

        tv_member = findViewById(R.id.tv_member);
        tv_pacemaker = findViewById(R.id.tv_pacemaker);
        save = findViewById(R.id.save);
        tv_body = findViewById(R.id.tv_body);

        // Builds the member label as name, sex and age joined by full-width commas, with names
        // longer than four characters cut to four plus an ellipsis.
        if(userInfo!=null){
            String name = userInfo.getName();
            String sex = userInfo.getSex();
            String age = userInfo.getAge();
            if(name == null || "".equals(name)){
                name = "";
            }

            // Normalizes sex to one of three labels: '1' or the male character give male, '2' or
            // the female character give female, and anything else, including null or empty, gives
            // the unknown label. After this block sex is never null or empty.
            if(sex == null || "".equals(sex)){
                sex = "";
                sex+="未知";
            }else{
                if("1".equals(sex) || "男".equals(sex)){
                    sex = "";
                    sex+="男";
                }else if("2".equals(sex) || "女".equals(sex)){
                    sex = "";
                    sex+="女";
                }else{
                    sex = "";
                    sex+="未知";
                }
            }

            // Since sex is always set by now, this branch is taken only when name or age is
            // missing. Example: empty name, sex '1' and empty age yield '，男，未知', which starts with
            // a comma because the empty name stays empty.
            if(name == null || "".equals(name) || sex == null || "".equals(sex) || age == null || "".equals(age)){
                if(name == null || "".equals(name)){

                }else{
                    if(name.length()>4){
                        name = name.substring(0,4);
                        name+="...";
                    }
                }
                // sex already holds a normalized label here, so these checks simply map each label
                // back to itself.
                if(sex == null || "".equals(sex)){
                    name+="，";
                    String s = "未知";
                    name+=s;
                }else{
                    name+="，";
                    if("1".equals(sex) || "男".equals(sex)){
                        String s = "男";
                        name+=s;
                    }else if("2".equals(sex) || "女".equals(sex)){
                        String s = "女";
                        name+=s;
                    }else{
                        String s = "未知";
                        name+=s;
                    }
                }
                // A missing age appends the unknown label; a present age gets the years suffix, so
                // '30' becomes '30岁'.
                if(age == null || "".equals(age)){
                    name+="，";
                    name+="未知";
                }else{
                    name+="，";
                    name+=age+"岁";
                }
                tv_member.setText(name);
            }else{
                // All three values present: name 'ABCDEF', sex '2', age '30' gives
                // 'ABCD...，女，30岁'; a name of four characters or fewer is kept whole.
                if(name.length()>4){
                    name = name.substring(0,4);
                    name+="...，";
                }else{
                    name+="，";
                }
                name+=sex+"，";
                name+=age+"岁";
                tv_member.setText(name);
            }

        }else{
            tv_member.setText("未知");
        }

        // Uploading needs a member id, so with no userInfo or a null or empty id the upload button
        // is hidden and the label falls back to the unknown text, overriding the summary built
        // above.
        if(userInfo == null || userInfo.getUserId() == null || userInfo.getUserId().equals("")){
            btn_upload_ecg.setVisibility(View.GONE);
            tv_member.setText("未知");
        }else{
            btn_upload_ecg.setVisibility(View.VISIBLE);
        }

        // The stored medical-history text appears only while a network is available; offline, or
        // when the stored value is empty or still the selection prompt, the label shows the 'none'
        // text.
        if(ProjectUtil.isNetworkAvailable(this)){
            String med_history_tv = Sputil.get(UploadEcgSingleActivity.this,"med_history_tv","");
            if(TextUtils.isEmpty(med_history_tv) || "请选择病史".equals(med_history_tv) ){
                tv_pacemaker.setText("无");
            }else{
                tv_pacemaker.setText(med_history_tv+"");
            }
        }else{
            tv_pacemaker.setText("无");
        }

        if(!TextUtils.isEmpty(body_condition)){
            tv_body.setText(body_condition+"");
        }else{
            tv_body.setText("未填写");
        }

        // Created before any listener can start an upload, and made non-cancelable so the user
        // cannot dismiss it while a request is in flight.
        mLoading = new LoadingDialog(this);
        mLoading.setCancelable(false);
        btn_playback_ecg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Proceeds only when ListViewUtils.isNotFastClick allows it; the same guard wraps
                // each user action in this class.
                if(ListViewUtils.isNotFastClick()){
                    int permissionStatus = ContextCompat.checkSelfPermission(UploadEcgSingleActivity.this,
                            Manifest.permission.WRITE_EXTERNAL_STORAGE);
                    // Playback needs external-storage write permission; without it the user is
                    // sent toward the app settings page rather than shown a runtime prompt.
                    if (permissionStatus == PackageManager.PERMISSION_GRANTED) {
                        // When the stored 'updateTime' value equals 15, which is also the default
                        // when unset, the bundled asset path is swapped for its copy under
                        // external storage before QingDanActivity starts. With any other value the
                        // recording path is passed unchanged, even for the asset.
                        if(Sputil.gets(UploadEcgSingleActivity.this,"updateTime",15) == 15){
                            Intent intent = new Intent();
                            intent.setClass(UploadEcgSingleActivity.this, QingDanActivity.class);
                            intent.putExtra("isUpload", "yes");
                            if (mEcgBinDataList.get(mCurrentDataIndex).getEcgDataFile().equals("file:///android_asset/test_ecg.bin")){
                                intent.putExtra("dir", Environment.getExternalStorageDirectory()+"/test_ecg/test_ecg.bin");
                            }else{
                                intent.putExtra("dir", mEcgBinDataList.get(mCurrentDataIndex).getEcgDataFile());
                            }
                            intent.putExtra("msgcen", "yes");
                            startActivity(intent);
                        }else{
                            Intent intent = new Intent();
                            intent.setClass(UploadEcgSingleActivity.this, QingDanActivity.class);
                            intent.putExtra("isUpload", "yes");
                            intent.putExtra("dir", mEcgBinDataList.get(mCurrentDataIndex).getEcgDataFile());
                            intent.putExtra("msgcen", "yes");
                            startActivity(intent);
                        }
                    }else {
                        showDialogTipUserGoToAppSettting("存储权限不可用", "请在-应用设置-权限-中，允许本应用使用存储权限来保存用户数据");
                    }
                }

            }
        });


        // Device parameters are stored first through setEcgPara, so every later step that reads
        // 'Heart_EcgPara' sees this recording's device.
        btn_upload_ecg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(ListViewUtils.isNotFastClick()){
                    setEcgPara(mEcgBinDataList.get(mCurrentDataIndex));

                    // With 'updateTime' at 15 the upload runs after a storage-permission and
                    // network check; any other value skips the upload and offers to keep the
                    // recording locally instead.
                    if(Sputil.gets(UploadEcgSingleActivity.this,"updateTime",15) == 15){
                        Log.e("TAG","current index:" + mCurrentDataIndex + ", item index:");
                        int permissionStatus = ContextCompat.checkSelfPermission(UploadEcgSingleActivity.this,
                                Manifest.permission.WRITE_EXTERNAL_STORAGE);
                        if (permissionStatus == PackageManager.PERMISSION_GRANTED) {
                            // When offline, any loading dialog still showing is closed before
                            // showFailDialog offers retry or local saving.
                            if (judgeNetWorkStatus(UploadEcgSingleActivity.this)) {
                                SaveOrUpload();
                            } else {
                                if (mLoading != null && mLoading.isShowing()) {
                                    mLoading.cancel();
                                }
                                showFailDialog();
                            }
                        }else {
                            showDialogTipUserGoToAppSettting("存储权限不可用", "请在-应用设置-权限-中，允许本应用使用存储权限来保存用户数据");
                        }
                    }else{
                        // Offline-service path: the dialog's save button stores a local record
                        // with time length '360', while the other save paths in this class write
                        // '15'.
                        final UploudEcgTipsDialog uploudEcgTipsDialogFail = new UploudEcgTipsDialog(UploadEcgSingleActivity.this, true, true, true, false, false,  false, false, true, true, true, "无服务", "6分钟心电数据采集完毕，暂不支持上传，是否保存到本地？", "保存", "取消", "");
                        uploudEcgTipsDialogFail.setNoOnclickListener(new UploudEcgTipsDialog.onNoOnclickListener() {
                            @Override
                            public void onNoClick() {
                                uploudEcgTipsDialogFail.dismiss();
                            }
                        });
                        uploudEcgTipsDialogFail.setYesOnclickListener(new UploudEcgTipsDialog.onYesOnclickListener() {
                            @Override
                            public void onYesClick() {
                                if(ListViewUtils.isNotFastClick()){
                                    uploudEcgTipsDialogFail.dismiss();

                                    int permissionStatus = ContextCompat.checkSelfPermission(UploadEcgSingleActivity.this,
                                            Manifest.permission.WRITE_EXTERNAL_STORAGE);
                                    if (permissionStatus == PackageManager.PERMISSION_GRANTED) {
                                        //保存本地
                                        setEcgPara(mEcgBinDataList.get(mCurrentDataIndex));

                                        // Builds the local record: the data path with the asset
                                        // mapped to its external copy, measurement JSON with empty
                                        // interval fields and the best known coordinates, member
                                        // and device details, a timestamp and status '-1'.
                                        LocalEcgList localEcgList = new LocalEcgList();
                                        if (mEcgBinDataList.get(mCurrentDataIndex).getEcgDataFile().equals("file:///android_asset/test_ecg.bin")){
                                            localEcgList.setEcg_data(Environment.getExternalStorageDirectory()+"/test_ecg/test_ecg.bin");
                                        }else{
                                            localEcgList.setEcg_data(mEcgBinDataList.get(mCurrentDataIndex).getEcgDataFile());
                                        }
                                        LocationManager lm = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
                                        Location pos = null;
                                        // The last network-provider fix is read only when fine or
                                        // coarse location permission is held; otherwise pos stays
                                        // null and the stored coordinates are used.
                                        if (ActivityCompat.checkSelfPermission(UploadEcgSingleActivity.this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(UploadEcgSingleActivity.this, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                                            // TODO: Consider calling
                                            //    ActivityCompat#requestPermissions
                                            // here to request the missing permissions, and then overriding
                                            //   public void onRequestPermissionsResult(int requestCode, String[] permissions,
                                            //                                          int[] grantResults)
                                            // to handle the case where the user grants the permission. See the documentation
                                            // for ActivityCompat#requestPermissions for more details.
                                        }else{
                                            pos = lm.getLastKnownLocation("network");
                                        }
                                        MeasurParaBean measurParaBean = new MeasurParaBean();
                                        measurParaBean.setPRInt("");
                                        measurParaBean.setQRSInt("");
                                        measurParaBean.setPRTAxis("");
                                        measurParaBean.setQTInt("");
                                        measurParaBean.setQTCInt("");

                                        // With a location, the latitude is written as its decimal
                                        // string; with none, the value saved under 'latitude' is
                                        // used, or an empty string when nothing is stored.
                                        if(pos != null){
                                            if(""+pos.getLatitude() != null && !"".equals(""+pos.getLatitude())){
                                                measurParaBean.setLatitude(""+pos.getLatitude());
                                            }else{
                                                measurParaBean.setLatitude(Sputil.get(UploadEcgSingleActivity.this,"latitude",""));

                                            }
                                        }else{
                                            measurParaBean.setLatitude(Sputil.get(UploadEcgSingleActivity.this,"latitude",""));
                                        }
                                        // Longitude follows the same rule, falling back to the
                                        // stored 'longitude' value.
                                        if(pos != null){
                                            if(""+pos.getLongitude() != null && !"".equals(""+pos.getLongitude())){
                                                measurParaBean.setLongitude(""+pos.getLongitude());
                                            }else{
                                                measurParaBean.setLongitude(Sputil.get(UploadEcgSingleActivity.this,"longitude",""));
                                            }
                                        }else{
                                            measurParaBean.setLongitude(Sputil.get(UploadEcgSingleActivity.this,"longitude",""));
                                        }

                                        measurParaBean.setAvgHeartRate("");
                                        localEcgList.setMember_id(userInfo.getUserId());
                                        localEcgList.setMeasure_para(new Gson().toJson(measurParaBean));
                                        localEcgList.setPhys_sign(userInfo.getPhysSign());
                                        localEcgList.setPacemaker_ind(pacemaker_ind);
                                        // Device parameters come from the preference written by
                                        // setEcgPara just above, so this record carries the
                                        // current recording's device.
                                        localEcgList.setDevice_para(Sputil.get(UploadEcgSingleActivity.this,"Heart_EcgPara",""));
                                        // Creation time uses dots between the date parts, unlike
                                        // the dashed date used in the success broadcast.
                                        SimpleDateFormat format = new SimpleDateFormat("yyyy.MM.dd HH:mm:ss");
                                        localEcgList.setCreate_time(format.format(new Date()));
                                        localEcgList.setStatus("-1");
                                        localEcgList.setMember_name(userInfo.getName());
                                        localEcgList.setTime_length("360");
                                        localEcgList.setMed_history(Sputil.get(UploadEcgSingleActivity.this,"member_med_history",""));   //保存环境中病史
                                        localEcgList.setDoctor_id(Sputil.get(UploadEcgSingleActivity.this,"username",""));
                                        // Persists the record, then closes the related
                                        // heart-measurement screens through
                                        // OxygenAddActivity.finishAllHeart and finishes this
                                        // activity.
                                        localEcgList.save();
                                        Toast.makeText(UploadEcgSingleActivity.this, "保存本地成功", Toast.LENGTH_SHORT).show();
                                        OxygenAddActivity.finishAllHeart();
                                        UploadEcgSingleActivity.this.finish();

                                    }else {
                                        showDialogTipUserGoToAppSettting("存储权限不可用", "请在-应用设置-权限-中，允许本应用使用存储权限来保存用户数据");
                                    }

                                }
                            }
                        });
                        uploudEcgTipsDialogFail.show();
                    }
                }
            }
        });

        // Direct local save: the same record as the offline-service path but with time length
        // '15', followed by closing the heart screens and this activity.
        save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(ListViewUtils.isNotFastClick()){
                    int permissionStatus = ContextCompat.checkSelfPermission(UploadEcgSingleActivity.this,
                            Manifest.permission.WRITE_EXTERNAL_STORAGE);
                    if (permissionStatus == PackageManager.PERMISSION_GRANTED) {
                        //保存本地
                        setEcgPara(mEcgBinDataList.get(mCurrentDataIndex));

                        LocalEcgList localEcgList = new LocalEcgList();
                        if (mEcgBinDataList.get(mCurrentDataIndex).getEcgDataFile().equals("file:///android_asset/test_ecg.bin")){
                            localEcgList.setEcg_data(Environment.getExternalStorageDirectory()+"/test_ecg/test_ecg.bin");
                        }else{
                            localEcgList.setEcg_data(mEcgBinDataList.get(mCurrentDataIndex).getEcgDataFile());
                        }
                        LocationManager lm = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
                        Location pos = null;
                        if (ActivityCompat.checkSelfPermission(UploadEcgSingleActivity.this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(UploadEcgSingleActivity.this, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                            // TODO: Consider calling
                            //    ActivityCompat#requestPermissions
                            // here to request the missing permissions, and then overriding
                            //   public void onRequestPermissionsResult(int requestCode, String[] permissions,
                            //                                          int[] grantResults)
                            // to handle the case where the user grants the permission. See the documentation
                            // for ActivityCompat#requestPermissions for more details.
                        }else{
                            pos = lm.getLastKnownLocation("network");
                        }
                        MeasurParaBean measurParaBean = new MeasurParaBean();
                        measurParaBean.setPRInt("");
                        measurParaBean.setQRSInt("");
                        measurParaBean.setPRTAxis("");
                        measurParaBean.setQTInt("");
                        measurParaBean.setQTCInt("");

                        if(pos != null){
                            if(""+pos.getLatitude() != null && !"".equals(""+pos.getLatitude())){
                                measurParaBean.setLatitude(""+pos.getLatitude());
                            }else{
                                measurParaBean.setLatitude(Sputil.get(UploadEcgSingleActivity.this,"latitude",""));

                            }
                        }else{
                            measurParaBean.setLatitude(Sputil.get(UploadEcgSingleActivity.this,"latitude",""));
                        }
                        if(pos != null){
                            if(""+pos.getLongitude() != null && !"".equals(""+pos.getLongitude())){
                                measurParaBean.setLongitude(""+pos.getLongitude());
                            }else{
                                measurParaBean.setLongitude(Sputil.get(UploadEcgSingleActivity.this,"longitude",""));
                            }
                        }else{
                            measurParaBean.setLongitude(Sputil.get(UploadEcgSingleActivity.this,"longitude",""));
                        }

                        measurParaBean.setAvgHeartRate("");
                        localEcgList.setMember_id(userInfo.getUserId());
                        localEcgList.setMeasure_para(new Gson().toJson(measurParaBean));
                        localEcgList.setPhys_sign(userInfo.getPhysSign());
                        localEcgList.setPacemaker_ind(pacemaker_ind);
                        localEcgList.setDevice_para(Sputil.get(UploadEcgSingleActivity.this,"Heart_EcgPara",""));
                        SimpleDateFormat format = new SimpleDateFormat("yyyy.MM.dd HH:mm:ss");
                        localEcgList.setCreate_time(format.format(new Date()));
                        localEcgList.setStatus("-1");
                        localEcgList.setMember_name(userInfo.getName());
                        localEcgList.setTime_length("15");
                        localEcgList.setMed_history(Sputil.get(UploadEcgSingleActivity.this,"member_med_history",""));   //保存环境中病史
                        localEcgList.setDoctor_id(Sputil.get(UploadEcgSingleActivity.this,"username",""));
                        localEcgList.save();
                        Toast.makeText(UploadEcgSingleActivity.this, "保存本地成功", Toast.LENGTH_SHORT).show();
                        OxygenAddActivity.finishAllHeart();
                        UploadEcgSingleActivity.this.finish();

                    }else {
                        showDialogTipUserGoToAppSettting("存储权限不可用", "请在-应用设置-权限-中，允许本应用使用存储权限来保存用户数据");
                    }
                }
            }
        });

        // The save button is shown for any stored 'level' other than exactly '1', including when
        // no level is stored.
        if("".equals(Sputil.get(this,"level","")) || !"1".equals(Sputil.get(this,"level","")) ){
            save.setVisibility(View.VISIBLE);
        }else{
            save.setVisibility(View.GONE);
        }

    }

    /**
     * 显示到系统设置界面的添加权限dialog
     * @param permissionName 权限名称
     * @param permissionDes 权限描述
     */
    @SuppressLint("StringFormatInvalid")
    private void showDialogTipUserGoToAppSettting(String permissionName, final String permissionDes){
        // Opens a non-cancelable dialog whose positive button starts the app-details settings page
        // for this package in a new task; the negative button only closes it.
        AlertDialog alertDialog = new AlertDialog.Builder(this)
                .setTitle(permissionName)
                .setMessage(permissionDes)
                .setPositiveButton("立即开启", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Intent intent = new Intent();
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        // The two SDK branches cover every level: 9 and above use the
                        // application-details settings action with a package URI, while 8 and
                        // below open the older settings class with the package name as an extra.
                        if (Build.VERSION.SDK_INT >= 9) {
                            intent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
                            intent.setData(Uri.fromParts("package", getPackageName(), null));
                        } else if (Build.VERSION.SDK_INT <= 8) {
                            intent.setAction(Intent.ACTION_VIEW);
                            intent.setClassName("com.android.settings", "com.android.setting.InstalledAppDetails");
                            intent.putExtra("com.android.settings.ApplicationPkgName", getPackageName());
                        }
                        startActivity(intent);
                        dialog.dismiss();
                    }
                })
                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                }).setCancelable(false).show();
    }

    /**
     * 检测是否包含WRITE_EXTERNAL_STORAGE权限
     */
    private boolean checkPlaybackBinPermission(int requestCode, String[] permissions, int[] grantResults) {
        // True only for request code 123 whose first permission is external-storage write and
        // whose first result is granted; only index 0 is inspected.
        if ((requestCode == WRITE_EXTERNAL_CODE) && (Manifest.permission.WRITE_EXTERNAL_STORAGE.equalsIgnoreCase(permissions[0]))){
            if (grantResults[0] == PackageManager.PERMISSION_GRANTED){
                return true;
            }
        }
        return false;
    }

    /**
     * 检测是否有INTERNET、READ_EXTERNAL_STORAGE权限
     */
    private boolean checkUploadPermission(int requestCode, String[] permissions, int[] grantResults) {
        // True only for request code 125 with INTERNET listed first and READ_EXTERNAL_STORAGE
        // second, both granted; the same permissions in the other order fail the check.
        return ((requestCode == UPLOAD_ECG_CODE)
                && (Manifest.permission.INTERNET.equalsIgnoreCase(permissions[0]))
                && (grantResults[0] == PackageManager.PERMISSION_GRANTED)
                && (Manifest.permission.READ_EXTERNAL_STORAGE.equalsIgnoreCase(permissions[1]))
                && (grantResults[1] == PackageManager.PERMISSION_GRANTED));
    }

    /**
     * Routes permission results: code 1001 only toasts when location access is denied, then the
     * playback and upload checks run and each acts only on its own code.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        // The 1001 branch does not return, but the later checks need 123 or 125, so a location
        // result triggers nothing more.
        if (requestCode == 1001) {
            if (grantResults.length > 0
                    && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            } else {
                Toast.makeText(this, "定位权限被禁止", Toast.LENGTH_LONG).show();
            }
        }

        if (checkPlaybackBinPermission(requestCode, permissions, grantResults)) {
            playbackAction(true);
        }else if (checkUploadPermission(requestCode, permissions, grantResults)) {
            // After the upload permissions are granted, the network is checked again before
            // SaveOrUpload runs.
            if (judgeNetWorkStatus(UploadEcgSingleActivity.this)) {
                SaveOrUpload();
            }else {
                showFailDialog();
            }
        }
    }

    /**
     * Chooses the ecg_reason code: a service_ecg value of '0' first asks the user, and confirming
     * uploads with '2'; any other value uploads at once with '1'. getService_ecg must return
     * non-null, since equals is called on it.
     */
    private void SaveOrUpload() {
        if(userInfo.getService_ecg().equals("0")){
            final UploudEcgTipsDialog uploudEcgTipsDialogFail = new UploudEcgTipsDialog(UploadEcgSingleActivity.this, true, true, true, false, false,  false, false, true, true, true, "无服务", "暂无评估服务次数，是否保存到心电报告？", "保存", "取消", "");
            uploudEcgTipsDialogFail.setNoOnclickListener(new UploudEcgTipsDialog.onNoOnclickListener() {
                @Override
                public void onNoClick() {
                    // Declining closes the loading dialog that the upload flow or a retry may have
                    // opened, because no upload follows.
                    uploudEcgTipsDialogFail.dismiss();
                    if(mLoading != null && mLoading.isShowing()){
                        mLoading.cancel();
                    }
                }
            });
            uploudEcgTipsDialogFail.setYesOnclickListener(new UploudEcgTipsDialog.onYesOnclickListener() {
                @Override
                public void onYesClick() {
                    if(ListViewUtils.isNotFastClick()){
                        uploudEcgTipsDialogFail.dismiss();
                        uploadMultiFile("2");   //无服务的情况下，复用reason字段，2表示保存心电不上传
                    }
                }
            });
            uploudEcgTipsDialogFail.show();
        }else{
            uploadMultiFile("1");
        }
    }

    /**
     * Starts the library playback screen; with hasSource the asset test file goes as an
     * external-storage path under 'ecg_source_bin', and any other recording as the whole ECGData
     * object under 'ecg_source_obj'. With hasSource false only the two flags are sent.
     */
    protected void playbackAction(boolean hasSource){
        Intent intent = new Intent(UploadEcgSingleActivity.this, EcgPlaybackActivity.class);
        if(hasSource){
            if (mEcgBinDataList.get(mCurrentDataIndex).getEcgDataFile().equals("file:///android_asset/test_ecg.bin")){
                intent.putExtra("ecg_source_bin", Environment.getExternalStorageDirectory()+"/test_ecg/test_ecg.bin");
            }else{
                intent.putExtra("ecg_source_obj", mEcgBinDataList.get(mCurrentDataIndex));
            }
        }

        intent.putExtra("isuploadactivity",true);
        intent.putExtra("source","0");
        startActivity(intent);
    }

    /**
     * Created as a field while the activity is constructed on the main thread, so it handles
     * messages there; the OkHttp callbacks run off the main thread and report to it. what 0 means
     * the server accepted the file, what 1 means failure, with optional message text in obj.
     */
    Handler mHandler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what){
                case 0:
                    // The wording follows service_ecg: '0' means the file was only saved for the
                    // report, any other value means it went for evaluation. Both confirm buttons
                    // then behave alike.
                    if(userInfo.getService_ecg().equals("0")){
                        final UploudEcgTipsDialog uploudEcgTipsDialog = new UploudEcgTipsDialog(UploadEcgSingleActivity.this, true, true, true, false, false, false, false, true, false, false, "保存成功", "心电数据保存成功，您可以在心电报告中查看或者转医生评估", "确定", "", "重新上传");
                        uploudEcgTipsDialog.setYesOnclickListener(new UploudEcgTipsDialog.onYesOnclickListener() {
                            @Override
                            public void onYesClick() {
                                uploudEcgTipsDialog.dismiss();
                                // When the user has a non-empty rehab id, a broadcast with action
                                // 'FMBS' and today's date as yyyy-MM-dd is sent before the
                                // activity finishes.
                                if(userInfo.getRehab_id()!=null && !"".equals(userInfo.getRehab_id())){
                                    Log.e("-----------",""+userInfo.getRehab_id());
                                    Intent intent = new Intent();
                                    intent.setAction("FMBS");
                                    intent.putExtra("date",new SimpleDateFormat("yyyy-MM-dd").format(new Date()));
                                    sendBroadcast(intent);
                                }
                                UploadEcgSingleActivity.this.finish();
                            }
                        });
                        uploudEcgTipsDialog.show();
                    }else{
                        final UploudEcgTipsDialog uploudEcgTipsDialog = new UploudEcgTipsDialog(UploadEcgSingleActivity.this, true, true, true, false, false, false, false, true, false, false, "上传成功", "心电数据上传完毕，请等待医生的评估结果", "确定", "", "重新上传");
                        uploudEcgTipsDialog.setYesOnclickListener(new UploudEcgTipsDialog.onYesOnclickListener() {
                            @Override
                            public void onYesClick() {
                                uploudEcgTipsDialog.dismiss();
                                if(userInfo.getRehab_id()!=null && !"".equals(userInfo.getRehab_id())){
                                    Log.e("-----------",""+userInfo.getRehab_id());
                                    Intent intent = new Intent();
                                    intent.setAction("FMBS");
                                    intent.putExtra("date",new SimpleDateFormat("yyyy-MM-dd").format(new Date()));
                                    sendBroadcast(intent);
                                }
                                UploadEcgSingleActivity.this.finish();
                            }
                        });
                        uploudEcgTipsDialog.show();
                    }

                    break;
                case 1:
                    String str = (String) msg.obj;
                    // No server text, from a network failure or an unreadable body: the message is
                    // chosen by current connectivity, a service-unavailable text when a network
                    // exists and a connection hint otherwise.
                    if(str == null || "".equals(str)){
                        if(judgeNetWorkStatus(UploadEcgSingleActivity.this)){
                            str = "服务不可用，请稍后重试";
                        }else{
                            str = "请检查手机网络，关闭飞行模式或使用wifi来上传心电数据";
                        }
                        final UploudEcgTipsDialog uploudEcgTipsDialogFail = new UploudEcgTipsDialog(UploadEcgSingleActivity.this, true, true, true, true, true,  true, true, false, true, false, "上传失败", str, "", "取消", "重新上传");
                        // Retry checks connectivity again and either reruns SaveOrUpload or shows
                        // the offline dialog.
                        uploudEcgTipsDialogFail.setReSetUploudOnclickListener(new UploudEcgTipsDialog.onResetUploudOnclickListener() {
                            @Override
                            public void onResetUploudClick() {
                                uploudEcgTipsDialogFail.dismiss();
                                if (judgeNetWorkStatus(UploadEcgSingleActivity.this)) {
                                    SaveOrUpload();
                                }else {
                                    showFailDialog();
                                }
                            }
                        });
                        uploudEcgTipsDialogFail.setNoOnclickListener(new UploudEcgTipsDialog.onNoOnclickListener() {
                            @Override
                            public void onNoClick() {
                                uploudEcgTipsDialogFail.dismiss();
                            }
                        });
                        // Local save from the failure dialog writes the same record as the save
                        // button, with time length '15'; the dialog is dismissed afterwards
                        // whether or not storage permission was present.
                        uploudEcgTipsDialogFail.setSaveLocalOnclickListener(new UploudEcgTipsDialog.onSaveLocalOnclickListener() {
                            @Override
                            public void onSaveLocalClick() {
                                if(ListViewUtils.isNotFastClick()){
                                    int permissionStatus = ContextCompat.checkSelfPermission(UploadEcgSingleActivity.this,
                                            Manifest.permission.WRITE_EXTERNAL_STORAGE);
                                    if (permissionStatus == PackageManager.PERMISSION_GRANTED) {
                                        //保存本地
                                        setEcgPara(mEcgBinDataList.get(mCurrentDataIndex));

                                        LocalEcgList localEcgList = new LocalEcgList();
                                        if (mEcgBinDataList.get(mCurrentDataIndex).getEcgDataFile().equals("file:///android_asset/test_ecg.bin")){
                                            localEcgList.setEcg_data(Environment.getExternalStorageDirectory()+"/test_ecg/test_ecg.bin");
                                        }else{
                                            localEcgList.setEcg_data(mEcgBinDataList.get(mCurrentDataIndex).getEcgDataFile());
                                        }
                                        LocationManager lm = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
                                        Location pos = null;
                                        if (ActivityCompat.checkSelfPermission(UploadEcgSingleActivity.this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(UploadEcgSingleActivity.this, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                                            // TODO: Consider calling
                                            //    ActivityCompat#requestPermissions
                                            // here to request the missing permissions, and then overriding
                                            //   public void onRequestPermissionsResult(int requestCode, String[] permissions,
                                            //                                          int[] grantResults)
                                            // to handle the case where the user grants the permission. See the documentation
                                            // for ActivityCompat#requestPermissions for more details.
                                        }else{
                                            pos = lm.getLastKnownLocation("network");
                                        }
                                        MeasurParaBean measurParaBean = new MeasurParaBean();
                                        measurParaBean.setPRInt("");
                                        measurParaBean.setQRSInt("");
                                        measurParaBean.setPRTAxis("");
                                        measurParaBean.setQTInt("");
                                        measurParaBean.setQTCInt("");

                                        if(pos != null){
                                            if(""+pos.getLatitude() != null && !"".equals(""+pos.getLatitude())){
                                                measurParaBean.setLatitude(""+pos.getLatitude());
                                            }else{
                                                measurParaBean.setLatitude(Sputil.get(UploadEcgSingleActivity.this,"latitude",""));

                                            }
                                        }else{
                                            measurParaBean.setLatitude(Sputil.get(UploadEcgSingleActivity.this,"latitude",""));
                                        }
                                        if(pos != null){
                                            if(""+pos.getLongitude() != null && !"".equals(""+pos.getLongitude())){
                                                measurParaBean.setLongitude(""+pos.getLongitude());
                                            }else{
                                                measurParaBean.setLongitude(Sputil.get(UploadEcgSingleActivity.this,"longitude",""));
                                            }
                                        }else{
                                            measurParaBean.setLongitude(Sputil.get(UploadEcgSingleActivity.this,"longitude",""));
                                        }

                                        measurParaBean.setAvgHeartRate("");
                                        localEcgList.setMember_id(userInfo.getUserId());
                                        localEcgList.setMeasure_para(new Gson().toJson(measurParaBean));
                                        localEcgList.setPhys_sign(userInfo.getPhysSign());
                                        localEcgList.setPacemaker_ind(pacemaker_ind);
                                        localEcgList.setDevice_para(Sputil.get(UploadEcgSingleActivity.this,"Heart_EcgPara",""));
                                        SimpleDateFormat format = new SimpleDateFormat("yyyy.MM.dd HH:mm:ss");
                                        localEcgList.setCreate_time(format.format(new Date()));
                                        localEcgList.setStatus("-1");
                                        localEcgList.setMember_name(userInfo.getName());
                                        localEcgList.setTime_length("15");
                                        localEcgList.setMed_history(Sputil.get(UploadEcgSingleActivity.this,"member_med_history",""));   //保存环境中病史
                                        localEcgList.setDoctor_id(Sputil.get(UploadEcgSingleActivity.this,"username",""));
                                        localEcgList.save();
                                        Toast.makeText(UploadEcgSingleActivity.this, "保存本地成功", Toast.LENGTH_SHORT).show();
                                        OxygenAddActivity.finishAllHeart();
                                        UploadEcgSingleActivity.this.finish();

                                    }else {
                                        showDialogTipUserGoToAppSettting("存储权限不可用", "请在-应用设置-权限-中，允许本应用使用存储权限来保存用户数据");
                                    }

                                    uploudEcgTipsDialogFail.dismiss();
                                }

                            }
                        });
                        uploudEcgTipsDialogFail.show();
                    }else{
                        // A server message equal to the no-service text sets userInfo's
                        // service_ecg to '0', so later SaveOrUpload calls and the success dialog
                        // take the no-service path; confirming re-uploads with reason '2'.
                        if("无心电服务次数".equals(str)){
                            userInfo.setService_ecg("0");
                            final UploudEcgTipsDialog uploudEcgTipsDialogFail = new UploudEcgTipsDialog(UploadEcgSingleActivity.this, true, true, true, false, false,  false, false, true, true, true, "无服务", "暂无评估服务次数，是否保存到心电报告？", "保存", "取消", "");
                            uploudEcgTipsDialogFail.setNoOnclickListener(new UploudEcgTipsDialog.onNoOnclickListener() {
                                @Override
                                public void onNoClick() {
                                    uploudEcgTipsDialogFail.dismiss();
                                }
                            });
                            uploudEcgTipsDialogFail.setYesOnclickListener(new UploudEcgTipsDialog.onYesOnclickListener() {
                                @Override
                                public void onYesClick() {
                                    if(ListViewUtils.isNotFastClick()){
                                        uploudEcgTipsDialogFail.dismiss();
                                        uploadMultiFile("2");   //无服务的情况下，复用reason字段，2表示保存心电不上传
                                    }
                                }
                            });
                            uploudEcgTipsDialogFail.show();
                        }else{
                            // Any other server message is shown as-is in a dialog offering cancel,
                            // local save and retry.
                            final UploudEcgTipsDialog uploudEcgTipsDialogFail = new UploudEcgTipsDialog(UploadEcgSingleActivity.this, true, true, true, true, true,  true, true, false, true, false, "上传失败", str, "", "取消", "重新上传");
                            uploudEcgTipsDialogFail.setNoOnclickListener(new UploudEcgTipsDialog.onNoOnclickListener() {
                                @Override
                                public void onNoClick() {
                                    uploudEcgTipsDialogFail.dismiss();
                                }
                            });
                            uploudEcgTipsDialogFail.setSaveLocalOnclickListener(new UploudEcgTipsDialog.onSaveLocalOnclickListener() {
                                @Override
                                public void onSaveLocalClick() {
                                    if(ListViewUtils.isNotFastClick()){
                                        int permissionStatus = ContextCompat.checkSelfPermission(UploadEcgSingleActivity.this,
                                                Manifest.permission.WRITE_EXTERNAL_STORAGE);
                                        if (permissionStatus == PackageManager.PERMISSION_GRANTED) {
                                            //保存本地
                                            setEcgPara(mEcgBinDataList.get(mCurrentDataIndex));

                                            // Same record layout and time length '15' as the other
                                            // failure dialog, so a record saved here is the same
                                            // whichever failure led to it.
                                            LocalEcgList localEcgList = new LocalEcgList();
                                            if (mEcgBinDataList.get(mCurrentDataIndex).getEcgDataFile().equals("file:///android_asset/test_ecg.bin")){
                                                localEcgList.setEcg_data(Environment.getExternalStorageDirectory()+"/test_ecg/test_ecg.bin");
                                            }else{
                                                localEcgList.setEcg_data(mEcgBinDataList.get(mCurrentDataIndex).getEcgDataFile());
                                            }
                                            LocationManager lm = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
                                            Location pos = null;
                                            if (ActivityCompat.checkSelfPermission(UploadEcgSingleActivity.this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(UploadEcgSingleActivity.this, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                                                // TODO: Consider calling
                                                //    ActivityCompat#requestPermissions
                                                // here to request the missing permissions, and then overriding
                                                //   public void onRequestPermissionsResult(int requestCode, String[] permissions,
                                                //                                          int[] grantResults)
                                                // to handle the case where the user grants the permission. See the documentation
                                                // for ActivityCompat#requestPermissions for more details.
                                            }else{
                                                pos = lm.getLastKnownLocation("network");
                                            }
                                            MeasurParaBean measurParaBean = new MeasurParaBean();
                                            measurParaBean.setPRInt("");
                                            measurParaBean.setQRSInt("");
                                            measurParaBean.setPRTAxis("");
                                            measurParaBean.setQTInt("");
                                            measurParaBean.setQTCInt("");

                                            if(pos != null){
                                                if(""+pos.getLatitude() != null && !"".equals(""+pos.getLatitude())){
                                                    measurParaBean.setLatitude(""+pos.getLatitude());
                                                }else{
                                                    measurParaBean.setLatitude(Sputil.get(UploadEcgSingleActivity.this,"latitude",""));

                                                }
                                            }else{
                                                measurParaBean.setLatitude(Sputil.get(UploadEcgSingleActivity.this,"latitude",""));
                                            }
                                            if(pos != null){
                                                if(""+pos.getLongitude() != null && !"".equals(""+pos.getLongitude())){
                                                    measurParaBean.setLongitude(""+pos.getLongitude());
                                                }else{
                                                    measurParaBean.setLongitude(Sputil.get(UploadEcgSingleActivity.this,"longitude",""));
                                                }
                                            }else{
                                                measurParaBean.setLongitude(Sputil.get(UploadEcgSingleActivity.this,"longitude",""));
                                            }

                                            measurParaBean.setAvgHeartRate("");
                                            localEcgList.setMember_id(userInfo.getUserId());
                                            localEcgList.setMeasure_para(new Gson().toJson(measurParaBean));
                                            localEcgList.setPhys_sign(userInfo.getPhysSign());
                                            localEcgList.setPacemaker_ind(pacemaker_ind);
                                            localEcgList.setDevice_para(Sputil.get(UploadEcgSingleActivity.this,"Heart_EcgPara",""));
                                            SimpleDateFormat format = new SimpleDateFormat("yyyy.MM.dd HH:mm:ss");
                                            localEcgList.setCreate_time(format.format(new Date()));
                                            localEcgList.setStatus("-1");
                                            localEcgList.setMember_name(userInfo.getName());
                                            localEcgList.setTime_length("15");
                                            localEcgList.setMed_history(Sputil.get(UploadEcgSingleActivity.this,"member_med_history",""));   //保存环境中病史
                                            localEcgList.setDoctor_id(Sputil.get(UploadEcgSingleActivity.this,"username",""));
                                            localEcgList.save();
                                            Toast.makeText(UploadEcgSingleActivity.this, "保存本地成功", Toast.LENGTH_SHORT).show();
                                            OxygenAddActivity.finishAllHeart();
                                            UploadEcgSingleActivity.this.finish();

                                        }else {
                                            showDialogTipUserGoToAppSettting("存储权限不可用", "请在-应用设置-权限-中，允许本应用使用存储权限来保存用户数据");
                                        }

                                        uploudEcgTipsDialogFail.dismiss();
                                    }

                                }
                            });
                            // Retry mirrors the other failure dialog: a fresh connectivity check,
                            // then SaveOrUpload or the offline dialog.
                            uploudEcgTipsDialogFail.setReSetUploudOnclickListener(new UploudEcgTipsDialog.onResetUploudOnclickListener() {
                                @Override
                                public void onResetUploudClick() {
                                    uploudEcgTipsDialogFail.dismiss();
                                    if (judgeNetWorkStatus(UploadEcgSingleActivity.this)) {
                                        SaveOrUpload();
                                    }else {
                                        showFailDialog();
                                    }
                                }
                            });
                            uploudEcgTipsDialogFail.show();
                        }
                    }
                    break;
            }
        }
    };

    /**
     * Returns true only when a context is given and the active network reports itself available;
     * no active network gives false.
     */
    private boolean judgeNetWorkStatus(Context context) {
        boolean netstate = false;
        if (context != null) {
            ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
            if (networkInfo != null) {
                netstate = networkInfo.isAvailable();//判断网络是否可用
            }
        }
        return netstate;
    }

    /**
     * Returns the byte count that available() reports on a fresh stream, or 0 with a log entry
     * when the file does not exist; uploadMultiFile uses it only for logging.
     */
    public static long getFileSize(final File file) throws Exception {
        long size = 0;
        if (file.exists()){
            FileInputStream fis = new FileInputStream(file);
            try {
                size = fis.available();
            } finally {
                fis.close();
            }
        }
        else{
            Log.e("获取文件大小","文件不存在!");
        }
        return size;
    }

    /**
     * Writes buf to filePath/fileName, creating missing directories; any exception is printed and
     * swallowed, so callers get no signal of failure. Both streams are closed in the finally
     * block, each close guarded separately.
     */
    public static void byte2File(byte[] buf, String filePath, String fileName)
    {
        BufferedOutputStream bos = null;
        FileOutputStream fos = null;
        File file = null;
        try
        {
            File dir = new File(filePath);
            // The mkdirs result is ignored; an existing directory simply leaves it returning
            // false.
            dir.mkdirs();   // 文件夹不存在的话，就创建该文件夹
            file = new File(filePath + File.separator + fileName);
            fos = new FileOutputStream(file);
            bos = new BufferedOutputStream(fos);
            bos.write(buf);
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        finally
        {
            if (bos != null)
            {
                try
                {
                    bos.close();
                }
                catch (IOException e1)
                {
                    e1.printStackTrace();
                }
            }
            if (fos != null)
            {
                try
                {
                    fos.close();
                }
                catch (IOException e1)
                {
                    e1.printStackTrace();
                }
            }
        }
    }

    //以multipart表单上传心电文件
    private void uploadMultiFile(String ecgReason) {
        // The loading dialog is not cancelable. It is closed by the upload callbacks, by
        // showFailDialog or when the no-service prompt is cancelled, apart from timeout retries,
        // which leave it showing.
        if(mLoading != null){
            if(!mLoading.isShowing()){
                mLoading.show();
            }
        }

        String url;
        // Picks the host from the stored 'loginType': 'test' selects the test host and any other
        // value the production host. Both append Urls.EcgUpLoadUrl, and the result passes through
        // ServerSetting.url before the request is built.
        String loginType = Sputil.get(UploadEcgSingleActivity.this, "loginType", "");
        if (loginType.equals("test")) {
            url = "https://test.ecg-upload.example" + Urls.EcgUpLoadUrl;           //测试环境
        } else {
             url = "https://ecg-upload.example" + Urls.EcgUpLoadUrl;
        }

        // Coordinates are gathered exactly as in the local save paths, so an uploaded record and a
        // saved one carry the same measure_para layout.
        Location pos = null;
        LocationManager lm = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
        if (ActivityCompat.checkSelfPermission(UploadEcgSingleActivity.this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(UploadEcgSingleActivity.this, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            // TODO: Consider calling
            //    ActivityCompat#requestPermissions
            // here to request the missing permissions, and then overriding
            //   public void onRequestPermissionsResult(int requestCode, String[] permissions,
            //                                          int[] grantResults)
            // to handle the case where the user grants the permission. See the documentation
            // for ActivityCompat#requestPermissions for more details.
        }else{
            pos = lm.getLastKnownLocation("network");
        }
        MeasurParaBean measurParaBean = new MeasurParaBean();
        measurParaBean.setPRInt("");
        measurParaBean.setQRSInt("");
        measurParaBean.setPRTAxis("");
        measurParaBean.setQTInt("");
        measurParaBean.setQTCInt("");

        if(pos != null){
            if(""+pos.getLatitude() != null && !"".equals(""+pos.getLatitude())){
                measurParaBean.setLatitude(""+pos.getLatitude());
            }else{
                measurParaBean.setLatitude(Sputil.get(UploadEcgSingleActivity.this,"latitude",""));

            }
        }else{
            measurParaBean.setLatitude(Sputil.get(UploadEcgSingleActivity.this,"latitude",""));
        }
        if(pos != null){
            if(""+pos.getLongitude() != null && !"".equals(""+pos.getLongitude())){
                measurParaBean.setLongitude(""+pos.getLongitude());
            }else{
                measurParaBean.setLongitude(Sputil.get(UploadEcgSingleActivity.this,"longitude",""));
            }
        }else{
            measurParaBean.setLongitude(Sputil.get(UploadEcgSingleActivity.this,"longitude",""));
        }

        measurParaBean.setAvgHeartRate("");


            //获取File
        File file = null;
        // The bundled asset cannot be handed to OkHttp as a File, so it is read whole and copied
        // to test_ecg/test_ecg.bin on external storage, and that copy is uploaded; the save paths
        // record the same path.
        if (mEcgBinDataList.get(mCurrentDataIndex).getEcgDataFile().equals("file:///android_asset/test_ecg.bin")){
            /***testbin文件***/
            try {
                InputStream is = getAssets().open("test_ecg.bin");
                int lenght = is.available();
                byte[] buffer = new byte[lenght];
                is.read(buffer);
                is.close();
                byte2File(buffer, Environment.getExternalStorageDirectory()+"/test_ecg/","test_ecg.bin");
                file = new File(Environment.getExternalStorageDirectory()+"/test_ecg/test_ecg.bin");
                Log.e("InputStream",""+file.getAbsolutePath());
            } catch (Exception e) {
            }

        }else{
            // Any other recording is uploaded straight from its stored file path.
            file = new File(mEcgBinDataList.get(mCurrentDataIndex).getEcgDataFile());
        }
        Log.e("---------------","--------------"+mEcgBinDataList.get(mCurrentDataIndex).getEcgDataFile());
        Log.e("---------------","--------------"+file.getName());

        //声明类型
        String MULTIPART_FORM_DATA = "application/octet-stream";
        // The file is sent with the generic binary media type under the form field 'ecg', named
        // after the file; ecg_reason carries the '1' or '2' chosen by SaveOrUpload.
        RequestBody requestFile = RequestBody.create(MediaType.parse(MULTIPART_FORM_DATA), file);
        Log.e("TAG1",""+Sputil.get(UploadEcgSingleActivity.this,"member_id",""));
        // getFileSize may throw; the exception is only printed, because the size is used for
        // logging alone.
        try {
            Log.e("TAG2",""+Sputil.get(UploadEcgSingleActivity.this,"username","")+getFileSize(file));
        } catch (Exception e) {
            e.printStackTrace();
        }
        //创建RequestBody数据源
        MultipartBody requestBody = new MultipartBody.Builder()
                .setType(MultipartBody.FORM)
                .addFormDataPart("phys_sign", userInfo.getPhysSign())
                .addFormDataPart("device_type", "1")
                .addFormDataPart("ecg_app", "2")
                .addFormDataPart("ecg", file.getName(), requestFile)
                .addFormDataPart("ecg_reason", ecgReason)
                .addFormDataPart("med_history",Sputil.get(UploadEcgSingleActivity.this,"member_med_history",""))   //获取环境中的病史
                .addFormDataPart("pacemaker_ind", pacemaker_ind)
                .addFormDataPart("member_id", userInfo.getUserId())
                .addFormDataPart("measure_para", new Gson().toJson(measurParaBean))
                .addFormDataPart("project", Sputil.get(UploadEcgSingleActivity.this,"project",""))
                .addFormDataPart("device_para", Sputil.get(UploadEcgSingleActivity.this,"Heart_EcgPara",""))

                .build();
        //创建请求
        Request request = new Request.Builder().url(ServerSetting.url(url)).post(requestBody).build();
        // A new client with 30-second connect and read timeouts is built for each upload and
        // captured as final so the timeout retry can reuse it. The form's device_para and project
        // fields come from preferences, so setEcgPara must have run before this point.
        final OkHttpClient okHttpClient = new OkHttpClient.Builder()
                .connectTimeout(30, TimeUnit.SECONDS)
                .readTimeout(30, TimeUnit.SECONDS)
                .build();
        //执行okHttp请求
        okHttpClient.newCall(request).enqueue(new Callback() {
            // Per-callback flag; because the retry re-enqueues this very instance, the flag is
            // already true when a second attempt fails.
            private boolean retried;

            @Override
            public void onFailure(Call call, IOException e) {
                // Re-enables the upload button on every failure, including the first timeout that
                // leads to the retry.
                btn_upload_ecg.setClickable(true);
                // Only a first failure whose cause is a SocketTimeoutException is retried; any
                // other cause, and any second failure, goes to the failure branch.
                if(!retried && e.getCause() instanceof SocketTimeoutException){
                    // On a timeout the same request is enqueued once more with this same callback.
                    // The loading dialog stays up meanwhile; a second failure takes the failure
                    // branch below, which closes it and tells mHandler.
                    retried = true;
                    okHttpClient.newCall(call.request()).enqueue(this);
                }else{
                    // Sends message 1 with no text, so mHandler picks its wording from
                    // connectivity; the loading dialog is cancelled at the same time.
                    final Runnable runnable = new Runnable() {
                        @Override
                        public void run() {
                            mHandler.sendEmptyMessage(1);
                        }
                    };
                    new Thread(runnable).start();
                    if(mLoading != null){
                        if(mLoading.isShowing()){
                            mLoading.cancel();
                        }
                    }
                    e.printStackTrace();
                }
            }
            // Any HTTP response lands here, whatever its status; the outcome is decided from the
            // 'code' field of the JSON body.
            @Override
            public void onResponse(Call call, Response response) throws IOException {
                btn_upload_ecg.setClickable(true);
                if(mLoading != null){
                    if(mLoading.isShowing()){
                        mLoading.cancel();
                    }
                }

                // The body is read once as a string; a body that is not JSON goes to the catch
                // block and becomes message 1 without text.
                String string = response.body().string();
                Log.e("TAG",""+string);
                try{
                    final JSONObject object = new JSONObject(string);
                    Log.e("TAG","------object result:"+object.toString());
                    // optInt yields 0 when 'code' is missing or not numeric, so such a body also
                    // counts as success; any other code forwards the server's 'msg' text as
                    // message 1, empty when absent, which the handler then treats like a network
                    // failure.
                    if(object.optInt("code") == 0){
                        final Runnable runnable = new Runnable() {
                            @Override
                            public void run() {
                                mHandler.sendEmptyMessage(0);
                            }
                        };
                        new Thread(runnable).start();
                    }else{
                        final Runnable runnable = new Runnable() {
                            @Override
                            public void run() {
                                Message message = mHandler.obtainMessage();
                                message.what = 1;
                                message.obj = object.optString("msg");
                                mHandler.sendMessage(message);
                            }
                        };
                        new Thread(runnable).start();
                    }
                }catch (JSONException e){
                    e.printStackTrace();
                    // Sent directly rather than from a new thread; the handler delivers it on the
                    // main thread either way.
                    mHandler.sendEmptyMessage(1);
                }
            }
        });
    }
    /**
     * 获取当前软件的版本号
     */
    public synchronized static String getVersionName(Context context) {
        // Returns this package's versionName, or an empty string when the lookup fails and the
        // exception is printed.
        PackageInfo pi = null;
        String version = "";
        try {
            pi = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            version = pi.versionName;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return version;
    }

    /**
     * Serializes the app version, OS release and the recording's device and terminal details into
     * EcgParaBean JSON under 'Heart_EcgPara', overwriting the previous value; every upload and
     * local save reads that key afterwards.
     */
    private void setEcgPara(ECGData ecgData){
        EcgParaBean ecgParaBean = new EcgParaBean();
        ecgParaBean.setVersion(getVersionName(UploadEcgSingleActivity.this));
        // Concatenated without a separator, so the OS field reads 'Android' followed directly by
        // the release string.
        ecgParaBean.setTerminal_os("Android"+getSystemVersion());
        ecgParaBean.setDevice_mac(ecgData.getDeviceMac());
        ecgParaBean.setDevice_version(ecgData.getDeviceVersion());
        ecgParaBean.setTerminal_brand(ecgData.getTerminalBrand());
        ecgParaBean.setTerminal_model(ecgData.getTerminalMode());
        Sputil.save(UploadEcgSingleActivity.this,"Heart_EcgPara",new Gson().toJson(ecgParaBean));
    }

    /**
     * Returns the raw Build.BRAND string with no processing; getDevice does the same for
     * Build.MODEL.
     */
    public String getVendor() {
        return android.os.Build.BRAND;
    }

    public String getDevice() {
        return android.os.Build.MODEL;
    }

    /**
     * Release string as the platform reports it; setEcgPara prefixes it with 'Android'.
     */
    public static String getSystemVersion() {
        return Build.VERSION.RELEASE;
    }

    /**
     * Builds three heart-rate entries labelled max, min and average, each with value '0', unit
     * bpm, rehab id '0', measure type '3' and the current time. It groups them into a
     * MeasuermentProject and stores the JSON under 'project', which uploadMultiFile sends as the
     * project field.
     */
    private void initProject() {
        HeartMeasuermentMax = new MeasuermentVo();
        HeartMeasuermentMin = new MeasuermentVo();
        HeartMeasuermentAvg = new MeasuermentVo();
        HeartMeasuerment = new MeasuermentProject();

        HeartMeasuermentMax.setMember("");
        HeartMeasuermentMin.setMember("");
        HeartMeasuermentAvg.setMember("");

        // Each entry formats the time separately, so the three timestamps can differ if a second
        // boundary passes between the calls.
        HeartMeasuermentMax.setRecord_time(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
        HeartMeasuermentMin.setRecord_time(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
        HeartMeasuermentAvg.setRecord_time(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));

        HeartMeasuermentMax.setSign_name("心率Max");
        HeartMeasuermentMin.setSign_name("心率Min");
        HeartMeasuermentAvg.setSign_name("心率Avg");

        HeartMeasuermentMax.setSign_value("0");
        HeartMeasuermentMin.setSign_value("0");
        HeartMeasuermentAvg.setSign_value("0");

        HeartMeasuermentMax.setUnit("bpm");
        HeartMeasuermentMin.setUnit("bpm");
        HeartMeasuermentAvg.setUnit("bpm");
        HeartMeasuermentMax.setRehab_id("0");
        HeartMeasuermentMin.setRehab_id("0");
        HeartMeasuermentAvg.setRehab_id("0");
        HeartMeasuermentMax.setMeasure_type("3");
        HeartMeasuermentMin.setMeasure_type("3");
        HeartMeasuermentAvg.setMeasure_type("3");
        HeartMeasuerment.setVo1(HeartMeasuermentMax);
        HeartMeasuerment.setVo2(HeartMeasuermentMin);
        HeartMeasuerment.setVo3(HeartMeasuermentAvg);
        Sputil.save(UploadEcgSingleActivity.this,"project",""+new Gson().toJson(HeartMeasuerment));

    }

    /**
     * Serializes the recording's latitude and longitude into a small JSON object whose keys are
     * the ECGLocation field names.
     */
    private String getMeasureParam(ECGData ecgData){
        ECGLocation location = new ECGLocation();
        location.setLatitude(ecgData.getLatitude());
        location.setLongitude(ecgData.getLongitude());
        Gson gson = new Gson();
        return gson.toJson(location);
    }

    /**
     * Plain holder for Gson; the field names latitude and longitude become the JSON keys, so
     * renaming them changes the output.
     */
    private class ECGLocation{
        private String latitude;
        private String longitude;

        public String getLatitude() {
            return latitude;
        }

        public void setLatitude(String latitude) {
            this.latitude = latitude;
        }

        public String getLongitude() {
            return longitude;
        }

        public void setLongitude(String longitude) {
            this.longitude = longitude;
        }
    }

    /**
     * Serializes the recording's app name, terminal brand and model, device MAC and device version
     * into DeviceParam JSON.
     */
    private String getDeviceParams(ECGData ecgData){
        DeviceParam deviceParam = new DeviceParam();
        deviceParam.setApp_name(ecgData.getAppName());
        deviceParam.setTerminal_brand(ecgData.getTerminalBrand());
        deviceParam.setTerminal_model(ecgData.getTerminalMode());
        deviceParam.setDevice_mac(ecgData.getDeviceMac());
        deviceParam.setDevice_version(ecgData.getDeviceVersion());

        return new Gson().toJson(deviceParam);
    }

    /**
     * Used when no network is available: re-enables the upload button, closes the loading dialog
     * and offers cancel, local save or retry under a fixed connection hint.
     */
    private void showFailDialog(){
        btn_upload_ecg.setClickable(true);
        if(mLoading != null){
            if(mLoading.isShowing()){
                mLoading.cancel();
            }
        }
        final UploudEcgTipsDialog uploudEcgTipsDialogFail = new UploudEcgTipsDialog(UploadEcgSingleActivity.this, true, true, true, true, true,  true, true, false, true, false, "上传失败", "请检查手机网络，关闭飞行模式或使用wifi来上传心电数据", "", "取消", "重新上传");
        uploudEcgTipsDialogFail.setReSetUploudOnclickListener(new UploudEcgTipsDialog.onResetUploudOnclickListener() {
            @Override
            public void onResetUploudClick() {
                // Retry reopens the loading dialog before checking the network; if still offline,
                // the recursive call closes it again and shows this dialog anew.
                if(ListViewUtils.isNotFastClick()){
                    if(mLoading != null){
                        if(!mLoading.isShowing()){
                            mLoading.show();
                        }
                    }

                    uploudEcgTipsDialogFail.dismiss();
                    if (judgeNetWorkStatus(UploadEcgSingleActivity.this)) {
                        SaveOrUpload();
                    }else {
                        showFailDialog();
                    }
                }
            }
        });
        uploudEcgTipsDialogFail.setNoOnclickListener(new UploudEcgTipsDialog.onNoOnclickListener() {
            @Override
            public void onNoClick() {
                uploudEcgTipsDialogFail.dismiss();
            }
        });
        uploudEcgTipsDialogFail.setSaveLocalOnclickListener(new UploudEcgTipsDialog.onSaveLocalOnclickListener() {
            @Override
            public void onSaveLocalClick() {
                // Local save here writes the same record as the save button, with time length
                // '15', and dismisses the dialog afterwards whether or not storage permission was
                // present.
                if(ListViewUtils.isNotFastClick()){
                    int permissionStatus = ContextCompat.checkSelfPermission(UploadEcgSingleActivity.this,
                            Manifest.permission.WRITE_EXTERNAL_STORAGE);
                    if (permissionStatus == PackageManager.PERMISSION_GRANTED) {
                        //保存本地
                        setEcgPara(mEcgBinDataList.get(mCurrentDataIndex));

                        LocalEcgList localEcgList = new LocalEcgList();
                        if (mEcgBinDataList.get(mCurrentDataIndex).getEcgDataFile().equals("file:///android_asset/test_ecg.bin")){
                            localEcgList.setEcg_data(Environment.getExternalStorageDirectory()+"/test_ecg/test_ecg.bin");
                        }else{
                            localEcgList.setEcg_data(mEcgBinDataList.get(mCurrentDataIndex).getEcgDataFile());
                        }
                        LocationManager lm = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
                        Location pos = null;
                        if (ActivityCompat.checkSelfPermission(UploadEcgSingleActivity.this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(UploadEcgSingleActivity.this, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                            // TODO: Consider calling
                            //    ActivityCompat#requestPermissions
                            // here to request the missing permissions, and then overriding
                            //   public void onRequestPermissionsResult(int requestCode, String[] permissions,
                            //                                          int[] grantResults)
                            // to handle the case where the user grants the permission. See the documentation
                            // for ActivityCompat#requestPermissions for more details.
                        }else{
                            pos = lm.getLastKnownLocation("network");
                        }
                        MeasurParaBean measurParaBean = new MeasurParaBean();
                        measurParaBean.setPRInt("");
                        measurParaBean.setQRSInt("");
                        measurParaBean.setPRTAxis("");
                        measurParaBean.setQTInt("");
                        measurParaBean.setQTCInt("");

                        if(pos != null){
                            if(""+pos.getLatitude() != null && !"".equals(""+pos.getLatitude())){
                                measurParaBean.setLatitude(""+pos.getLatitude());
                            }else{
                                measurParaBean.setLatitude(Sputil.get(UploadEcgSingleActivity.this,"latitude",""));

                            }
                        }else{
                            measurParaBean.setLatitude(Sputil.get(UploadEcgSingleActivity.this,"latitude",""));
                        }
                        if(pos != null){
                            if(""+pos.getLongitude() != null && !"".equals(""+pos.getLongitude())){
                                measurParaBean.setLongitude(""+pos.getLongitude());
                            }else{
                                measurParaBean.setLongitude(Sputil.get(UploadEcgSingleActivity.this,"longitude",""));
                            }
                        }else{
                            measurParaBean.setLongitude(Sputil.get(UploadEcgSingleActivity.this,"longitude",""));
                        }

                        measurParaBean.setAvgHeartRate("");
                        localEcgList.setMember_id(userInfo.getUserId());
                        localEcgList.setMeasure_para(new Gson().toJson(measurParaBean));
                        localEcgList.setPhys_sign(userInfo.getPhysSign());
                        localEcgList.setPacemaker_ind(pacemaker_ind);
                        localEcgList.setDevice_para(Sputil.get(UploadEcgSingleActivity.this,"Heart_EcgPara",""));
                        SimpleDateFormat format = new SimpleDateFormat("yyyy.MM.dd HH:mm:ss");
                        localEcgList.setCreate_time(format.format(new Date()));
                        localEcgList.setStatus("-1");
                        localEcgList.setMember_name(userInfo.getName());
                        localEcgList.setTime_length("15");
                        localEcgList.setMed_history(Sputil.get(UploadEcgSingleActivity.this,"member_med_history",""));   //保存环境中病史
                        localEcgList.setDoctor_id(Sputil.get(UploadEcgSingleActivity.this,"username",""));
                        localEcgList.save();
                        Toast.makeText(UploadEcgSingleActivity.this, "保存本地成功", Toast.LENGTH_SHORT).show();
                        OxygenAddActivity.finishAllHeart();
                        UploadEcgSingleActivity.this.finish();

                    }else {
                        showDialogTipUserGoToAppSettting("存储权限不可用", "请在-应用设置-权限-中，允许本应用使用存储权限来保存用户数据");
                    }

                    uploudEcgTipsDialogFail.dismiss();
                }

            }
        });
        uploudEcgTipsDialogFail.show();
    }

    /**
     * Computes whole years between birthDay and now: the difference in years, less one when this
     * year's birthday has not yet come.
     */
    private int getAge(Date birthDay) throws Exception {
        Calendar cal = Calendar.getInstance();
        if (cal.before(birthDay)) {      //出生日期晚于当前时间，无法计算
            throw new IllegalArgumentException(
                    "The birthDay is before Now.It's unbelievable!");
        }
        int yearNow = cal.get(Calendar.YEAR);  //当前年份
        int monthNow = cal.get(Calendar.MONTH);  //当前月份
        int dayOfMonthNow = cal.get(Calendar.DAY_OF_MONTH); //当前日期
        cal.setTime(birthDay);
        int yearBirth = cal.get(Calendar.YEAR);
        int monthBirth = cal.get(Calendar.MONTH);
        int dayOfMonthBirth = cal.get(Calendar.DAY_OF_MONTH);
        int age = yearNow - yearBirth;   //计算整岁数
        // Example: a year difference of 30 with a birth month later than the current month gives
        // 29; in the same month the result is 29 only when today's day is before the birth day,
        // otherwise 30.
        if (monthNow <= monthBirth) {
            if (monthNow == monthBirth) {
                //monthNow==monthBirth
                if (dayOfMonthNow < dayOfMonthBirth) age--;//当前日期在生日之前，年龄减一
            }else{
                //monthNow<monthBirth
                age--;//当前月份在生日之前，年龄减一
            }
        }
        return age;
    }

    /**
     * Formats a millisecond timestamp string. Null, empty or the literal 'null' give an empty
     * string, a missing pattern falls back to yyyy-MM-dd HH:mm:ss, and a non-numeric string makes
     * Long.valueOf throw NumberFormatException. The output uses the default time zone.
     */
    public static String timeStamp2Date(String timestampString,String formats){
        if(timestampString == null || timestampString.isEmpty() || timestampString.equals("null")){
            return "";
        }

        if(formats == null || formats.isEmpty()){
            formats = "yyyy-MM-dd HH:mm:ss";
        }
        Long timestamp = Long.valueOf(timestampString);
        String date = new java.text.SimpleDateFormat(formats).format(new java.util.Date(timestamp));
        return date;
    }
}

/*
 * Runs the upload screen that comes after an ECG recording: it takes the recording and the user's
 * profile from the launching intent, collects symptoms, a pacemaker answer and free text, and
 * sends them with the device location through UploadEcgTools. onCreate binds the views and
 * restores earlier answers from the profile. onClick keeps the first checkbox exclusive with the
 * other eleven. showUploadConfirmDialog sets radio_check, which uploadRecord later parses, so that
 * dialog has to run before an upload for a fresh radio choice to count. Dialogs for discarding,
 * confirming and retrying are built fresh on each call, and their buttons are handled by helper
 * listener objects that each receive this activity.
 */
package com.symetia.ecg.axd.lib.upload.userInterface;

import android.app.Activity;
import android.app.AlertDialog;
import android.bluetooth.BluetoothAdapter;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.location.Location;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;

import com.symetia.ecg.axd.lib.R;
import com.symetia.ecg.axd.lib.collect.bean.ECGData;
import com.symetia.ecg.axd.lib.collect.bean.EcgUserInfo;
import com.dallatec.lib.collect.controls.SelfDialogs;
import com.symetia.ecg.axd.lib.playback.userInterface.EcgPlaybackActivity;
import com.symetia.ecg.axd.lib.upload.bean.UploadEcgResponse;
import com.symetia.ecg.axd.lib.upload.tools.UploadEcgTools;
import com.symetia.ecg.axd.lib.utils.LoactionUtils;

/**
 * Registers itself as click listener only for the twelve symptom checkboxes; every button and
 * layout gets a separate listener object instead.
 */
public class NormalModeUploadActivity extends Activity implements View.OnClickListener{

    /**
     * Recording taken from the "ecg_finish_data" extra; it is handed unchanged both to playback
     * and to the upload call.
     */
    private ECGData mECGData;
    /**
     * First symptom checkbox; checking it clears the other eleven, and checking any of those
     * clears it, so it is never left checked together with another box.
     */
    private CheckBox noIllSymptom;
    /**
     * Profile from the "ecg_user_info" extra; uploadRecord overwrites its phys sign and pacemaker
     * indicator just before each upload.
     */
    private EcgUserInfo userInfo;
    private RelativeLayout back;
    private CheckBox hegerCheckBox2;
    private CheckBox hegerCheckBox3;
    private CheckBox hegerCheckBox4;
    private CheckBox hegerCheckBox5;
    private CheckBox hegerCheckBox6;
    private CheckBox hegerCheckBox7;
    private CheckBox hegerCheckBox8;
    private CheckBox hegerCheckBox9;
    private CheckBox hegerCheckBox10;
    private CheckBox hegerCheckBox11;
    private CheckBox hegerCheckBox12;
    private Button startBlayback;
    private TextView giveUpLoad,myname;
    private ImageView doctorBack;
    private TextView physicalState;
    SelfDialogs customDialog;
    private RelativeLayout physicalCondition;
    private Button electrocardiogramStartCollecting;
    TextView tv_num;
    String uuid;
    private String otherString;
    /**
     * Rebuilt from scratch on every upload attempt rather than accumulated across attempts.
     */
    private String illSymptom = "";
    RadioButton yes,no,not_know;
    /**
     * Pacemaker indicator held as a string so it can be compared with "0", "1" and "-1"; it starts
     * at "-1" and must stay a decimal integer because uploadRecord passes it to Integer.parseInt.
     */
    String radio_check = "-1";
    private String radio_check_flag = "1";
    SelfDialogs dialog;
    EditText et_other;
    SelfDialogs uploadInfoDialog;
    /**
     * Created at field initialisation with this activity and attached to et_other in onCreate.
     */
    TextWatcher textWatcher = new NormalModeUploadTextWatcher(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ecg_normal_mode_upload);
        // Both extras are Parcelable; a key missing from the intent yields null.
        userInfo = getIntent().getParcelableExtra("ecg_user_info");
        mECGData = getIntent().getParcelableExtra("ecg_finish_data");
        back = (RelativeLayout) findViewById(R.id.activity_editpassword_return);
        // The on-screen return control and doctor icon are hidden while the give-up text is shown,
        // so leaving goes through the give-up listener or the back key's discard dialog.
        back.setVisibility(View.GONE);
        physicalCondition = (RelativeLayout) findViewById(R.id.electrocardiogram_physicalCondition);
        physicalState = (TextView) findViewById(R.id.electrocardiogram_physical_state);
        electrocardiogramStartCollecting = (Button) findViewById(R.id.electrocardiogram_startCollecting);
        et_other = (EditText) findViewById(R.id.et_other);
        tv_num = (TextView) findViewById(R.id.tv_num);
        yes = (RadioButton) findViewById(R.id.yes);
        no = (RadioButton) findViewById(R.id.no);
        not_know = (RadioButton) findViewById(R.id.not_know);
        doctorBack = (ImageView) findViewById(R.id.doctor_back);
        doctorBack.setVisibility(View.GONE);
        noIllSymptom = (CheckBox) findViewById(R.id.ecgHeartRate_CheckBox1);
        hegerCheckBox2 = (CheckBox) findViewById(R.id.ecgHeartRate_CheckBox2);
        hegerCheckBox3 = (CheckBox) findViewById(R.id.ecgHeartRate_CheckBox3);
        hegerCheckBox4 = (CheckBox) findViewById(R.id.ecgHeartRate_CheckBox4);
        hegerCheckBox5 = (CheckBox) findViewById(R.id.ecgHeartRate_CheckBox5);
        hegerCheckBox6 = (CheckBox) findViewById(R.id.ecgHeartRate_CheckBox6);
        hegerCheckBox7 = (CheckBox) findViewById(R.id.ecgHeartRate_CheckBox7);
        hegerCheckBox8 = (CheckBox) findViewById(R.id.ecgHeartRate_CheckBox8);
        hegerCheckBox9 = (CheckBox) findViewById(R.id.ecgHeartRate_CheckBox9);
        hegerCheckBox10 = (CheckBox) findViewById(R.id.ecgHeartRate_CheckBox10);
        hegerCheckBox11 = (CheckBox) findViewById(R.id.ecgHeartRate_CheckBox11);
        hegerCheckBox12 = (CheckBox) findViewById(R.id.ecgHeartRate_CheckBox12);
        startBlayback = (Button) findViewById(R.id.btn_ecg_playblack);
        giveUpLoad = (TextView) findViewById(R.id.tv_ecg_giveup_load);
        giveUpLoad.setVisibility(View.VISIBLE);
        myname = (TextView) findViewById(R.id.Myname);
        myname.setText("心电图上传");
        // Attached before the restore further down, so the setText that restores the profile's
        // phys sign also passes through this watcher.
        et_other.addTextChangedListener(textWatcher);
        noIllSymptom.setOnClickListener(this);
        hegerCheckBox2.setOnClickListener(this);
        hegerCheckBox3.setOnClickListener(this);
        hegerCheckBox4.setOnClickListener(this);
        hegerCheckBox5.setOnClickListener(this);
        hegerCheckBox6.setOnClickListener(this);
        hegerCheckBox7.setOnClickListener(this);
        hegerCheckBox8.setOnClickListener(this);
        hegerCheckBox9.setOnClickListener(this);
        hegerCheckBox10.setOnClickListener(this);
        hegerCheckBox11.setOnClickListener(this);
        hegerCheckBox12.setOnClickListener(this);
        // Each control gets its own listener instance built with this activity; the symptom boxes
        // share onClick below.
        electrocardiogramStartCollecting.setOnClickListener(new NormalModeUploadSubmitClickListener(this));
        back.setOnClickListener(new NormalModeUploadBackClickListener(this));
        physicalCondition.setOnClickListener(new NormalModeUploadNoOpClickListener(this));
        giveUpLoad.setOnClickListener(new NormalModeSubmitListener(this));
        startBlayback.setOnClickListener(new NormalModeStartListener(this));
        // Restores whatever the profile holds as phys sign; uploadRecord stores symptoms and free
        // text joined there, so after a previous upload the whole joined string, for example
        // "乏力；abc", returns to this field.
        if(userInfo != null && !TextUtils.isEmpty(userInfo.getPhysSign())){
        et_other.setText(userInfo.getPhysSign());
        }
        // The indicator is turned into a string and matched against the three known values; any
        // other value, say 2, leaves radio_check as "2" with no button checked, and that value is
        // uploaded unless a button is picked before confirming.
        if(userInfo != null && !TextUtils.isEmpty(""+userInfo.getPacemakerInd())){
            radio_check =""+ userInfo.getPacemakerInd();
            if("0".equals(radio_check)){
            no.setChecked(true);
            }else if("1".equalsIgnoreCase(radio_check)){
                yes.setChecked(true);
            }else if("-1".equalsIgnoreCase(radio_check)){
                not_know.setChecked(true);
            }
        }
    }

    /**
     * Fires from onKeyDown when the back key is pressed; each call replaces customDialog with a
     * new dialog whose two buttons get listeners bound to this activity.
     */
    final void showDiscardDialog(){
        customDialog = new SelfDialogs(this,true,"#03C874");
        customDialog.setMessage("确定放弃已采集的数据？");
        customDialog.setNotice(false,getString(R.string.wr_ecg_give_up_notice_content));
        customDialog.setPositiveButton("放弃", new ExitConfirmYesListener(this));
        customDialog.setNegativeButton("取消", new ExitConfirmNoListener(this));
        customDialog.show();
    }


    /**
     * Opens playback on the same recording under "ecg_source_obj", with "isuploadactivity" set to
     * true; this activity is not finished, so returning from playback shows the form with its
     * answers still in place.
     */
    protected final void startPlayback() {
        Log.i("blb","upload size:"+mECGData.toString());
        Intent intent = new Intent(this, EcgPlaybackActivity.class);
        intent.putExtra("ecg_source_obj", mECGData);
        intent.putExtra("isuploadactivity", true);
        startActivity(intent);
    }


    /**
     * This class itself never calls it except after permissions are granted; package-private
     * access lets the listener objects built with this activity reach it.
     */
    final void uploadRecord(){

        // The location may be null; it is only logged when present but is passed to uploadEcg
        // either way.
        Location locaiton = LoactionUtils.getInstance(NormalModeUploadActivity.this).getLngAndLat();
        if (locaiton != null) {
            Log.v("location:--->",locaiton.getLongitude()+"---"+locaiton.getLatitude());
        }

        // Reset first so that a retry does not append the same labels a second time.
        illSymptom = "";
        // When the first box is checked the other boxes are skipped entirely; otherwise every
        // checked label is appended in fixed order from box 2 to box 12, each ending in a
        // full-width semicolon, so boxes 3 and 6 give "上腹痛；乏力；".
        if(noIllSymptom.isChecked()){//无明显不适
            illSymptom += "无明显不适；";
        }else{
            if(hegerCheckBox2.isChecked()){
                illSymptom += "肩背不适；";
            }
            if(hegerCheckBox3.isChecked()){
                illSymptom += "上腹痛；";
            }
            if(hegerCheckBox4.isChecked()){
                illSymptom += "头晕、黑蒙；";
            }
            if(hegerCheckBox5.isChecked()){
                illSymptom += "呼吸困难；";
            }
            if(hegerCheckBox6.isChecked()){
                illSymptom += "乏力；";
            }
            if(hegerCheckBox7.isChecked()){
                illSymptom += "恶心、呕吐；";
            }
            if(hegerCheckBox8.isChecked()){
                illSymptom += "咽部不适；";
            }
            if(hegerCheckBox9.isChecked()){
                illSymptom += "大汗；";
            }
            if(hegerCheckBox10.isChecked()){
                illSymptom += "胸闷、胸痛；";
            }
            if(hegerCheckBox11.isChecked()){
                illSymptom += "心悸、心慌；";
            }
            if(hegerCheckBox12.isChecked()){
                illSymptom += "咳血；";
            }
        }

        // Surrounding whitespace is trimmed, so text made only of spaces adds nothing.
        otherString = et_other.getText().toString().trim();
        if(TextUtils.isEmpty(otherString)){
            otherString = "";
        }
        // Joined with no extra separator, so "乏力；" plus "头痛" is stored as "乏力；头痛".
        userInfo.setPhysSign(illSymptom+otherString);
        // Integer.parseInt throws NumberFormatException if radio_check is not a decimal integer;
        // its value comes from onCreate or showUploadConfirmDialog.
        userInfo.setPacemakerInd(Integer.parseInt(radio_check));
        // The outcome arrives asynchronously through a result callback object that holds this
        // activity.
        new UploadEcgTools().uploadEcg(locaiton, mECGData, userInfo, new NormalModeUploadResultCallback(this));

    }
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        // Only request code 1005 with at least two results is handled; other codes, or fewer
        // results, do nothing beyond the superclass call.
        if (requestCode == 1005 && grantResults.length >= 2) {

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                // A denial of either permission leads to the branch below; only full success goes
                // on to upload.
                if (grantResults[0] != PackageManager.PERMISSION_GRANTED || grantResults[1] != PackageManager.PERMISSION_GRANTED) {//这里有2个权限
                    // The rationale check looks only at the first permission, so when just the
                    // second one is denied the branch still follows the first one's rationale
                    // state.
                    boolean ifAlwaysTip = shouldShowRequestPermissionRationale(permissions[0]);
                    if (!ifAlwaysTip) {
                        //用户选择了不再提醒后，提示引导授权
                        new AlertDialog.Builder(this)
                                .setTitle("存储权限不可用")
                                .setMessage("请在-应用设置-权限-中，允许示例应用使用定位权限来获取地理位置")
                                .setPositiveButton("立即开启", new NormalModeUploadRetryListener(this))
                                .setNegativeButton("取消",
                                        new NormalModeUploadFinishListener(this))
                                .setCancelable(false)
                                .show();
                    } else {
                        finish();
                    }
                }else {
                    Toast.makeText(this,"开启权限成功",Toast.LENGTH_SHORT).show();
                    // With both permissions granted the upload starts directly, skipping the
                    // confirmation dialog, so it uses whatever radio_check holds at that moment.
                    uploadRecord();
                }
            }
        }
    }

    /**
     * Public so outside code can show a failure; cause is shown as the notice text, and
     * uploadInfoDialog is replaced on each call.
     */
    public final void showUploadFailedDialog(String cause) {
        uploadInfoDialog = new SelfDialogs(this,true,"#03C874");
        uploadInfoDialog.setMessage("上传失败");
        uploadInfoDialog.setNotice(true,cause);
        uploadInfoDialog.useAlternateNoticeAlignment();
        uploadInfoDialog.setPositiveButton("重试", new NormalModeUploadYesListener(this));
        uploadInfoDialog.setNegativeButton("取消", new NormalModeUploadNoListener(this));
        uploadInfoDialog.show();
    }

    @Override
    public void onClick(View view) {
        // Filled and used only in the first-checkbox branch; the other branches ignore it.
        CheckBox[] noIllSymptomArray=new CheckBox[12];
        BluetoothAdapter.getDefaultAdapter();
        int id = view.getId();
        // A CheckBox has already toggled itself when this runs, so forcing box 1 checked below
        // means tapping it while checked cannot clear it; the way to uncheck it is tapping another
        // symptom.
        if (id == R.id.ecgHeartRate_CheckBox1) {//无明显不适
                noIllSymptomArray[0] = noIllSymptom;//无明显不适
                noIllSymptomArray[1] = hegerCheckBox2;//肩背不适
                noIllSymptomArray[2] = hegerCheckBox3;//上腹痛
                noIllSymptomArray[3] = hegerCheckBox4;//头晕、黑蒙
                noIllSymptomArray[4] = hegerCheckBox5;//呼吸困难
                noIllSymptomArray[5] = hegerCheckBox6;//乏力
                noIllSymptomArray[6] = hegerCheckBox7;//恶心、呕吐
                noIllSymptomArray[7] = hegerCheckBox8;//咽部不适
                noIllSymptomArray[8] = hegerCheckBox9;//大汗
                noIllSymptomArray[9] = hegerCheckBox10;//胸闷、胸痛
                noIllSymptomArray[10] = hegerCheckBox11;//心悸、心慌
                noIllSymptomArray[11] = hegerCheckBox12;//咳血
                    // Clears all twelve and greys their text (#717171) before re-checking the
                    // first one in white, which makes "no symptom" exclusive.
                    for (int i = 0; i < noIllSymptomArray.length; i++) {
                       noIllSymptomArray[i].setChecked(false);
                        noIllSymptomArray[i].setTextColor(Color.parseColor("#717171"));
                    }
                    noIllSymptomArray[0].setChecked(true);
                    noIllSymptomArray[0].setTextColor(Color.parseColor("#ffffff"));
        } else if (id == R.id.ecgHeartRate_CheckBox2) {//肩背不适
                if (noIllSymptom.isChecked()){
                    noIllSymptom.setChecked(false);
                    noIllSymptom.setTextColor(Color.parseColor("#717171"));
                }
                if(hegerCheckBox2.isChecked()){
                    hegerCheckBox2.setTextColor(Color.parseColor("#ffffff"));
                }else {
                    hegerCheckBox2.setTextColor(Color.parseColor("#717171"));
                }
        } else if (id == R.id.ecgHeartRate_CheckBox3) {//上腹痛
                if (noIllSymptom.isChecked()){
                    noIllSymptom.setChecked(false);
                    noIllSymptom.setTextColor(Color.parseColor("#717171"));
                }
                if(hegerCheckBox3.isChecked()){
                    hegerCheckBox3.setTextColor(Color.parseColor("#ffffff"));
                }else {
                    hegerCheckBox3.setTextColor(Color.parseColor("#717171"));
                }
        } else if (id == R.id.ecgHeartRate_CheckBox4) {//头晕、黑蒙
                if (noIllSymptom.isChecked()){
                    noIllSymptom.setChecked(false);
                    noIllSymptom.setTextColor(Color.parseColor("#717171"));
                }
                if(hegerCheckBox4.isChecked()){
                    hegerCheckBox4.setTextColor(Color.parseColor("#ffffff"));
                }else {
                    hegerCheckBox4.setTextColor(Color.parseColor("#717171"));
                }
        } else if (id == R.id.ecgHeartRate_CheckBox5) {//呼吸困难
                if (noIllSymptom.isChecked()){
                    noIllSymptom.setChecked(false);
                    noIllSymptom.setTextColor(Color.parseColor("#717171"));
                }
                if(hegerCheckBox5.isChecked()){
                    hegerCheckBox5.setTextColor(Color.parseColor("#ffffff"));
                }else {
                    hegerCheckBox5.setTextColor(Color.parseColor("#717171"));
                }
        } else if (id == R.id.ecgHeartRate_CheckBox6) {//乏力
                if (noIllSymptom.isChecked()){
                    noIllSymptom.setChecked(false);
                    noIllSymptom.setTextColor(Color.parseColor("#717171"));
                }
                if(hegerCheckBox6.isChecked()){
                    hegerCheckBox6.setTextColor(Color.parseColor("#ffffff"));
                }else {
                    hegerCheckBox6.setTextColor(Color.parseColor("#717171"));
                }
        } else if (id == R.id.ecgHeartRate_CheckBox7) {//恶心、呕吐
                if (noIllSymptom.isChecked()){
                    noIllSymptom.setChecked(false);
                    noIllSymptom.setTextColor(Color.parseColor("#717171"));
                }
                if(hegerCheckBox7.isChecked()){
                    hegerCheckBox7.setTextColor(Color.parseColor("#ffffff"));
                }else {
                    hegerCheckBox7.setTextColor(Color.parseColor("#717171"));
                }
        } else if (id == R.id.ecgHeartRate_CheckBox8) {//咽部不适
                if (noIllSymptom.isChecked()){
                    noIllSymptom.setChecked(false);
                    noIllSymptom.setTextColor(Color.parseColor("#717171"));
                }
                if(hegerCheckBox8.isChecked()){
                    hegerCheckBox8.setTextColor(Color.parseColor("#ffffff"));
                }else {
                    hegerCheckBox8.setTextColor(Color.parseColor("#717171"));
                }
        } else if (id == R.id.ecgHeartRate_CheckBox9) {//大汗
                if (noIllSymptom.isChecked()){
                    noIllSymptom.setChecked(false);
                    noIllSymptom.setTextColor(Color.parseColor("#717171"));
                }
                if(hegerCheckBox9.isChecked()){
                    hegerCheckBox9.setTextColor(Color.parseColor("#ffffff"));
                }else {
                    hegerCheckBox9.setTextColor(Color.parseColor("#717171"));
                }
        } else if (id == R.id.ecgHeartRate_CheckBox10) {//胸闷、胸痛
                if (noIllSymptom.isChecked()){
                    noIllSymptom.setChecked(false);
                    noIllSymptom.setTextColor(Color.parseColor("#717171"));
                }
                if(hegerCheckBox10.isChecked()){
                    hegerCheckBox10.setTextColor(Color.parseColor("#ffffff"));
                }else {
                    hegerCheckBox10.setTextColor(Color.parseColor("#717171"));
                }
        } else if (id == R.id.ecgHeartRate_CheckBox11) {//心悸、心慌
                if (noIllSymptom.isChecked()){
                    noIllSymptom.setChecked(false);
                    noIllSymptom.setTextColor(Color.parseColor("#717171"));
                }
                if(hegerCheckBox11.isChecked()){
                    hegerCheckBox11.setTextColor(Color.parseColor("#ffffff"));
                }else {
                    hegerCheckBox11.setTextColor(Color.parseColor("#717171"));
                }
        } else if (id == R.id.ecgHeartRate_CheckBox12) {//咳血
                if (noIllSymptom.isChecked()){
                    noIllSymptom.setChecked(false);
                    noIllSymptom.setTextColor(Color.parseColor("#717171"));
                }
                if(hegerCheckBox12.isChecked()){
                    hegerCheckBox12.setTextColor(Color.parseColor("#ffffff"));
                }else {
                    hegerCheckBox12.setTextColor(Color.parseColor("#717171"));
                }
        }

    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent keyEvent) {
        // Back shows the discard dialog instead of leaving the screen.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            showDiscardDialog();
        }
        // Returns true for every key code, so all key-down events stop here and none reach the
        // superclass handling.
        return true;
    }

    final void showUploadConfirmDialog() {
        // Counts the raw text, spaces included, so 101 characters stop the flow with a toast and
        // leave radio_check unchanged.
        if (et_other.getText().toString().length() > 100) {
            Toast.makeText(this, "不能超过100个字", Toast.LENGTH_SHORT).show();
            return;
        }
        // pacemaker indicator: 1 = yes, 0 = no, -1 = unknown
        if (yes.isChecked()) {
            radio_check = "1";
        } else if (no.isChecked()) {
            radio_check = "0";
        } else if (not_know.isChecked()) {
            radio_check = "-1";
        }
        // A new dialog replaces dialog on each call; its upload and cancel buttons are handled by
        // listener objects that receive this activity.
        dialog = new SelfDialogs(this,true,"#03C874");
        dialog.setMessage("确定上传给医生评估?");
        dialog.setNotice(false,getString(R.string.ecg_upload_notice_content));
        dialog.setPositiveButton("上传", new NetworkPermissionYesListener(this));
        dialog.setNegativeButton("取消", new NetworkPermissionNoListener(this));
        dialog.show();
    }

    /**
     * Opens the system app-details settings page for this package; calling finish() right after
     * launching it closes this screen, so the user leaves the upload flow once the settings page
     * appears.
     */
    final void openAppSettings() {
        Intent intent = new Intent();
        intent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
        intent.setData(Uri.fromParts("package", getPackageName(), null));
        startActivityForResult(intent, 123);
        finish();
    }

    /**
     * Reports the outcome to any receiver of the "com.dallatec.collect_upload.result" action. The
     * response travels under the "ecg_upload_one_finish_notice" extra, so both strings must match
     * on the receiving side.
     */
    final void sendUploadResultBroadcast(String retCode, String errMsg) {
        Intent intent = new Intent("com.dallatec.collect_upload.result");
        UploadEcgResponse response = new UploadEcgResponse();
        response.setRet_code(retCode);
        response.setErr_msg(errMsg);
        // putExtra accepts the response object only because it is Parcelable or Serializable, and
        // receivers read it back under the same key.
        intent.putExtra("ecg_upload_one_finish_notice", response);
        sendBroadcast(intent);
    }
}

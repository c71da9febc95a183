/*
 * Shows the finished ECG recordings passed in by the launching intent as a list, and lets the user
 * play back or upload each one, edit the body condition sent with it, and confirm before leaving.
 * onCreate reads the intent extras, builds the list adapter, three dialogs and a loading dialog,
 * and fills the body-condition and remaining-quota texts. Each row's buttons get listeners bound
 * to its position. The upload path runs from the permission result to requestLocationAndUpload,
 * then uploadEcg2, which hands the recording at currentIndex to UploadEcgTools with a result
 * listener. currentIndex and uploadedMap are state shared by the rows, playback and upload.
 */
package com.symetia.ecg.axd.lib.upload.userInterface;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.symetia.ecg.axd.lib.R;
import com.symetia.ecg.axd.lib.collect.bean.ECGData;
import com.symetia.ecg.axd.lib.collect.bean.EcgUserInfo;
import com.dallatec.lib.collect.controls.SelfDialogs;
import com.symetia.ecg.axd.lib.playback.userInterface.EcgPlaybackActivity;
import com.symetia.ecg.axd.lib.upload.bean.UploadEcgResponse;
import com.symetia.ecg.axd.lib.upload.tools.UploadEcgTools;
import com.symetia.ecg.axd.lib.utils.LoactionUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;

public class EcgUploadActivity extends Activity {


    ArrayList<UploadEcgResponse> uploadResponses;
    private View bodyConditionGroup;
    private EcgUserInfo userInfo;
    /**
     * Index into ecgDataList of the recording that startPlayback and uploadEcg2 act on; it starts
     * at 0 and has to be set before either is called.
     */
    int currentIndex;
    RecyclerView ecgRecyclerView;
    private EcgAdapter adapter;
    ArrayList<ECGData> ecgDataList;
    private TextView finishCollectView;
    TextView extraUploadTimesText;
    String pendingName;
    /** The server's id of the last ECG uploaded. */
    String ecgId;
    private TextView bodyConditionContent;
    SelfDialogs uploadConfirmDialog, uploadFailedDialog,exitDialog;
    /**
     * pacemakerInd starts as "-1" until user info or the body-condition screen supplies a value;
     * it is kept as text and parsed back to int in onActivityResult.
     */
    String physSign, bodyCondition, pacemakerInd="-1", heartPhysicalCondition="";
    /**
     * Keyed by recording name; a true value hides that row's playback and upload buttons, while a
     * missing key or false shows them.
     */
    LinkedHashMap<String, Boolean> uploadedMap = new LinkedHashMap<>();
    private Dialog loadingDialog;
    /**
     * maxUploadNum is either "Infinity" or a decimal count; uploadTimes is parsed only for a count
     * and stays 0 otherwise.
     */
    String maxUploadNum = ""; int uploadTimes;



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ecg_upload_activity);
        Intent intent = getIntent();
        userInfo = intent.getParcelableExtra("ecg_user_info");
        ecgDataList = intent.getParcelableArrayListExtra("ecg_finish_data_list");
        maxUploadNum = intent.getStringExtra("max_upload_num");
        // The list extra has to be present, because its size is read here right away.
        Log.i("blb", "upload size:" + ecgDataList.size());

        extraUploadTimesText = findViewById(R.id.knx_tv_extra_upload_times);
        ecgRecyclerView = findViewById(R.id.ecgRecycleView);
        ecgRecyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        ecgRecyclerView.addItemDecoration(new DividerItemDecoration(this, DividerItemDecoration.VERTICAL));
        adapter = new EcgAdapter();
        ecgRecyclerView.setAdapter(adapter);
        adapter.notifyDataSetChanged();
        // An empty list hides the RecyclerView and shows the emptyList placeholder instead.
        if (ecgDataList.size() == 0) {
            ecgRecyclerView.setVisibility(View.GONE);
            findViewById(R.id.emptyList).setVisibility(View.VISIBLE);
        } else {
            ecgRecyclerView.setVisibility(View.VISIBLE);
            findViewById(R.id.emptyList).setVisibility(View.GONE);
        }

        bodyConditionGroup = findViewById(R.id.body_condition_group);
        bodyConditionGroup.setOnClickListener(new OpenBodyConditionListener(this));
        finishCollectView = findViewById(R.id.finish_collect);
        finishCollectView.setOnClickListener(new EcgUploadDialogShowListener(this));

        bodyConditionContent = findViewById(R.id.body_condition_content);

        // The three dialogs are built once here; showUploadFailedDialog later replaces
        // uploadFailedDialog with a fresh one.
        uploadConfirmDialog = new SelfDialogs(this, true,"#03C874");
        uploadConfirmDialog.setMessage("确定上传给医生评估?");
        uploadConfirmDialog.setNotice(false,getString(R.string.ecg_upload_notice_content));
        uploadConfirmDialog.setPositiveButton("上传", new EcgUploadPermissionYesListener(this));
        uploadConfirmDialog.setNegativeButton("取消", new EcgUploadPermissionNoListener(this));

        uploadFailedDialog = new SelfDialogs(this, false,"#03C874");
        uploadFailedDialog.setMessage(getString(R.string.ecg_upload_file_failed_title));
        uploadFailedDialog.setNotice(true,getString(R.string.ecg_upload_file_failed_content));
        uploadFailedDialog.setPositiveButton(getString(R.string.wr_i_know), new EcgUploadConfirmDialogYesListener(this));

        exitDialog = new SelfDialogs(this,true,"#03C874");
        exitDialog.setMessage("退出监测");
        exitDialog.setNotice(true,getString(R.string.wr_ecg_finish_upload_notice_content));
        exitDialog.useAlternateNoticeAlignment();
        exitDialog.setPositiveButton("退出", new EcgUploadFinishYesListener(this));
        exitDialog.setNegativeButton("取消",new EcgUploadFinishNoListener(this));

        // The loading layout and dialog style are looked up by name at runtime through
        // getIdentifier, not through R constants.
        View loadingView = LayoutInflater.from(this).inflate(getResources().getIdentifier("wr_loading_layout","layout",getPackageName()),null);
        loadingDialog = new EcgUploadBackKeyDialog(this, this,getResources().getIdentifier("wr_common_dialog","style",getPackageName()));
        // Touches outside the loading dialog do not close it; stopPlayback dismisses it.
        loadingDialog.setCanceledOnTouchOutside(false);
        loadingDialog.setContentView(loadingView);
        Window window = loadingDialog.getWindow();
        window.getDecorView().setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.gravity = Gravity.CENTER;
        window.setAttributes(lp);


        // maxUploadNum must be non-null here. "Infinity" hides the quota text; any other value is
        // shown as HTML with the count coloured, and a non-numeric value makes parseInt throw
        // NumberFormatException.
        if (maxUploadNum.equals("Infinity")){
            extraUploadTimesText.setVisibility(View.GONE);
        }else {
            extraUploadTimesText.setVisibility(View.VISIBLE);
            String extraCount = "剩余心电评估服务：<font color='#03C874'>" + maxUploadNum + "次" + "</font>";
            extraUploadTimesText.setText(Html.fromHtml(extraCount));
            uploadTimes = Integer.parseInt(maxUploadNum);
        }

        uploadResponses = new ArrayList<>();

        // Falling back to an empty string means the length check below always has a string to work
        // on.
        if (userInfo == null || TextUtils.isEmpty(userInfo.getPhysSign())) {
            physSign = "";
        } else {
            physSign = userInfo.getPhysSign();
        }
        bodyCondition = physSign;
        String tmpBodyCondition = bodyCondition;
        // Long conditions are cut for display. A 12-character condition shows its first 6
        // characters plus "...", while a 9-character one is shown whole.
        if (tmpBodyCondition.length() >= 10) {
            tmpBodyCondition = tmpBodyCondition.substring(0, 6) + "...";
        }

        bodyConditionContent.setText(tmpBodyCondition);

        if (userInfo != null) {
            // The int is turned into text by concatenation, so 1 becomes "1".
            pacemakerInd = userInfo.getPacemakerInd() + "";
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (ecgDataList == null || ecgDataList.size() == 0) {
            Log.i("blb", "no refresh data");
            return;
        }
        ecgRecyclerView.setVisibility(View.VISIBLE);
        adapter.notifyDataSetChanged();
        Log.i("blb", "refresh recycle view:" + ecgRecyclerView.getChildAt(0) + ", size:");
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Both the request code and the result code must be 151; the returned extras then carry
        // the selection, and bodyCondition must be non-null for the length check.
        if (requestCode == 151 && resultCode == 151) {
            bodyCondition = data.getStringExtra("select_body_condition");
            pacemakerInd = data.getStringExtra("pacemaker_ind");
            heartPhysicalCondition = data.getStringExtra("heart_physicalConditionString");
            String tmpBodyCondition = bodyCondition;
            // This path keeps 5 characters, so a 10-character condition shows its first 5
            // characters plus "...".
            if (tmpBodyCondition.length() >= 10) {
                tmpBodyCondition = tmpBodyCondition.substring(0, 5) + "...";
            }
            bodyConditionContent.setText(tmpBodyCondition);
            // physSign takes the free-text field, while userInfo's phys sign gets the selected
            // condition set just below.
            physSign = data.getStringExtra("heart_physicalConditionEditText");

            userInfo.setPhysSign(bodyCondition);
            Log.i("blb", "heart_physicalConditionString" + heartPhysicalCondition
                    + "---body condition:" + bodyCondition + ", pacemakerInd:" + pacemakerInd);

            // A non-numeric pacemaker_ind makes parseInt throw NumberFormatException.
            userInfo.setPacemakerInd(Integer.parseInt(pacemakerInd));
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        // Handles the result of request 1005. An empty result array, which Android returns when
        // the request is interrupted, is ignored. When the first two results are both 0
        // (PERMISSION_GRANTED), the upload starts. Otherwise, if the system will no longer show a
        // rationale, a dialog offers the settings screen; if it will, the activity finishes.
        if (requestCode == 1005) {
            if (Build.VERSION.SDK_INT >= 23) {
                if (grantResults.length == 0) {
                    return;
                }
                if (grantResults[0] == 0 && grantResults[1] == 0) {
                    Toast.makeText(this, "打开权限成功", Toast.LENGTH_SHORT).show();
                    requestLocationAndUpload();
                    return;
                }
                if (!shouldShowRequestPermissionRationale(permissions[0])) {
                    new AlertDialog.Builder(this).setTitle("存储权限不可用")
                            .setMessage("请在-应用设置-权限-中，允许示例应用使用定位权限来获取地理位置")
                            .setPositiveButton("立即开启", new DialogConfirmListener(this))
                            .setNegativeButton("取消", new EcgUploadDialogFinishListener(this))
                            .setCancelable(false)
                            .show();
                } else {
                    finish();
                }
            }
        }
    }

    /**
     * Reads the current location from the LoactionUtils instance and passes it straight into the
     * upload, without checking it first.
     */
    final void requestLocationAndUpload() {
        final Location location = LoactionUtils.getInstance(this).getLngAndLat();
        uploadEcg2(location);
    }

    /**
     * Opens playback for the recording at currentIndex, with the isuploadactivity extra set to
     * true.
     */
    protected final void startPlayback() {
        Intent intent = new Intent(this, EcgPlaybackActivity.class);
        intent.putExtra("isuploadactivity", true);
        intent.putExtra("ecg_source_obj", ecgDataList.get(currentIndex));
        startActivity(intent);
    }

    private void uploadEcg2(Location location) {
        // A new UploadEcgTools is made for each upload; the result arrives through
        // UploadResultListener, which is bound to this activity.
        UploadEcgTools uploadEcgTools = new UploadEcgTools();
        uploadEcgTools.uploadEcg(location, ecgDataList.get(currentIndex), userInfo, new UploadResultListener(this));
    }


    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    /**
     * fileName is epoch milliseconds as text. Null, empty or "null" gives "". Any other
     * non-numeric text makes Long.valueOf throw NumberFormatException. The output uses the
     * device's default time zone.
     */
    public static String formatTime(String fileName) {
        if (fileName == null || fileName.isEmpty()
                || fileName.equals("null")) {
            return "";
        }
        SimpleDateFormat format;
        Date date;
        format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        date = new Date(Long.valueOf(fileName));
        return format.format(date);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode==KeyEvent.KEYCODE_BACK){
            exitDialog.show();
        }
        return true;
    }

    /**
     * Gives false for a null context or when there is no active network.
     */
    static boolean isNetworkAvailable(Context context) {
        if (context != null) {
            NetworkInfo activeNetworkInfo = ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE))
                    .getActiveNetworkInfo();
            if (activeNetworkInfo != null) {
                return activeNetworkInfo.isAvailable();
            }
        }
        return false;
    }

    // Opens this app's system settings page so permissions can be granted, then closes the screen.
    static void openAppSettings(EcgUploadActivity activity) {
        // Uses the raw action string for the app-details settings screen, with a package: URI
        // naming this app.
        Intent intent = new Intent();
        intent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
        intent.setData(Uri.fromParts("package", activity.getPackageName(), null));
        activity.startActivityForResult(intent, 123);
        activity.finish();
    }

    /**
     * Builds a new dialog on each call with the given message, replacing the one from onCreate;
     * its button uses EcgUploadBackDialogYesListener.
     */
    static void showUploadFailedDialog(EcgUploadActivity activity, String message) {
        activity.uploadFailedDialog = new SelfDialogs(activity, false, "#03C874");
        activity.uploadFailedDialog.setMessage(activity.getString(R.string.ecg_upload_file_failed_title));
        activity.uploadFailedDialog.setNotice(true, message);
        activity.uploadFailedDialog.setPositiveButton(activity.getString(R.string.wr_i_know), new EcgUploadBackDialogYesListener(activity));
        activity.uploadFailedDialog.show();
    }

    static void sendUploadFailedBroadcast(EcgUploadActivity activity) {
        // Broadcasts a failure response with code "11216" under the collect-upload result action,
        // for any receiver registered for that action.
        Intent intent = new Intent("com.dallatec.collect_upload.result");
        UploadEcgResponse response = new UploadEcgResponse();
        response.setRet_code("11216");
        response.setErr_msg("上传失败");
        intent.putExtra("ecg_upload_one_finish_notice", response);
        activity.sendBroadcast(intent);
    }

    /** Closes the loading dialog once an upload has been answered. */
    final void stopPlayback() {
        // The isShowing check makes a call while the dialog is hidden do nothing.
        if (loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    /**
     * Reads ecgDataList and uploadedMap from the outer activity directly, so a
     * notifyDataSetChanged call rebinds rows from their current contents.
     */
    final class EcgAdapter extends RecyclerView.Adapter {
        final EcgUploadActivity activity = EcgUploadActivity.this;

        @NonNull
        @Override
        public final RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int viewType) {
            return new EcgViewHolder(LayoutInflater.from(getApplicationContext()).inflate(R.layout.wr_ecg_item, viewGroup, false));
        }

        @Override
        public final void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, final int position) {
            EcgViewHolder holder = (EcgViewHolder) viewHolder;
            // Rows are numbered from 1.
            holder.indexText.setText(position + 1 + "");
            String temp = ecgDataList.get(position).getName();
            // The name is taken to end in a 4-character extension, which is stripped to leave the
            // timestamp; a name shorter than 4 characters throws StringIndexOutOfBoundsException.
            String dateString = temp.substring(0, temp.length() - 4);
            holder.collectTimeText.setText(formatTime(dateString));
            // Checking for null before unboxing the Boolean avoids a NullPointerException for
            // names not yet in the map.
            if (uploadedMap.get(ecgDataList.get(position).getName()) != null && uploadedMap.get(ecgDataList.get(position).getName())) {
                holder.uploadNoticeText.setText("已上传");
                holder.playbackButton.setVisibility(View.GONE);
                holder.uploadButton.setVisibility(View.GONE);
            } else {
                holder.uploadNoticeText.setText("");
                holder.playbackButton.setVisibility(View.VISIBLE);
                holder.uploadButton.setVisibility(View.VISIBLE);
            }
            // New listeners holding the adapter and this bound position replace any set when a
            // recycled holder was bound before.
            holder.playbackButton.setOnClickListener(new EcgUploadStorageClickListener(this,position));
            holder.uploadButton.setOnClickListener(new EcgUploadLimitClickListener(this,position));
        }

        @Override
        public final int getItemCount() {
            // Logs on every call, and RecyclerView calls this often.
            Log.i("blb", "item count :" + ecgDataList.size());
            return ecgDataList.size();
        }

        /**
         * Looks up the row's views once per inflated row, so rebinding does not search the layout
         * again.
         */
        final class EcgViewHolder extends RecyclerView.ViewHolder {
            TextView indexText;
            TextView collectTimeText;
            TextView uploadNoticeText;
            Button playbackButton, uploadButton;

            public EcgViewHolder(@NonNull View itemView) {
                super(itemView);
                indexText = itemView.findViewById(R.id.head_index);
                collectTimeText = itemView.findViewById(R.id.ecg_collect_time);
                uploadNoticeText = itemView.findViewById(R.id.upload_notice);
                playbackButton = itemView.findViewById(R.id.playback_ecg);
                uploadButton = itemView.findViewById(R.id.upload_ecg);
            }
        }
    }
}

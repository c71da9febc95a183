/*
 * Lists ECG recordings kept on the device and lets each row be played back, uploaded or deleted,
 * each action first requesting external-storage write permission through XXPermissions and going
 * ahead only when all are granted. Upload posts a multipart form with OkHttp, and the asynchronous
 * callback reports back through mHandler: message 0 deletes the uploaded record and drops it from
 * the list, and message 1 opens a retry dialog. uploadList and uploadPosition remember the last
 * row sent so that dialog can resend it. A delete and a successful upload both send the
 * "EcgDataLocal" and "NewInspetionNUM" broadcasts.
 */
package com.rennevex.knxandinstitution.fragment.inspetions.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.rennevex.knxandinstitution.R;
import com.symetia.ecg.axd.lib.settings.ServerSetting;
import com.rennevex.knxandinstitution.bean.LocalEcgList;
import com.rennevex.knxandinstitution.bean.ecgBean;
import com.rennevex.knxandinstitution.ecg.electrocardio.SelfDialog;
import com.rennevex.knxandinstitution.ecg.member_playback.QingDanActivity;
import com.rennevex.knxandinstitution.presenter.Urls;
import com.rennevex.knxandinstitution.utils.ListViewUtils;
import com.rennevex.knxandinstitution.utils.LoadingDialog;
import com.rennevex.knxandinstitution.utils.PerUtils;
import com.rennevex.knxandinstitution.utils.ProjectUtil;
import com.rennevex.knxandinstitution.utils.Sputil;
import com.google.gson.Gson;
import com.hjq.permissions.OnPermissionCallback;
import com.hjq.permissions.XXPermissions;

import java.io.File;
import java.io.IOException;
import java.net.SocketTimeoutException;
import java.util.List;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

public class LocalEcgListAdapter extends BaseAdapter {
    private Context context;
    private List<LocalEcgList> list;
    /**
     * Shared by every upload: shown when a request starts and cancelled by whichever callback runs
     * first; made non-cancelable in the constructor so a back press cannot dismiss it mid-upload.
     */
    private LoadingDialog mLoading;
    private SelfDialog dialog;
    private SelfDialog reuploadDialog;
    /**
     * Last list and index handed to upload, kept only so the retry dialog in mHandler can resend
     * the same row.
     */
    private List<LocalEcgList> uploadList;
    private int uploadPosition;

    public LocalEcgListAdapter(Context context, List<LocalEcgList> list) {
        this.context = context;
        this.list = list;
        mLoading = new LoadingDialog(context);
        mLoading.setCancelable(false);
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // A new row is inflated on every call, so each call binds fresh listeners that capture
        // this call's position.
        View view = LayoutInflater.from(context).inflate(R.layout.not_eva_item1, null);
        TextView request_time_title = view.findViewById(R.id.request_time_title);
        TextView request_time = view.findViewById(R.id.request_time);
        TextView diag_time = view.findViewById(R.id.diag_time);
        TextView diagnosis = view.findViewById(R.id.diagnosis);
        TextView message_base_ind_text = view.findViewById(R.id.message_base_ind_text);
        ImageView message_base_ind_iamge = view.findViewById(R.id.message_base_ind_iamge);
        TextView tv_paly = view.findViewById(R.id.tv_paly);
        TextView ecg_data = view.findViewById(R.id.ecg_data);
        TextView delete_ecg = view.findViewById(R.id.delete_ecg);
        delete_ecg.setVisibility(View.VISIBLE);
        // The title shows the first ten characters of create_time with '-' replaced by '.', so a
        // "yyyy-MM-dd HH:mm" value gives "yyyy.MM.dd"; the line below drops the first five
        // characters and shows from the month onward.
        if (!"".equals(list.get(position).getCreate_time())) {
            request_time_title.setText(list.get(position).getCreate_time().substring(0, 10).replace("-", "."));
        }
        if (!"".equals(list.get(position).getCreate_time())) {
            request_time.setText("上传时间：" + list.get(position).getCreate_time().substring(5, (list.get(position).getCreate_time().length())));
        }
        // An empty phys_sign shows a fixed placeholder after the member name instead of a blank.
        if (!"".equals(list.get(position).getPhys_sign())) {
            diagnosis.setText("[" + list.get(position).getMember_name() + "]采集前身体状况：" + list.get(position).getPhys_sign());
        } else {
            diagnosis.setText("[" + list.get(position).getMember_name() + "]采集前身体状况：未填写");
        }
        tv_paly.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Debounces repeated taps so one click opens one permission request and one
                // activity.
                if (ListViewUtils.isNotFastClick()) {
                    XXPermissions.with(context)
                            .permission("android.permission.WRITE_EXTERNAL_STORAGE")
                            .request(new OnPermissionCallback() {
                                @Override
                                public void onGranted(List<String> permissions, boolean all) {
                                    if (all) {
                                        Intent intent = new Intent();
                                        intent.setClass(context, QingDanActivity.class);
                                        // The recording's file path from ecg_data goes as "dir",
                                        // with the "isUpload" and "msgcen" flags both set to
                                        // "yes".
                                        intent.putExtra("isUpload", "yes");
                                        intent.putExtra("dir", list.get(position).getEcg_data());
                                        intent.putExtra("msgcen", "yes");
                                        context.startActivity(intent);
                                    }
                                }

                                @Override
                                public void onDenied(List<String> permissions, boolean never) {
                                    PerUtils.setPresentationDialog(permissions, context, "存储权限","用于心电文件的存储/上传/回放，以及健康档案/日记/意见反馈时选取系统相册图片。如您拒绝授权，将无法使用相关服务");
                                }
                            });
                }
            }
        });
        // time_length is compared as a string; only the exact value "360" hides the upload button.
        if (list.get(position).getTime_length().equals("360")) {
            ecg_data.setVisibility(View.GONE);
        } else {
            ecg_data.setVisibility(View.VISIBLE);
        }
        ecg_data.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (ListViewUtils.isNotFastClick()) {
                    XXPermissions.with(context)
                            .permission("android.permission.WRITE_EXTERNAL_STORAGE")
                            .request(new OnPermissionCallback() {
                                @Override
                                public void onGranted(List<String> permissions, boolean all) {
                                    if (all) {
                                        // Stored before the network check so that a retry started
                                        // from either branch resends this same row.
                                        uploadList = list;
                                        uploadPosition = position;
                                        if (ProjectUtil.isNetworkAvailable((Activity) context)) {
                                            uploadEcg(list, position);
                                        } else {
                                            // With no network no request is made; message 1 goes
                                            // through the handler so the same retry dialog appears
                                            // as for a failed request.
                                            Message message = mHandler.obtainMessage();
                                            message.what = 1;
                                            message.obj = "数据上传失败，请检查网络问题";
                                            mHandler.sendMessage(message);
                                        }
                                    }
                                }

                                @Override
                                public void onDenied(List<String> permissions, boolean never) {
                                    PerUtils.setPresentationDialog(permissions, context, "存储权限","用于心电文件的存储/上传/回放，以及健康档案/日记/意见反馈时选取系统相册图片。如您拒绝授权，将无法使用相关服务");
                                }
                            });
                }
            }
        });
        delete_ecg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                XXPermissions.with(context)
                        .permission("android.permission.WRITE_EXTERNAL_STORAGE")
                        .request(new OnPermissionCallback() {
                            @Override
                            public void onGranted(List<String> permissions, boolean all) {
                                if (all) {
                                    dialog = new SelfDialog(context);
                                    dialog.setMessage("确定删除？");
                                    dialog.setYesOnclickListener("删除", new SelfDialog.onYesOnclickListener() {
                                        @Override
                                        public void onYesClick() {
                                            // delete() is called on the record before it leaves
                                            // the in-memory list; the refresh and both broadcasts
                                            // then let this list and other screens update.
                                            list.get(position).delete();
                                            list.remove(position);
                                            LocalEcgListAdapter.this.notifyDataSetChanged();
                                            //更新没检测产品个数
                                            Intent intent6 = new Intent();
                                            intent6.setAction("NewInspetionNUM");
                                            context.sendBroadcast(intent6);
                                            //更新本地心电列表
                                            Intent intent5 = new Intent();
                                            intent5.setAction("EcgDataLocal");
                                            context.sendBroadcast(intent5);
                                            Toast.makeText(context, "删除成功", Toast.LENGTH_SHORT).show();
                                            dialog.dismiss();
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
                            }

                            @Override
                            public void onDenied(List<String> permissions, boolean never) {
                                PerUtils.setPresentationDialog(permissions, context, "存储权限","用于心电文件的存储/上传/回放，以及健康档案/日记/意见反馈时选取系统相册图片。如您拒绝授权，将无法使用相关服务");
                            }
                        });
            }
        });
        return view;
    }

    /**
     * Created without a Looper argument, so it runs on the looper of the thread that builds the
     * adapter; what 0 carries the uploaded LocalEcgList in obj, what 1 carries an optional error
     * string.
     */
    Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 0:
                    Intent intent = new Intent();
                    intent.setAction("EcgDataLocal");
                    context.sendBroadcast(intent);
                    LocalEcgList uploaded = (LocalEcgList) msg.obj;
                    uploaded.delete();
                    // Removal is by the record that was uploaded, so rows shifting while the
                    // request is in flight do not matter.
                    uploadList.remove(uploaded);
                    LocalEcgListAdapter.this.notifyDataSetChanged();
                    Intent intent6 = new Intent();
                    intent6.setAction("NewInspetionNUM");
                    context.sendBroadcast(intent6);
                    Toast.makeText(context, "上传成功", Toast.LENGTH_SHORT).show();
                    break;
                case 1:
                    reuploadDialog = new SelfDialog(context);
                    String error = (String) msg.obj;
                    // obj is null when the message came from sendEmptyMessage, and empty when the
                    // server sent no "msg"; both fall back to the fixed default text.
                    if (error != null && !"".equals(error)) {
                        reuploadDialog.setMessage(error);
                    } else {
                        reuploadDialog.setMessage("数据上传失败，请检查网络问题");
                    }
                    // Not cancelable, so the dialog closes only through its retry or cancel
                    // button.
                    reuploadDialog.setCancelable(false);
                    reuploadDialog.setYesOnclickListener("重新上传", new SelfDialog.onYesOnclickListener() {
                        @Override
                        public void onYesClick() {
                            // A retry checks the network again; if it is still down, another
                            // message 1 builds a fresh dialog before this one is dismissed.
                            if (ListViewUtils.isNotFastClick()) {
                                if (ProjectUtil.isNetworkAvailable((Activity) context)) {
                                    uploadEcg(uploadList, uploadPosition);
                                } else {
                                    Message message = mHandler.obtainMessage();
                                    message.what = 1;
                                    message.obj = "数据上传失败，请检查网络问题";
                                    mHandler.sendMessage(message);
                                }
                                reuploadDialog.dismiss();
                            }
                        }
                    });
                    reuploadDialog.setNoOnclickListener("取消", new SelfDialog.onNoOnclickListener() {
                        @Override
                        public void onNoClick() {
                            reuploadDialog.dismiss();
                        }
                    });
                    reuploadDialog.show();
                    break;
            }
        }
    };

    /**
     * Sends one stored recording: the file at ecg_data plus the record's fields, together with the
     * fixed values device_type "1" and ecg_app "2", as a multipart POST; the result comes back
     * only through mHandler messages.
     */
    private void uploadEcg(List<LocalEcgList> list, int position) {
        if (mLoading != null && !mLoading.isShowing()) {
            mLoading.show();
        }
        // The record object is captured now so the success message names this record, whatever
        // index it has by the time the response arrives.
        final LocalEcgList record = list.get(position);
        File file = new File(list.get(position).getEcg_data());
        // The ECG file is sent as an octet-stream part whose filename is the full stored path.
        RequestBody requestFile = RequestBody.create(MediaType.parse("application/octet-stream"), file);
        MultipartBody multipartBody = new MultipartBody.Builder().setType(MultipartBody.FORM)
                .addFormDataPart("phys_sign", list.get(position).getPhys_sign())
                .addFormDataPart("device_type", "1")
                .addFormDataPart("member_id", list.get(position).getMember_id())//会员id
                .addFormDataPart("ecg", list.get(position).getEcg_data(), requestFile)
                .addFormDataPart("measure_para", list.get(position).getMeasure_para())
                .addFormDataPart("ecg_app", "2")
                .addFormDataPart("pacemaker_ind", list.get(position).getPacemaker_ind())
                .addFormDataPart("device_para", list.get(position).getDevice_para())
                .addFormDataPart("med_history", list.get(position).getMed_history())
                .build();

        // A "loginType" of exactly "test" in Sputil selects the first host; any other value,
        // including the "" default, selects the second.
        String ecgUrl = Sputil.get(context, "loginType", "").equals("test") ? "https://knx.rennevex.cn" + Urls.EcgUpLoadUrl :
                "https://www.rennevex.cn" + Urls.EcgUpLoadUrl;
        Request request = new Request.Builder().url(ServerSetting.url(ecgUrl)).post(multipartBody).build();
        // A new client is built for each upload, with 30-second connect and read timeouts.
        OkHttpClient okHttpClient = new OkHttpClient.Builder()
                .connectTimeout(30, TimeUnit.SECONDS)
                .readTimeout(30, TimeUnit.SECONDS)
                .build();
        okHttpClient.newCall(request).enqueue(new okhttp3.Callback() {
            // Kept on the callback object itself; the retry enqueues this same object, so the flag
            // is already set on the second failure and a timeout is resent at most once per
            // upload.
            private boolean retried;

            @Override
            public void onFailure(Call call, IOException e) {
                // OkHttp calls this on a background thread; the dialog is cancelled before a
                // resend, so the second attempt runs with no loading indicator.
                if (mLoading!=null&&mLoading.isShowing()){
                    mLoading.cancel();
                }
                // A socket timeout is sent once more; a second failure shows the retry dialog.
                if (!retried && e instanceof SocketTimeoutException) {
                    retried = true;
                    // call.request() is the original request, so the resend carries the same URL
                    // and multipart body.
                    Call call2 = okHttpClient.newCall(call.request());
                    call2.enqueue(this);
                } else {
                    mHandler.sendEmptyMessage(1);
                }
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // The body can be read only once, so it is kept as a string for both the JSON
                // check and Gson.
                final String s = response.body().string();
                if (mLoading!=null&&mLoading.isShowing()){
                    mLoading.cancel();
                }
                Log.e("---------", "--------" + s);
                try {
                    JSONObject jsonObject = new JSONObject(s);
                    // optInt returns 0 when "code" is missing, so a JSON body without that key is
                    // treated as success.
                    if (jsonObject.optInt("code") == 0) {
                        ecgBean bean = new Gson().fromJson(s, ecgBean.class);
                        // The result goes through mHandler so the list, broadcasts and toast are
                        // handled on the handler's thread rather than on OkHttp's.
                        new Thread(new Runnable() {
                            @Override
                            public void run() {
                                Message message = mHandler.obtainMessage();
                                message.what = 0;
                                message.obj = record;
                                mHandler.sendMessage(message);
                            }
                        }).start();
                    } else {
                        new Thread(new Runnable() {
                            @Override
                            public void run() {
                                Message message = mHandler.obtainMessage();
                                message.what = 1;
                                // optString gives "" when the server sends no "msg", and the
                                // handler then shows its default text.
                                message.obj = jsonObject.optString("msg");
                                mHandler.sendMessage(message);
                            }
                        }).start();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    // A body that is not JSON reaches the handler with a null obj, so the retry
                    // dialog shows the default text.
                    mHandler.sendEmptyMessage(1);
                }
            }
        });
    }

    public static class ViewHolder {
        TextView request_time_title;
        TextView request_time;
        TextView diag_time;
        TextView diagnosis;
        TextView message_base_ind_text;
        ImageView message_base_ind_iamge;
        TextView tv_paly;
        TextView ecg_data;
        TextView delete_ecg;
    }
}

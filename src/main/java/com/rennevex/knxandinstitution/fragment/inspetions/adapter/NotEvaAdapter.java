/*
 * Shows a list of evaluation requests, one row per ToEvaluateInfoBean, with the request date, the
 * upload time and the member's stated condition before the recording. Each row has two actions,
 * and both run only past a fast-click check, an available network and a granted write-storage
 * permission. The play action downloads the record's ECG file into a "doctor" folder on external
 * storage and then opens QingDanActivity on it. The image action opens
 * DiagnosisResultImagePreviewActivity, using the record's own image name or else asking the server
 * for one by ecg_id. Paths that do not contain "http" get the fixed API host put in front.
 */
package com.rennevex.knxandinstitution.fragment.inspetions.adapter;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.rennevex.knxandinstitution.R;
import com.rennevex.knxandinstitution.bean.EcgImageBean;
import com.rennevex.knxandinstitution.bean.ToEvaluateInfoBean;
import com.rennevex.knxandinstitution.ecg.electrocardio.SelfDialog;
import com.rennevex.knxandinstitution.ecg.electrocardio.SelfDialogs;
import com.rennevex.knxandinstitution.ecg.member_playback.QingDanActivity;
import com.rennevex.knxandinstitution.presenter.Urls;
import com.rennevex.knxandinstitution.result.DiagnosisResultImagePreviewActivity;
import com.rennevex.knxandinstitution.utils.ListViewUtils;
import com.rennevex.knxandinstitution.utils.PerUtils;
import com.rennevex.knxandinstitution.utils.ProjectUtil;
import com.rennevex.knxandinstitution.utils.Sputil;
import com.google.gson.Gson;
import com.hjq.permissions.OnPermissionCallback;
import com.hjq.permissions.XXPermissions;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.Callback;
import com.zhy.http.okhttp.callback.FileCallBack;

import java.io.File;
import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

public class NotEvaAdapter extends BaseAdapter {
    private Context context;
    /**
     * The caller's list reference is kept as is, so changes to it show only after the adapter is
     * told the data changed; it must not be null, since getCount reads its size directly.
     */
    private List<ToEvaluateInfoBean> list;
    private SelfDialog selfDialog;
    private SelfDialogs recollectionDialog;

    public NotEvaAdapter(Context context, List<ToEvaluateInfoBean> list) {
        this.context = context;
        this.list = list;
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
        // The row position doubles as the item id, so ids are not stable when rows are inserted or
        // removed.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A fresh row view is inflated on every call and convertView is not reused, so nothing
        // from an earlier row carries over.
        View view = LayoutInflater.from(context).inflate(R.layout.not_eva_item, null);
        TextView request_time_title = view.findViewById(R.id.request_time_title);
        TextView request_time = view.findViewById(R.id.request_time);
        TextView diag_time = view.findViewById(R.id.diag_time);
        TextView diagnosis = view.findViewById(R.id.diagnosis);
        TextView message_base_ind_text = view.findViewById(R.id.message_base_ind_text);
        ImageView message_base_ind_iamge = view.findViewById(R.id.message_base_ind_iamge);
        TextView tv_paly = view.findViewById(R.id.tv_paly);
        TextView ecg_data = view.findViewById(R.id.ecg_data);
        // Keeps the first ten characters and turns dashes into dots, so a "yyyy-MM-dd HH:mm:ss"
        // value becomes "yyyy.MM.dd"; a non-empty request time must be at least ten characters
        // long.
        if (!"".equals(list.get(position).getRequest_time())) {
            request_time_title.setText(list.get(position).getRequest_time().substring(0, 10).replace("-", "."));
        }
        if (!"".equals(list.get(position).getRequest_time())) {
            // Drops the first five characters, which in the "yyyy-MM-dd HH:mm:ss" form removes the
            // year and its dash and leaves "MM-dd HH:mm:ss".
            request_time.setText("上传时间：" + list.get(position).getRequest_time().substring(5, list.get(position).getRequest_time().length()));
        }
        // An empty physical-sign string shows the "not filled in" text in place of the value.
        if (!"".equals(list.get(position).getPhys_sign())) {
            diagnosis.setText("[" + list.get(position).getMember_name() + "]采集前身体状况：" + list.get(position).getPhys_sign() + "");
        } else {
            diagnosis.setText("[" + list.get(position).getMember_name() + "]采集前身体状况：" + "未填写");
        }
        tv_paly.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The three gates run in order: repeated fast taps are dropped first, then the
                // network is checked, and only then is storage permission requested.
                if (ListViewUtils.isNotFastClick()) {
                    // The context is cast to Activity here, so the adapter must be built with an
                    // Activity or the click throws ClassCastException.
                    if (ProjectUtil.isNetworkAvailable((Activity) context)) {
                        XXPermissions.with(context)
                                .permission(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                                // 申请单个权限回调
                                .request(new OnPermissionCallback() {
                                    @Override
                                    public void onGranted(List<String> permissions, boolean allGranted) {
                                        // The download starts only when every requested permission
                                        // was granted; a partial grant does nothing.
                                        if (allGranted) {
                                            // Any string that contains "http" anywhere counts as a
                                            // full URL and is downloaded as is; anything else is
                                            // treated as a path on the API host.
                                            if (list.get(position).getEcg_data().indexOf("http") == -1 && list.get(position).getEcg_data().indexOf("https") == -1) {
                                                downLoad("https://api.host.example" + list.get(position).getEcg_data());
                                            } else {
                                                if (list.get(position).getEcg_data().indexOf("http") == -1 && list.get(position).getEcg_data().indexOf("https") == -1) {
                                                    downLoad("https://api.host.example" + list.get(position).getEcg_data());
                                                } else {
                                                    downLoad(list.get(position).getEcg_data());

                                                }
                                            }
                                        }
                                    }

                                    @Override
                                    public void onDenied(List<String> permissions, boolean doNotAskAgain) {
                                        // On denial the PerUtils dialog explains what the storage
                                        // permission is used for.
                                        PerUtils.setPresentationDialog(permissions, context, "存储权限", "用于心电文件的存储/上传/回放，以及健康档案/日记/意见反馈时选取系统相册图片。如您拒绝授权，将无法使用相关服务");
                                    }
                                });
                    } else {
                        Toast.makeText(context, "无网络，暂不可查看", Toast.LENGTH_SHORT).show();
                    }
                }
            }
        });
        ecg_data.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (ListViewUtils.isNotFastClick()) {
                    if (ProjectUtil.isNetworkAvailable((Activity) context)) {
                        XXPermissions.with(context)
                                .permission(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                                // 申请单个权限回调
                                .request(new OnPermissionCallback() {
                                    @Override
                                    public void onGranted(List<String> permissions, boolean allGranted) {
                                        if (allGranted) {
                                            // A record that already carries a non-null, non-empty
                                            // image name goes straight to the preview, so no
                                            // network request is made.
                                            if (list.get(position).getImage_name() != null && !list.get(position).getImage_name().equals("")) {
                                                Intent intent = new Intent(context, DiagnosisResultImagePreviewActivity.class);
                                                if (list.get(position).getImage_name().indexOf("http") == -1 && list.get(position).getImage_name().indexOf("https") == -1) {
                                                    // Same prefix rule as the ECG file: a name without
                                                    // "http" is joined onto the API host.
                                                    intent.putExtra("image_url", "https://api.host.example" + list.get(position).getImage_name());
                                                } else {
                                                    intent.putExtra("image_url", list.get(position).getImage_name());
                                                }
                                                context.startActivity(intent);
                                            } else {
                                                String url = "";
                                                // The stored loginType picks the server: the value
                                                // "test" uses the api host, and any other value uses
                                                // the www host.
                                                String isTest = Sputil.get(context, "loginType", "");
                                                if (isTest.equals("test")) {
                                                    url = "https://api.host.example" + Urls.Ecg_Img;
                                                } else {
                                                    url = "https://www.host.example" + Urls.Ecg_Img;
                                                }
                                                // The record's ecg_id is the only parameter sent;
                                                // the server answers with JSON that holds the image
                                                // name.
                                                OkHttpUtils.post().url(url)
                                                        .addParams("ecg_id", list.get(position).getEcg_id())
                                                        .build().execute(new com.zhy.http.okhttp.callback.Callback() {
                                                    @Override
                                                    public Object parseNetworkResponse(Response response, int id) throws Exception {
                                                        // The raw body text is what onResponse receives as
                                                        // its Object argument.
                                                        return response.body().string();
                                                    }

                                                    @Override
                                                    public void onError(Call call, Exception e, int id) {
                                                        Toast.makeText(context, "网络请求异常",
                                                                Toast.LENGTH_SHORT).show();
                                                    }

                                                    @Override
                                                    public void onResponse(Object response, int id) {
                                                        String jsonStrings = response.toString();
                                                        Log.e("------0", jsonStrings);
                                                        try {
                                                            JSONObject jsonObject = new JSONObject(jsonStrings);
                                                            int code = jsonObject.optInt("code");
                                                            // Only code 0 opens the preview; any other code ends
                                                            // silently, and a body that is not valid JSON only
                                                            // prints a stack trace.
                                                            if (code == 0) {
                                                                // Gson maps the same text onto EcgImageBean, so
                                                                // datas and its image_name must be present or the
                                                                // next line throws.
                                                                EcgImageBean ecgImageBean = new Gson().fromJson(jsonStrings, EcgImageBean.class);
                                                                Intent intent = new Intent(context, DiagnosisResultImagePreviewActivity.class);
                                                                // Same prefix rule again, applied to the image name
                                                                // returned by the server.
                                                                if (ecgImageBean.getDatas().getImage_name().indexOf("http") == -1 && ecgImageBean.getDatas().getImage_name().indexOf("https") == -1) {
                                                                    intent.putExtra("image_url", "https://api.host.example" + ecgImageBean.getDatas().getImage_name());
                                                                } else {
                                                                    intent.putExtra("image_url", ecgImageBean.getDatas().getImage_name());
                                                                }
                                                                context.startActivity(intent);
                                                            }
                                                        } catch (JSONException e) {
                                                            e.printStackTrace();
                                                        }
                                                    }
                                                });
                                            }

                                        }
                                    }

                                    @Override
                                    public void onDenied(List<String> permissions, boolean doNotAskAgain) {
                                        PerUtils.setPresentationDialog(permissions, context, "存储权限", "用于心电文件的存储/上传/回放，以及健康档案/日记/意见反馈时选取系统相册图片。如您拒绝授权，将无法使用相关服务");
                                    }
                                });
                    } else {
                        Toast.makeText(context, "无网络，暂不可查看", Toast.LENGTH_SHORT).show();
                    }
                }
            }
        });
        return view;
    }

    /**
     * Downloads a file to external storage and then opens playback on it. Called only from the
     * play action, after permission is granted.
     */
    private void downLoad(String path) {
        // The file name is everything after the last '/', so a path ending in "/files/a.ecg" is
        // saved as "a.ecg"; a path without '/' is used whole, because lastIndexOf returns -1 and
        // the substring starts at 0.
        String stamp = path.substring(path.lastIndexOf('/') + 1);
        OkHttpUtils.get().url(path).build().execute(
                new FileCallBack(Environment.getExternalStorageDirectory().
                        getAbsolutePath() + "/doctor", stamp) {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // A failed download only shows a toast, and playback is not opened.
                        Toast.makeText(context, "网络请求异常",
                                Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onResponse(File response, int id) {
                        Intent intent = new Intent();
                        intent.setClass(context, QingDanActivity.class);
                        intent.putExtra("isUpload", "yes");
                        // The dir extra is built from the same folder and name that FileCallBack
                        // was given, so it points at the file just written.
                        intent.putExtra("dir", Environment.getExternalStorageDirectory().getAbsolutePath() + "/doctor/" + stamp);
                        intent.putExtra("msgcen", "yes");
                        context.startActivity(intent);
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
    }
}

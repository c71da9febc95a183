/*
 * Binds a list of ECG record beans to list rows and wires each row's taps to network actions. Each
 * row shows upload, assessment and review times, the member's diagnosis, a baseline marker and a
 * three-step urgency indicator whose action text can then be overridden by a follow-up status. The
 * play button asks for storage permission, downloads the ECG file into a "doctor" folder on
 * external storage and then opens the playback screen. The image button opens a preview, either
 * straight from the bean's image path or after posting the record id to look the path up. The
 * explanation link opens a web page built from the diagnosis text.
 */
package com.rennevex.knxandinstitution.fragment.ecg.fragment.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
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
import com.rennevex.knxandinstitution.bean.EcgDatasInfoBean;
import com.rennevex.knxandinstitution.bean.EcgImageBean;
import com.rennevex.knxandinstitution.ecg.electrocardio.SelfDialogs;
import com.rennevex.knxandinstitution.ecg.member_playback.QingDanActivity;
import com.rennevex.knxandinstitution.fragment.setUp.InformationDetailsActivity;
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

/**
 * Row views are built fresh in getView, and every click handler captures the row position and
 * reads the list again when the tap happens.
 */
public class HeveBeenEvaAdapter extends BaseAdapter {
    /**
     * Click handlers cast this to Activity for the network check, so the adapter must be built
     * with an Activity context or those taps throw ClassCastException.
     */
    private Context context;
    /**
     * Stored as passed in, not copied; handlers look records up by captured position at tap time,
     * so changing the list without rebinding makes a tap act on whatever record now sits at that
     * index.
     */
    private List<EcgDatasInfoBean> list;
    /**
     * Shared by all rows: each tap on a status-1 action replaces it, and both dialog buttons
     * dismiss whichever dialog the field holds at that moment.
     */
    private SelfDialogs recollectionDialog;

    public HeveBeenEvaAdapter(Context context, List<EcgDatasInfoBean> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public int getCount() {
        // The list must be non-null; an empty list simply shows no rows.
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is the row index, not a record id, so it changes whenever records shift.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // The recycled convertView is ignored and a new row is inflated each time, so listeners
        // and colours set for an earlier record never leak into this one; with a null parent the
        // item root's layout params are not applied.
        convertView = LayoutInflater.from(context).inflate(R.layout.hava_been_eva_item, null);
        TextView request_time_title = (TextView) convertView.findViewById(R.id.request_time_title);
        TextView request_time = (TextView) convertView.findViewById(R.id.request_time);
        TextView diag_time = (TextView) convertView.findViewById(R.id.diag_time);
        TextView diagnosis = (TextView) convertView.findViewById(R.id.diagnosis);
        ImageView message_base_ind_iamge = (ImageView) convertView.findViewById(R.id.message_base_ind_iamge);

        ImageView ecg_status = (ImageView) convertView.findViewById(R.id.ecg_status);
        TextView emergency_status_handle = (TextView) convertView.findViewById(R.id.emergency_status_handle);
        TextView emergency_status = (TextView) convertView.findViewById(R.id.emergency_status);
        TextView tv_paly = (TextView) convertView.findViewById(R.id.tv_paly);
        TextView ecg_tv1 = (TextView) convertView.findViewById(R.id.ecg_tv1);
        TextView ecg_data = (TextView) convertView.findViewById(R.id.ecg_data);
        TextView content_info = (TextView) convertView.findViewById(R.id.content_info);

        TextView emergency_status_tv1 = (TextView) convertView.findViewById(R.id.emergency_status_tv1);
        TextView emergency_status_tv2 = (TextView) convertView.findViewById(R.id.emergency_status_tv2);
        TextView emergency_status_tv3 = (TextView) convertView.findViewById(R.id.emergency_status_tv3);
        ImageView emergency_status_image1 = (ImageView) convertView.findViewById(R.id.emergency_status_image1);
        ImageView emergency_status_image2 = (ImageView) convertView.findViewById(R.id.emergency_status_image2);
        ImageView emergency_status_image3 = (ImageView) convertView.findViewById(R.id.emergency_status_image3);


        // getRequest_time must be non-null. Values longer than 10 characters keep only their first
        // 10 (the date part) with dashes turned into dots, so a "yyyy-MM-dd HH:mm" value shows as
        // "yyyy.MM.dd"; shorter values only get the dash replacement.
        if (list.get(position).getRequest_time().length() > 10) {
            if (!"".equals(list.get(position).getRequest_time())) {
                request_time_title.setText(list.get(position).getRequest_time().substring(0, 10).replace("-", "."));
            }
        } else {
            request_time_title.setText(list.get(position).getRequest_time().replace("-", "."));
        }
        // An empty upload time leaves the layout's default text rather than showing a bare label.
        if (!"".equals(list.get(position).getRequest_time())) {
            request_time.setText("上传：" + list.get(position).getRequest_time());
        }
        if (!"".equals(list.get(position).getDiag_time())) {
            diag_time.setText("评估：" + list.get(position).getDiag_time());
        }
        // Review time is the only field checked for null as well as empty; either case shows the
        // pending label.
        if (list.get(position).getVerify_time() != null && !list.get(position).getVerify_time().equals("")) {
            ecg_tv1.setText("审核：" + list.get(position).getVerify_time());
        } else {
            ecg_tv1.setText("审核：待审核");
        }
        // The member name is prefixed in brackets before the report text; an empty diagnosis
        // leaves the view's default text.
        if (!"".equals(list.get(position).getDiagnosis())) {
            diagnosis.setText("[" + list.get(position).getMember_name() + "]" + "报告：" + list.get(position).getDiagnosis());
        }
        // base_ind "0" hides the marker, while "1" and "2" show it with different icons; any other
        // value leaves the layout's default visibility and background.
        if ("0".equals(list.get(position).getBase_ind())) {
            message_base_ind_iamge.setVisibility(View.GONE);
        } else if ("1".equals(list.get(position).getBase_ind())) {
            message_base_ind_iamge.setVisibility(View.VISIBLE);
            message_base_ind_iamge.setBackgroundResource(R.drawable.icon_jizhunxindian);
        } else if ("2".equals(list.get(position).getBase_ind())) {
            message_base_ind_iamge.setVisibility(View.VISIBLE);
            message_base_ind_iamge.setBackgroundResource(R.drawable.icon_liashi);
        }


        //添加权限申请功能
        tv_paly.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The network check runs before the permission request here, whereas the image
                // handler below checks the network only after permission is granted.
                if (ProjectUtil.isNetworkAvailable((Activity) context)) {
                    XXPermissions.with(context)
                            // 申请单个权限
                            .permission("android.permission.WRITE_EXTERNAL_STORAGE")
                            .request(new OnPermissionCallback() {
                                @Override
                                public void onGranted(List<String> permissions, boolean all) {
                                    // The download starts only when every requested permission was
                                    // granted; a partial grant does nothing and does not reach
                                    // onDenied.
                                    if (all) {
                                        // 相对路径补全服务器地址
                                        if (list.get(position).getEcg_data().indexOf("http") == -1 && list.get(position).getEcg_data().indexOf("https") == -1) {
                                            // A path with no "http" anywhere in it is treated as
                                            // relative and the fixed host is prepended, so
                                            // "/files/rec01.zip" becomes the host followed by
                                            // "/files/rec01.zip"; anything containing "http" is
                                            // used as is.
                                            downLoad("https://www.ecgserver.example" + list.get(position).getEcg_data());
                                        } else {
                                            downLoad(list.get(position).getEcg_data());

                                        }
                                    }
                                }

                                @Override
                                public void onDenied(List<String> permissions, boolean never) {
                                    // On denial the same storage-permission explanation dialog is
                                    // shown by both handlers, with the denied permission list
                                    // passed through.
                                    PerUtils.setPresentationDialog(permissions,context,"存储权限","用于心电文件的存储/上传/回放，以及健康档案/日记/意见反馈时选取系统相册图片。如您拒绝授权，将无法使用相关服务");
                                }
                            });
                } else {
                    Toast.makeText(context, "无网络，暂不可查看", Toast.LENGTH_SHORT).show();
                }
            }
        });
        //内容解释
        content_info.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The tap proceeds only when ListViewUtils.isNotFastClick returns true, so quick
                // repeated taps are dropped before any network check or navigation.
                if (ListViewUtils.isNotFastClick()) {
                    if (ProjectUtil.isNetworkAvailable((Activity) context)) {
                        // The explanation page is shown in InformationDetailsActivity, which
                        // receives the full query URL in "url" and a fixed page title in "title".
                        Intent intent = new Intent(context, InformationDetailsActivity.class);
                        // Newlines in the diagnosis become full-width semicolons and the text is then
                        // encoded so it travels as one query value. getDiagnosis must not be null
                        // here.
                        intent.putExtra("url", "https://term.ecgserver.example/term?content=" + Uri.encode(list.get(position).getDiagnosis().replace("\n", "；")) + "&is_doctor=1");
                        intent.putExtra("title", "内容解释");
                        context.startActivity(intent);
                    } else {
                        Toast.makeText(context, "无网络，暂不可查看", Toast.LENGTH_SHORT).show();
                    }
                }
            }
        });
        //图片
        ecg_data.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Unlike the play button, permission is requested before the network is checked,
                // so offline users still see the permission prompt first.
                if (ListViewUtils.isNotFastClick()) {
                    XXPermissions.with(context)
                            // 申请单个权限
                            .permission("android.permission.WRITE_EXTERNAL_STORAGE")
                            .request(new OnPermissionCallback() {
                                @Override
                                public void onGranted(List<String> permissions, boolean all) {
                                    if (all) {
                                        if (ProjectUtil.isNetworkAvailable((Activity) context)) {
                                            // A non-empty image path on the bean opens the preview
                                            // at once; only a null or empty path triggers the
                                            // lookup request below.
                                            if (list.get(position).getImage_name() != null && !list.get(position).getImage_name().equals("")) {
                                                Intent intent = new Intent(context, DiagnosisResultImagePreviewActivity.class);
                                                // The same "contains http" test as the download
                                                // decides whether the fixed host is prepended to the
                                                // image path.
                                                if (list.get(position).getImage_name().indexOf("http") == -1 && list.get(position).getImage_name().indexOf("https") == -1) {
                                                    intent.putExtra("image_url", "https://www.ecgserver.example" + list.get(position).getImage_name());
                                                } else {
                                                    intent.putExtra("image_url", list.get(position).getImage_name());
                                                }
                                                context.startActivity(intent);
                                            } else {
                                                String url = "";
                                                // The stored loginType decides only which host the
                                                // lookup is posted to; a relative image path in the
                                                // response is still prefixed with the fixed www host
                                                // further down.
                                                if (Sputil.get(context, "loginType", "").equals("test")) {
                                                    url = "https://test.ecgserver.example" + Urls.Ecg_Img;
                                                } else {
                                                    url = "https://www.ecgserver.example" + Urls.Ecg_Img;
                                                }
                                                // Posts the record's ecg_id to the image endpoint
                                                // and opens the preview from the image path in the
                                                // reply.
                                                OkHttpUtils
                                                        .post()
                                                        .url(url)
                                                        .addParams("ecg_id", list.get(position).getEcg_id()
                                                        )
                                                        .build()
                                                        .execute(new Callback() {
                                                            @Override
                                                            public Object parseNetworkResponse(Response response, int i) throws Exception {
                                                                // The raw body string is returned unparsed and
                                                                // arrives in onResponse as the Object argument.
                                                                return response.body().string();
                                                            }

                                                            @Override
                                                            public void onResponse(Object o, int i) {
                                                                String str = o.toString();
                                                                Log.e("------0", str);
                                                                try {
                                                                    // The reply is parsed twice: first as a JSONObject
                                                                    // only to read "code", then by Gson into the bean.
                                                                    JSONObject jsonObject = new JSONObject(str);
                                                                    int code = jsonObject.optInt("code");
                                                                    // Only code 0 opens the preview; any other code, or
                                                                    // a missing one (optInt gives 0 only when absent),
                                                                    // decides the outcome, and non-zero codes end
                                                                    // silently with no message.
                                                                    if (code == 0) {
                                                                        // The reply must carry a datas object with a
                                                                        // non-null image name, or the indexOf call below
                                                                        // throws.
                                                                        EcgImageBean ecgImageBean = new Gson().fromJson(str, EcgImageBean.class);
                                                                        Intent intent = new Intent(context, DiagnosisResultImagePreviewActivity.class);
                                                                        if (ecgImageBean.getDatas().getImage_name().indexOf("http") == -1 && ecgImageBean.getDatas().getImage_name().indexOf("https") == -1) {
                                                                            intent.putExtra("image_url", "https://www.ecgserver.example" + ecgImageBean.getDatas().getImage_name());
                                                                        } else {
                                                                            intent.putExtra("image_url", ecgImageBean.getDatas().getImage_name());
                                                                        }
                                                                        context.startActivity(intent);
                                                                    }
                                                                } catch (JSONException e) {
                                                                    // Malformed JSON is only logged; the user gets no
                                                                    // message.
                                                                    e.printStackTrace();
                                                                }
                                                            }

                                                            @Override
                                                            public void onError(Call call, Exception e, int i) {
                                                                // Transport failures are the only case here that
                                                                // shows a toast.
                                                                Toast.makeText(context, "网络请求异常", Toast.LENGTH_SHORT).show();
                                                            }
                                                        });
                                            }
                                        } else {
                                            Toast.makeText(context, "无网络，暂不可查看", Toast.LENGTH_SHORT).show();
                                        }
                                    }
                                }

                                @Override
                                public void onDenied(List<String> permissions, boolean never) {
                                    PerUtils.setPresentationDialog(permissions,context,"存储权限","用于心电文件的存储/上传/回放，以及健康档案/日记/意见反馈时选取系统相册图片。如您拒绝授权，将无法使用相关服务");
                                }
                            });
                }
            }
        });

        // Levels "1", "2" and "3" each light exactly one of the three steps (green, orange, red)
        // and grey the other two; any other non-empty value greys all three and suggests
        // recollecting. An empty value leaves the indicator at its layout defaults.
        if (!"".equals(list.get(position).getEmergency())) {
            if ("1".equals(list.get(position).getEmergency())) {
                emergency_status_tv1.setTextColor(Color.parseColor("#6ECE74"));
                // Every branch sets all three steps, because this row was freshly inflated and no
                // step state from another record needs clearing, but each step must still get an
                // explicit colour.
                emergency_status_image1.setBackgroundResource(R.drawable.icon_putong);

                emergency_status_tv2.setTextColor(Color.parseColor("#D1D1D1"));
                emergency_status_image2.setBackgroundResource(R.drawable.moren);
                emergency_status_tv3.setTextColor(Color.parseColor("#D1D1D1"));
                emergency_status_image3.setBackgroundResource(R.drawable.moren);
                emergency_status_handle.setText("建议继续观察>>");
                emergency_status_handle.setTextColor(Color.parseColor("#79D07F"));
            } else if ("2".equals(list.get(position).getEmergency())) {
                emergency_status_tv1.setTextColor(Color.parseColor("#D1D1D1"));
                emergency_status_image1.setBackgroundResource(R.drawable.moren);

                emergency_status_tv2.setTextColor(Color.parseColor("#FF9933"));
                emergency_status_image2.setBackgroundResource(R.drawable.icon_yujing);
                emergency_status_tv3.setTextColor(Color.parseColor("#D1D1D1"));
                emergency_status_image3.setBackgroundResource(R.drawable.moren);
                emergency_status_handle.setText("建议附近就医>>");
                emergency_status_handle.setTextColor(Color.parseColor("#FF9933"));
                emergency_status_handle.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                    }
                });

            } else if ("3".equals(list.get(position).getEmergency())) {
                emergency_status_tv1.setTextColor(Color.parseColor("#D1D1D1"));
                emergency_status_image1.setBackgroundResource(R.drawable.moren);

                emergency_status_tv2.setTextColor(Color.parseColor("#D1D1D1"));
                emergency_status_image2.setBackgroundResource(R.drawable.moren);
                emergency_status_tv3.setTextColor(Color.parseColor("#FF0000"));
                emergency_status_image3.setBackgroundResource(R.drawable.icon_weiji);
                emergency_status_handle.setText("建议联系胸痛中心>>");
                emergency_status_handle.setTextColor(Color.parseColor("#FF0000"));
                emergency_status_handle.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                    }
                });
            } else {
                emergency_status_tv1.setTextColor(Color.parseColor("#D1D1D1"));
                emergency_status_image1.setBackgroundResource(R.drawable.moren);

                emergency_status_tv2.setTextColor(Color.parseColor("#D1D1D1"));
                emergency_status_image2.setBackgroundResource(R.drawable.moren);
                emergency_status_tv3.setTextColor(Color.parseColor("#D1D1D1"));
                emergency_status_image3.setBackgroundResource(R.drawable.moren);

                emergency_status_handle.setText("建议重新采集");
                emergency_status_handle.setTextColor(Color.parseColor("#A9A9A9"));
            }
        }

        // Runs after the urgency block, so for statuses "3", "5", "6", "7" and "8" its grey text
        // replaces the suggestion set above. "1" keeps the suggestion text but replaces the tap
        // listener. "0", "2", "4" and unknown values leave the urgency block's text and listener
        // in place.
        if (!"0".equals(list.get(position).getCp_status())) {
            if ("1".equals(list.get(position).getCp_status())) {
                // This listener replaces any listener set on the same view in the urgency block,
                // because a view holds only one click listener.
                emergency_status_handle.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // A new dialog is built on every tap and stored in the shared field before
                        // its callbacks are attached, so the callbacks read the field when
                        // clicked, not when created.
                        recollectionDialog = new SelfDialogs(context);
                        recollectionDialog.setMessage("1、建议每周测量一次心电图。\n2、运动后请及时测量心电图。\n3、如有不适随时测量心电图。");
                        // Both buttons carry the same label and both just dismiss, so the dialog
                        // is purely informational.
                        recollectionDialog.setYesOnclickListener("我知道了", new SelfDialogs.onYesOnclickListener() {
                            @Override
                            public void onYesClick() {
                                recollectionDialog.dismiss();
                            }
                        });
                        recollectionDialog.setNoOnclickListener("我知道了", new SelfDialogs.onNoOnclickListener() {
                            @Override
                            public void onNoClick() {
                                recollectionDialog.dismiss();
                            }
                        });
                        if (recollectionDialog != null) {
                            recollectionDialog.show();
                        }
                    }
                });

            } else if ("2".equals(list.get(position).getCp_status())) {
            } else if ("3".equals(list.get(position).getCp_status())) {
                // The grey colour used by all text-setting statuses marks the suggestion as
                // already handled.
                emergency_status_handle.setText("已就医");
                emergency_status_handle.setTextColor(Color.parseColor("#a9a9a9"));
            } else if ("4".equals(list.get(position).getCp_status())) {
            } else if ("5".equals(list.get(position).getCp_status())) {
                emergency_status_handle.setText("已预约");
                emergency_status_handle.setTextColor(Color.parseColor("#a9a9a9"));
            } else if ("6".equals(list.get(position).getCp_status())) {
                emergency_status_handle.setText("已接受");
                emergency_status_handle.setTextColor(Color.parseColor("#a9a9a9"));
            } else if ("7".equals(list.get(position).getCp_status())) {
                emergency_status_handle.setText("未就医");
                emergency_status_handle.setTextColor(Color.parseColor("#a9a9a9"));
            } else if ("8".equals(list.get(position).getCp_status())) {
                emergency_status_handle.setText("已抵达");
                emergency_status_handle.setTextColor(Color.parseColor("#a9a9a9"));
            }
        }


        // The inflated row is returned with all listeners bound to this position.
        return convertView;
    }

    /**
     * Downloads the ECG file named by url and opens the playback screen on the saved copy; the
     * caller has already checked the network and storage permission.
     */
    private void downLoad(final String url) {

        // The file name is everything after the last '/', so ".../data/rec01.zip" saves as
        // "rec01.zip". A URL ending in '/' yields an empty name, and a query string stays part of
        // the name.
        final String zipFileName = url.substring(url.lastIndexOf('/') + 1);
        Log.i("blb", "----------ecg_data:" + url.toString());
        // The same name is reused for every download of one URL, so a later download writes the
        // same path in the "doctor" folder.
        OkHttpUtils
                .get()
                .url(url)
                .build()
                .execute(new FileCallBack(Environment.getExternalStorageDirectory().getAbsolutePath() + "/doctor"
                        , zipFileName) {

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // A failed download shows a toast and does not open the playback screen.
                        Toast.makeText(context, "网络请求异常", Toast.LENGTH_SHORT).show();
                        Log.e("----", "--" + e.toString());
                    }

                    @Override
                    public void onResponse(File response, int id) {
                        Log.e("----id", "--" + id);
                        Intent intent = new Intent();
                        intent.setClass(context, QingDanActivity.class);
                        intent.putExtra("isUpload", "yes");
                        // This path is rebuilt from the same folder and file name given to
                        // FileCallBack, so the two must be changed together or the playback screen
                        // will look in the wrong place.
                        intent.putExtra("dir", Environment.getExternalStorageDirectory().getAbsolutePath() + "/doctor/" + zipFileName);
                        // The playback screen receives "yes" in both the "isUpload" and "msgcen"
                        // extras on every download opened from this list.
                        intent.putExtra("msgcen", "yes");
                        context.startActivity(intent);
                    }
                });
        //下载文件，下载完成后自动跳转到查看

    }

}

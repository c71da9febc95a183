/*
 * Settings screen that shows the signed-in doctor's profile and ECG quota fetched from the server,
 * and sends taps on its rows to other screens, dialogs or a permission request. initView finds the
 * views, starts the profile and quota requests when a network is available, and registers this
 * fragment as the click listener for the rows; onHiddenChanged runs initView again when the
 * fragment is shown again with a network. Each request picks the test or production host from the
 * stored loginType and writes its parsed result straight into the views. The upload interval and
 * the ECG mode live in Sputil, so updateTime and onResume show whatever value is stored there.
 */
package com.rennevex.knxandinstitution.fragment;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.rennevex.knxandinstitution.R;
import com.rennevex.knxandinstitution.bean.EcgStatusBean;
import com.rennevex.knxandinstitution.bean.MessageDatas;
import com.rennevex.knxandinstitution.bean.MessageVo;
import com.rennevex.knxandinstitution.bean.SheZhiGeRenXinXiBean;
import com.rennevex.knxandinstitution.ecg.ecg_sqlite.ECGListActivity;
import com.rennevex.knxandinstitution.ecg.electrocardio.SelfDialog;
import com.rennevex.knxandinstitution.fragment.setUp.ECGEquipmentListActivity;
import com.rennevex.knxandinstitution.fragment.setUp.ForAppActivity;
import com.rennevex.knxandinstitution.fragment.setUp.MyCustomerServiceActivity;
import com.rennevex.knxandinstitution.fragment.setUp.NewsMessageActivity;
import com.rennevex.knxandinstitution.fragment.setUp.PersonCenterSettingActivity;
import com.rennevex.knxandinstitution.fragment.setUp.UpdatePatternActivity;
import com.rennevex.knxandinstitution.fragment.setUp.feedback.PublishActivity;
import com.rennevex.knxandinstitution.presenter.Urls;
import com.rennevex.knxandinstitution.utils.DataCleanManager;
import com.rennevex.knxandinstitution.utils.ListViewUtils;
import com.rennevex.knxandinstitution.utils.MyToast;
import com.rennevex.knxandinstitution.utils.PerUtils;
import com.rennevex.knxandinstitution.utils.ProjectUtil;
import com.rennevex.knxandinstitution.utils.Sputil;
import com.rennevex.knxandinstitution.view.CommonToast;
import com.google.gson.Gson;
import com.hjq.permissions.OnPermissionCallback;
import com.hjq.permissions.XXPermissions;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.Callback;

import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The fragment is its own click listener, so onClick dispatches every registered row by view id.
 */
public class SetUp extends Fragment implements View.OnClickListener {
    private View view;
    private TextView name, number, jigou, ecg_num, ecg_time, ecg_num1, tv_pattern, ecg_status;
    private RelativeLayout local_ecg,customer_service,rl_cleancache,update_pattern;
    private RelativeLayout bluetooth_list,buy;
    /**
     * Notice counters from the last successful initHttp response; they are passed to
     * NewsMessageActivity and stay null until such a response has been stored.
     */
    private MessageDatas datas;
    private ImageView message;
    /**
     * Badge image that initHttp shows when any of the five notice counters differs from "0" and
     * hides when all of them are "0".
     */
    private ImageView xiaoxi;
    private CommonToast commonToast;
    private DataCleanManager dataCleanManager;
    /**
     * Held in a field so the anonymous confirm and cancel callbacks can dismiss the same dialog
     * instance that was shown.
     */
    private SelfDialog selfDialog;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        view = inflater.inflate(R.layout.set_up, container, false);
        initView();
        return view;
    }

    /**
     * Called from onCreateView and again from onHiddenChanged, so each call creates a new cache
     * manager and toast config, looks the views up again and re-registers the listeners.
     */
    private void initView() {
        dataCleanManager = new DataCleanManager();
        commonToast = CommonToast.createToastConfig();
        RelativeLayout update_time = (RelativeLayout) view.findViewById(R.id.update_time);
        RelativeLayout account = (RelativeLayout) view.findViewById(R.id.account);
        RelativeLayout about = (RelativeLayout) view.findViewById(R.id.about);
        RelativeLayout yijian = (RelativeLayout) view.findViewById(R.id.yijian);
        buy = (RelativeLayout) view.findViewById(R.id.buy);
        customer_service = (RelativeLayout) view.findViewById(R.id.customer_service);
        bluetooth_list = (RelativeLayout) view.findViewById(R.id.bluetooth_list);
        local_ecg = (RelativeLayout)view.findViewById(R.id.local_ecg);
        tv_pattern = (TextView) view.findViewById(R.id.tv_pattern);
        ecg_num = (TextView) view.findViewById(R.id.ecg_num);
        ecg_num1 = (TextView) view.findViewById(R.id.ecg_num1);
        ecg_time = (TextView) view.findViewById(R.id.ecg_time);
        ecg_status = (TextView) view.findViewById(R.id.ecg_status);
        name = (TextView) view.findViewById(R.id.fragment_my_name);
        number = (TextView) view.findViewById(R.id.fragment_my_number);
        jigou = (TextView) view.findViewById(R.id.fragment_my_jigou);
        rl_cleancache = (RelativeLayout)view.findViewById(R.id.rl_cleanccache);
        update_pattern = (RelativeLayout)view.findViewById(R.id.update_pattern);
        xiaoxi = (ImageView) view.findViewById(R.id.xiaoxi);
        message = (ImageView) view.findViewById(R.id.message);
        // The requests start only when connected; otherwise a centred toast says the network
        // cannot be reached, and the profile and quota views keep their layout defaults.
        if (ProjectUtil.isNetworkAvailable(getActivity())) {
            getData();
            getEcgStatus();
        } else {
            MyToast toast = MyToast.makeText(getActivity(), "无法连线上网络", Toast.LENGTH_SHORT);
            toast.setGravity(Gravity.CENTER, 0, 0);
            toast.show();

        }


        about.setOnClickListener(this);
        account.setOnClickListener(this);
        message.setOnClickListener(this);
        yijian.setOnClickListener(this);
        buy.setOnClickListener(this);
        customer_service.setOnClickListener(this);
        bluetooth_list.setOnClickListener(this);
        local_ecg.setOnClickListener(this);
        rl_cleancache.setOnClickListener(this);
        update_pattern.setOnClickListener(this);
        update_time.setOnClickListener(this);
        update_pattern.setOnClickListener(this);

    }

    @Override
    public void onResume() {
        // The stored ECGTAG defaults to "resting", so with nothing saved the label reads resting
        // ECG; "dynamic_ecg" shows dynamic ECG, and any other stored value leaves the label as it
        // was.
        if (Sputil.get(getActivity(),"ECGTAG","resting").equals("resting")){
            tv_pattern.setText("静息心电");
        }else if (Sputil.get(getActivity(),"ECGTAG","resting").equals("dynamic_ecg")){
            tv_pattern.setText("动态心电");
        }
        super.onResume();
    }

    /**
     * Fetches the doctor profile and fills the name, organisation and level; failures are ignored,
     * so the views keep their previous text.
     */
    private void getData() {
        String url;
        // A loginType of "test" selects the test host; the empty default or any other value
        // selects production.
        if (Sputil.get(getActivity(), "loginType", "").equals("test")) {
            url = "https://test.heartdata.example" + Urls.DOCTORINFO;
        } else {
            url = "https://www.heartdata.example" + Urls.DOCTORINFO;
        }

        OkHttpUtils
                .post()
                .url(url)
                .build()
                .execute(new Callback() {
                    @Override
                    public Object parseNetworkResponse(Response response, int id) throws Exception {
                        // The body is read into a string here, and that string is the object
                        // onResponse later receives as response.
                        return response.body().string();
                    }

                    @Override
                    public void onError(Call call, Exception e, int id) {

                    }

                    @Override
                    public void onResponse(Object response, int id) {
                        // The response can arrive after the fragment has detached, and without a
                        // host activity neither the views nor Sputil.save could be used.
                        if (getActivity() == null) {
                            return;
                        }
                        String string = response.toString();
                        Log.e("string_new",string);
                        try {
                            JSONObject jsonObject = new JSONObject(string);
                            // optInt returns 0 when "code" is absent, so a body without a code
                            // field is handled like a success.
                            int code = jsonObject.optInt("code");
                            if (code == 0) {
                                SheZhiGeRenXinXiBean bean = new Gson().fromJson(string, SheZhiGeRenXinXiBean.class);
                                // Name and phone are joined as name(phone) on one line, and the
                                // separate number view is hidden instead of being filled.
                                name.setText(bean.getDatas().getName()+"("+bean.getDatas().getPhone()+")");
                                number.setVisibility(View.GONE);
                                jigou.setText(bean.getDatas().getHospital()+"/"+bean.getDatas().getDepartment());
                                // The level from the profile is persisted so that other screens
                                // can read it from Sputil.
                                Sputil.save(getActivity(),"level",bean.getDatas().getLevel());
                            }

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                    }


                });
    }

    /**
     * Fetches the ECG quota; total_num fills ecg_num, while status decides the colours, the expiry
     * line and the remaining-count suffix.
     */
    private void getEcgStatus() {
        String url;
        if (Sputil.get(getActivity(), "loginType", "").equals("test")) {
            url = "https://test.heartdata.example" + Urls.EcgStatus;
        } else {
            url = "https://www.heartdata.example" + Urls.EcgStatus;
        }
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
                    public void onError(Call call, Exception e, int id) {

                    }

                    @Override
                    public void onResponse(Object response, int id) {
                        String string = response.toString();
                        Log.e("string_new", string);
                        try {
                            JSONObject jsonObject = new JSONObject(string);
                            int code = jsonObject.optInt("code");
                            if (code == 0) {
                                EcgStatusBean bean = new Gson().fromJson(string, EcgStatusBean.class);
                                // total_num is shown as the raw string the server sent, without
                                // parsing.
                                ecg_num.setText(bean.getDatas().getTotal_num());
                                // A null or empty status leaves every quota view except ecg_num
                                // unchanged.
                                if (bean.getDatas().getStatus()==null||"".equals(bean.getDatas().getStatus())){
                                }else {
                                    // Status "1" marks the quota as active: the remaining count
                                    // turns green and the expiry date is shown.
                                    if ("1".equals(bean.getDatas().getStatus())) {
                                        ecg_num1.setTextColor(Color.parseColor("#7ad07f"));
                                        ecg_time.setText("有效期至："+bean.getDatas().getStop_date());
                                        ecg_time.setVisibility(View.VISIBLE);
                                        // Remaining count is total_num minus used_num, so "10" and
                                        // "3" show "7". A non-numeric value throws
                                        // NumberFormatException, which the catch below handles.
                                        ecg_num1.setText(Integer.parseInt(bean.getDatas().getTotal_num()) - Integer.parseInt(bean.getDatas().getUsed_num())+"");
                                        ecg_status.setText("次");
                                    } else {
                                        // Any status other than "1" greys out the remaining count
                                        // and colours the expiry line red.
                                        ecg_time.setTextColor(Color.parseColor("#FF0000"));
                                        // used_num holds total minus used, the remaining count;
                                        // for example total "10" and used "10" give 0, which hides
                                        // the expiry date and shows a plain count suffix.
                                        int used_num = Integer.parseInt(bean.getDatas().getTotal_num()) - Integer.parseInt(bean.getDatas().getUsed_num());
                                        if (used_num!=0){
                                            ecg_time.setVisibility(View.VISIBLE);
                                            ecg_time.setText("有效期至："+bean.getDatas().getStop_date());
                                            // Remaining uses under an inactive status are labelled
                                            // with the expired suffix next to the count.
                                            ecg_status.setText("次（已失效）");
                                        }else {
                                            ecg_time.setVisibility(View.GONE);
                                            ecg_status.setText("次");
                                        }

                                        ecg_num1.setText(Integer.parseInt(bean.getDatas().getTotal_num()) - Integer.parseInt(bean.getDatas().getUsed_num())+"");
                                        ecg_num1.setTextColor(Color.parseColor("#a9a9a9"));
                                    }
                                }
                            }
                        } catch (JSONException | NumberFormatException e) {
                            e.printStackTrace();
                        }

                    }
                });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.update_time://修改数据上传时间
                if (ListViewUtils.isNotFastClick()) {
                    updateTime();
                }
                break;
            case R.id.account://账户信息
                if (ListViewUtils.isNotFastClick()) {
                    startActivity(new Intent(getActivity(), PersonCenterSettingActivity.class));
                }
                break;
            case R.id.about://关于
                if (ListViewUtils.isNotFastClick()) {
                    startActivity(new Intent(getActivity(), ForAppActivity.class));
                }
                break;
            case R.id.message://消息中心
                if (ListViewUtils.isNotFastClick()) {
                    // datas is null here unless initHttp has already stored a successful response.
                    startActivity(new Intent(getActivity(), NewsMessageActivity.class).putExtra("datas",datas));
                }
                break;
            case R.id.yijian://意见反馈
                if (ListViewUtils.isNotFastClick()) {
                    // Feedback needs the camera and storage permissions; the feedback screen opens
                    // only after both have been granted.
                    XXPermissions.with(getActivity())
                            .permission(Manifest.permission.CAMERA)
                            .permission(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                            .request(new OnPermissionCallback() {

                                @Override
                                public void onGranted(List<String> permissions, boolean all) {
                                    // all is false when only part of the request was granted, and
                                    // then nothing opens.
                                    if (all) {
                                        startActivity(new Intent(getActivity(), PublishActivity.class));
                                    }
                                }

                                @Override
                                public void onDenied(List<String> permissions, boolean never) {
                                    // The denied list is checked by substring search on its string
                                    // form; both denied gives one combined explanation dialog, and
                                    // a single denial gives a dialog for that permission only.
                                    if (permissions.toString().indexOf(Manifest.permission.CAMERA) != -1 && permissions.toString().indexOf(Manifest.permission.WRITE_EXTERNAL_STORAGE) != -1) {
                                        PerUtils.setPresentationDialogT(permissions, getActivity(), "权限提示", "相机权限", "用于扫码绑定设备、意见反馈/健康档案/日记时拍照上传图片。如您拒绝授权，将无法使用相关服务", "存储权限", "用于心电文件的存储/上传/回放，以及健康档案/日记/意见反馈时选取系统相册图片。如您拒绝授权，将无法使用相关服务");
                                    } else if (permissions.toString().indexOf(Manifest.permission.CAMERA) != -1) {
                                        PerUtils.setPresentationDialog(permissions, getActivity(), "相机权限", "用于扫码绑定设备、意见反馈/健康档案/日记时拍照上传图片。如您拒绝授权，将无法使用相关服务");
                                    } else if (permissions.toString().indexOf(Manifest.permission.WRITE_EXTERNAL_STORAGE) != -1) {
                                        PerUtils.setPresentationDialog(permissions, getActivity(), "存储权限", "用于心电文件的存储/上传/回放，以及健康档案/日记/意见反馈时选取系统相册图片。如您拒绝授权，将无法使用相关服务");
                                    }
                                }

                            });
                }
                break;
            case R.id.customer_service://专属客服
                if (ListViewUtils.isNotFastClick()) {
                    startActivity(new Intent(getActivity(), MyCustomerServiceActivity.class));
                }
                break;
            case R.id.bluetooth_list://设备连接
                if (ListViewUtils.isNotFastClick()) {
                    startActivity(new Intent(getActivity(), ECGEquipmentListActivity.class));
                }
                break;
            case R.id.local_ecg://本地心电文件

                if (ListViewUtils.isNotFastClick()) {
                    startActivity(new Intent(getActivity(), ECGListActivity.class));
                }
                break;
            case R.id.rl_cleanccache:
                if (ListViewUtils.isNotFastClick()) {
                    // A new dialog is built on each accepted tap and replaces the one held in the
                    // field.
                    selfDialog = new SelfDialog(getActivity());
                    selfDialog.setMessage("确认清除所有缓存?");
                    selfDialog.setYesOnclickListener("确认", new SelfDialog.onYesOnclickListener() {
                        @Override
                        public void onYesClick() {
                            // The dialog is dismissed before the databases and files are deleted,
                            // then a confirmation toast is inflated into the activity's
                            // toast_layout_root.
                            selfDialog.dismiss();
                            dataCleanManager.cleanDatabases(getActivity());
                            dataCleanManager.cleanFiles(getActivity());
                            commonToast.ToastShow(getActivity(), (ViewGroup) getActivity().findViewById(R.id.toast_layout_root), "清理完成");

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
                break;
            case R.id.update_pattern://切换心电模式
                if (ListViewUtils.isNotFastClick()) {
                    startActivity(new Intent(getActivity(), UpdatePatternActivity.class));
                }
                break;
            default:
                break;
        }
    }


    private void updateTime() {
        // Builds a bottom sheet with two upload-interval choices; a choice is saved at once and
        // the sheet closes, while cancel only closes it.
        final Dialog dialog = new Dialog(getActivity(), R.style.common_dialog);
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.update_time, null);
        final RelativeLayout update_time_15 = (RelativeLayout) view.findViewById(R.id.update_time_15);
        final RelativeLayout update_time_300 = (RelativeLayout) view.findViewById(R.id.update_time_300);
        TextView update_time_cancle = (TextView) view.findViewById(R.id.update_time_cancle);
        final TextView update_time_tv15 = (TextView) view.findViewById(R.id.update_time_tv15);
        final TextView update_time_tv300 = (TextView) view.findViewById(R.id.update_time_tv300);
        final CheckBox update_time_cb15 = (CheckBox) view.findViewById(R.id.update_time_cb15);
        final CheckBox update_time_cb300 = (CheckBox) view.findViewById(R.id.update_time_cb300);
        // The stored value defaults to 15; any other value checks the second row, so 360, which
        // that row saves, shows it selected the next time the sheet opens.
        if (Sputil.gets(getActivity(), "updateTime", 15) == 15) {
            update_time_cb15.setChecked(true);
            update_time_cb300.setChecked(false);
            update_time_tv15.setTextColor(Color.parseColor("#7AD07F"));
            update_time_tv300.setTextColor(Color.parseColor("#999999"));
        } else {
            update_time_cb15.setChecked(false);
            update_time_cb300.setChecked(true);
            update_time_tv15.setTextColor(Color.parseColor("#999999"));
            update_time_tv300.setTextColor(Color.parseColor("#7AD07F"));
        }

        update_time_15.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                update_time_cb15.setChecked(true);
                update_time_cb300.setChecked(false);
                // The check boxes change only inside the sheet that is about to close, so the
                // stored value decides what the next sheet shows.
                Sputil.saves(getActivity(),"updateTime",15);
                dialog.dismiss();
            }
        });

        update_time_300.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                update_time_cb15.setChecked(false);
                update_time_cb300.setChecked(true);
                Sputil.saves(getActivity(),"updateTime",360);
                dialog.dismiss();
            }
        });
        update_time_cancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        dialog.setContentView(view);
        dialog.show();
        // Removing the decor padding and setting full width with bottom gravity makes the dialog
        // span the screen width along the bottom edge.
        final Window window = dialog.getWindow();
        window.getDecorView().setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        layoutParams.gravity = Gravity.BOTTOM;
        window.setAttributes(layoutParams);
    }

    /**
     * Fetches the notice counters, stores them in datas for the message screen and toggles the
     * unread badge.
     */
    private void initHttp() {
        String url;
        if (Sputil.get(getActivity(), "loginType", "").equals("test")) {
            url = "https://test.heartdata.example" + Urls.MESSAGE;
        } else {
            url = "https://www.heartdata.example" + Urls.MESSAGE;
        }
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
                    public void onError(Call call, Exception e, int id) {

                    }

                    @Override
                    public void onResponse(Object response, int id) {
                        String string = response.toString();
                        try {
                            JSONObject jsonObject = null;
                            // An empty body leaves jsonObject null, and the null reference
                            // reaching optInt is caught by nothing here.
                            if (!TextUtils.isEmpty(string)) {
                                jsonObject = new JSONObject(string);
                            }
                            int code = jsonObject.optInt("code");
                            String message = jsonObject.optString("msg");
                            if (code == 0) {
                                MessageVo messageVo = new Gson().fromJson(string, MessageVo.class);
                                datas=messageVo.getDatas();
                                // The badge is hidden only when all five counters equal "0"; a
                                // single non-zero counter, for example a notice_task of "2", shows
                                // it.
                                if (messageVo.getDatas().getNotice_assess().equals("0") && messageVo.getDatas().getNotice_service().equals("0") && messageVo.getDatas().getNotice_ecg().equals("0") && messageVo.getDatas().getNotice_sys().equals("0") && messageVo.getDatas().getNotice_task().equals("0")) {
                                    xiaoxi.setVisibility(View.GONE);
                                } else {
                                    xiaoxi.setVisibility(View.VISIBLE);
                                }
                            } else {
                                // For a non-zero code, the server's msg text is shown to the user
                                // as a toast.
                                Toast.makeText(getActivity(), message, Toast.LENGTH_SHORT).show();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                    }
                });
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            if (ProjectUtil.isNetworkAvailable(getActivity())) {
                initView();
            }
        }
    }
}

/*
 * First screen of the heart instrument binding flow, with two ways forward. The jump button asks
 * for coarse and fine location, checks for GPS hardware and whether the GPS provider is on, then
 * opens BindHeartInstrumentSecondActivity and closes itself. The scan button asks for the camera
 * and opens MipcaActivityCapture while this screen stays open. The only state is the tag extra
 * read in onCreate, which either path passes on unchanged.
 */
package com.rennevex.knxandinstitution.fragment.setUp.bind;

import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;
import android.os.Bundle;
import android.util.Log;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import com.rennevex.knxandinstitution.R;
import com.rennevex.knxandinstitution.ecg.scanningDevice.MipcaActivityCapture;
import com.rennevex.knxandinstitution.fragment.inspetions.InspetionNewsActivity;
import com.rennevex.knxandinstitution.fragment.inspetions.oxygen.OxygenAddActivity;
import com.rennevex.knxandinstitution.utils.GpsPerUtils;
import com.rennevex.knxandinstitution.utils.ListViewUtils;
import com.rennevex.knxandinstitution.utils.PerUtils;
import com.rennevex.knxandinstitution.utils.Utils;
import com.hjq.permissions.OnPermissionCallback;
import com.hjq.permissions.XXPermissions;

import java.util.List;

/**
 * 绑定心电仪
 */
public class BindHeartInstrumentFirstActivity extends AppCompatActivity {
    /**
     * Set from the "tag" extra in onCreate, so it is null when the launching intent has no such
     * extra; the value is only forwarded, never read here.
     */
    private String tag = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Utils.setDarkStatusBarText(this, true, R.color.new_title_color);
        setContentView(R.layout.activity_bind_heart_instrument_first);
        tag = getIntent().getStringExtra("tag");
        // Hands this activity to OxygenAddActivity.addOxyActivity; the second and third screens
        // make the same call.
        OxygenAddActivity.addOxyActivity(this);

        findViewById(R.id.activity_return).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        findViewById(R.id.btn_jump).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // When isNotFastClick returns false the tap is dropped before any permission
                // request, so a rapid double tap cannot start two requests.
                if (!ListViewUtils.isNotFastClick()) {
                    return;
                }
                // Both location permissions are requested together, and onGranted receives all as
                // true only when every requested permission is granted.
                XXPermissions.with(BindHeartInstrumentFirstActivity.this)
                        .permission("android.permission.ACCESS_COARSE_LOCATION")
                        .permission("android.permission.ACCESS_FINE_LOCATION")
                        .request(new OnPermissionCallback() {
                            @Override
                            public void onGranted(List<String> permissions, boolean all) {
                                // On a partial grant nothing navigates and the granted list is
                                // only logged, so the user stays here and can tap again.
                                if (all) {
                                    //判断有无GPS
                                    if (InspetionNewsActivity.hasGPSDevice(BindHeartInstrumentFirstActivity.this)) {
                                        LocationManager locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
                                        // 判断GPS模块是否开启
                                        if (locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
                                            Intent intent = new Intent(BindHeartInstrumentFirstActivity.this, BindHeartInstrumentSecondActivity.class);
                                            intent.putExtra("tag", tag);
                                            startActivity(intent);
                                            // Finishing here means pressing back on the second
                                            // screen does not return to this one.
                                            finish();
                                        } else {
                                            GpsPerUtils.setPresentationDialog(BindHeartInstrumentFirstActivity.this, "定位服务", "打开定位服务来允许“示例应用”确定您的位置和使用蓝牙设备");
                                        }
                                    } else {
                                        // 手机没有GPS模块
                                        Intent intent = new Intent(BindHeartInstrumentFirstActivity.this, BindHeartInstrumentSecondActivity.class);
                                        intent.putExtra("tag", tag);
                                        startActivity(intent);
                                        finish();
                                    }
                                } else {
                                    Log.e("------------", "------------1" + permissions.toString());
                                }
                            }

                            @Override
                            public void onDenied(List<String> permissions, boolean never) {
                                //同时拒绝，分开拒绝获取权限都可以通过
                                if (permissions.toString().indexOf("android.permission.ACCESS_COARSE_LOCATION") != -1
                                        && permissions.toString().indexOf("android.permission.WRITE_EXTERNAL_STORAGE") != -1) {
                                    PerUtils.setPresentationDialogT(permissions, BindHeartInstrumentFirstActivity.this, "权限提示", "位置信息", "用于登录/上传心电时获取您的位置，提供紧急救援服务、显示所在位置附近的胸痛中心，以及蓝牙设备的连接。如您拒绝授权，将无法体验上述服务", "存储权限", "用于心电文件的存储/上传/回放，以及健康档案/日记/意见反馈时选取系统相册图片。如您拒绝授权，将无法使用相关服务");
                                } else if (permissions.toString().indexOf("android.permission.ACCESS_COARSE_LOCATION") != -1) {
                                    PerUtils.setPresentationDialog(permissions, BindHeartInstrumentFirstActivity.this, "位置信息", "用于登录/上传心电时获取您的位置，提供紧急救援服务、显示所在位置附近的胸痛中心，以及蓝牙设备的连接。如您拒绝授权，将无法体验上述服务");
                                } else if (permissions.toString().indexOf("android.permission.WRITE_EXTERNAL_STORAGE") != -1) {
                                    PerUtils.setPresentationDialog(permissions, BindHeartInstrumentFirstActivity.this, "存储权限", "用于心电文件的存储/上传/回放，以及健康档案/日记/意见反馈时选取系统相册图片。如您拒绝授权，将无法使用相关服务");
                                }
                            }
                        });
            }
        });

        findViewById(R.id.btn_to_scan).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!ListViewUtils.isNotFastClick()) {
                    return;
                }
                XXPermissions.with(BindHeartInstrumentFirstActivity.this)
                        .permission("android.permission.CAMERA")
                        .request(new OnPermissionCallback() {
                            @Override
                            public void onGranted(List<String> permissions, boolean all) {
                                // Unlike the location path, this screen is not finished, so
                                // leaving the scanner returns here.
                                if (all) {
                                    Intent intent = new Intent();
                                    intent.setClass(BindHeartInstrumentFirstActivity.this, MipcaActivityCapture.class);
                                    intent.putExtra("tag", tag);
                                    startActivity(intent);
                                }
                            }

                            @Override
                            public void onDenied(List<String> permissions, boolean never) {
                                // Any camera denial, including a permanent one, shows the same
                                // explanatory dialog.
                                PerUtils.setPresentationDialog(permissions, BindHeartInstrumentFirstActivity.this, "相机权限", "用于扫码绑定设备、意见反馈/健康档案/日记时拍照上传图片。如您拒绝授权，将无法使用相关服务");
                            }
                        });
            }
        });
    }

}

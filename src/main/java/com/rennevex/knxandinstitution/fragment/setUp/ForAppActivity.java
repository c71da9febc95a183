package com.rennevex.knxandinstitution.fragment.setUp;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.rennevex.knxandinstitution.R;
import com.rennevex.knxandinstitution.utils.ListViewUtils;
import com.rennevex.knxandinstitution.utils.Utils;

import java.util.Calendar;

//关于app界面
public class ForAppActivity extends Activity {

    private RelativeLayout relativeLayout_return;
    private TextView tv_tvtvtv;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //状态栏适配
        Utils.setDarkStatusBarText(ForAppActivity.this,true,R.color.new_title_color);
        setContentView(R.layout.activity_forapp);
        initId();
    }
    /**
     * Must run after setContentView, because every findViewById here depends on the inflated
     * layout.
     */
    private void initId() {
        TextView app_ver = (TextView) findViewById(R.id.app_ver);
        tv_tvtvtv = (TextView) findViewById(R.id.tv_tvtvtv);
        Calendar calendar = Calendar.getInstance();
        // The end of the year range comes from the device clock, so the line moves forward each
        // year without any code change.
        String copyright ="Copyright © 2018-"+calendar.get(Calendar.YEAR)+", Example Corp. All Rights Reserved.";
        tv_tvtvtv.setText(copyright);
        relativeLayout_return = (RelativeLayout) findViewById(R.id.activity_forapp_return);
        relativeLayout_return.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ForAppActivity.this.finish();
            }
        });
        PackageManager manager = this.getPackageManager();
        try {
            // Flag 0 asks for no optional package data; only versionName is read.
            PackageInfo packageInfo = manager.getPackageInfo(this.getPackageName(), 0);
            app_ver.setText("基层卫生机构\n版本：V" + packageInfo.versionName);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        findViewById(R.id.for_contract).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The navigation is skipped whenever ListViewUtils.isNotFastClick returns false.
                // All three rows use the same guard.
                if (ListViewUtils.isNotFastClick()){
                    // The three rows differ only in the url and title extras they pass to the same
                    // detail activity.
                    Intent intent = new Intent(ForAppActivity.this, InformationDetailsActivity.class);
                    intent.putExtra("url","https://www.service.example/wyn_public/html/sla/示例应用机构版服务协议.html");
                    intent.putExtra("title","示例应用服务协议");
                    startActivity(intent);
                }
            }
        });
        findViewById(R.id.for_contract1).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (ListViewUtils.isNotFastClick()){
                    Intent intent = new Intent(ForAppActivity.this, InformationDetailsActivity.class);
                    intent.putExtra("url","https://www.service.example/web/legal/privacy.html");
                    intent.putExtra("title","示例应用隐私保护政策");
                    startActivity(intent);
                }
            }
        });
        findViewById(R.id.member_web).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (ListViewUtils.isNotFastClick()){
                    Intent intent = new Intent(ForAppActivity.this, InformationDetailsActivity.class);
                    intent.putExtra("url","http:/www.vendor.example");
                    intent.putExtra("title","官方网站");
                    startActivity(intent);
                }
            }
        });

    }
}

/*
 * Customer-service menu. A single onClick dispatches the row taps by view id: the phone row opens
 * a confirmation dialog built in customer_service_tel_l, and the video row starts VideoActivity.
 * On API 19 and later the status bar is made translucent before the layout is set.
 */
package com.rennevex.knxandinstitution.fragment.setUp;

import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.rennevex.knxandinstitution.R;

public class MyCustomerServiceActivity extends FragmentActivity implements View.OnClickListener {
    private RelativeLayout customer_service_video;
    private RelativeLayout customer_service_manual;
    private RelativeLayout customer_service_tel;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // FLAG_TRANSLUCENT_STATUS exists only from API 19, hence the version guard.
        if (Build.VERSION.SDK_INT >= 19) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
        setContentView(R.layout.customer_service_layout);
        RelativeLayout activity_editpassword_return = (RelativeLayout) findViewById(R.id.activity_editpassword_return);
        activity_editpassword_return.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MyCustomerServiceActivity.this.finish();
            }
        });
        customer_service_video = (RelativeLayout) findViewById(R.id.customer_service_video);
        customer_service_manual = (RelativeLayout) findViewById(R.id.customer_service_manual);
        customer_service_tel = (RelativeLayout) findViewById(R.id.customer_service_tel);

        // All three rows share this activity as their listener, and the switch in onClick decides
        // what each tap does.
        customer_service_tel.setOnClickListener(this);
        customer_service_manual.setOnClickListener(this);
        customer_service_video.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // A view id without a matching case falls through the switch with no action.
        switch (v.getId()) {
            case R.id.customer_service_tel://弹出拨号确认框
                customer_service_tel_l();
                break;
            case R.id.customer_service_video://进入视频界面
                Intent i = new Intent(this, VideoActivity.class);
                startActivity(i);
                break;
        }
    }

    /**
     * Inflates the dial confirmation layout into a Dialog using the common_dialog style and shows
     * it. The window is adjusted only after show(), and setAttributes applies the change to the
     * dialog that is already visible.
     */
    private void customer_service_tel_l() {
        View view = LayoutInflater.from(this).inflate(R.layout.customer_service_tel_layout, null);
        final TextView tv_confirm = view.findViewById(R.id.tv_confirm);
        final TextView tv_cancel = view.findViewById(R.id.tv_cancel);
        //1.创建Dialog对象
        final Dialog dialog = new Dialog(this, R.style.common_dialog);   //参2：自定义的dialog风格
        //2.设置布局（参数布局文件的View对象）
        dialog.setContentView(view);
        dialog.show();
        // One listener serves both buttons and branches on the clicked view's id, so both paths
        // can dismiss the same dialog instance.
        View.OnClickListener onClickListener=new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switch (v.getId()){
                    case R.id.tv_cancel://取消
                        dialog.dismiss();  //隐藏dialog
                        break;
                    case R.id.tv_confirm://确定
                        // ACTION_DIAL only opens the dialer with the number filled in. It does not
                        // place the call, so the call-phone permission is not needed.
                        Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:4001234567"));
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        startActivity(intent);
                        dialog.dismiss();
                        break;
                }
            }
        };
        tv_cancel.setOnClickListener(onClickListener);
        tv_confirm.setOnClickListener(onClickListener);

        Window window = dialog.getWindow();
        //去除默认的边距
        window.getDecorView().setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams params = window.getAttributes();  //获取dialog窗口属性
        //宽度自适应内容
        params.width = ViewGroup.LayoutParams.WRAP_CONTENT;
        params.gravity = Gravity.CENTER;  //设置重力
        window.setAttributes(params);   //设置生效
    }
}

package com.rennevex.knxandinstitution.fragment.setUp.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.rennevex.knxandinstitution.R;

/**
 * 设备绑定/升级提示弹框：一条消息和确定、取消两个按钮。
 * 按钮本身不关闭弹框，由监听器决定何时 dismiss。
 */
public class EcgEquipmentDialog extends Dialog {

    private TextView messageTv;
    private TextView yes;
    private TextView no;
    private String messageStr;
    private String yesStr, noStr;
    private onYesOnclickListener yesOnclickListener;
    private onNoOnclickListener noOnclickListener;

    public EcgEquipmentDialog(Context context) {
        super(context);
    }

    public void setMessage(String message) {
        messageStr = message;
        if (messageTv != null) {
            messageTv.setText(messageStr);
        }
    }

    public void setYesOnclickListener(String str, onYesOnclickListener onYesOnclickListener) {
        if (str != null) {
            yesStr = str;
        }
        this.yesOnclickListener = onYesOnclickListener;
    }

    public void setNoOnclickListener(String str, onNoOnclickListener onNoOnclickListener) {
        if (str != null) {
            noStr = str;
        }
        this.noOnclickListener = onNoOnclickListener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.ecg_equipment_dialog);
        setCanceledOnTouchOutside(false);
        messageTv = (TextView) findViewById(R.id.ecg_equipment_dialog_message);
        yes = (TextView) findViewById(R.id.ecg_equipment_dialog_yes);
        no = (TextView) findViewById(R.id.ecg_equipment_dialog_no);
        if (messageStr != null) {
            messageTv.setText(messageStr);
        }
        if (yesStr != null) {
            yes.setText(yesStr);
        }
        if (noStr != null) {
            no.setText(noStr);
        }
        yes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (yesOnclickListener != null) {
                    yesOnclickListener.onYesClick();
                }
            }
        });
        no.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (noOnclickListener != null) {
                    noOnclickListener.onNoClick();
                }
            }
        });
    }

    public interface onYesOnclickListener {
        void onYesClick();
    }

    public interface onNoOnclickListener {
        void onNoClick();
    }
}

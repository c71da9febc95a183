/*
 * Shows a three-button dialog (confirm, cancel, give up) with a message, whose texts and click
 * callbacks the caller supplies before the dialog is first shown. The setters only store strings
 * and listeners in fields. onCreate inflates the layout, then initView looks up the buttons and
 * message view, initData copies any stored strings onto them, and initEvent wires each button to
 * forward its click to the matching listener. Texts are applied only during onCreate, so they must
 * be set before the first show, while listeners are read at click time and can change later.
 */
package com.rennevex.knxandinstitution.ecg.electrocardio;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.rennevex.knxandinstitution.R;

public class ThreeDialog extends Dialog {
    private Button yes;//确定按钮
    private Button no;//取消按钮
    private Button giveup;//放弃按钮
    private TextView titleTv;//消息标题文本
    private TextView messageTv;//消息提示文本
    private String titleStr;//从外界设置的title文本
    private String messageStr;//消息内容文本
    private String yesStr,noStr;
    private String giveUpStr;
    private onNoOnclickListener noOnclickListener;//取消按钮被点击了的监听器
    private onYesOnclickListener yesOnclickListener;//确定按钮被点击了的监听器
    private giveUpOnclickListener giveUpOnclickListener;//放弃按钮被点击了的监听器

    /**
     * 设置取消按钮的显示内容和监听
     * @param str
     * @param onNoOnclickListener
     */
    public void setNoOnclickListener(String str, onNoOnclickListener onNoOnclickListener) {
        // A null text keeps whatever was set before, or the layout's own label if nothing was. The
        // listener, however, is always replaced, so passing null makes the cancel button's click
        // do nothing; the other two setters follow the same rule.
        if(str != null) {
            noStr = str;
        }
        this.noOnclickListener = onNoOnclickListener;
    }

    /**
     * 设置确定按钮的显示内容和监听
     * @param str
     * @param onYesOnclickListener
     */
    public void setYesOnclickListener(String str, onYesOnclickListener onYesOnclickListener) {
        if(str != null) {
            yesStr = str;
        }
        this.yesOnclickListener = onYesOnclickListener;
    }

    /**
     * 设置放弃按钮的显示内容和监听
     * @param str
     * @param giveUpOnclickListener
     */
    public void setgiveUpOnclickListener(String str, giveUpOnclickListener giveUpOnclickListener) {
        if(str != null) {
            giveUpStr = str;
        }
        this.giveUpOnclickListener = giveUpOnclickListener;
    }

    public ThreeDialog(Context context) {
        // R.style.MyDialog supplies the dialog theme; no text or listener is set at this point.
        super(context, R.style.MyDialog);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_of_three_layout);
        //按空白处不能取消dialog
        setCanceledOnTouchOutside(false);

        // initView must run first because initData and initEvent dereference the button and
        // message fields it assigns; otherwise they would throw NullPointerException.
        initView();
        initData();
        initEvent();
    }

    /**
     * 初始化界面的确定、取消和放弃监听器
     */
    private void initEvent() {
        //设置确定按钮被点击后，向外界提供监听
        yes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A click does not dismiss the dialog by itself, so a listener that should close
                // it must call dismiss; with no listener set, the click does nothing.
                if (yesOnclickListener != null) {
                    yesOnclickListener.onYesClick();
                }
            }
        });
        //设置取消按钮被点击后，向外界提供监听
        no.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (noOnclickListener != null) {
                    noOnclickListener.onNoClick();
                }
            }
        });
        //设置放弃按钮被点击后，向外界提供监听
        giveup.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (giveUpOnclickListener != null) {
                    giveUpOnclickListener.ongiveUpClick();
                }
            }
        });

    }

    /**
     * 初始化界面控件的显示数据
     */
    private void initData() {
        // A null message leaves the layout's default text in place.
        if (messageStr != null) {
            messageTv.setText(messageStr);
        }
        //如果设置按钮的文字
        if (yesStr != null) {
            yes.setText(yesStr);
        }
        if (noStr != null) {
            no.setText(noStr);
        }
        if (giveUpStr != null) {
            giveup.setText(giveUpStr);
        }
    }

    /**
     * 初始化控件
     */
    private void initView() {
        yes = (Button)findViewById(R.id.btn_commit);
        no = (Button)findViewById(R.id.btn_cancle);
        giveup=(Button)findViewById(R.id.btn_giveup);
        messageTv = (TextView)findViewById(R.id.message);
    }

    /**
     * 为Dialog设置标题
     * @param title
     */
    public void setTitle(String title) {
        titleStr = title;
    }

    /**
     * 设置Dialog显示的内容
     * @param message
     */
    public void setMessage(String message) {
        // The message is only stored here and reaches the screen through initData, so a message
        // set after the dialog has been created is not displayed.
        messageStr = message;
    }

    /**
     * 设置取消按钮的回调
     */
    public interface onNoOnclickListener {
        public void onNoClick();
    }

    /**
     * 设置确定按钮的回调
     */
    public interface onYesOnclickListener {
        public void onYesClick();
    }

    /**
     * 设置放弃按钮的回调
     */
    public interface giveUpOnclickListener {
        public void ongiveUpClick();
    }
}

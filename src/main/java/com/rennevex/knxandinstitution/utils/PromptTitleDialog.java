/*
 * A two-button confirmation dialog that uses the MyDialog style and the dialog_prompt_title_layout
 * layout. The setters only store text, colors, visibility and callbacks in fields. onCreate then
 * looks up the views, copies those stored values onto them, and attaches click handlers that
 * forward taps to the callbacks. Because of that order, the setters take effect only if they are
 * called before the dialog is first shown. The buttons do not dismiss the dialog on their own, so
 * the callbacks must call dismiss.
 */
package com.rennevex.knxandinstitution.utils;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.rennevex.knxandinstitution.R;

public class PromptTitleDialog extends Dialog {

    private String titleStr, messageStr, yesStr, noStr,yesColor,noColor;//标题、消息、按钮文字及颜色
    private onNoOnclickListener noOnclickListener;//取消按钮被点击了的监听器
    private onYesOnclickListener yesOnclickListener;//确定按钮被点击了的监听器
    private Button yes;//是
    private Button no;//否
    private TextView titleTv;//消息标题文本
    private TextView messageTv;//消息提示文本
    /**
     * Boxed flags that initData unboxes, so both setYesOnclickListener and setNoOnclickListener
     * must be called before the first show; otherwise unboxing null throws NullPointerException.
     */
    private Boolean yesVisibility, noVisibility;//是、否按钮可见性
    private View view;

    public PromptTitleDialog(Context context) {
        super(context, R.style.MyDialog);
    }

    /**
     * 设置确定按钮的显示内容和监听
     */
    public void setYesOnclickListener( String str,String color,boolean visibility,onYesOnclickListener onYesOnclickListener) {
        // A null text or color keeps the previous value, so if none was ever set, the layout's own
        // text and color stay in use.
        if (str != null) {
            yesStr = str;
        }
        if (color != null) {
            yesColor = color;
        }
        yesVisibility=visibility;
        yesOnclickListener = onYesOnclickListener;
    }
    public void setNoOnclickListener( String str,String color,boolean visibility,onNoOnclickListener onNoOnclickListener) {
        if (str != null) {
            noStr = str;
        }
        if (color != null) {
            noColor=color;
        }
        noVisibility=visibility;
        noOnclickListener = onNoOnclickListener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be inflated before initView, because findViewById finds nothing until
        // setContentView has run; initData and initEvent both rely on the fields that initView
        // fills.
        setContentView(R.layout.dialog_prompt_title_layout);
        //按空白处不能取消动画
        setCanceledOnTouchOutside(false);
        //初始化界面控件
        initView();
        //初始化界面数据
        initData();
        //初始化界面控件的事件
        initEvent();
    }

    /**
     * 初始化界面控件的事件
     */
    private void initEvent() {
        yes.setOnClickListener(new View.OnClickListener() {


            @Override
            public void onClick(View v) {
                // With no listener set, a tap does nothing and the dialog stays open.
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


    /**
     * 初始化界面数据
     */
    private void initData() {
        if (yesVisibility) {
            yes.setVisibility(View.VISIBLE);
        }else {
            yes.setVisibility(View.GONE);
        }
        if (noVisibility) {
            no.setVisibility(View.VISIBLE);
        }else {
            no.setVisibility(View.GONE);
            // The view with id view is hidden along with the cancel button, leaving the confirm
            // button alone.
            view.setVisibility(View.GONE);
        }
        /*
         * 如果使用者自定了message
         */
        if (messageStr != null) {
            messageTv.setText(messageStr);
        }
        /*
         * 如果设置按钮的文字
         */
        if (yesStr != null) {
            yes.setText(yesStr);
        }
        if (noStr != null) {
            no.setText(noStr);
        }
        if (yesColor != null) {
            // Color.parseColor accepts strings such as "#01B97F" and throws
            // IllegalArgumentException for an unknown format, which would make onCreate fail.
            yes.setTextColor(Color.parseColor(yesColor));
        }
        if (noColor != null) {
            no.setTextColor(Color.parseColor(noColor));
        }
    }

    /**
     * 初始化界面控件
     */
    private void initView() {
        yes = (Button) findViewById(R.id.btn_commit);
        no = (Button) findViewById(R.id.btn_cancle);
        messageTv = (TextView) findViewById(R.id.message);
        view=findViewById(R.id.view);

    }

    /*
     * 设置标题
     */
    public void setTitle(String title) {
        titleStr = title;
    }

    public void setMessage(String message) {
        messageStr = message;
    }


    /**
     * 设置取消按钮的被点击事件
     */
    public interface onNoOnclickListener {
        public void onNoClick();
    }

    /**
     * 设置确定按钮的被点击事件
     */
    public interface onYesOnclickListener {
        public void onYesClick();
    }

}

/*
 * Shows a permission-explanation dialog with a main title, up to two extra titles, two message
 * lines, and confirm and cancel buttons whose text, colour and visibility the caller sets. The
 * setters only store values. onCreate runs on the first show: it inflates
 * dialog_permissions_layout, finds the views, copies the stored values into them, and then
 * attaches click handlers that pass taps to the optional listeners. Values are copied only that
 * once, so setters called after the first show leave the views unchanged. Both button setters must
 * be called before showing; see initData.
 */
package com.rennevex.knxandinstitution.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.rennevex.knxandinstitution.R;

/**
 * 描述:xx权限使用的弹窗
 */

public class XXPermissionsDialog extends Dialog {

    private String titleStr;
    private String titleStr1;
    private String titleStr2;
    private String messageStr;
    private String messageMsg1;
    private String messageMsg2;
    private String yesStr, noStr;
    private String yesColor, noColor;
    /**
     * Boxed flags with no default value. They stay null until the matching button setter runs, and
     * initData unboxes them.
     */
    private Boolean yesVisibility, noVisibility;
    private Button yes;
    private Button no;
    private TextView titleTv;
    private TextView title1;
    private TextView title2;
    private TextView messageTv;
    private TextView message2;
    private View view;
    private onNoOnclickListener noOnclickListener;
    private onYesOnclickListener yesOnclickListener;


    public XXPermissionsDialog(Context context) {
        super(context, R.style.MyDialog);
    }

    /**
     * A null text or colour keeps what was stored before, while visibility and the listener are
     * always overwritten. preColor must be a string that Color.parseColor accepts, such as
     * "#RRGGBB"; otherwise initData throws IllegalArgumentException.
     */
    public void setNoOnclickListener(String str, String preColor, boolean visibility, onNoOnclickListener onNoOnclickListener) {
        if (str != null) {
            noStr = str;
        }
        if (preColor != null)
            noColor = preColor;
        noVisibility = visibility;
        this.noOnclickListener = onNoOnclickListener;
    }

    /**
     * Same rules as setNoOnclickListener, for the confirm button.
     */
    public void setYesOnclickListener(String str, String preColor, boolean visibility, onYesOnclickListener onYesOnclickListener) {
        if (str != null) {
            yesStr = str;
        }

        if (preColor != null)
            yesColor = preColor;

        yesVisibility = visibility;

        this.yesOnclickListener = onYesOnclickListener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_permissions_layout);
        //按空白处不能取消弹窗
        setCanceledOnTouchOutside(false);

        //初始化界面控件
        initView();
        //初始化界面数据
        initData();
        //初始化界面控件的事件
        initEvent();

    }

    private void initEvent() {
        //点击确定按钮事件
        yes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (yesOnclickListener != null) {
                    yesOnclickListener.onYesClick();
                }
            }
        });
        //点击取消按钮事件
        no.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (noOnclickListener != null) {
                    noOnclickListener.onNoClick();
                }
            }
        });
    }

    private void initData() {

        if (titleStr != null) {
            titleTv.setText(titleStr);
        }

        // Optional rows are shown only for non-null, non-empty text. An empty string hides the row
        // just as null does.
        if (titleStr1 != null && !"".equals(titleStr1)) {
            title1.setVisibility(View.VISIBLE);
            title1.setText(titleStr1);
        }else {
            title1.setVisibility(View.GONE);
        }

        if (titleStr2 != null && !"".equals(titleStr2)) {
            title2.setVisibility(View.VISIBLE);
            title2.setText(titleStr2);
        }else {
            title2.setVisibility(View.GONE);
        }

        if (messageMsg1 != null && !"".equals(messageMsg1)) {
            messageTv.setVisibility(View.VISIBLE);
            messageTv.setText(messageMsg1);
        }else {
            messageTv.setVisibility(View.GONE);
        }

        if (messageMsg2 != null && !"".equals(messageMsg2)) {
            message2.setVisibility(View.VISIBLE);
            message2.setText(messageMsg2);
        }else {
            message2.setVisibility(View.GONE);
        }

        // Unboxing here throws NullPointerException if setYesOnclickListener or
        // setNoOnclickListener was never called before the first show.
        if (yesVisibility) {
            yes.setVisibility(View.VISIBLE);
        } else {
            yes.setVisibility(View.GONE);
        }
        if (noVisibility) {
            no.setVisibility(View.VISIBLE);
        } else {
            // Hiding the cancel button also hides the view with id view, while hiding the confirm
            // button leaves that view shown.
            no.setVisibility(View.GONE);
            view.setVisibility(View.GONE);
        }

        if (yesStr != null) {
            yes.setText(yesStr);
        }

        if (noStr != null) {
            no.setText(noStr);
        }

        // Colours are applied after the texts and only when set; otherwise the buttons keep the
        // layout's colours.
        if (yesColor != null) {
            yes.setTextColor(Color.parseColor(yesColor));
        }
        if (noColor != null) {
            no.setTextColor(Color.parseColor(noColor));
        }

    }

    private void initView() {
        yes = (Button) findViewById(R.id.btn_commit);
        no = (Button) findViewById(R.id.btn_cancle);
        messageTv = (TextView) findViewById(R.id.message);
        view = findViewById(R.id.view);
        titleTv = (TextView) findViewById(R.id.title);
        title1 = (TextView) findViewById(R.id.title1);
        title2 = (TextView) findViewById(R.id.title2);
        message2 = (TextView) findViewById(R.id.message2);

    }

    public void setTitle(String title) {
        titleStr = title;
    }
    public void setTitleStr1(String title1) {
        // Like the other text setters, this only stores the value; initData decides visibility
        // from it when the dialog is first shown.
        titleStr1 = title1;
    }
    public void setTitleStr2(String title2) {
        titleStr2 = title2;
    }
    public void setmessageMsg1(String message1) {
        messageMsg1 = message1;
    }
    public void setmessageMsg2(String message2) {
        messageMsg2 = message2;
    }


    /**
     * 按钮点击接口
     */
    public interface onNoOnclickListener {
        void onNoClick();
    }

    public interface onYesOnclickListener {
        void onYesClick();
    }

}

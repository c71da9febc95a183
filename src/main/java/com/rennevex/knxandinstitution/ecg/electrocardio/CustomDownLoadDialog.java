/*
 * Shows a non-cancellable download prompt with a title, a message, optional confirm and cancel
 * buttons and an optional progress bar. The four-argument constructor fixes which of these are
 * visible, and the setters store text and listeners in fields. onCreate reads those fields once
 * through initView, initData and initEvent, so callers must set text and listeners before the
 * dialog is first shown. Outside touches and the back key never close it, so it closes only when
 * calling code dismisses it, for example from inside a button listener.
 */
package com.rennevex.knxandinstitution.ecg.electrocardio;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.rennevex.knxandinstitution.R;

public class CustomDownLoadDialog extends Dialog {

    private TextView titleTv; //消息标题文本
    private TextView messageTv;  //消息提示文本
    private String titleStr;  //从外界设置的title文本
    private String yesStr, noStr; // 确定，取消文本
    private CharSequence messageStr; //从外界设置的消息文本
    //确定文本和取消文本的显示内容和点击事件
    private onYesOnclickListener yesOnclickListener;
    private onNoOnclickListener noOnclickListener;
    private Button yes;  //确定按钮
    private Button no;   //取消按钮
    /**
     * Read only in initView. The two-argument constructor leaves all three false, so that dialog
     * shows neither button row nor progress bar.
     */
    private boolean mYesButtonVisible;
    private boolean mNoButtonVisible;
    private boolean mProgressVisible;
    private ProgressBar mProgressBar;

    private int mWrDialogLayout;

    public CustomDownLoadDialog(Context context, boolean yesButtonVisible,
                                boolean noButtonVisible, boolean progressVisible) {
        super(context);
        mNoButtonVisible = noButtonVisible;
        mYesButtonVisible = yesButtonVisible;
        mProgressVisible = progressVisible;
    }

    /**
     * Leaves every visibility flag false, unlike the four-argument constructor.
     */
    public CustomDownLoadDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before initView, which looks up views from this layout. initData and initEvent
        // then use the views that initView found, so the three init calls keep this order.
        setContentView(R.layout.wr_download_dialog);

        setCanceledOnTouchOutside(false);

        //初始化界面控件
        initView();
        //初始化界面数据
        initData();
        //初始化界面控件的事件
        initEvent();
    }

    /**
     * 初始化界面的确定和取消监听器
     */
    private void initEvent() {
        //设置确定按钮被点击后，向外界提供监听
        yes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no listener set, a click does nothing, not even dismissing the dialog.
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
    }

    /**
     * 初始化界面控件的显示数据
     */
    private void initData() {
        //如果用户自定了title
        if (titleStr != null) {
            // A null title keeps whatever text the layout gives the title view.
            titleTv.setText(titleStr);
        }
        //如果设置按钮的文字
        if (yesStr != null) {
            yes.setText(yesStr);
        }
        if (noStr != null) {
            no.setText(noStr);
        }
        if (messageStr != null) {
            messageTv.setText(messageStr);
        }
    }

    /**
     * 初始化界面控件
     */
    private void initView() {
        yes = (Button) findViewById(R.id.wr_bt_commit);
        no = (Button) findViewById(R.id.wr_bt_cancel);

        // GONE rather than INVISIBLE, so a hidden button takes no space in the row.
        if (mNoButtonVisible) {
            no.setVisibility(View.VISIBLE);
        } else {
            no.setVisibility(View.GONE);
        }

        if (mYesButtonVisible) {
            yes.setVisibility(View.VISIBLE);
        } else {
            yes.setVisibility(View.GONE);
        }

        // When neither button is visible, the whole button row and its divider line are hidden
        // too, so no empty strip stays at the bottom.
        if (mNoButtonVisible == false && mYesButtonVisible == false) {
            findViewById(R.id.wr_interact_bt_ll).setVisibility(View.GONE);
            findViewById(R.id.wr_extra_split_download_line_2).setVisibility(View.GONE);
        }

        messageTv = (TextView) findViewById(R.id.wr_notice_content_tv);
        titleTv = (TextView) findViewById(R.id.wr_titleMessage);


        mProgressBar = (ProgressBar) findViewById(R.id.wr_download_processBar);
        if (mProgressVisible) {
            mProgressBar.setVisibility(View.VISIBLE);
        } else {
            mProgressBar.setVisibility(View.GONE);
        }
    }

    /**
     * 取消键监听器
     *
     * @param str
     * @param onNoOnclickListener
     */
    public void setNoOnclickListener(String str, onNoOnclickListener onNoOnclickListener) {
        // A null str keeps the earlier text, or the layout default, while the listener is still
        // replaced, even with null.
        if (str != null) {
            noStr = str;
        }
        this.noOnclickListener = onNoOnclickListener;
    }

    /**
     * 确定键监听器
     *
     * @param str
     * @param onYesOnclickListener
     */
    public void setYesOnclickListener(String str, onYesOnclickListener onYesOnclickListener) {
        if (str != null) {
            yesStr = str;
        }
        this.yesOnclickListener = onYesOnclickListener;
    }

    /**
     * 从外界Activity为标题设置值
     */
    public void setTitle(String title) {
        // Overloads Dialog.setTitle with a String parameter. It only stores the value, which
        // reaches the title view in initData, so a call after the dialog is created does not
        // change the shown title.
        this.titleStr = title;
    }

    /**
     * 从外界Activity为内容设置值
     */
    public void setMessage(CharSequence message) {
        // Like setTitle, the value is applied only during onCreate.
        this.messageStr = message;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Returning true consumes the back key, so the dialog stays open. Other keys keep the
        // default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK){
            Log.i("blb","-----key event back");
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    /**
     * 确定键和取消按钮的监听器接口
     */
    public interface onYesOnclickListener {
        public void onYesClick();
    }

    public interface onNoOnclickListener {
        public void onNoClick();
    }

}

/*
 * Builds a modal dialog whose contents are fixed by constructor flags. Each boolean shows or hides
 * one row: title, message, three divider lines, a re-upload option, a save-locally option, the
 * confirm and cancel buttons, and a bottom line. Each matching string fills its row when that row
 * is shown. The style, layout and most view ids are looked up by name at construction, so those
 * resources must exist in the context's package. onCreate inflates the layout, initView applies
 * the flags, and initEvent wires four clickable views to optional listeners. Neither an outside
 * touch nor the back key closes it, so it closes only when code calls dismiss or cancel.
 */
package com.rennevex.knxandinstitution.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.rennevex.knxandinstitution.R;

public class UploudEcgTipsDialog extends Dialog {

    private String messageStr;
    private String yesStr;
    private String noStr;
    private Button yes;
    private Button no;
    private TextView messageTv;
    private boolean mSelectInfoSourceVisibleFlag = false;
    private View.OnClickListener mSelectInfoListener;
    private boolean mNotifyMessageSource = false;
    private String mNotifyMessageContent = "";
    private onNoOnclickListener noOnclickListener;
    private onYesOnclickListener yesOnclickListener;
    private onResetUploudOnclickListener resetUploudOnclickListener;
    private onSaveLocalOnclickListener saveLocalOnclickListener;
    /**
     * Resource ids resolved by name in the constructor. getIdentifier returns 0 for a name the
     * package does not have.
     */
    private int mWrDialogLayout;
    private int mWrBtnCommit;
    private int mWrBtnCancel;
    private int mWrMessage;
    private int mSplitLineId;
    private int mSplitLine1Id;
    private int mSelectedInfoTextId;
    private int mNotifyMessageId;
    private int mSplitLineId2;
    private View mSplitLine;
    private View mSplitLine1;
    private View mBottomSplitLine;
    private TextView mSelectedInfoText;
    private TextView mNotifyMessage;
    private View mSplitLine2;
    private int mYesColorSource;
    private CompoundButton.OnCheckedChangeListener mCheckBoxListener;
    private TextView tv_reset_uploud;
    private int mTv_reset_uploud;
    /**
     * Visibility switches copied from the constructor and read once, in initView. true shows the
     * matching view, and false sets it GONE so it takes no space.
     */
    private boolean is_title_content;
    private boolean is_content;
    private boolean is_first_line;
    private boolean is_reset_uploud;
    private boolean is_second_line;
    private boolean is_zancun_bendi;
    private boolean is_third_line;
    private boolean is_yes;
    private boolean is_no;
    private boolean is_bottom_line;
    /**
     * Text for the title row and the re-upload row. Each is applied only when its flag is true.
     */
    private String title_content;
    private String chongxin_shangchuan;

    public UploudEcgTipsDialog(Context context,
                               boolean is_title_content,
                               boolean is_content,
                               boolean is_first_line,
                               boolean is_reset_uploud,
                               boolean is_second_line,
                               boolean is_zancun_bendi,
                               boolean is_third_line,
                               boolean is_yes,
                               boolean is_no,
                               boolean is_bottom_line,
                               String title_content,
                               String messageStr,
                               String yesStr,
                               String noStr,
                               String chongxin_shangchuan) {
        // The dialog style is looked up by the name Wr_MyDialog rather than through R. If the
        // lookup returns 0, Dialog uses the default dialog theme.
        super(context, context.getResources().getIdentifier("Wr_MyDialog", "style", context.getPackageName()));
        // setContentView in onCreate inflates the layout with this id. The lookups below must name
        // views inside that layout, or initView gets nulls.
        mWrDialogLayout = context.getResources().getIdentifier("uploud_ecg_tips_dialog", "layout", context.getPackageName());
        mWrBtnCommit = context.getResources().getIdentifier("app_btn_commit", "id", context.getPackageName());
        mWrBtnCancel = context.getResources().getIdentifier("app_btn_cancel", "id", context.getPackageName());
        mWrMessage = context.getResources().getIdentifier("app_message", "id", context.getPackageName());
        mSplitLineId = context.getResources().getIdentifier("app_extra_split_line", "id", context.getPackageName());
        mSplitLine1Id = context.getResources().getIdentifier("app_extra_split_line1", "id", context.getPackageName());
        mSelectedInfoTextId = context.getResources().getIdentifier("app_selectedUserInfoText", "id", context.getPackageName());
        mNotifyMessageId = context.getResources().getIdentifier("app_notice_content", "id", context.getPackageName());
        mSplitLineId2 = context.getResources().getIdentifier("app_extra_split_line_2", "id", context.getPackageName());
        mTv_reset_uploud = context.getResources().getIdentifier("tv_reset_uploud", "id", context.getPackageName());

        // The flags and strings are only stored here; no view exists until onCreate runs on the
        // first show.
        this.is_title_content = is_title_content;
        this.is_content = is_content;
        this.is_first_line = is_first_line;
        this.is_reset_uploud = is_reset_uploud;
        this.is_second_line = is_second_line;
        this.is_zancun_bendi = is_zancun_bendi;
        this.is_third_line = is_third_line;
        this.is_yes = is_yes;
        this.is_no = is_no;
        this.is_bottom_line = is_bottom_line;
        this.title_content = title_content;
        this.messageStr = messageStr;
        this.yesStr = yesStr;
        this.noStr = noStr;
        this.chongxin_shangchuan = chongxin_shangchuan;


    }

    /**
     * The click handlers read the listener fields when a tap happens, so these setters work before
     * or after show. A null listener turns that tap into a no-op.
     */
    public void setNoOnclickListener(onNoOnclickListener onNoOnclickListener) {

        this.noOnclickListener = onNoOnclickListener;
    }

    public void setYesOnclickListener(onYesOnclickListener onYesOnclickListener) {

        this.yesOnclickListener = onYesOnclickListener;
    }


    public void setReSetUploudOnclickListener(onResetUploudOnclickListener onResetUploudOnclickListener) {

        this.resetUploudOnclickListener = onResetUploudOnclickListener;
    }


    public void setSaveLocalOnclickListener(onSaveLocalOnclickListener onSaveLocalOnclickListener) {

        this.saveLocalOnclickListener = onSaveLocalOnclickListener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Uses the id resolved by name in the constructor instead of an R.layout constant.
        setContentView(mWrDialogLayout);
        //按空白处不能取消弹窗
        setCanceledOnTouchOutside(false);

        //初始化界面控件
        initView();
        //初始化界面数据
        initData();
        //初始化界面控件的事件
        initEvent();
    }

    /**
     * Four views get handlers: confirm, cancel, the re-upload text and the save-locally text. Each
     * forwards to its own listener field.
     */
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

        //重新上传点击事件
        tv_reset_uploud.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (resetUploudOnclickListener != null) {
                    resetUploudOnclickListener.onResetUploudClick();
                }
            }
        });

        //保存到本地点击事件
        mNotifyMessage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (saveLocalOnclickListener != null) {
                    saveLocalOnclickListener.onSaveLocalClick();
                }
            }
        });

    }

    /**
     * Every flag branch below calls setVisibility on its view whether the flag is true or false,
     * so each looked-up id must exist in the inflated layout.
     */
    private void initView() {
        messageTv = (TextView) findViewById(mWrMessage);
        mSelectedInfoText = (TextView) findViewById(mSelectedInfoTextId);
        // Unlike the other views, the bottom line is found through the generated R id rather than
        // by a name lookup.
        mBottomSplitLine = findViewById(R.id.bottom_split_line);
        yes = (Button) findViewById(mWrBtnCommit);
        no = (Button) findViewById(mWrBtnCancel);
        mSplitLine = findViewById(mSplitLineId);
        mSplitLine1 = findViewById(mSplitLine1Id);
        tv_reset_uploud = (TextView) findViewById(mTv_reset_uploud);
        mNotifyMessage = (TextView) findViewById(mNotifyMessageId);
        mSplitLine2 = findViewById(mSplitLineId2);

        //显示和隐藏信息
        if (is_title_content) {
            messageTv.setVisibility(View.VISIBLE);
            // Text is set only in the shown branch, so title_content may be null when its flag is
            // false; when the flag is true, a null shows empty text.
            messageTv.setText(title_content);
        } else {
            messageTv.setVisibility(View.GONE);
        }

        if (is_content) {
            mSelectedInfoText.setVisibility(View.VISIBLE);
            mSelectedInfoText.setText(messageStr);
        } else {
            mSelectedInfoText.setVisibility(View.GONE);
        }

        if (is_first_line) {
            mSplitLine1.setVisibility(View.VISIBLE);
        } else {
            mSplitLine1.setVisibility(View.GONE);
        }

        if (is_reset_uploud) {
            tv_reset_uploud.setVisibility(View.VISIBLE);
            // The re-upload row takes its label from chongxin_shangchuan, so one layout can show
            // different wording per caller.
            tv_reset_uploud.setText(chongxin_shangchuan);
        } else {
            tv_reset_uploud.setVisibility(View.GONE);
        }

        if (is_second_line) {
            mSplitLine.setVisibility(View.VISIBLE);
        } else {
            mSplitLine.setVisibility(View.GONE);
        }

        if (is_zancun_bendi) {
            // Only visibility is set here; the save-locally row keeps the text from the layout.
            mNotifyMessage.setVisibility(View.VISIBLE);
        } else {
            mNotifyMessage.setVisibility(View.GONE);
        }

        if (is_third_line) {
            mSplitLine2.setVisibility(View.VISIBLE);
        } else {
            mSplitLine2.setVisibility(View.GONE);
        }

        // Button labels are set only when the button is shown. For example, is_yes true with is_no
        // false gives a single confirm button labelled with yesStr.
        if (is_yes) {
            yes.setVisibility(View.VISIBLE);
            yes.setText(yesStr);
        } else {
            yes.setVisibility(View.GONE);
        }

        if (is_no) {
            no.setVisibility(View.VISIBLE);
            no.setText(noStr);
        } else {
            no.setVisibility(View.GONE);
        }

        if (is_bottom_line) {
            mBottomSplitLine.setVisibility(View.VISIBLE);
        } else {
            mBottomSplitLine.setVisibility(View.GONE);
        }
    }

    private void initData() {

    }

    public void setChildViewVisibility(boolean selectMixScreen, CompoundButton.OnCheckedChangeListener checkBoxListener,
                                       boolean selectInfoSource, View.OnClickListener selectInfoListener,
                                       boolean notifyMessageSource, String notifyMessageContent) {

        mCheckBoxListener = checkBoxListener;

        mSelectInfoSourceVisibleFlag = selectInfoSource;
        mSelectInfoListener = selectInfoListener;

        mNotifyMessageSource = notifyMessageSource;
        mNotifyMessageContent = notifyMessageContent;
    }

    public void setYesTextColor(int yesColorSource) {

        mYesColorSource = yesColorSource;

    }

    /**
     * Returning true for the back key consumes it before the superclass can cancel the dialog. All
     * other keys fall through to the default handling.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK://屏蔽返回按钮

                Log.i("blb", "-----key event back");

                return true;
            default:
                break;
        }

        return super.onKeyDown(keyCode, event);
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

    /**
     * 重新上传点击接口
     */
    public interface onResetUploudOnclickListener {
        void onResetUploudClick();
    }

    /**
     * 保存到本地点击接口
     */
    public interface onSaveLocalOnclickListener {
        void onSaveLocalClick();
    }
}

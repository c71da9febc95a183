/*
 * Shows a modal confirm dialog whose style, layout and view ids are looked up by resource name in
 * the calling app's package when it is constructed. It has a yes button, a no button shown only if
 * the constructor asks, a message, and three optional sections, each with its own split line: a
 * checkbox row, a clickable selected-info row and a notice text. Setters and
 * setChildViewVisibility only store values; onCreate then finds the views and applies visibility,
 * text and listeners, so these calls belong before the dialog is first shown. Outside touches
 * don't dismiss it, and onKeyDown consumes the back key.
 */
package com.rennevex.knxandinstitution.ecg.electrocardio;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

public class SelfDialogMix extends Dialog {

    private String titleStr;
    private CharSequence messageStr;
    private onNoOnclickListener noOnclickListener;
    private onYesOnclickListener yesOnclickListener;
    private Button
            no,
            yes;
    private TextView messageTv;
    private TextView titleTv;

    /**
     * All three optional sections start hidden, with an empty notice text, until
     * setChildViewVisibility changes them.
     */
    private boolean mCheckBoxVisibleFlag = false;
    private boolean mSelectInfoSourceVisibleFlag = false;
    private boolean mNotifyMessageSource = false;//是否显示通知信息
    private String mNotifyMessageContent = "";//通知信息内容

    private CompoundButton.OnCheckedChangeListener mCheckBoxListener;
    private View.OnClickListener mSelectInfoListener;

    //remote resources
    private int mWrDialogLayout;
    private int mWrBtnCommit;
    private int mWrBtnCancel;
    private int mWrMessage;
    private int mSwitcherViewGroupId;
    private int mSplitLineId;
    private int mSplitLineId2;
    private int mCheckBoxSwitcherId;
    private int mSelectedUserInfoViewGroupId;
    private int mSplitLine1Id;
    private int mSelectedInfoTextId;
    private int mNotifyMessageVGId;
    private int mNotifyMessageId;

    /**
     * Section views and their split lines, filled by initView.
     */
    private ViewGroup mSwitcherViewGroup;
    private View mSplitLine;
    private View mSplitLine1;
    private View mSplitLine2;
    private CheckBox mCheckBoxSwitcher;
    private ViewGroup mSelectedUserInfoViewGroup;
    private TextView mSelectedInfoText;
    private ViewGroup mNotifyMessageVG;
    private TextView mNotifyMessage;

    /**
     * Fixed at construction; no setter changes it.
     */
    private boolean mNoButtonVisible;

    public SelfDialogMix(Context context, boolean noButtonVisible) {
        // Resolving by name against context.getPackageName() means the style, layout and ids must
        // be defined in the app that owns the context.
        super(context, context.getResources().getIdentifier("Wr_MyDialog", "style", context.getPackageName()));

        mWrDialogLayout = context.getResources().getIdentifier("wr_dialog_layout", "layout", context.getPackageName());
        mWrBtnCommit = context.getResources().getIdentifier("wr_btn_commit", "id", context.getPackageName());
        mWrBtnCancel = context.getResources().getIdentifier("wr_btn_cancel", "id", context.getPackageName());
        mWrMessage = context.getResources().getIdentifier("wr_message", "id", context.getPackageName());

        mSwitcherViewGroupId = context.getResources().getIdentifier("wr_hide_switcher", "id", context.getPackageName());
        mSplitLineId = context.getResources().getIdentifier("wr_extra_split_line", "id", context.getPackageName());
        mCheckBoxSwitcherId = context.getResources().getIdentifier("wr_automatic_upload_next_time", "id", context.getPackageName());

        mSelectedUserInfoViewGroupId =
                context.getResources().getIdentifier("wr_selectUserBasicInfo", "id", context.getPackageName());
        mSplitLine1Id = context.getResources().getIdentifier("wr_extra_split_line1", "id", context.getPackageName());
        mSelectedInfoTextId =
                context.getResources().getIdentifier("wr_selectedUserInfoText", "id", context.getPackageName());

        mNotifyMessageVGId = context.getResources().getIdentifier("wr_notice_content_vg", "id", context.getPackageName());
        mNotifyMessageId = context.getResources().getIdentifier("wr_notice_content", "id", context.getPackageName());
        mSplitLineId2 = context.getResources().getIdentifier("wr_extra_split_line_2", "id", context.getPackageName());

        mNoButtonVisible = noButtonVisible;
    }

    /**
     * A null str keeps the earlier or layout text, while the listener is always replaced, so null
     * clears it.
     */
    public void setNoOnclickListener(String str, onNoOnclickListener onNoOnclickListener) {
        if (str != null) {
            this.noStr = str;
        }
        this.noOnclickListener = onNoOnclickListener;
    }

    public void setYesOnclickListener(String str, onYesOnclickListener onYesOnclickListener) {
        if (str != null) {
            this.yesStr = str;
        }
        this.yesOnclickListener = onYesOnclickListener;
    }

    /**
     * Button labels stay null until set; while null, initData leaves the layout's labels.
     */
    private String noStr;
    private String yesStr;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(mWrDialogLayout);
        // Taps outside the window don't dismiss the dialog.
        setCanceledOnTouchOutside(false);
        // initView must come first, as initData and initEvent use the views it finds.
        initView();
        initData();
        initEvent();
    }

    private void initEvent() {
        yes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The callback field is read at click time, so a listener set after onCreate still
                // works.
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


    private void initData() {
        // A null message leaves the layout's text in place.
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
    }

    private void initView() {
        yes = (Button) findViewById(mWrBtnCommit);
        no = (Button) findViewById(mWrBtnCancel);
        // GONE rather than INVISIBLE, so the hidden no button takes no space.
        if (mNoButtonVisible) {
            no.setVisibility(View.VISIBLE);
        } else {
            no.setVisibility(View.GONE);
        }
        messageTv = (TextView) findViewById(mWrMessage);

        mSwitcherViewGroup = (ViewGroup) findViewById(mSwitcherViewGroupId);
        mSplitLine = findViewById(mSplitLineId);
        mCheckBoxSwitcher = (CheckBox) findViewById(mCheckBoxSwitcherId);
        // The checkbox listener is attached only while the row is visible; otherwise it is set to
        // null, removing any earlier one.
        if (mCheckBoxVisibleFlag) {
            mSwitcherViewGroup.setVisibility(View.VISIBLE);
            mSplitLine.setVisibility(View.VISIBLE);
            mCheckBoxSwitcher.setOnCheckedChangeListener(mCheckBoxListener);
        } else {
            mSwitcherViewGroup.setVisibility(View.GONE);
            mSplitLine.setVisibility(View.GONE);
            mCheckBoxSwitcher.setOnCheckedChangeListener(null);
        }
        mSelectedUserInfoViewGroup = (ViewGroup) findViewById(mSelectedUserInfoViewGroupId);
        mSelectedInfoText = (TextView) findViewById(mSelectedInfoTextId);
        mSplitLine1 = findViewById(mSplitLine1Id);
        // Same pattern for the selected-info row: its click listener is set only when the row is
        // shown.
        if (mSelectInfoSourceVisibleFlag) {
            mSelectedUserInfoViewGroup.setVisibility(View.VISIBLE);
            mSplitLine1.setVisibility(View.VISIBLE);
            mSelectedUserInfoViewGroup.setOnClickListener(mSelectInfoListener);
        } else {
            mSelectedUserInfoViewGroup.setVisibility(View.GONE);
            mSplitLine1.setVisibility(View.GONE);
            mSelectedUserInfoViewGroup.setOnClickListener(null);
        }

        mNotifyMessageVG = (ViewGroup) findViewById(mNotifyMessageVGId);
        mNotifyMessage = (TextView) findViewById(mNotifyMessageId);
        mSplitLine2 = findViewById(mSplitLineId2);
        // A hidden notice also gets empty text rather than the stored content.
        if (mNotifyMessageSource) {
            mNotifyMessageVG.setVisibility(View.VISIBLE);
            mSplitLine2.setVisibility(View.VISIBLE);
            mNotifyMessage.setText(mNotifyMessageContent);
        } else {
            mNotifyMessageVG.setVisibility(View.GONE);
            mSplitLine2.setVisibility(View.GONE);
            mNotifyMessage.setText("");
        }
    }

    public void setTitle(String title) {
        this.titleStr = title;
    }

    public void setMessage(CharSequence message) {
        this.messageStr = message;
    }


    /**
     * Stores the flags, listeners and notice text that initView reads in onCreate; calling it
     * after onCreate changes nothing on screen. For example (true, l, false, null, true, "Saved")
     * shows the checkbox row wired to l and the notice reading Saved, and hides the selected-info
     * row.
     */
    public void setChildViewVisibility(boolean checkBoxVisible, CompoundButton.OnCheckedChangeListener checkBoxListener, boolean selectInfoSourceVisible, View.OnClickListener selectInfoSourceListener, boolean notifyMessageVisible, String messageContent) {
        mCheckBoxVisibleFlag = checkBoxVisible;
        mCheckBoxListener = checkBoxListener;
        mSelectInfoSourceVisibleFlag = selectInfoSourceVisible;
        mSelectInfoListener = selectInfoSourceListener;
        mNotifyMessageSource = notifyMessageVisible;
        mNotifyMessageContent = messageContent;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is logged and consumed by returning true, so it is not passed to Dialog's default
        // handling; every other key goes to super.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            Log.i("blb", "-----key event back");
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Callbacks for the two buttons; a null one makes its button do nothing.
     */
    public interface onNoOnclickListener {
        public void onNoClick();
    }

    public interface onYesOnclickListener {
        public void onYesClick();
    }
}

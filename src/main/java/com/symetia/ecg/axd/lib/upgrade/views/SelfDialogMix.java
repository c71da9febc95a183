/*
 * Shows a confirm dialog whose theme, layout and view ids are looked up by name at construction
 * against the context's package. It has three optional sections: a hide switcher with a checkbox,
 * a user-info row and a notice block. In onCreate, each section is shown or hidden together with
 * its split line according to a flag, and showNoticeText turns the notice on and the other two
 * sections off. Texts and flags are stored first and applied only in onCreate, so they must be set
 * before the first show. Clicks go through two listener classes that read noListener and
 * yesListener at click time. Back and outside touches do not close the dialog.
 */
package com.symetia.ecg.axd.lib.upgrade.views;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

public final class SelfDialogMix extends Dialog {

    private boolean showCancel = false;
    private boolean showHideSwitcher = false;
    private boolean showUserInfo = false;
    /**
     * showNotice and noticeText are set together by showNoticeText and read once in onCreate.
     */
    private boolean showNotice = false;
    private String noticeText = "";
    private Button commitButton;
    private Button cancelButton;
    private TextView messageView;
    private ViewGroup hideSwitcherGroup;
    private View hideSwitcherLine;
    private CheckBox autoUploadCheckBox;
    private ViewGroup userInfoGroup;
    private View userInfoLine;
    private TextView selectedUserInfoView;
    private ViewGroup noticeContentGroup;
    private TextView noticeContentView;
    private View noticeContentLine;
    /**
     * Attached to the checkbox and the user-info row only when their section is shown, and
     * detached otherwise.
     */
    private CompoundButton.OnCheckedChangeListener checkedListener;
    private View.OnClickListener clickListener;

    private String commitText;
    private String cancelText;
    private String titleText;
    private CharSequence messageText;

    onNoOnclickListener noListener;
    onYesOnclickListener yesListener;

    /**
     * Resource ids resolved by name in the constructor; Resources.getIdentifier returns 0 when no
     * resource of that name and type exists.
     */
    private int layoutId;
    private int commitId;
    private int cancelId;
    private int messageId;
    private int hideSwitcherId;
    private int hideLineId;
    private int autoUploadId;
    private int userBasicInfoId;
    private int userInfoLineId;
    private int selectedUserInfoId;
    private int noticeGroupId;
    private int noticeId;
    private int noticeLineId;


    public interface onYesOnclickListener {
        void onYesClick();
    }

    public interface onNoOnclickListener {
        void onNoClick();
    }

    public SelfDialogMix(Context context, boolean showCancel) {
        // The dialog theme is the style named Wr_MyDialog, found at runtime rather than through a
        // compiled R reference.
        super(context, context.getResources().getIdentifier("Wr_MyDialog", "style", context.getPackageName()));
        this.layoutId = context.getResources().getIdentifier("wr_dialog_layout", "layout", context.getPackageName());
        this.commitId = context.getResources().getIdentifier("wr_btn_commit", "id", context.getPackageName());
        this.cancelId = context.getResources().getIdentifier("wr_btn_cancel", "id", context.getPackageName());
        this.messageId = context.getResources().getIdentifier("wr_message", "id", context.getPackageName());

        this.hideSwitcherId = context.getResources().getIdentifier("wr_hide_switcher", "id", context.getPackageName());
        this.hideLineId = context.getResources().getIdentifier("wr_extra_split_line", "id", context.getPackageName());
        this.autoUploadId = context.getResources().getIdentifier("wr_automatic_upload_next_time", "id", context.getPackageName());

        this.userBasicInfoId = context.getResources().getIdentifier("wr_selectUserBasicInfo", "id", context.getPackageName());
        this.userInfoLineId = context.getResources().getIdentifier("wr_extra_split_line1", "id", context.getPackageName());
        this.selectedUserInfoId = context.getResources().getIdentifier("wr_selectedUserInfoText", "id", context.getPackageName());

        this.noticeGroupId = context.getResources().getIdentifier("wr_notice_content_vg", "id", context.getPackageName());
        this.noticeId = context.getResources().getIdentifier("wr_notice_content", "id", context.getPackageName());
        this.noticeLineId = context.getResources().getIdentifier("wr_extra_split_line_2", "id", context.getPackageName());

        this.showCancel = showCancel;
    }

    /**
     * The text is applied to the button only in onCreate; the callback is read on every cancel
     * click.
     */
    public void setCancelButton(String text, onNoOnclickListener listener) {
        this.cancelText = text;
        this.noListener = listener;
    }

    public void setCommitButton(String text, onYesOnclickListener listener) {
        this.commitText = text;
        this.yesListener = listener;

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Inflates the layout found by name; every findViewById below depends on ids resolved from
        // the same package.
        setContentView(layoutId);
        // Combined with onKeyDown consuming Back, the user cannot dismiss the dialog by touching
        // outside it or by pressing Back.
        this.setCanceledOnTouchOutside(false);

        commitButton = (Button) findViewById(commitId);
        cancelButton = (Button) findViewById(cancelId);

        // Only the cancel button's visibility depends on a constructor flag; the commit button
        // keeps the layout's visibility.
        if (showCancel) {
            cancelButton.setVisibility(View.VISIBLE);
        } else {
            cancelButton.setVisibility(View.GONE);
        }

        this.messageView = (TextView) findViewById(messageId);

        //hide switcher
        this.hideSwitcherGroup = (ViewGroup)findViewById(hideSwitcherId);
        this.hideSwitcherLine = findViewById(hideLineId);
        this.autoUploadCheckBox = (CheckBox) findViewById(autoUploadId);

        // The section, its split line and the checkbox listener switch together; when the section
        // is hidden, the listener is detached so no change callback fires.
        if (showHideSwitcher) {
            this.hideSwitcherGroup.setVisibility(View.VISIBLE);
            this.hideSwitcherLine.setVisibility(View.VISIBLE);
            this.autoUploadCheckBox.setOnCheckedChangeListener(checkedListener);
        } else {
            this.hideSwitcherGroup.setVisibility(View.GONE);
            this.hideSwitcherLine.setVisibility(View.GONE);
            this.autoUploadCheckBox.setOnCheckedChangeListener(null);
        }

        //user info
        this.userInfoGroup = (ViewGroup)findViewById(userBasicInfoId);
        this.selectedUserInfoView = (TextView)findViewById(selectedUserInfoId);
        this.userInfoLine = findViewById(userInfoLineId);

        // Same pattern as above: the user-info row, its line and its click listener are enabled or
        // cleared as a unit.
        if (showUserInfo) {
            this.userInfoGroup.setVisibility(View.VISIBLE);
            this.userInfoLine.setVisibility(View.VISIBLE);
            this.userInfoGroup.setOnClickListener(clickListener);
        } else {
            this.userInfoGroup.setVisibility(View.GONE);
            this.userInfoLine.setVisibility(View.GONE);
            this.userInfoGroup.setOnClickListener(null);
        }

        //notice content
        this.noticeContentGroup = (ViewGroup)findViewById(noticeGroupId);
        this.noticeContentView = (TextView)findViewById(noticeId);
        this.noticeContentLine = findViewById(noticeLineId);

        // When the notice is hidden, its text is set to empty instead of keeping whatever the
        // layout holds.
        if (showNotice) {
            this.noticeContentGroup.setVisibility(View.VISIBLE);
            this.noticeContentLine.setVisibility(View.VISIBLE);
            this.noticeContentView.setText(noticeText);
        } else {
            this.noticeContentGroup.setVisibility(View.GONE);
            this.noticeContentLine.setVisibility(View.GONE);
            this.noticeContentView.setText("");
        }


        // Because messageText is a CharSequence, styled text can be passed through setMessageText
        // unchanged.
        if (null != messageText) {
            messageView.setText(messageText);
        }

        // Custom commit text also sets a fixed text colour; without it, the layout's own text and
        // colour stay.
        if (null != commitText) {
            commitButton.setText(commitText);
            commitButton.setTextColor(Color.parseColor("#03C874"));
        }
        if (null != cancelText) {
            cancelButton.setText(cancelText);
        }

        // The listeners hold this dialog and fetch yesListener or noListener on each click, so
        // callbacks set after onCreate still work.
        commitButton.setOnClickListener(new SelfDialogYesClickListener(this));
        cancelButton.setOnClickListener(new SelfDialogNoClickListener(this));
    }

    public void setTitleText(String message) {
        this.titleText = message;
    }

    public void setMessageText(CharSequence message) {
        this.messageText = message;
    }

    /**
     * Switches the dialog to notice mode. It hides the switcher and user-info sections, drops
     * their listeners, and enables the notice with the given text. Because onCreate reads these
     * fields once, the call only affects a dialog not yet shown. For example, calling it before
     * show() displays the notice, while calling it after the first show changes nothing on screen.
     */
    public void showNoticeText(String message) {
        this.showHideSwitcher = false;
        this.checkedListener = null;
        this.showUserInfo = false;
        this.clickListener = null;

        this.showNotice = true;
        this.noticeText = message;

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            Log.i("blb", "-----key event back");
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

}

/*
 * A confirm and cancel dialog whose layout and view ids are looked up by resource name at runtime
 * in the host context's package. It has optional sections for a hide switch with an auto-upload
 * checkbox, user info and a notice. Callers set texts, listeners and section flags before showing
 * it, and onCreate reads them once to set visibility, text and view listeners. After that, text
 * changes reach the views only through setMessage. Button clicks pass through
 * SelfDialogYesClickListener and SelfDialogNoClickListener to yesListener and noListener, which
 * are read at click time.
 */
package com.dallatec.lib.collect.controls;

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

import com.symetia.ecg.axd.lib.utils.LogUtils;

public final class SelfDialogs extends Dialog
{
  private CharSequence message;
  private String yesText;
  private String noText;
  private Button confirmButton;
  private Button cancelButton;
  private TextView messageView;
  /**
   * Package-private so SelfDialogYesClickListener can read it when clicked. When it is null, the
   * confirm click does nothing.
   */
  onYesOnclickListener yesListener;
  /**
   * Package-private so SelfDialogNoClickListener can read it when clicked. When it is null, the
   * cancel click does nothing.
   */
  onNoOnclickListener noListener;
  private CheckBox autoUploadCheckBox;
  private TextView selectedUserInfoText;
  private ViewGroup hideSwitchGroup;
  private View hideSplitLine;
  private ViewGroup userBasicInfoGroup;
  private View userInfoSplitLine;
  /**
   * 0 aligns the notice text to the view start and 1 centres it. Any other value keeps the
   * layout's alignment.
   */
  private int noticeAlignmentMode = 0;
  /**
   * These section flags and their listeners are read only in onCreate.
   */
  private boolean showHideSwitch = false;
  private CompoundButton.OnCheckedChangeListener checkedChangeListener;
  private boolean showUserInfo = false;
  private View.OnClickListener userInfoClickListener;
  private boolean showNotice = false;
  private ViewGroup noticeContentGroup;
  private TextView noticeContentView;
  private View noticeSplitLine;
  private String noticeText = "";
  /**
   * These resource ids are resolved by name in the constructor, and getIdentifier gives 0 for a
   * name that is absent.
   */
  private int layoutId;
  private int commitButtonId;
  private int cancelButtonId;
  private int messageId;
  /**
   * Applied to the confirm button only when non-zero, so 0 keeps the layout's background.
   */
  private int buttonBackgroundColor;
  private int hideSwitchId;
  private int hideSplitLineId;
  private int autoUploadId;
  private int userBasicInfoId;
  private int userInfoSplitLineId;
  private int selectedUserInfoId;
  private int noticeGroupId;
  private int noticeContentId;
  private int noticeSplitLineId;
  private String colorString;
  private boolean showCancelButton;

  /**
   * confirmTextColor is the confirm button text colour, parsed with Color.parseColor in onCreate. A null or
   * unparseable value throws there.
   */
  public SelfDialogs(Context context,boolean showCancelButton ,String confirmTextColor)
  {
    // Uses the Wr_MyDialog style, found by name, and gets 0 when it is absent.
    super(context, context.getResources().getIdentifier("Wr_MyDialog", "style", context.getPackageName()));
    LogUtils.e("new--SelfDialogs");
    // All ids are resolved once here, so onCreate can bind views for whichever package the context
    // belongs to.
    this.layoutId = context.getResources().getIdentifier("wr_dialog_layout", "layout", context.getPackageName());
    this.commitButtonId = context.getResources().getIdentifier("wr_btn_commit", "id", context.getPackageName());
    this.cancelButtonId = context.getResources().getIdentifier("wr_btn_cancel", "id", context.getPackageName());
    this.messageId = context.getResources().getIdentifier("wr_message", "id", context.getPackageName());
    this.hideSwitchId = context.getResources().getIdentifier("wr_hide_switcher", "id", context.getPackageName());
    this.hideSplitLineId = context.getResources().getIdentifier("wr_extra_split_line", "id", context.getPackageName());
    this.autoUploadId = context.getResources().getIdentifier("wr_automatic_upload_next_time", "id", context.getPackageName());
    this.userBasicInfoId = context.getResources().getIdentifier("wr_selectUserBasicInfo", "id", context.getPackageName());
    this.userInfoSplitLineId = context.getResources().getIdentifier("wr_extra_split_line1", "id", context.getPackageName());
    this.selectedUserInfoId = context.getResources().getIdentifier("wr_selectedUserInfoText", "id", context.getPackageName());
    this.noticeGroupId = context.getResources().getIdentifier("wr_notice_content_vg", "id", context.getPackageName());
    this.noticeContentId = context.getResources().getIdentifier("wr_notice_content", "id", context.getPackageName());
    this.noticeSplitLineId = context.getResources().getIdentifier("wr_extra_split_line_2", "id", context.getPackageName());
    this.colorString=confirmTextColor;
    this.showCancelButton=showCancelButton;

  }

  /**
   * A null text keeps any earlier text, or the layout's own. The listener is replaced even when
   * null, which turns the cancel click into a no-op. The text reaches the button only in onCreate.
   */
  public final void setNegativeButton(String text, onNoOnclickListener listener) {
    if (text != null) {
      this.noText = text;
    }
    this.noListener = listener;
  }

  /**
   * A null text keeps any earlier text. The listener is replaced even when null, and the text is
   * applied only in onCreate.
   */
  public final void setPositiveButton(String text, onYesOnclickListener listener) {
    if (text != null) {
      this.yesText = text;
    }
    this.yesListener = listener;
  }

  @Override
  protected final void onCreate(Bundle savedInstanceState)
  {
    super.onCreate(savedInstanceState);
    // The layout has to be set before any findViewById call below, or they find nothing.
    setContentView(this.layoutId);
    setCanceledOnTouchOutside(false);

    LogUtils.e("dialog--onCreate");
    this.confirmButton = ((Button)findViewById(this.commitButtonId));
    this.cancelButton = ((Button)findViewById(this.cancelButtonId));
    // Both branches set the confirm text colour from colorString, and only the cancel button's
    // visibility differs. With cancel gone, confirm is the only button left.
    if(this.showCancelButton) {
      this.cancelButton.setVisibility(View.VISIBLE);
      this.confirmButton.setTextColor(Color.parseColor(this.colorString));
    } else {
      this.cancelButton.setVisibility(View.GONE);
      this.confirmButton.setTextColor(Color.parseColor(this.colorString));
    }
    this.messageView = ((TextView)findViewById(this.messageId));

    this.hideSwitchGroup = ((ViewGroup)findViewById(this.hideSwitchId));
    this.hideSplitLine = findViewById(this.hideSplitLineId);
    this.autoUploadCheckBox = ((CheckBox)findViewById(this.autoUploadId));
    // The checkbox listener is attached only while the switch section is shown and is cleared
    // otherwise, so a hidden checkbox reports no changes.
    if (this.showHideSwitch) {
      this.hideSwitchGroup.setVisibility(View.VISIBLE);
      this.hideSplitLine.setVisibility(View.VISIBLE);
      this.autoUploadCheckBox.setOnCheckedChangeListener(this.checkedChangeListener);
    }
    else {
      this.hideSwitchGroup.setVisibility(View.GONE);
      this.hideSplitLine.setVisibility(View.GONE);
      this.autoUploadCheckBox.setOnCheckedChangeListener(null);
    }

    this.userBasicInfoGroup = ((ViewGroup)findViewById(this.userBasicInfoId));
    this.selectedUserInfoText = ((TextView)findViewById(this.selectedUserInfoId));
    this.userInfoSplitLine = findViewById(this.userInfoSplitLineId);
    // The user info row gets its click listener only when shown. Otherwise its listener is removed
    // along with its visibility.
    if (this.showUserInfo) {
      this.userBasicInfoGroup.setVisibility(View.VISIBLE);
      this.userInfoSplitLine.setVisibility(View.VISIBLE);
      this.userBasicInfoGroup.setOnClickListener(this.userInfoClickListener);
    }
    else {
      this.userBasicInfoGroup.setVisibility(View.GONE);
      this.userInfoSplitLine.setVisibility(View.GONE);
      this.userBasicInfoGroup.setOnClickListener(null);
    }

    this.noticeContentGroup = ((ViewGroup)findViewById(this.noticeGroupId));
    this.noticeContentView = ((TextView)findViewById(this.noticeContentId));
    this.noticeSplitLine = findViewById(this.noticeSplitLineId);
    // The notice section shows noticeText with the alignment chosen by noticeAlignmentMode. When
    // hidden, its text is emptied.
    if (this.showNotice) {
      this.noticeContentGroup.setVisibility(View.VISIBLE);
      this.noticeSplitLine.setVisibility(View.VISIBLE);
      this.noticeContentView.setText(this.noticeText);
      if (this.noticeAlignmentMode == 0) {
        this.noticeContentView.setTextAlignment(View.TEXT_ALIGNMENT_VIEW_START);
      }
      else if (this.noticeAlignmentMode == 1)
      {
        this.noticeContentView.setTextAlignment(View.TEXT_ALIGNMENT_CENTER);
      }
    }
    else {
      this.noticeContentGroup.setVisibility(View.GONE);
      this.noticeSplitLine.setVisibility(View.GONE);
      this.noticeContentView.setText("");
    }

    // A null message, yes text or no text leaves the layout's text as it is.
    if (this.message != null) {
      this.messageView.setText(this.message);
    }
    if (this.yesText != null) {
      this.confirmButton.setText(this.yesText);
    }
    if (this.buttonBackgroundColor != 0) {
      this.confirmButton.setBackgroundColor(this.buttonBackgroundColor);
    }
    if (this.noText != null) {
      this.cancelButton.setText(this.noText);
    }
    // The listener objects read yesListener and noListener when clicked, so calling
    // setPositiveButton or setNegativeButton after show still changes what a click does.
    this.confirmButton.setOnClickListener(new SelfDialogYesClickListener(this));
    this.cancelButton.setOnClickListener(new SelfDialogNoClickListener(this));
  }

  /**
   * Switches the notice text to centred, and takes effect only if called before onCreate runs.
   */
  public final void useAlternateNoticeAlignment()
  {
    this.noticeAlignmentMode = 1;
  }

  /**
   * Stores the message and, if onCreate has already bound messageView, updates the view at once. A
   * null message is stored but leaves the view's text as it is.
   */
  public final void setMessage(CharSequence message) {
    this.message = message;
    if ((this.message != null) && (this.messageView != null))
      this.messageView.setText(this.message);
  }

  /**
   * Turns off the hide-switch and user-info sections and drops their listeners, then sets the
   * notice flag and text. These values are read only in onCreate. For example, setNotice(true,
   * "x") before show gives a dialog with the message, the notice "x" and the buttons.
   */
  public final void setNotice(boolean show, String text) {
    this.showHideSwitch = false;
    this.checkedChangeListener = null;
    this.showUserInfo = false;
    this.userInfoClickListener = null;
    this.showNotice = show;
    this.noticeText = text;
  }

  @Override
  public final boolean onKeyDown(int keyCode, KeyEvent event)
  {
    // Consume the back key so the dialog cannot be dismissed with it
    if (keyCode == KeyEvent.KEYCODE_BACK) {
      Log.i("blb", "-----key event back");
      return true;
    }

    // Keys other than back go to the Dialog's default handling.
    return super.onKeyDown(keyCode, event);
  }

  /**
   * Callback for the cancel button, called from SelfDialogNoClickListener on the thread that
   * delivers clicks.
   */
  public static abstract interface onNoOnclickListener
  {
    public abstract void onNoClick();
  }

  /**
   * Callback for the confirm button, called from SelfDialogYesClickListener.
   */
  public static abstract interface onYesOnclickListener
  {
    public abstract void onYesClick();
  }
}

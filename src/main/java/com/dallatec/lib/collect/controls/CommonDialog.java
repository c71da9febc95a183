/*
 * Shows a modal dialog built from texts fixed at construction. onCreate puts them into the SDK's
 * common_dialog layout and gives each of the four buttons a click handler constructed with this
 * dialog. The listener fields are package-private and can be reached from the handler classes in
 * this package. Two families of setters write the same four fields, so the last call for a field
 * wins. Together, the disabled outside touch and the consumed back key leave the buttons as the
 * only controls on screen.
 */
package com.dallatec.lib.collect.controls;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

/**
 * Title, message and up to four choices: yes, no, save locally and upload again. mode "1" shows
 * all four, any other mode only yes and no. Empty or null texts keep the layout's own labels.
 * Values reach the views in onCreate, so set them before show(); listeners are read at click time
 * and no button dismisses the dialog itself.
 */
public final class CommonDialog extends Dialog
{
  private final String titleText;
  private final String messageText;
  private final String mode;
  private final String yesText;
  private final String noText;
  /**
   * Package-private and mutable, unlike the texts, so a listener can be set or replaced after the
   * dialog is built or shown.
   */
  onYesOnclickListener yesListener;
  onNoOnclickListener noListener;
  onSaveLocalOnclickListener saveLocalListener;
  onResetUploudOnclickListener resetUploadListener;

  public CommonDialog(Context context, String title, String message, String mode, String yesText, String noText)
  {
    // Uses the SDK's Wr_MyDialog theme, the same one FilterDialog uses.
    super(context, com.symetia.ecg.axd.lib.R.style.Wr_MyDialog);
    this.titleText = title;
    this.messageText = message;
    this.mode = mode;
    this.yesText = yesText;
    this.noText = noText;
  }

  @Override
  protected final void onCreate(Bundle savedInstanceState)
  {
    super.onCreate(savedInstanceState);
    setContentView(com.symetia.ecg.axd.lib.R.layout.common_dialog);
    setCanceledOnTouchOutside(false);
    TextView titleView = (TextView) findViewById(com.symetia.ecg.axd.lib.R.id.common_dialog_title);
    TextView messageView = (TextView) findViewById(com.symetia.ecg.axd.lib.R.id.common_dialog_message);
    Button yesButton = (Button) findViewById(com.symetia.ecg.axd.lib.R.id.common_dialog_yes);
    Button noButton = (Button) findViewById(com.symetia.ecg.axd.lib.R.id.common_dialog_no);
    Button saveLocalButton = (Button) findViewById(com.symetia.ecg.axd.lib.R.id.common_dialog_save_local);
    Button resetUploadButton = (Button) findViewById(com.symetia.ecg.axd.lib.R.id.common_dialog_reset_upload);
    // A null or empty title removes the title view with GONE, so no blank row is left.
    if (this.titleText != null && this.titleText.length() > 0) {
      titleView.setText(this.titleText);
    } else {
      titleView.setVisibility(View.GONE);
    }
    // Any non-null message replaces the layout text, so an empty string clears it, while empty yes
    // or no texts keep the layout labels.
    if (this.messageText != null) {
      messageView.setText(this.messageText);
    }
    if (this.yesText != null && this.yesText.length() > 0) {
      yesButton.setText(this.yesText);
    }
    if (this.noText != null && this.noText.length() > 0) {
      noButton.setText(this.noText);
    }
    // "1".equals(mode) lets a null mode through without a NullPointerException; it counts as not
    // "1", so only yes and no are shown.
    if (!"1".equals(this.mode)) {
      saveLocalButton.setVisibility(View.GONE);
      resetUploadButton.setVisibility(View.GONE);
    }
    // Handlers are attached to the hidden buttons too; a GONE button cannot be clicked, so those
    // handlers stay idle.
    yesButton.setOnClickListener(new CommonYesClickListener(this));
    noButton.setOnClickListener(new CommonNoClickListener(this));
    saveLocalButton.setOnClickListener(new CommonSaveLocalClickListener(this));
    resetUploadButton.setOnClickListener(new CommonResetUploadClickListener(this));
  }

  public final void setOnYesListener(onYesOnclickListener listener) {
    this.yesListener = listener;
  }

  public final void setOnNoListener(onNoOnclickListener listener) {
    this.noListener = listener;
  }

  public final void setOnSaveLocalListener(onSaveLocalOnclickListener listener) {
    this.saveLocalListener = listener;
  }

  public final void setOnResetUploadListener(onResetUploudOnclickListener listener) {
    this.resetUploadListener = listener;
  }

  /** EcgCollectingActivity's names: it hands over SelfDialogs' yes and no listeners. */
  public final void setOnYesClickListener(final SelfDialogs.onYesOnclickListener listener) {
    // Wraps the SelfDialogs listener in this class's interface. A null argument clears the field
    // instead of wrapping null, which would throw when clicked.
    this.yesListener = listener == null ? null : new onYesOnclickListener() {
      @Override
      public void onYesClick() {
        listener.onYesClick();
      }
    };
  }

  /**
   * Same wrapping and null handling as the yes listener, for the no button.
   */
  public final void setOnNoClickListener(final SelfDialogs.onNoOnclickListener listener) {
    this.noListener = listener == null ? null : new onNoOnclickListener() {
      @Override
      public void onNoClick() {
        listener.onNoClick();
      }
    };
  }

  /**
   * Writes the same field as setOnSaveLocalListener.
   */
  public final void setOnSaveLocalClickListener(onSaveLocalOnclickListener listener) {
    this.saveLocalListener = listener;
  }

  /** Saving online is uploading again. */
  public final void setOnSaveOnlineClickListener(onResetUploudOnclickListener listener) {
    this.resetUploadListener = listener;
  }

  @Override
  public final boolean onKeyDown(int keyCode, KeyEvent event)
  {
    // The back key does not close it, as with the other dialogs here
    if (keyCode == KeyEvent.KEYCODE_BACK) {
      Log.i("blb", "-----key event back");
      // Returning true consumes the event, so Dialog's default cancel-on-back never runs.
      return true;
    }
    // Every other key gets Dialog's usual handling.
    return super.onKeyDown(keyCode, event);
  }

  /**
   * The listener names, including onResetUploud, are part of the public API and are used as they
   * stand.
   */
  public static abstract interface onYesOnclickListener
  {
    public abstract void onYesClick();
  }

  public static abstract interface onNoOnclickListener
  {
    public abstract void onNoClick();
  }

  public static abstract interface onSaveLocalOnclickListener
  {
    public abstract void onSaveLocalClick();
  }

  public static abstract interface onResetUploudOnclickListener
  {
    public abstract void onResetUploudClick();
  }
}

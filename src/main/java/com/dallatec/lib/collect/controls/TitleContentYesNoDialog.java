/*
 * A yes and no dialog with a title and body text, built from the library's own
 * title_content_yes_no_dialog layout and Wr_MyDialog style, which are referenced directly rather
 * than looked up by name. Texts and the button colour are stored by setters and applied once in
 * onCreate, so they must be set before the first show. The yes and no listeners are read only when
 * clicked. Outside touches and the back key do not close it.
 */
package com.dallatec.lib.collect.controls;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;

public final class TitleContentYesNoDialog extends Dialog
{
  private String titleText;
  private String contentText;
  private String yesText;
  private String noText;
  /**
   * Colour string for the yes button's text, parsed with Color.parseColor in onCreate. Null keeps
   * the layout colour, and an unparseable string throws IllegalArgumentException there.
   */
  String textColor;
  private Button yesButton;
  private Button noButton;
  private TextView titleView;
  private TextView contentView;
  /**
   * Package-private so the two click listener classes can read them. When one is null, its click
   * does nothing.
   */
  onYesOnclickListener yesListener;
  onNoOnclickListener noListener;

  public TitleContentYesNoDialog(@NonNull Context context)
  {
    super(context, com.symetia.ecg.axd.lib.R.style.Wr_MyDialog);
  }

  /**
   * Stored only, and shown when onCreate runs.
   */
  public final void setHeaderText(String text) {
    this.titleText = text;
  }

  public final void setContentText(String text) {
    this.contentText = text;
  }

  @Override
  protected final void onCreate(Bundle savedInstanceState)
  {
    super.onCreate(savedInstanceState);
    setContentView(com.symetia.ecg.axd.lib.R.layout.title_content_yes_no_dialog);
    setCanceledOnTouchOutside(false);

    // Views are looked up after setContentView, because before that the layout is not inflated.
    this.titleView = ((TextView)findViewById(com.symetia.ecg.axd.lib.R.id.wr_title));
    this.contentView = ((TextView)findViewById(com.symetia.ecg.axd.lib.R.id.wr_title_content));

    this.yesButton = ((Button)findViewById(com.symetia.ecg.axd.lib.R.id.wr_btn_commit_tc));
    if (this.textColor != null) {
      this.yesButton.setTextColor(Color.parseColor(this.textColor));
    }
    this.noButton = ((Button)findViewById(com.symetia.ecg.axd.lib.R.id.wr_btn_cancel_tc));

    // A null title, content, yes text or no text leaves the layout's default for that view.
    if (this.titleText != null) {
      this.titleView.setText(this.titleText);
    }
    if (this.contentText != null) {
      this.contentView.setText(this.contentText);
    }
    if (this.yesText != null) {
      this.yesButton.setText(this.yesText);
    }
    if (this.noText != null) {
      this.noButton.setText(this.noText);
    }


    // Each button gets a listener object that reads the matching callback field at click time.
    this.yesButton.setOnClickListener(new TitleContentYesClickListener(this));

    this.noButton.setOnClickListener(new TitleContentNoClickListener(this));
  }

  /**
   * A null text keeps the previous text. The listener is replaced every time, even with null,
   * which makes the no click do nothing.
   */
  public final void setNegativeButton(String text, onNoOnclickListener listener) {
    if (text != null) {
      this.noText = text;
    }
    this.noListener = listener;
  }

  /**
   * A null text keeps the previous text. The listener is replaced every time, even with null.
   */
  public final void setPositiveButton(String text, onYesOnclickListener listener) {
    if (text != null) {
      this.yesText = text;
    }
    this.yesListener = listener;
  }

  /**
   * Takes a string that Color.parseColor accepts, such as "#FF0000" or "red". It is used only when
   * onCreate runs.
   */
  public final void setButtonColor(String color) {
    this.textColor = color;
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
   * Callback for the no button, called from TitleContentNoClickListener.
   */
  public static abstract interface onNoOnclickListener
  {
    public abstract void onNoClick();
  }

  /**
   * Callback for the yes button, called from TitleContentYesClickListener.
   */
  public static abstract interface onYesOnclickListener
  {
    public abstract void onYesClick();
  }
}

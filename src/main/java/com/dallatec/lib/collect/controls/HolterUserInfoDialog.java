/*
 * Collects a patient's name, sex and age in a dialog. Its state lives in package-private fields:
 * the inputs, the two sex views, and sex, which defaults to "1". onCreate wires each clickable
 * view to a handler object constructed with this dialog, with separate handler classes for the
 * male and female views. Two pairs of setters write the same two listener fields, so the last call
 * wins.
 */
package com.dallatec.lib.collect.controls;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.symetia.ecg.axd.lib.R;

/**
 * Asks a Holter patient's name, sex ("1" male, "2" female) and age before a 24 h recording. The
 * right (confirm) button checks the inputs and hands over name, sex and age; the left one only
 * calls its listener.
 */
public final class HolterUserInfoDialog extends Dialog
{
  /**
   * "1" stands until a sex handler changes it, so a patient who never taps either sex view keeps
   * this value.
   */
  String sex = "1";
  String age;
  String name;
  EditText nameInput;
  EditText ageInput;
  View maleButton;
  View femaleButton;
  LeftTvEvent leftListener;
  RightTvEvent rightListener;

  /**
   * The theme comes from the caller, unlike CommonDialog and FilterDialog, which fix Wr_MyDialog.
   */
  public HolterUserInfoDialog(Context context, int theme)
  {
    super(context, theme);
  }

  @Override
  protected final void onCreate(Bundle savedInstanceState)
  {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.holter_user_info_dialog);
    // An outside touch does not cancel the dialog; only its buttons act on it.
    setCanceledOnTouchOutside(false);
    this.nameInput = (EditText) findViewById(R.id.holter_user_name);
    this.ageInput = (EditText) findViewById(R.id.holter_user_age);
    this.maleButton = findViewById(R.id.holter_user_male);
    this.femaleButton = findViewById(R.id.holter_user_female);
    this.maleButton.setOnClickListener(new HolterSexSwitchListener(this));
    this.femaleButton.setOnClickListener(new HolterSexSwitchAltListener(this));
    findViewById(R.id.holter_user_left).setOnClickListener(new HolterLeftClickListener(this));
    findViewById(R.id.holter_user_right).setOnClickListener(new HolterConfirmClickListener(this));
  }

  public final void setOnLeftClickListener(LeftTvEvent listener) {
    this.leftListener = listener;
  }

  public final void setOnRightClickListener(RightTvEvent listener) {
    this.rightListener = listener;
  }

  /**
   * Writes the same field as setOnLeftClickListener.
   */
  public final void setLeftButtonListener(LeftTvEvent listener) {
    this.leftListener = listener;
  }

  /**
   * Writes the same field as setOnRightClickListener.
   */
  public final void setRightButtonListener(RightTvEvent listener) {
    this.rightListener = listener;
  }

  public static abstract interface LeftTvEvent
  {
    public abstract void leftTvEvent();
  }

  public static abstract interface RightTvEvent
  {
    /**
     * Age is passed as a String, just as it is typed.
     */
    public abstract void rightTvEvent(String name, String sex, String age);
  }
}

/*
 * Holds playback settings in package-private fields that start at 25 mm/s, scale 1 and "None"
 * selected. onCreate wires two RadioGroups and five toggle views to handler objects that receive
 * this dialog, and gives confirm its own handler. RightListener receives six values: speed, scale,
 * the three toggles, and optionMode for the 3/4 choice. Cancel calls cancel(), so the host's
 * cancel listener runs.
 */
package com.dallatec.lib.collect.controls;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.RadioGroup;

import com.symetia.ecg.axd.lib.R;

/**
 * Playback settings: paper speed (12.5/25/50 mm/s), calibration (0.5/1/2, 0 for auto) and the
 * filters. "None" and options 1 and 2 are toggles, options 3 and 4 exclude each other and are
 * sent as optionMode 1 or 2. Confirm hands the choice to the RightListener; the host cancels.
 */
public final class FilterDialog extends Dialog
{
  final String logTag = "FilterDialog";
  /**
   * These starting values stand until the radio group handlers change them.
   */
  float paperSpeed = 25.0F;
  float calibrationScale = 1.0F;
  /**
   * noneSelected starts true and every option false. optionMode starts at 0, which means neither
   * option 3 nor option 4.
   */
  boolean noneSelected = true;
  boolean option1Selected;
  boolean option2Selected;
  boolean option3Selected;
  boolean option4Selected;
  int optionMode;
  View noneButton;
  View option1Button;
  View option2Button;
  View option3Button;
  View option4Button;
  RightListener confirmListener;

  public FilterDialog(Context context, RightListener confirmListener)
  {
    super(context, R.style.Wr_MyDialog);
    this.confirmListener = confirmListener;
  }

  @Override
  protected final void onCreate(Bundle savedInstanceState)
  {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.filter_dialog);
    setCanceledOnTouchOutside(false);
    ((RadioGroup) findViewById(R.id.paperSpeedGroup)).setOnCheckedChangeListener(new FilterPaperSpeedListener(this));
    ((RadioGroup) findViewById(R.id.calibrationScaleGroup)).setOnCheckedChangeListener(new FilterCalibrationScaleListener(this));
    // These lookups must follow setContentView; before it, findViewById finds nothing and the
    // setOnClickListener calls below would throw.
    this.noneButton = findViewById(R.id.filterNone);
    this.option1Button = findViewById(R.id.filterOption1);
    this.option2Button = findViewById(R.id.filterOption2);
    this.option3Button = findViewById(R.id.filterOption3);
    this.option4Button = findViewById(R.id.filterOption4);
    this.noneButton.setOnClickListener(new FilterNoneToggleListener(this));
    this.option1Button.setOnClickListener(new FilterOption1ToggleListener(this));
    this.option2Button.setOnClickListener(new FilterOption2ToggleListener(this));
    this.option3Button.setOnClickListener(new FilterOption3ToggleListener(this));
    this.option4Button.setOnClickListener(new FilterOption4ToggleListener(this));
    findViewById(R.id.filterConfirm).setOnClickListener(new FilterConfirmClickListener(this));
    findViewById(R.id.filterCancel).setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        // cancel() rather than dismiss(), so any OnCancelListener the host set runs before the
        // dialog closes.
        cancel();
      }
    });
  }

  public static abstract interface RightListener
  {
    /**
     * Options 3 and 4 are not sent as booleans; only optionMode carries them.
     */
    public abstract void rightListener(float paperSpeed, float calibrationScale, boolean noneSelected, boolean option1Selected, boolean option2Selected, int optionMode);
  }
}

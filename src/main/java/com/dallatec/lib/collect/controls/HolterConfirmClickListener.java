/*
 * Reads the name and age typed into the HolterUserInfoDialog and checks them. If both pass, it
 * sends name, sex and age to rightListener.rightTvEvent. A failed check shows a toast and cancels
 * the dialog instead of calling the listener.
 */
package com.dallatec.lib.collect.controls;

import android.util.Log;
import android.view.View;
import android.widget.Toast;

final class HolterConfirmClickListener
  implements View.OnClickListener
{
  final HolterUserInfoDialog dialog;

  HolterConfirmClickListener(HolterUserInfoDialog dialog)
  {
    this.dialog = dialog;
  }

  @Override
  public final void onClick(View view)
  {
    // Without a rightListener the input is neither read nor checked.
    if (this.dialog.rightListener != null) {
      Log.i("blb", "right click");
      this.dialog.name = this.dialog.nameInput.getText().toString().trim();
      this.dialog.age = this.dialog.ageInput.getText().toString().trim();
      // After trimming, the name must have 1 to 19 characters. A 20-character name gets the same
      // toast as an empty one.
      if ((this.dialog.name == null) || (this.dialog.name.length() == 0) || (this.dialog.name.length() >= 20)) {
        Toast.makeText(this.dialog.getContext(), "用户名不能为空!", Toast.LENGTH_SHORT).show();
        this.dialog.cancel();
        return;
      }
      try
      {
        // The age must parse as an int: "42" or "-3" pass, while "" or "4 2" fail. The parsed
        // value is thrown away and age stays a string.
        Integer.parseInt(this.dialog.age);
      }
      catch (Exception e) {
        Toast.makeText(this.dialog.getContext(), "年龄输入错误!", Toast.LENGTH_SHORT).show();
        this.dialog.cancel();
        return;
      }
      this.dialog.rightListener.rightTvEvent(this.dialog.name, this.dialog.sex, this.dialog.age);
    }
  }
}

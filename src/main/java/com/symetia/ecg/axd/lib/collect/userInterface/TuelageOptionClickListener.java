/*
 * Selects tutelage from the mode picker. While the picker is visible, a click hides it, sets
 * stepCount to 9 (the idle tutelage step the mode button starts from) and shows the tutelage view.
 */
package com.symetia.ecg.axd.lib.collect.userInterface;

import android.view.View;

class TuelageOptionClickListener implements View.OnClickListener {

    final TestEcgCollectingActivity a;

    TuelageOptionClickListener(TestEcgCollectingActivity testEcgCollectingActivity) {
        a = testEcgCollectingActivity;
    }

    @Override
    public void onClick(View v) {
        if (a.holterRestingSwitchGroup.getVisibility() == View.VISIBLE) {
            a.holterRestingSwitchGroup.setVisibility(View.GONE);
            a.stepCount = 9;    // 辅导模式
            a.showTutelageModeView();
        }
    }
}

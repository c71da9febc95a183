/*
 * Shows HolterUserInfoDialog on a bare Robolectric activity, fills its name and age fields, and
 * records in given what the confirm button passes to the listener. One test checks that the name
 * is trimmed and that the female choice arrives as "2". The other checks that an empty name and a
 * non-numeric age each show a toast and never reach the listener.
 */
package com.dallatec.lib.collect.controls;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import android.app.Activity;
import android.widget.EditText;

import com.symetia.ecg.axd.lib.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** The Holter patient's details asked before a 24 h recording: what the confirm button hands over. */
@RunWith(RobolectricTestRunner.class)
public class HolterUserInfoDialogTest {
    /**
     * Written only by the listener; JUnit makes a new test instance for each method, so every test
     * starts with all three entries null.
     */
    private final String[] given = new String[3];

    private HolterUserInfoDialog shown() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        HolterUserInfoDialog dialog = new HolterUserInfoDialog(activity, R.style.Wr_MyDialog);
        dialog.setOnRightClickListener((name, sex, age) -> {
            given[0] = name;
            given[1] = sex;
            given[2] = age;
        });
        dialog.show();
        return dialog;
    }

    @Test
    public void handsOverTheNameTheChosenSexAndTheAge() {
        HolterUserInfoDialog dialog = shown();
        ((EditText) dialog.findViewById(R.id.holter_user_name)).setText(" 王芳 ");
        ((EditText) dialog.findViewById(R.id.holter_user_age)).setText("63");
        dialog.findViewById(R.id.holter_user_female).performClick();
        dialog.findViewById(R.id.holter_user_right).performClick();
        assertEquals("王芳", given[0]);
        assertEquals("2", given[1]);
        assertEquals("63", given[2]);
    }

    @Test
    public void anEmptyNameOrAnAgeThatIsNoNumberIsRefused() {
        HolterUserInfoDialog dialog = shown();
        ((EditText) dialog.findViewById(R.id.holter_user_age)).setText("63");
        dialog.findViewById(R.id.holter_user_right).performClick();
        assertEquals("用户名不能为空!", ShadowToast.getTextOfLatestToast());
        assertFalse(dialog.isShowing());

        dialog = shown();
        ((EditText) dialog.findViewById(R.id.holter_user_name)).setText("王芳");
        ((EditText) dialog.findViewById(R.id.holter_user_age)).setText("6 3");
        dialog.findViewById(R.id.holter_user_right).performClick();
        assertEquals("年龄输入错误!", ShadowToast.getTextOfLatestToast());
        // Still null, because neither refused confirm reached the listener.
        assertNull(given[0]);
    }
}

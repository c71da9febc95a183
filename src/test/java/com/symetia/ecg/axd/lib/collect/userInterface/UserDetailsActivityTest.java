/*
 * Fills in the holter patient form step by step. Confirming must leave the screen open while no
 * sex is chosen. Once name, sex and birth date are all set, confirming finishes the screen with
 * result code 10010 and returns the three values as the extras name, sex and birth.
 */
package com.symetia.ecg.axd.lib.collect.userInterface;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.symetia.ecg.axd.lib.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class UserDetailsActivityTest {

    @Test
    public void theHolterPatientFormReturnsNameSexAndBirthOnlyWhenComplete() throws Exception {
        UserDetailsActivity activity = Robolectric.buildActivity(UserDetailsActivity.class).setup().get();

        ((EditText) activity.findViewById(R.id.holter_name)).setText("王五");
        // Only the name is set at this point, so this confirm must be refused.
        activity.findViewById(R.id.tv_user_det_confirm).performClick();
        assertFalse(activity.isFinishing());                 // no sex chosen yet

        Thread.sleep(1100);                                  // the form ignores taps within a second
        activity.findViewById(R.id.relative_holter_sex).performClick();
        // Tapping the sex row opens a dialog; getLatestDialog fetches it so that its rl_nv option
        // can be tapped and its text checked on the form.
        Dialog sheet = ShadowDialog.getLatestDialog();
        sheet.findViewById(R.id.rl_nv).performClick();
        assertEquals("女", ((TextView) activity.findViewById(R.id.holter_sex)).getText().toString());
        ((TextView) activity.findViewById(R.id.holter_date)).setText("1975-03-04");
        // Waits again so that the second confirm is not dropped for coming too soon after the sex
        // tap.
        Thread.sleep(1100);
        activity.findViewById(R.id.tv_user_det_confirm).performClick();

        assertTrue(activity.isFinishing());
        assertEquals(10010, shadowOf(activity).getResultCode());
        Intent result = shadowOf(activity).getResultIntent();
        assertEquals("王五", result.getStringExtra("name"));
        assertEquals("女", result.getStringExtra("sex"));
        assertEquals("1975-03-04", result.getStringExtra("birth"));
    }
}

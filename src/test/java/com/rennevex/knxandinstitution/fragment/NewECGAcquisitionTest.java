/*
 * Runs the ECG tab's 检索 (search) on a full MainActivity, started with a saved login by
 * InspectionPersonnelTest.startWithSavedLogin. A known number opens InspetionNewsActivity with the
 * member's id. A seven-digit unknown number gets a toast. An eleven-digit unknown number gets a
 * dialog whose commit button opens NewStaffActivity. A NEWS broadcast must then make the tab fill
 * in the announced number and search it again.
 */
package com.rennevex.knxandinstitution.fragment;

import static org.junit.Assert.assertEquals;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import com.rennevex.knxandinstitution.AppScreens;
import com.rennevex.knxandinstitution.MainActivity;
import com.rennevex.knxandinstitution.R;
import com.rennevex.knxandinstitution.fragment.ecg.NewStaffActivity;
import com.rennevex.knxandinstitution.fragment.inspetions.InspetionNewsActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import testsupport.StandIn;

/** 检索 on the ECG tab: a known number opens the member page, an unknown one offers to register it. */
@RunWith(RobolectricTestRunner.class)
public class NewECGAcquisitionTest {
    @Test
    public void findsAMemberOrOffersToRegister() {
        StandIn.server();
        MainActivity main = InspectionPersonnelTest.startWithSavedLogin();
        // The search field and button are looked up in the view of the fragment held in
        // MainActivity.ecgA.
        View tab = MainActivity.ecgA.getView();
        EditText account = tab.findViewById(R.id.et_id);

        account.setText("13900000001");
        AppScreens.clickAfterPause(tab.findViewById(R.id.tv_choose));
        // The member page opens only after the server answers, so the test polls with peek and
        // then takes the intent.
        StandIn.waitFor(() -> org.robolectric.Shadows.shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        Intent page = AppScreens.nextStarted();
        assertEquals(InspetionNewsActivity.class.getName(), page.getComponent().getClassName());
        assertEquals("30001", page.getStringExtra("member_id"));

        // Unknown, but not a phone number's length: no offer.
        account.setText("1390000");
        AppScreens.clickAfterPause(tab.findViewById(R.id.tv_choose));
        // A number too short to be a phone number gets this toast ("please enter a valid phone
        // number") and no offer to register.
        StandIn.waitFor(() -> "请填写有效的手机号码！".equals(ShadowToast.getTextOfLatestToast()));

        account.setText("13977778888");
        AppScreens.clickAfterPause(tab.findViewById(R.id.tv_choose));
        // The commit button's id is resolved by name at run time in the app's package, then used
        // to recognise the offer dialog.
        int commit = main.getResources().getIdentifier("wr_btn_commit", "id", main.getPackageName());
        // The search's loading dialog shows first; the offer comes with the answer.
        StandIn.waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && ShadowDialog.getLatestDialog().findViewById(commit) != null);
        Dialog offer = ShadowDialog.getLatestDialog();
        // Confirming the offer must open NewStaffActivity, with the searched number passed as
        // ed_id.
        offer.findViewById(commit).performClick();
        Intent register = AppScreens.nextStarted();
        assertEquals(NewStaffActivity.class.getName(), register.getComponent().getClassName());
        assertEquals("13977778888", register.getStringExtra("ed_id"));

        // A registration announces the new number (NEWS): the tab searches it again.
        main.sendBroadcast(new Intent("NEWS").putExtra("username", "13900000002"));
        StandIn.waitFor(() -> org.robolectric.Shadows.shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        // The field now holds the announced number, and the repeated search opens member 30002.
        assertEquals("13900000002", account.getText().toString());
        assertEquals("30002", AppScreens.nextStarted().getStringExtra("member_id"));
    }
}

/*
 * Tests for activating a Holter order for member 30201 and moving on to the recorder scan, against
 * the server from StandIn.server(). The first test puts an unused order into the server's
 * holter_orders table, enters its number and password in the activation dialog, and checks the
 * activated panel, the count, and that the order now carries the member id. It then taps next and
 * checks that the scan screen is started with the dynamic tag and the member id. The second test
 * tries a number the server does not match and one already activated, and checks each refusal
 * toast and that the panel stays hidden.
 */
package com.rennevex.knxandinstitution.fragment.ecg;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.rennevex.knxandinstitution.R;
import com.rennevex.knxandinstitution.ecg.scanningDevice.MipcaActivityCapture;
import com.rennevex.knxandinstitution.presenter.Urls;
import com.rennevex.knxandinstitution.utils.Sputil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import testsupport.StandIn;

/** A Holter order activated for a member, then on to the recorder scan. */
@RunWith(RobolectricTestRunner.class)
public class RestingEcgActivityTest {

    @Test
    public void activatesTheOrderAndGoesOnToTheScan() throws Exception {
        JsonObject order = new JsonObject(); // an unused order, bought in test code only
        order.addProperty("activate_code", "12345678");
        order.addProperty("security_code", "87654321");
        order.addProperty("ecg_num", "30");
        order.addProperty("days", "30");
        // An empty member_id marks the order as not yet assigned to anyone.
        order.addProperty("member_id", "");
        // Inserted before the screen starts, so the order exists when the dialog is submitted.
        StandIn.server().store.insert("holter_orders", order);
        Sputil.save(RuntimeEnvironment.getApplication(), "username", "20001");
        Urls.load();
        RestingEcgActivity screen = Robolectric.buildActivity(RestingEcgActivity.class,
                new Intent().putExtra("member_id", "30201")).setup().get();
        // The member's name loads asynchronously; waiting for it keeps the dialog tap from racing
        // the load.
        StandIn.waitFor(() -> ((TextView) screen.findViewById(R.id.ins_name)).getText().toString().startsWith("王五"));

        screen.findViewById(R.id.tv_order).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        EditText number = dialog.findViewById(R.id.et_number);
        EditText password = dialog.findViewById(R.id.et_number1);
        number.setText("12345678");
        // The number field formats itself, putting a space after every four digits.
        assertEquals("1234 5678", number.getText().toString());
        password.setText("87654321");
        dialog.findViewById(R.id.btn_commit).performClick();
        StandIn.waitFor(() -> screen.findViewById(R.id.relative_yes_activate).getVisibility() == View.VISIBLE);
        assertEquals("30次", ((TextView) screen.findViewById(R.id.tv_count)).getText().toString());
        // Reads the very object inserted above, which the server store updated in place when it
        // assigned the order.
        assertEquals("30201", order.get("member_id").getAsString());

        // Gets past the one-second click guard before tapping next.
        Thread.sleep(1050);
        screen.findViewById(R.id.ecg_next).performClick();
        Intent scan = shadowOf(screen).getNextStartedActivity();
        assertEquals(MipcaActivityCapture.class.getName(), scan.getComponent().getClassName());
        assertEquals("dynamic_ecg", scan.getStringExtra("tag"));
        assertEquals("30201", scan.getStringExtra("member_id"));
    }

    @Test
    public void anUnknownOrAlreadyActivatedOrderIsRefused() {
        StandIn.server();
        Sputil.save(RuntimeEnvironment.getApplication(), "username", "20001");
        Urls.load();
        RestingEcgActivity screen = Robolectric.buildActivity(RestingEcgActivity.class,
                new Intent().putExtra("member_id", "30201")).setup().get();
        screen.findViewById(R.id.tv_order).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Each row holds a number, a password and the end of the toast expected for that attempt.
        String[][] tries = {{"12345678", "87654321", "编号错误"}, {"11112222", "33334444", "已被激活"}};
        for (String[] attempt : tries) {
            ((EditText) dialog.findViewById(R.id.et_number)).setText(attempt[0]);
            ((EditText) dialog.findViewById(R.id.et_number1)).setText(attempt[1]);
            dialog.findViewById(R.id.btn_commit).performClick();
            // String.valueOf turns a missing toast into "null", so the check fails instead of
            // throwing.
            StandIn.waitFor(() -> String.valueOf(ShadowToast.getTextOfLatestToast()).endsWith(attempt[2]));
        }
        // After both refusals the activated panel must still be hidden.
        assertEquals(View.GONE, screen.findViewById(R.id.relative_yes_activate).getVisibility());
    }
}

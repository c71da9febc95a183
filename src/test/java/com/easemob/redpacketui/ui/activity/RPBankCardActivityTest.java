/*
 * Opens RPBankCardActivity in add-card mode and submits a card number. The payment service answers
 * with its unpaid refusal, which must show in the popup while the activity stays open.
 */
package com.easemob.redpacketui.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;

import com.easemob.redpacketsdk.RPPayService;
import com.easemob.redpacketui.R;
import com.easemob.redpacketui.widget.RPTitleBar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class RPBankCardActivityTest {

    @Test
    public void addingABankCardIsRefusedAsUnpaid() {
        // The bind_from_tag value 1 gives the add-bank-card title, as the title assertion shows;
        // the charge amount is passed as a string.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), RPBankCardActivity.class)
                .putExtra("bind_from_tag", 1)
                .putExtra("extra_charge_amount", "10.00");
        RPBankCardActivity activity = Robolectric.buildActivity(RPBankCardActivity.class, intent).setup().get();
        // Runs the work the activity posted during setup before any view is read.
        shadowOf(Looper.getMainLooper()).idle();

        RPTitleBar titleBar = activity.findViewById(R.id.bc_title_bar);
        assertEquals(activity.getString(R.string.title_add_bankcard), titleBar.getTitle().toString());
        ((EditText) activity.findViewById(R.id.et_form_first)).setText("6222020200112233445");
        activity.findViewById(R.id.btn_form_submit).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(RPPayService.MESSAGE_UNPAID, ((TextView) activity.findViewById(R.id.tv_popup_msg)).getText().toString());
        // A refusal must not finish the activity.
        assertFalse(activity.isFinishing());
    }
}

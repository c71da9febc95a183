/*
 * Starts RPChangeActivity with empty RedPacketInfo and TokenData and checks the balance screen
 * after the payment service refuses. The balance must read as unknown, the popup must show
 * MESSAGE_UNPAID, and the progress bar must be hidden.
 */
package com.easemob.redpacketui.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;

import com.easemob.redpacketsdk.RPPayService;
import com.easemob.redpacketsdk.bean.RedPacketInfo;
import com.easemob.redpacketsdk.bean.TokenData;
import com.easemob.redpacketui.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class RPChangeActivityTest {

    @Test
    public void balanceShowsThePaymentServiceRefusal() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), RPChangeActivity.class)
                .putExtra("red_packet_info", new RedPacketInfo())
                .putExtra("token_data", new TokenData());
        RPChangeActivity activity = Robolectric.buildActivity(RPChangeActivity.class, intent).setup().get();
        // Drains the main looper so the balance request and its refusal have run before the views
        // are read.
        shadowOf(Looper.getMainLooper()).idle();

        TextView balance = activity.findViewById(R.id.tv_change_balance);
        TextView tip = activity.findViewById(R.id.tv_popup_msg);
        assertEquals(activity.getString(R.string.rp_change_unknown), balance.getText().toString());
        assertEquals(View.VISIBLE, tip.getVisibility());
        assertEquals(RPPayService.MESSAGE_UNPAID, tip.getText().toString());
        // The spinner must be gone once the refusal arrives, not left running.
        assertEquals(View.GONE, activity.findViewById(R.id.progressBar1).getVisibility());
    }
}

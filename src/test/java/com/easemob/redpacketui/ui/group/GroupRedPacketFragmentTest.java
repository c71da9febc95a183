/*
 * Adds GroupRedPacketFragment to a plain AppCompatActivity, enters a count and an amount, and
 * sends. The payment service refuses, and the test checks both the popup and the packet fields the
 * fragment filled in from the form.
 */
package com.easemob.redpacketui.ui.group;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.easemob.redpacketsdk.RPPayService;
import com.easemob.redpacketsdk.bean.RedPacketInfo;
import com.easemob.redpacketui.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class GroupRedPacketFragmentTest {

    @Test
    public void sendingARandomPacketIsRefusedAsUnpaid() {
        AppCompatActivity host = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        RedPacketInfo packetInfo = new RedPacketInfo();
        packetInfo.toGroupId = "group-1";
        packetInfo.groupMemberCount = 5;
        GroupRedPacketFragment fragment = GroupRedPacketFragment.newInstance(packetInfo);
        // commitNow attaches the fragment at once, so getView below already returns its view.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        View view = fragment.getView();

        ((EditText) view.findViewById(R.id.et_money_count)).setText("4");
        ((EditText) view.findViewById(R.id.et_money_amount)).setText("10");
        View send = view.findViewById(R.id.btn_group_put_money);
        // Asserting clickability first means a failure below cannot come from a click the button
        // ignored.
        assertTrue(send.isClickable());
        send.performClick();
        shadowOf(Looper.getMainLooper()).idle();

        TextView tip = view.findViewById(R.id.tv_popup_msg);
        assertEquals(RPPayService.MESSAGE_UNPAID, tip.getText().toString());
        assertEquals(View.GONE, view.findViewById(R.id.rp_loading).getVisibility());
        // The plain 10 comes back formatted to two decimals, the packet is marked as a random
        // split, and the count of 4 is taken as given for a group of 5 members.
        assertEquals("10.00", fragment.packetInfo.redPacketAmount);
        assertEquals("rand", fragment.packetInfo.groupMoneyType);
        assertEquals(4, fragment.packetInfo.totalCount);
    }
}

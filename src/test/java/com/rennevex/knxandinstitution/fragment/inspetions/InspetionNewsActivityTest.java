/*
 * Drives InspetionNewsActivity end to end under Robolectric against the server from
 * StandIn.server(). The member's details come from the server. The 本地缓存 count and the 待评估 cache
 * refresh are checked against LitePal rows seeded beforehand. Tab clicks switch which tagged
 * fragment is visible, and the edit button hands off to EditMemberActivity, whose result is fed
 * back so the page reloads. The single test is an ordered script: the login and Urls.load() come
 * before the activity is built, and each wait or looper idle lets asynchronous work finish before
 * the next assertion.
 */
package com.rennevex.knxandinstitution.fragment.inspetions;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.google.gson.JsonObject;
import com.rennevex.knxandinstitution.R;
import com.rennevex.knxandinstitution.bean.LocalEcgList;
import com.rennevex.knxandinstitution.bean.ToEvaluateInfoBean;
import com.rennevex.knxandinstitution.fragment.ecg.EditNameActivity;
import com.rennevex.knxandinstitution.fragment.ecg.NewStaffActivityTest;
import com.rennevex.knxandinstitution.presenter.Urls;
import com.rennevex.knxandinstitution.utils.Sputil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.litepal.crud.DataSupport;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import standin.server.StandInServer;
import testsupport.StandIn;

/** The member page: the member from the server, the ECG tabs, the local cache, and editing the member. */
@RunWith(RobolectricTestRunner.class)
public class InspetionNewsActivityTest {
    @Test
    public void pageShowsTheMemberItsTabsAndAnEdit() {
        StandInServer server = StandIn.server();
        // setup() creates the activity at once, so anything it reads from preferences must already
        // be saved here.
        Sputil.save(RuntimeEnvironment.getApplication(), "username", "20001");
        Urls.load();
        LocalEcgList cached = new LocalEcgList();
        cached.setMember_id("30002");
        cached.setMember_name("李四");
        cached.setCreate_time("2026-12-01 09:30:00");
        cached.setPhys_sign("");
        // The one cached record for 30002, which the 本地缓存 label must count as 1.
        cached.save();
        // Another member whose id contains 30002 is not counted here, nor in the 待评估 tab's cache.
        LocalEcgList other = new LocalEcgList();
        other.setMember_id("130002");
        other.setCreate_time("2026-12-01 10:00:00");
        other.save();
        // A cached 待评估 row for member 130002. It must still be there after the page refreshes
        // 30002's rows.
        new ToEvaluateInfoBean("9100", "", "130002", "", "", "", "", "4", "", "", "", "", "", "").save();

        InspetionNewsActivity page = Robolectric.buildActivity(InspetionNewsActivity.class,
                new Intent().putExtra("member_id", "30002")).setup().get();
        TextView name = page.findViewById(R.id.ins_name);
        // The member text arrives asynchronously, so this polls for it instead of reading the
        // initial layout text.
        StandIn.waitFor(() -> name.getText().toString().startsWith("李四"));
        // Only the prefix up to the slash is pinned, so the text after it is not checked.
        assertTrue(name.getText().toString().startsWith("李四（女/"));
        assertEquals("13900000002", ((TextView) page.findViewById(R.id.ins_phone)).getText().toString());
        // The count is 1, not 2: the record for 130002 must not match just because its id contains
        // 30002.
        assertEquals("本地缓存（1）", ((TextView) page.findViewById(R.id.local_ecgList)).getText().toString());
        // The 待评估 tab refreshes its cache of 30002's records and leaves 130002's alone.
        StandIn.waitFor(() -> !DataSupport.where("member = ?", "30002").find(ToEvaluateInfoBean.class).isEmpty());
        // Exactly one 130002 row shows the refresh left that member's seeded row untouched.
        assertEquals(1, DataSupport.where("member = ?", "130002").find(ToEvaluateInfoBean.class).size());

        // 待审核 shows the reviewed-list fragment (status 5), the others hidden.
        page.findViewById(R.id.pending_evaluation).performClick();
        // Idling the main looper runs the fragment switch the click queued, before any visibility
        // is read.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        Fragment audited = page.getSupportFragmentManager().findFragmentByTag("yishenhe");
        assertTrue(audited.isVisible());
        assertFalse(page.getSupportFragmentManager().findFragmentByTag("daipinggu").isVisible());
        assertFalse(page.getSupportFragmentManager().findFragmentByTag("local").isVisible());

        page.findViewById(R.id.local_ecgList).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        Fragment local = page.getSupportFragmentManager().findFragmentByTag("local");
        assertTrue(local.isVisible());
        // The local list has one row, the same record the label counted.
        assertEquals(1, ((ListView) local.getView().findViewById(R.id.all_order_listview1)).getAdapter().getCount());

        // Editing: the edit screen gets the member, saves the new name, and the page reloads it.
        NewStaffActivityTest.clickGuarded(page, R.id.edit_member);
        // The edit screen is started for a result. Robolectric only records that start, so its
        // intent is taken from the shadow and built by hand below.
        Intent editIntent = shadowOf(page).getNextStartedActivityForResult().intent;
        assertEquals("13900000002", editIntent.getStringExtra("phone"));
        EditMemberActivity edit = Robolectric.buildActivity(EditMemberActivity.class, editIntent).setup().get();
        NewStaffActivityTest.edit(edit, R.id.Newly_name, EditNameActivity.class, "李思思");
        NewStaffActivityTest.clickGuarded(edit, R.id.Newly_save);
        StandIn.waitFor(edit::isFinishing);
        JsonObject member = server.store.find("members", "member_id", "30002");
        // Only the name changes on the server. Sex and birthday keep the values it already held.
        assertEquals("李思思", member.get("name").getAsString());
        assertEquals("2", member.get("sex").getAsString());
        assertEquals("1975-09-01", member.get("birthday").getAsString());
        // The result is handed back to the page by hand. Receiving it is what makes the page
        // reload the name awaited next.
        shadowOf(page).receiveResult(editIntent, shadowOf(edit).getResultCode(), shadowOf(edit).getResultIntent());
        StandIn.waitFor(() -> name.getText().toString().startsWith("李思思"));
    }
}

/*
 * Tests for a member's health record, against the server from StandIn.server(). The first test
 * opens the record from the member's edit screen and checks that a note is refused before a
 * diagnosis exists. It then adds a diagnosis and a note through their own screens, handing each
 * result back, and deletes the note through popup and confirmation until the server no longer has
 * it. The second inserts a record with one health indicator and checks the details screen lists
 * it. The third checks that pressing back with typed text keeps the note screen open and shows a
 * dialog.
 */
package com.rennevex.knxandinstitution.fragment.ecg.health_files;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;

import com.google.gson.JsonObject;
import com.rennevex.knxandinstitution.R;
import com.rennevex.knxandinstitution.fragment.ecg.NewStaffActivityTest;
import com.rennevex.knxandinstitution.fragment.inspetions.EditMemberActivity;
import com.rennevex.knxandinstitution.presenter.Urls;
import com.rennevex.knxandinstitution.utils.Sputil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import standin.server.StandInServer;
import testsupport.StandIn;

/** A member's health record: the diagnosis first, then a note added, listed and deleted. */
@RunWith(RobolectricTestRunner.class)
public class HealthRecordActivityTest {
    @Test
    public void noteIsAddedListedAndDeleted() {
        // Each test in this file starts from StandIn.server(); the first two then save the login
        // user before Urls.load().
        StandInServer server = StandIn.server();
        Sputil.save(RuntimeEnvironment.getApplication(), "username", "20001");
        Urls.load();
        // From the member's edit screen (with what the member page hands it), the 备注 row.
        EditMemberActivity member = Robolectric.buildActivity(EditMemberActivity.class, new Intent()
                .putExtra("member_id", "30002").putExtra("userrname", "李四").putExtra("sex", "女")).setup().get();
        // The 备注 row starts the record screen for a result; its intent is taken from the queue
        // right below.
        member.findViewById(R.id.Newly_Remark).performClick();
        HealthRecordActivity record = Robolectric.buildActivity(HealthRecordActivity.class,
                shadowOf(member).getNextStartedActivityForResult().intent).setup().get();
        // This title appears once the server has answered that the member has no diagnosis.
        StandIn.waitFor(() -> "暂无诊断去添加".equals(((TextView) record.findViewById(R.id.tv_biaoti_zhenduan)).getText().toString()));
        assertEquals("李四", ((TextView) record.findViewById(R.id.tv_member_name)).getText().toString());
        assertEquals("女", ((TextView) record.findViewById(R.id.tv_sex_name)).getText().toString());

        // No note before a diagnosis.
        record.findViewById(R.id.btn_add_health_notes).performClick();
        // Without a diagnosis, adding a note only shows this toast and opens nothing.
        assertEquals("请先添加诊断，再添加健康记录", ShadowToast.getTextOfLatestToast());

        record.findViewById(R.id.ll_diagnos).performClick();
        Intent diagnosIntent = shadowOf(record).getNextStartedActivityForResult().intent;
        HealthDiagnosActivity diagnos = Robolectric.buildActivity(HealthDiagnosActivity.class, diagnosIntent).setup().get();
        ((EditText) diagnos.findViewById(R.id.et_diagnosis)).setText("原发性高血压");
        // The same guarded click as the new-member tests, to get past the one-second guard.
        NewStaffActivityTest.clickGuarded(diagnos, R.id.btn_save_diagnos);
        StandIn.waitFor(diagnos::isFinishing);
        // Only the result code is handed back; no data intent is passed.
        shadowOf(record).receiveResult(diagnosIntent, shadowOf(diagnos).getResultCode(), null);
        // The title changes once the record has a diagnosis.
        StandIn.waitFor(() -> "诊断".equals(((TextView) record.findViewById(R.id.tv_biaoti_zhenduan)).getText().toString()));

        record.findViewById(R.id.btn_add_health_notes).performClick();
        Intent addIntent = shadowOf(record).getNextStartedActivityForResult().intent;
        AddHealthNotesActivity add = Robolectric.buildActivity(AddHealthNotesActivity.class, addIntent).setup().get();
        ((EditText) add.findViewById(R.id.et_content)).setText("复查血压 150/90");
        NewStaffActivityTest.clickGuarded(add, R.id.btn_add_health_notes);
        StandIn.waitFor(add::isFinishing);
        shadowOf(record).receiveResult(addIntent, shadowOf(add).getResultCode(), null);
        ListView notes = record.findViewById(R.id.lv_health_notes);
        // Waiting on the count makes the note visible before the server store is read.
        StandIn.waitFor(() -> notes.getAdapter().getCount() == 2); // the header and one note
        // The stored note provides the mr_id and body_id the delete screen below needs.
        JsonObject note = server.store.find("health_notes", "member_id", "30002");
        assertEquals("复查血压 150/90", note.get("content").getAsString());

        // Deleting: the note's own screen, 删除 in the popup, then 确定.
        AddHealthNotesActivity edit = Robolectric.buildActivity(AddHealthNotesActivity.class, new Intent()
                .putExtra("member_id", "30002").putExtra("mr_id", note.get("mr_id").getAsString())
                .putExtra("body_id", note.get("body_id").getAsString()).putExtra("content", "复查血压 150/90")).setup().get();
        edit.findViewById(R.id.ll_delete).performClick();
        android.widget.PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        // The popup's 删除 entry opens a confirmation dialog.
        popup.getContentView().findViewById(R.id.tv_delete).performClick();
        android.app.Dialog confirm = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        // The deletion runs only after 确定 in that dialog.
        confirm.findViewById(R.id.btn_confirm).performClick();
        StandIn.waitFor(edit::isFinishing);
        // After deletion the server holds no note for this member.
        assertNull(server.store.find("health_notes", "member_id", "30002"));
    }

    @Test
    public void healthDetailsGetTheLoadedHistory() {
        StandInServer server = StandIn.server();
        Sputil.save(RuntimeEnvironment.getApplication(), "username", "20001");
        Urls.load();
        // A record with a diagnosis and one basic health indicator, inserted before the screen
        // loads.
        JsonObject record = com.google.gson.JsonParser.parseString("{\"mr_id\": \"1\", \"member_id\": \"30002\","
                + " \"diagnosis\": \"原发性高血压\", \"update_time\": \"2026-12-01\", \"med_history\": {"
                + "\"basic_health_indicators\": [{\"name\": \"血压\", \"value\": \"150/90\"}]}}").getAsJsonObject();
        server.store.insert("health_records", record);
        HealthRecordActivity screen = Robolectric.buildActivity(HealthRecordActivity.class,
                new Intent().putExtra("member", "30002")).setup().get();
        // The diagnosis title shows the record has loaded, so the details tap gets the loaded
        // history.
        StandIn.waitFor(() -> "诊断".equals(((TextView) screen.findViewById(R.id.tv_biaoti_zhenduan)).getText().toString()));
        screen.findViewById(R.id.rl_health_details).performClick();
        HealthDetailsActivity details = Robolectric.buildActivity(HealthDetailsActivity.class,
                shadowOf(screen).getNextStartedActivity()).setup().get();
        android.widget.LinearLayout basic = details.findViewById(R.id.ll_basic_health);
        assertEquals(2, basic.getChildCount()); // the title and the one indicator
        // Child 1 is the indicator row, after the title at child 0.
        assertEquals("150/90", ((TextView) basic.getChildAt(1).findViewById(R.id.tv_zhengzhuang)).getText().toString());
    }

    @Test
    public void backAfterTypingANoteAsksToSaveAndStays() {
        StandIn.server();
        AddHealthNotesActivity add = Robolectric.buildActivity(AddHealthNotesActivity.class,
                new Intent().putExtra("member_id", "30002").putExtra("mr_id", "1")).setup().get();
        ((EditText) add.findViewById(R.id.et_content)).setText("复查血压 150/90");
        // A full back press is sent as a key down followed by a key up.
        add.dispatchKeyEvent(new android.view.KeyEvent(android.view.KeyEvent.ACTION_DOWN, android.view.KeyEvent.KEYCODE_BACK));
        add.dispatchKeyEvent(new android.view.KeyEvent(android.view.KeyEvent.ACTION_UP, android.view.KeyEvent.KEYCODE_BACK));
        // The typed text keeps the screen open on back.
        org.junit.Assert.assertFalse(add.isFinishing());
        // Instead of finishing, the screen shows a dialog asking whether to save.
        org.junit.Assert.assertTrue(org.robolectric.shadows.ShadowDialog.getLatestDialog().isShowing());
    }
}

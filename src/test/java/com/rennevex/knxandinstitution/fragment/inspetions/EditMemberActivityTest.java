package com.rennevex.knxandinstitution.fragment.inspetions;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import org.robolectric.RuntimeEnvironment;

import com.google.gson.JsonObject;
import com.rennevex.knxandinstitution.R;
import com.rennevex.knxandinstitution.fragment.ecg.EditNameActivity;
import com.rennevex.knxandinstitution.fragment.ecg.NewStaffActivityTest;
import com.rennevex.knxandinstitution.presenter.Urls;
import com.rennevex.knxandinstitution.utils.Sputil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import standin.server.StandInServer;
import testsupport.StandIn;

/** Changing an examinee's name on the edit screen; the server keeps the change. */
@RunWith(RobolectricTestRunner.class)
public class EditMemberActivityTest {
    @Test
    public void renamedMemberIsSavedAndTheScreenReturnsOk() {
        StandInServer server = StandIn.server();
        Sputil.save(RuntimeEnvironment.getApplication(), "username", "20001");
        Urls.load();
        Intent intent = new Intent().putExtra("member_id", "30002").putExtra("userrname", "李四").putExtra("sex", "女")
                .putExtra("birthday", "1975-09-01").putExtra("phone", "13900000002").putExtra("memo", "")
                .putExtra("id_card", "").putExtra("urgen_phone", "13900000009");
        EditMemberActivity screen = Robolectric.buildActivity(EditMemberActivity.class, intent).setup().get();
        NewStaffActivityTest.edit(screen, R.id.Newly_name, EditNameActivity.class, "李思思");
        NewStaffActivityTest.clickGuarded(screen, R.id.Newly_save);

        StandIn.waitFor(screen::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
        JsonObject member = server.store.find("members", "member_id", "30002");
        assertEquals("李思思", member.get("name").getAsString());
        assertEquals("2", member.get("sex").getAsString());
        assertEquals("1975-09-01", member.get("birthday").getAsString());
    }
}

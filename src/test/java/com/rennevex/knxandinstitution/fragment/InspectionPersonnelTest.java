package com.rennevex.knxandinstitution.fragment;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;

import androidx.fragment.app.FragmentActivity;

import com.google.gson.JsonElement;
import com.rennevex.knxandinstitution.R;
import com.rennevex.knxandinstitution.fragment.ecg.NewStaffActivityTest;
import com.rennevex.knxandinstitution.ecg.ecg_sqlite.MemberList;
import com.rennevex.knxandinstitution.fragment.inspetions.InspetionNewsActivity;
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

/** The examinee tab: the doctor's own members, the institution's, a search, the offline copy, a row opened. */
@RunWith(RobolectricTestRunner.class)
public class InspectionPersonnelTest {
    @Test
    public void listsFiltersSearchesAndOpensAMember() {
        StandInServer server = StandIn.server();
        int mine = count(server, "doctor_id", "20001");
        int institution = count(server, "hospital", "示例社区卫生服务中心");
        Sputil.save(RuntimeEnvironment.getApplication(), "username", "20001");
        Urls.load();
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        InspectionPersonnel tab = new InspectionPersonnel();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, tab).commitNow();
        ListView list = tab.getView().findViewById(R.id.rank_listview);

        // Mine first (李四 belongs to another doctor of the same institution); the offline copy follows.
        StandIn.waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == mine);
        assertEquals(mine, DataSupport.findAll(MemberList.class).size());

        // The filter's 机构 item lists the institution's members.
        tab.getView().findViewById(R.id.shaixuan).performClick();
        PopupWindow filter = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        filter.getContentView().findViewById(R.id.other).performClick();
        StandIn.waitFor(() -> list.getAdapter().getCount() == institution);

        ((EditText) tab.getView().findViewById(R.id.activity_main_input_edittext)).setText("李");
        tab.getView().findViewById(R.id.knx_search).performClick();
        StandIn.waitFor(() -> list.getAdapter().getCount() == 1);

        NewStaffActivityTest.pause();
        list.performItemClick(null, 0, 0);
        Intent opened = shadowOf(host).getNextStartedActivity();
        assertEquals(InspetionNewsActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals("30002", opened.getStringExtra("member_id"));
    }

    private static int count(StandInServer server, String field, String value) {
        int count = 0;
        for (JsonElement ignored : server.store.findAll("members", field, value)) {
            count++;
        }
        return count;
    }
}

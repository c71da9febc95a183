/*
 * Checks the header of NewECGAcquisition for login 20001: the doctor label, today's upload count,
 * and the yesterday shortcut to the records. The expected count is derived from the server store's
 * ecgs rows rather than fixed, so it stays correct on any day the test runs.
 */
package com.rennevex.knxandinstitution.fragment;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.google.gson.JsonElement;
import com.rennevex.knxandinstitution.R;
import com.rennevex.knxandinstitution.fragment.ecg.EcgDataBaseActivity;
import com.rennevex.knxandinstitution.presenter.Urls;
import com.rennevex.knxandinstitution.utils.Sputil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.LocalDate;

import standin.server.StandInServer;
import testsupport.StandIn;

/** The ECG tab's header: the doctor, the institution's uploads today and yesterday, the way to the records. */
@RunWith(RobolectricTestRunner.class)
public class NewECGAcquisitionHeaderTest {

    @Test
    public void headerShowsTheDoctorAndTheUploadCountsAndOpensYesterdaysRecords() throws Exception {
        StandInServer server = StandIn.server();
        Sputil.save(RuntimeEnvironment.getApplication(), "username", "20001");
        Urls.load();
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        NewECGAcquisition tab = new NewECGAcquisition();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, tab).commitNow();
        TextView today = tab.getView().findViewById(R.id.ecg_heart_peopleTodayNum);
        TextView doctor = tab.getView().findViewById(R.id.fragment_my_name);
        StandIn.waitFor(() -> "王医生(13800000001)".equals(doctor.getText().toString()));
        // LocalDate.toString gives the yyyy-MM-dd form, which is matched as a prefix of each row's
        // request_time.
        String day = LocalDate.now().toString();
        int uploadedToday = 0;
        // Counts the store's ecgs rows dated today; for example, two rows starting with today's
        // date give an expected label of "2".
        for (JsonElement e : server.store.table("ecgs")) {
            if (e.getAsJsonObject().get("request_time").getAsString().startsWith(day)) {
                uploadedToday++;
            }
        }
        String expected = String.valueOf(uploadedToday);
        StandIn.waitFor(() -> expected.equals(today.getText().toString()));

        // Sleeps just past a second so the tap on the shortcut is not dropped by the one-second
        // tap guard.
        Thread.sleep(1050);
        tab.getView().findViewById(R.id.relative_yesterday).performClick();
        Intent records = shadowOf(host).getNextStartedActivity();
        assertEquals(EcgDataBaseActivity.class.getName(), records.getComponent().getClassName());
        // The yesterday shortcut must start EcgDataBaseActivity with date_long set to "2".
        assertEquals("2", records.getStringExtra("date_long"));
    }
}

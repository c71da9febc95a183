/*
 * Checks the account settings screen against the server's account record and the app's stored
 * prefs. The SMS test flips the checkbox twice. After each request it reads sms_notify for doctor
 * 20002 straight from server.store, along with the toast. The log-out test confirms the dialog,
 * then checks the login intent, the wiped credentials, the reset update interval and the exit call
 * counted by ShadowMemberApplicationExit.
 */
package com.rennevex.knxandinstitution.fragment.setUp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.CheckBox;

import com.rennevex.knxandinstitution.R;
import com.rennevex.knxandinstitution.login.LoginActivity;
import com.rennevex.knxandinstitution.presenter.Urls;
import com.rennevex.knxandinstitution.utils.Sputil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import standin.server.StandInServer;
import testsupport.StandIn;

/** Account settings (me tab → 账户设置): SMS notification of reports on and off, and log out. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowMemberApplicationExit.class, instrumentedPackages = "com.rennevex.knxandinstitution.MemberApplication")
public class PersonCenterSettingActivityTest {
    /**
     * Kept from setUp so smsNotify can read the account record that the screen's requests change.
     */
    private StandInServer server;

    @Before
    public void setUp() {
        server = StandIn.server();
        Sputil.save(RuntimeEnvironment.getApplication(), "username", "20002");
        // A saved password lets the log-out test show that it is wiped.
        Sputil.save(RuntimeEnvironment.getApplication(), "psd", "Abc12345");
        Urls.load();
    }

    private String smsNotify() {
        // Reads the field as a string; the test expects "1" for on and "0" for off.
        return server.store.find("accounts", "doctor_id", "20002").get("sms_notify").getAsString();
    }

    @Test
    public void smsNotificationTurnsOnAndOff() {
        PersonCenterSettingActivity screen = Robolectric.buildActivity(PersonCenterSettingActivity.class).setup().get();
        CheckBox sms = screen.findViewById(R.id.moren);
        assertFalse(sms.isChecked());

        sms.performClick();
        // Both parts are waited for because the store can change before the toast appears.
        StandIn.waitFor(() -> "1".equals(smsNotify()) && ShadowToast.getTextOfLatestToast() != null);
        assertEquals("心电报告短信通知已打开", ShadowToast.getTextOfLatestToast());

        sms.performClick();
        StandIn.waitFor(() -> "0".equals(smsNotify()) && "心电报告短信通知已关闭".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void logOutClearsTheLoginAndGoesToLogin() {
        // 360 differs from 15, so reading 15 afterwards shows that log-out reset the interval.
        Sputil.saves(RuntimeEnvironment.getApplication(), "updateTime", 360);
        PersonCenterSettingActivity screen = Robolectric.buildActivity(PersonCenterSettingActivity.class).setup().get();
        // exits is a static count that lasts across tests, so it is read before the tap and
        // compared after, rather than checked against 1.
        int exits = ShadowMemberApplicationExit.exits;
        screen.findViewById(R.id.setting_finish).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.wr_btn_commit).performClick();

        Intent login = shadowOf(screen).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
        assertEquals("", Sputil.get(screen, "username", "x"));
        assertEquals("", Sputil.get(screen, "psd", "x"));
        assertEquals(15, Sputil.gets(screen, "updateTime", 0));
        assertTrue(ShadowMemberApplicationExit.exits > exits);
    }
}

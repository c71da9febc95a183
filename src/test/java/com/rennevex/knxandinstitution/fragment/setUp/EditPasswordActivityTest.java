/*
 * Tests EditPasswordActivity while ShadowMemberApplicationExit counts app exits. Each test logs in
 * as 20002 with a known password and fills the three fields through submit. It then checks the
 * client-side toasts, the server's refusal, or a successful change that clears the saved login and
 * starts LoginActivity. restorePassword puts the server password back after every test so a change
 * does not leak into the next.
 */
package com.rennevex.knxandinstitution.fragment.setUp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;

import com.rennevex.knxandinstitution.R;
import com.rennevex.knxandinstitution.login.LoginActivity;
import com.rennevex.knxandinstitution.presenter.Urls;
import com.rennevex.knxandinstitution.utils.Sputil;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import standin.server.StandInServer;
import testsupport.StandIn;

/** Change the password (me tab → 账户设置 → 修改密码): the rule, the server's check of the old one, then log in again. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowMemberApplicationExit.class, instrumentedPackages = "com.rennevex.knxandinstitution.MemberApplication")
public class EditPasswordActivityTest {
    private StandInServer server;
    /**
     * Built in setUp, after the username and password are saved.
     */
    private EditPasswordActivity screen;

    @Before
    public void setUp() {
        server = StandIn.server();
        Sputil.save(RuntimeEnvironment.getApplication(), "username", "20002");
        Sputil.save(RuntimeEnvironment.getApplication(), "psd", "Abc12345");
        Urls.load();
        screen = Robolectric.buildActivity(EditPasswordActivity.class).setup().get();
    }

    @After
    public void restorePassword() {
        // Runs even when a test fails, so the account always returns to Abc12345.
        server.store.find("accounts", "doctor_id", "20002").addProperty("password", "Abc12345");
    }

    /**
     * Fields in order: old password, new password, then its repeat.
     */
    private void submit(String old, String first, String second) {
        ((EditText) screen.findViewById(R.id.oldpassowrd)).setText(old);
        ((EditText) screen.findViewById(R.id.newpassword1)).setText(first);
        ((EditText) screen.findViewById(R.id.newpassword2)).setText(second);
        screen.findViewById(R.id.editpassword_finish22).performClick();
    }

    private String serverPassword() {
        return server.store.find("accounts", "doctor_id", "20002").get("password").getAsString();
    }

    @Test
    public void newPasswordIsChangedAndTheAppGoesBackToLogin() {
        // exits is a static counter, so the test waits for it to rise above this snapshot.
        int exits = ShadowMemberApplicationExit.exits;
        submit("Abc12345", "Xyz98765", "Xyz98765");
        StandIn.waitFor(() -> ShadowMemberApplicationExit.exits > exits);
        assertEquals("Xyz98765", serverPassword());
        // The default "x" is returned only for a missing key, so "" proves the value was saved as
        // empty.
        assertEquals("", Sputil.get(screen, "username", "x"));
        assertEquals("", Sputil.get(screen, "psd", "x"));
        Intent login = shadowOf(screen).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
    }

    @Test
    public void passwordsTheRulesOrTheServerRefuse() throws Exception {
        // no upper-case letter
        submit("Abc12345", "abc12345", "abc12345");
        // 8 characters with lower case and digits but no upper case still fails the rule.
        assertEquals("新密码必须为8-16位字符，并且含大写字母+小写字母+数字，不含特殊字符", ShadowToast.getTextOfLatestToast());
        // a special character
        submit("Abc12345", "Abc_12345", "Abc_12345");
        // The underscore counts as a special character, so this fails as well.
        assertEquals("新密码必须为8-16位字符，并且含大写字母+小写字母+数字，不含特殊字符", ShadowToast.getTextOfLatestToast());
        // the two entries differ
        submit("Abc12345", "Xyz98765", "Xyz98766");
        assertEquals("两次输入的密码不一致，请重新输入", ShadowToast.getTextOfLatestToast());
        // None of the refused submissions starts another activity.
        assertNull(shadowOf(screen).getNextStartedActivity());

        // a wrong old password: the server's message is shown and nothing changes
        submit("Wrong1234", "Xyz98765", "Xyz98765");
        // The toast shows the server's own message for a wrong old password.
        StandIn.waitFor(() -> "原密码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("Abc12345", serverPassword());
        // The saved login is kept after a refusal.
        assertEquals("20002", Sputil.get(screen, "username", ""));
        assertTrue(!screen.isFinishing());
    }
}

/*
 * Tests the login screen, which AppScreens starts after setUp has started the server and granted
 * coarse location. The enter helper fills both fields, sets the agreement checkbox to the wanted
 * state and taps login. One test logs in and checks the stored account, autologin and the rebuilt
 * Urls paths. The other tests cover a wrong password, a server that cannot be reached, and fields
 * that are refused before any request is made.
 */
package com.rennevex.knxandinstitution.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.widget.CheckBox;
import android.widget.TextView;

import com.rennevex.knxandinstitution.AppScreens;
import com.rennevex.knxandinstitution.MainActivity;
import com.rennevex.knxandinstitution.R;
import com.rennevex.knxandinstitution.presenter.Urls;
import com.rennevex.knxandinstitution.utils.Sputil;
import com.symetia.ecg.axd.lib.settings.ServerSetting;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import testsupport.StandIn;

@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {
    private Context app;
    private LoginActivity login;

    @Before
    public void setUp() {
        StandIn.server();
        app = RuntimeEnvironment.getApplication();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION);
        // A new LoginActivity is started for each test before its steps run.
        login = (LoginActivity) AppScreens.start(new Intent(app, LoginActivity.class));
    }

    private void enter(String username, String password, boolean agree) {
        ((TextView) login.findViewById(R.id.login_username)).setText(username);
        ((TextView) login.findViewById(R.id.login_password)).setText(password);
        CheckBox contract = login.findViewById(R.id.contract);
        // Clicking only when the state differs keeps the box as wanted, even after earlier calls
        // in the same test have changed it.
        if (contract.isChecked() != agree) {
            contract.performClick();
        }
        // AppScreens.clickAfterPause taps after a pause, which matters in the test that calls
        // enter three times in a row.
        AppScreens.clickAfterPause(login.findViewById(R.id.login));
    }

    @Test
    public void logInByHandKeepsTheUserAndOpensTheMainScreen() {
        // Urls built while another token was stored: the paths must carry the one this login brings.
        Sputil.save(app, "username", "10999");
        Urls.load();

        enter("13800000001", "Abc12345", true);
        StandIn.waitFor(login::isFinishing);

        Intent main = AppScreens.nextStarted();
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        // pwd_type "1" is what the main screen receives for a login typed in by hand.
        assertEquals("1", main.getStringExtra("pwd_type"));
        // The username saved is the server's id 20001, not the phone number typed, which is stored
        // under phone.
        assertEquals("20001", Sputil.get(app, "username", ""));
        assertEquals("13800000001", Sputil.get(app, "phone", ""));
        assertEquals("Abc12345", Sputil.get(app, "psd", ""));
        assertTrue(Sputil.getBoolean(app, "autologin", false));
        // The token 20001 now sits in the paths where the earlier 10999 would have been.
        assertEquals("/v1_9_6/community/center/20001/read", Urls.DOCTORINFO);
        assertEquals("/v1_9_6/community/version/20001", Urls.VersionUpdating);
    }

    @Test
    public void aWrongPasswordIsRefused() {
        enter("13800000001", "Wrong1234", true);
        StandIn.waitFor(() -> ShadowToast.getLatestToast() != null);

        assertEquals("密码或注册号输入有误,\n请重新输入。", ShadowToast.getTextOfLatestToast());
        assertFalse(login.isFinishing());
        assertNull(AppScreens.nextStarted());
        // psd stays empty, so a failed login keeps no password.
        assertEquals("", Sputil.get(app, "psd", ""));
    }

    @Test
    public void anUnreachableServerClosesTheLoadingDialog() {
        // setProperty returns the old value, which is kept so the finally block restores it and
        // later requests reach the server again.
        String standIn = System.setProperty(ServerSetting.PROPERTY, "127.0.0.1:1"); // nothing listens there
        try {
            enter("13800000001", "Abc12345", true);
            StandIn.waitForAnswers();
        } finally {
            System.setProperty(ServerSetting.PROPERTY, standIn);
        }

        // The loading dialog shown for the request must be dismissed once the failure is handled.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertEquals("无法连线上网络", ShadowToast.getTextOfLatestToast());
        assertFalse(login.isFinishing());
    }

    @Test
    public void anEmptyFieldOrNoAgreementIsRefusedBeforeAnyRequest() {
        enter("", "Abc12345", true);
        // Each refusal is checked right after enter with no wait, because no request is made.
        assertEquals("注册号不能为空", ShadowToast.getTextOfLatestToast());
        enter("13800000001", "", true);
        assertEquals("密码不能为空", ShadowToast.getTextOfLatestToast());
        enter("13800000001", "Abc12345", false);
        assertEquals("请阅读并同意示例服务协议与隐私政策", ShadowToast.getTextOfLatestToast());

        assertFalse(login.isFinishing());
        assertNull(AppScreens.nextStarted());
    }
}

package com.rennevex.knxandinstitution.welcome;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.widget.TextView;

import com.rennevex.knxandinstitution.AppScreens;
import com.rennevex.knxandinstitution.MainActivity;
import com.rennevex.knxandinstitution.R;
import com.rennevex.knxandinstitution.login.LoginActivity;
import com.rennevex.knxandinstitution.utils.Sputil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import testsupport.StandIn;

@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {
    private Context app;

    @Before
    public void setUp() {
        StandIn.server();
        app = RuntimeEnvironment.getApplication();
    }

    /**
     * Checks that nothing was started at launch and advances 2100 ms so the agreement is up. The
     * agreement is the first dialog holding btn_commit; the test fails if no dialog has that
     * button.
     */
    private Dialog agreementAfterTwoSeconds(Activity splash) {
        assertEquals(null, AppScreens.nextStarted());
        AppScreens.idleFor(2100);
        for (Dialog dialog : AppScreens.dialogs()) {
            if (dialog.findViewById(R.id.btn_commit) != null) {
                return dialog;
            }
        }
        throw new AssertionError("no agreement dialog");
    }

    @Test
    public void firstRunShowsTheAgreementAndAgreeOpensLogin() {
        Activity splash = AppScreens.launch();
        Dialog agreement = agreementAfterTwoSeconds(splash);
        assertTrue(AppScreens.texts(splash).contains("《服务协议》"));

        TextView agree = agreement.findViewById(R.id.btn_commit);
        assertEquals("同意并进入", agree.getText().toString());
        agree.performClick();
        AppScreens.idle();

        assertNotNull(AppScreens.follow(LoginActivity.class));
        assertTrue(splash.isFinishing());
        // Agreeing stores countLogin as 2; the default 1 passed here would be read if nothing had
        // been written.
        assertEquals(2, app.getSharedPreferences("ecg2", Context.MODE_PRIVATE).getInt("countLogin", 1));
    }

    @Test
    public void declineLeavesTheApp() {
        Activity splash = AppScreens.launch();
        Dialog agreement = agreementAfterTwoSeconds(splash);
        TextView decline = agreement.findViewById(R.id.btn_cancle);
        assertEquals("不同意并退出", decline.getText().toString());

        // The click runs inside ExitTrap, so the app's System.exit comes back as status 0 instead
        // of ending the test run.
        int status = ExitTrap.run(decline::performClick);

        assertEquals(0, status);
        assertTrue(splash.isFinishing());
        assertEquals(null, AppScreens.nextStarted());
        // After declining, countLogin still reads 1, so the agreement is not recorded as given.
        assertEquals(1, app.getSharedPreferences("ecg2", Context.MODE_PRIVATE).getInt("countLogin", 1));
    }

    /**
     * Stores what an earlier agreed run with auto-login leaves: countLogin 2, the user name, the
     * phone, the given password and the autologin flag. commit writes them synchronously, before
     * the splash reads them.
     */
    private void saveLogin(String password) {
        app.getSharedPreferences("ecg2", Context.MODE_PRIVATE).edit().putInt("countLogin", 2).commit();
        Sputil.save(app, "username", "20001");
        Sputil.save(app, "phone", "13800000001");
        Sputil.save(app, "psd", password);
        Sputil.saveBoolean(app, "autologin", true);
    }

    @Test
    public void savedLoginOpensTheMainScreen() {
        saveLogin("Abc12345");
        Activity splash = AppScreens.launch();
        StandIn.waitFor(splash::isFinishing);

        Intent next = AppScreens.nextStarted();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void savedLoginWithAChangedPasswordFallsBackToLogin() {
        // Old12345 differs from the Abc12345 that opens the main screen in the test above, so this
        // login is refused and the splash shows the error toast.
        saveLogin("Old12345");
        Activity splash = AppScreens.launch();
        StandIn.waitFor(splash::isFinishing);

        assertEquals("密码或注册号输入有误,\n请重新输入。", ShadowToast.getTextOfLatestToast());
        assertEquals(LoginActivity.class.getName(), AppScreens.nextStarted().getComponent().getClassName());
    }

    @Test
    public void savedLoginAnsweredWithAnErrorPageFallsBackToLogin() throws Exception {
        saveLogin("Abc12345");
        // The error page runs on its own HttpServer; stop(0) in finally shuts it down at once,
        // even when an assertion fails.
        com.sun.net.httpserver.HttpServer page = StandIn.errorPage();
        try {
            Activity splash = AppScreens.launch();
            StandIn.waitFor(splash::isFinishing);
            assertEquals(LoginActivity.class.getName(), AppScreens.nextStarted().getComponent().getClassName());
        } finally {
            page.stop(0);
        }
    }
}

package com.rennevex.knxandinstitution;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.widget.CheckBox;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.rennevex.knxandinstitution.login.LoginActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import standin.server.StandInServer;
import testsupport.StandIn;

/**
 * The start command (not a test of the suite: the name does not end in Test). Starts the stand-in
 * server, starts the app from its launcher intent and prints what each screen shows. On the first run
 * the app shows its service agreement: this accepts it, as a user would, and logs in on the login
 * screen with its own fields and button, with the seeded institution account.
 *
 * mvn -B test -Dtest=StartApp -Dsurefire.failIfNoSpecifiedTests=false -Dtest.redirect=false
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @Test
    public void start() {
        StandInServer server = StandIn.server();
        System.out.println("stand-in server: " + server.baseUrl());
        // The user answers the location request of the login screen with "allow".
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.ACCESS_FINE_LOCATION);

        Activity screen = AppScreens.launch();
        print(screen);
        Intent next = AppScreens.nextStarted();
        if (next == null) {
            // The first run: the agreement comes up after two seconds.
            AppScreens.idleFor(2500);
            print(screen);
            for (Dialog dialog : AppScreens.dialogs()) {
                TextView agree = dialog.findViewById(R.id.btn_commit);
                if (agree != null) {
                    System.out.println("> " + agree.getText());
                    agree.performClick();
                }
            }
            AppScreens.idle();
            next = AppScreens.nextStarted();
        }
        if (next == null) {
            return;
        }
        screen = AppScreens.start(next);
        print(screen);
        if (screen instanceof LoginActivity) {
            JsonObject account = server.store.find("accounts", "doctor_id", "20001");
            TextView username = screen.findViewById(R.id.login_username);
            TextView password = screen.findViewById(R.id.login_password);
            CheckBox contract = screen.findViewById(R.id.contract);
            username.setText(account.get("username").getAsString());
            password.setText(account.get("password").getAsString());
            if (!contract.isChecked()) {
                contract.performClick();
            }
            System.out.println("> " + account.get("username").getAsString() + " / " + account.get("password").getAsString() + ", 登录");
            AppScreens.clickAfterPause(screen.findViewById(R.id.login)); // the login button drops a tap within a second of the last
            final Activity login = screen;
            StandIn.waitFor(() -> login.isFinishing() || ShadowToast.getLatestToast() != null);
            if (ShadowToast.getTextOfLatestToast() != null) {
                System.out.println("(toast) " + ShadowToast.getTextOfLatestToast());
            }
            next = AppScreens.nextStarted();
            if (next == null) {
                print(screen);
                return;
            }
            screen = AppScreens.start(next);
        }
        // Let the screen's first requests land.
        long end = System.currentTimeMillis() + 3000;
        while (System.currentTimeMillis() < end) {
            AppScreens.idleFor(100);
        }
        print(screen);
    }

    private static void print(Activity screen) {
        System.out.println("==== " + screen.getClass().getSimpleName() + " ====");
        System.out.print(AppScreens.texts(screen));
        System.out.println();
    }
}

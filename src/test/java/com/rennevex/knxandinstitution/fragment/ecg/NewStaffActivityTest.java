/*
 * Tests for the new-member screen and the editor screens it opens for results, each run against
 * the server from StandIn.server(). A row opens an editor with startActivityForResult; the test
 * builds that editor from the captured intent, fills it in, saves, and feeds its result code and
 * intent back through receiveResult, as the edit helper shows. The main test fills name, sex and
 * age, asks for registration, types the SMS code the server stored, and checks the member row and
 * the NEWS broadcast. Other tests cover both locales of the age keypad, the ID-number editor, the
 * date picker before and after recreation, editor validation, and a phone number the server
 * refuses. The static helpers are reused by tests in other packages.
 */
package com.rennevex.knxandinstitution.fragment.ecg;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;

import com.google.gson.JsonObject;
import com.rennevex.knxandinstitution.R;
import com.rennevex.knxandinstitution.presenter.Urls;
import com.rennevex.knxandinstitution.utils.Sputil;
import com.rennevex.knxandinstitution.widget.DateScrollerDialog;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;
import java.util.Locale;

import standin.server.StandInServer;
import testsupport.StandIn;

/** Registering an examinee from the new-member screen, with the editors it opens. */
@RunWith(RobolectricTestRunner.class)
public class NewStaffActivityTest {
    /**
     * Kept from setUp so tests can read the server's store directly, for example the SMS code it
     * generated.
     */
    private StandInServer server;

    @Before
    public void setUp() {
        // Every test starts from StandIn.server(), then saves the login user before Urls.load().
        server = StandIn.server();
        Application app = RuntimeEnvironment.getApplication();
        Sputil.save(app, "username", "20001");
        Urls.load();
    }

    /** Opens the editor the row starts, lets it run with the text typed, and hands its result back. */
    public static <T extends Activity> void edit(Activity screen, int row, Class<T> editor, String text) {
        // The guarded click makes getNextStartedActivityForResult below return the editor the row
        // just opened, and it removes that entry from the queue.
        clickGuarded(screen, row);
        Intent started = shadowOf(screen).getNextStartedActivityForResult().intent;
        // Fails fast if the row opened a different editor than the caller expected.
        assertEquals(editor.getName(), started.getComponent().getClassName());
        T activity = Robolectric.buildActivity(editor, started).setup().get();
        ((EditText) activity.findViewById(R.id.phone_num_et)).setText(text);
        activity.findViewById(R.id.save).performClick();
        // Feeds the editor's result code and data back into the screen's onActivityResult, as a
        // real return from the editor would.
        shadowOf(screen).receiveResult(started, shadowOf(activity).getResultCode(), shadowOf(activity).getResultIntent());
    }

    /** The rows ignore a click within a second of the last accepted one (ListViewUtils). */
    public static void clickGuarded(Activity screen, int id) {
        // The 1050 ms wait is just over the one-second guard, so the click is always accepted.
        pause();
        screen.findViewById(id).performClick();
    }

    public static void pause() {
        try {
            Thread.sleep(1050);
        } catch (InterruptedException e) {
            // Turns the checked InterruptedException into a test failure, so callers need not
            // declare it.
            throw new AssertionError(e);
        }
    }

    @Test
    public void registersWithSmsCodeAndAnnouncesTheNewMember() {
        Locale.setDefault(Locale.SIMPLIFIED_CHINESE); // the age is turned into a birthday through the Chinese date text
        Sputil.save(RuntimeEnvironment.getApplication(), "level", "1");
        ActivityController<NewStaffActivity> controller = Robolectric.buildActivity(NewStaffActivity.class,
                new Intent().putExtra("ed_id", "13955554444")).setup();
        NewStaffActivity screen = controller.get();
        edit(screen, R.id.Newly_name, EditNameActivity.class, "赵六");
        clickGuarded(screen, R.id.Newly_sex);
        Intent sexIntent = shadowOf(screen).getNextStartedActivityForResult().intent;
        EditSexActivity sex = Robolectric.buildActivity(EditSexActivity.class, sexIntent).setup().get();
        sex.findViewById(R.id.women).performClick(); // the editor opens on 男
        sex.findViewById(R.id.save).performClick();
        // The sex editor has no text field, so it is driven by hand instead of through edit.
        shadowOf(screen).receiveResult(sexIntent, shadowOf(sex).getResultCode(), shadowOf(sex).getResultIntent());
        // The age keypad: 4, 5, OK turns the age into a birthday.
        screen.findViewById(R.id.Newly_Birthdays).performClick();
        EditText age = screen.findViewById(R.id.new_staff_age);
        age.setText("45");
        // Firing the editor action is what triggers the age-to-birthday conversion.
        age.onEditorAction(0);
        // For age 45 only the year depends on today; month and day are always 01-01.
        assertTrue(((TextView) screen.findViewById(R.id.Newly_Birthdays)).getText().toString().matches("\\d{4}-01-01"));

        clickGuarded(screen, R.id.Newly_save);
        // The SMS-code dialog appears only after the server answers, so the test polls until it is
        // showing.
        StandIn.waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        Dialog codeDialog = ShadowDialog.getLatestDialog();
        // Reads the code the server generated for this number, since the test has no other way to
        // know it.
        JsonObject sms = server.store.find("sms_codes", "phone", "13955554444");
        assertNotNull(sms);
        ((EditText) codeDialog.findViewById(R.id.ed_phone_v2)).setText(sms.get("code").getAsString());
        ((Button) codeDialog.findViewById(R.id.btn_commit)).performClick();

        // The screen finishes once registration succeeds; waiting for that makes the member row
        // below present.
        StandIn.waitFor(screen::isFinishing);
        JsonObject member = server.store.find("members", "username", "13955554444");
        assertEquals("赵六", member.get("name").getAsString());
        // Choosing the women button is stored on the server as sex "2".
        assertEquals("2", member.get("sex").getAsString());
        List<Intent> broadcasts = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents();
        // Only the most recent broadcast is checked, which must be the NEWS one carrying the new
        // username.
        Intent news = broadcasts.get(broadcasts.size() - 1);
        assertEquals("NEWS", news.getAction());
        assertEquals("13955554444", news.getStringExtra("username"));
    }

    @Test
    public void anAgeTypedOnAnEnglishPhoneBecomesADateBirthday() {
        // Same keypad steps as the Chinese-locale test, so the date parsing must work under a US
        // locale too.
        Locale.setDefault(Locale.US);
        NewStaffActivity screen = Robolectric.buildActivity(NewStaffActivity.class).setup().get();
        screen.findViewById(R.id.Newly_Birthdays).performClick();
        EditText age = screen.findViewById(R.id.new_staff_age);
        age.setText("45");
        age.onEditorAction(0);
        assertTrue(((TextView) screen.findViewById(R.id.Newly_Birthdays)).getText().toString().matches("\\d{4}-01-01"));
    }

    /** Turns the open birthday picker to 1980-06-15 and confirms it. */
    private static void pickJune15th1980(NewStaffActivity screen) {
        // The picker is a dialog fragment found by its tag, so it has to be attached (main looper
        // idled) before this call.
        DateScrollerDialog picker = (DateScrollerDialog) screen.getSupportFragmentManager().findFragmentByTag("year_month_day");
        java.util.Calendar day = java.util.Calendar.getInstance();
        // Calendar.set keeps the current time of day, but only the date reaches the field.
        day.set(1980, java.util.Calendar.JUNE, 15);
        picker.setCurrentMilliseconds(day.getTimeInMillis());
        picker.confirm();
    }

    @Test
    public void idNumberTypedByHandAndAPickedBirthdayLandInTheirFields() {
        NewStaffActivity screen = Robolectric.buildActivity(NewStaffActivity.class).setup().get();
        edit(screen, R.id.manual_input_Cardno, EditCardActivity.class, "11010519491231002X");
        // The typed ID is copied as it was entered into Newly_Cardno.
        assertEquals("11010519491231002X", ((TextView) screen.findViewById(R.id.Newly_Cardno)).getText().toString());
        // Typing an ID leaves the phone row on its placeholder text.
        assertEquals("选填", ((TextView) screen.findViewById(R.id.Newly_phone)).getText().toString());

        clickGuarded(screen, R.id.Newly_Birthday);
        // Idling the main looper commits the fragment transaction that shows the picker.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        pickJune15th1980(screen);
        assertEquals("1980-06-15", ((TextView) screen.findViewById(R.id.Newly_Birthdays)).getText().toString());
    }

    @Test
    public void aBirthdayPickedAfterTheScreenTurnedLandsInItsField() {
        ActivityController<NewStaffActivity> controller = Robolectric.buildActivity(NewStaffActivity.class).setup();
        clickGuarded(controller.get(), R.id.Newly_Birthday);
        shadowOf(android.os.Looper.getMainLooper()).idle();
        // Recreation rebuilds the activity; the picker must still find the new instance's field.
        controller.recreate();
        // The controller now hands back the recreated activity, not the one clicked above.
        NewStaffActivity screen = controller.get();
        pickJune15th1980(screen);
        assertEquals("1980-06-15", ((TextView) screen.findViewById(R.id.Newly_Birthdays)).getText().toString());
    }

    @Test
    public void editorsRefuseAWrongIdNumberAnEmptyNameAndAShortPhone() {
        EditCardActivity card = Robolectric.buildActivity(EditCardActivity.class).setup().get();
        ((EditText) card.findViewById(R.id.phone_num_et)).setText("11010519491331002X");
        card.findViewById(R.id.save).performClick();
        assertEquals("社保号输入有误！", ShadowToast.getTextOfLatestToast());
        // A refused input leaves the editor open.
        assertTrue(!card.isFinishing());

        EditNameActivity name = Robolectric.buildActivity(EditNameActivity.class).setup().get();
        // Saved with nothing typed, so the name is empty.
        name.findViewById(R.id.save).performClick();
        assertEquals("姓名为必填项，且限定1~20个汉字或字符", ShadowToast.getTextOfLatestToast());
        assertTrue(!name.isFinishing());

        EditRegisterActivity phone = Robolectric.buildActivity(EditRegisterActivity.class).setup().get();
        ((EditText) phone.findViewById(R.id.phone_num_et)).setText("1391234567");
        phone.findViewById(R.id.save).performClick();
        assertEquals("请您输入正确的手机号！", ShadowToast.getTextOfLatestToast());
        assertTrue(!phone.isFinishing());
    }

    @Test
    public void phoneAlreadyRegisteredIsRefusedByTheServer() {
        EditRegisterActivity phone = Robolectric.buildActivity(EditRegisterActivity.class).setup().get();
        ((EditText) phone.findViewById(R.id.phone_num_et)).setText("13900000001");
        phone.findViewById(R.id.save).performClick();
        StandIn.waitFor(() -> "手机号已注册".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(!phone.isFinishing());
    }
}

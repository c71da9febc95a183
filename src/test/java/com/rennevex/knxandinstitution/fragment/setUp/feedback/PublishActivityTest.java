/*
 * Drives the feedback screen, then reads what reached the server's feedback table for token 20002.
 * The photo test opens the add cell's popup and answers the camera intent itself by writing a PNG
 * to the path the intent names. It then picks a type, enters text, sets a mobile network and
 * sends. The other two tests cover a type that was never chosen and empty text. Each test counts
 * the rows before acting and reads the new row at that index, so earlier rows for this token are
 * not taken for the new one.
 */
package com.rennevex.knxandinstitution.fragment.setUp.feedback;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.Context;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.widget.GridView;
import android.widget.LinearLayout;

import com.google.gson.JsonObject;
import com.rennevex.knxandinstitution.R;
import com.rennevex.knxandinstitution.presenter.Urls;
import com.rennevex.knxandinstitution.utils.Sputil;
import com.rennevex.knxandinstitution.view.AnFQNumEditText;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;

import standin.server.StandInServer;
import testsupport.StandIn;

/** Feedback (me tab → 意见反馈): a type, a text and a photo from the camera, sent as multipart; no text is refused. */
@RunWith(RobolectricTestRunner.class)
public class PublishActivityTest {
    /**
     * Set in setUp; the tests read the feedback rows and the stored photo files through its store.
     */
    private StandInServer server;

    @Before
    public void setUp() {
        server = StandIn.server();
        Sputil.save(RuntimeEnvironment.getApplication(), "username", "20002");
        Urls.load();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    @Test
    public void feedbackWithAPhotoReachesTheServer() throws Exception {
        PublishActivity screen = Robolectric.buildActivity(PublishActivity.class).setup().get();
        int before = server.store.findAll("feedback", "token", "20002").size();

        // The add cell of the photo grid, then 拍照; the test stands in for the camera.
        GridView grid = screen.findViewById(R.id.publish_gv);
        // getView(0, null, grid) inflates a view for position 0, the add cell, to hand to
        // performItemClick.
        grid.performItemClick(grid.getAdapter().getView(0, null, grid), 0, 0);
        LinearLayout items = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow()
                .getContentView().findViewById(R.id.bottom_popup_items);
        items.getChildAt(0).performClick();
        ShadowActivity.IntentForResult camera = shadowOf(screen).getNextStartedActivityForResult();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.intent.getAction());
        // Only the last path segment of the camera's output Uri is used, joined to the image
        // folder on external storage, to name the file the test writes.
        Uri output = camera.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        File photo = new File(Environment.getExternalStorageDirectory() + "/knxInstitutionImage/", output.getLastPathSegment());
        try (FileOutputStream out = new FileOutputStream(photo)) {
            // A 64×48 bitmap saved as PNG gives the screen a real image file to read and upload.
            Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // RESULT_OK comes with an empty intent because the picture is already at the output path.
        shadowOf(screen).receiveResult(camera.intent, Activity.RESULT_OK, new Intent());
        assertEquals(2, grid.getAdapter().getCount()); // the photo and the add cell

        screen.findViewById(R.id.problem).performClick();
        // The dialog's opinion item is the choice the server later stores as feedback_type "2".
        ShadowDialog.getLatestDialog().findViewById(R.id.opinion).performClick();
        ((AnFQNumEditText) screen.findViewById(R.id.anetDemo)).setText("上传后希望能看到进度");
        // On a mobile "cmnet" connection the network type is sent as "net".
        NetworkInfo cmnet = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_MOBILE, 0, true, NetworkInfo.State.CONNECTED);
        shadowOf(cmnet).setExtraInfo("cmnet");
        shadowOf((ConnectivityManager) screen.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(cmnet);
        screen.findViewById(R.id.title_right_tv).performClick();

        StandIn.waitFor(screen::isFinishing);
        assertEquals("感谢您的反馈", ShadowToast.getTextOfLatestToast());
        // Index before picks the row this send added, which comes after the rows counted at the
        // start.
        JsonObject kept = server.store.findAll("feedback", "token", "20002").get(before).getAsJsonObject();
        assertEquals("上传后希望能看到进度", kept.get("content").getAsString());
        assertEquals("2", kept.get("feedback_type").getAsString());
        assertEquals("android", kept.get("terbainal_os").getAsString());
        assertEquals("net", kept.get("network_type").getAsString());
        assertEquals(1, kept.getAsJsonArray("photos").size());
        // The photo entry is a path into the store's files, and the file it names must not be
        // empty.
        assertTrue(server.store.file(kept.getAsJsonArray("photos").get(0).getAsString()).length > 0);
    }

    @Test
    public void feedbackWithoutAChosenTypeIsSentAsOther() {
        PublishActivity screen = Robolectric.buildActivity(PublishActivity.class).setup().get();
        int before = server.store.findAll("feedback", "token", "20002").size();
        ((AnFQNumEditText) screen.findViewById(R.id.anetDemo)).setText("希望能导出报告");
        screen.findViewById(R.id.title_right_tv).performClick();
        StandIn.waitFor(screen::isFinishing);
        JsonObject kept = server.store.findAll("feedback", "token", "20002").get(before).getAsJsonObject();
        assertEquals("4", kept.get("feedback_type").getAsString());
    }

    @Test
    public void feedbackWithoutTextIsNotSent() {
        PublishActivity screen = Robolectric.buildActivity(PublishActivity.class).setup().get();
        int before = server.store.findAll("feedback", "token", "20002").size();
        screen.findViewById(R.id.problem).performClick();
        // Here the dialog's problem item is picked, so a type is set and only the empty text stops
        // the send.
        ShadowDialog.getLatestDialog().findViewById(R.id.problem).performClick();
        screen.findViewById(R.id.title_right_tv).performClick();
        // The toast is checked at once with no wait, because the refusal comes before any request.
        assertEquals("请您输入你的建议或意见！谢谢合作", ShadowToast.getTextOfLatestToast());
        assertEquals(before, server.store.findAll("feedback", "token", "20002").size());
        assertTrue(!screen.isFinishing());
    }
}

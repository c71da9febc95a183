/*
 * Drives the customer service screen. One test taps the hotline and confirms the dialog to get a
 * dial intent. The other opens the help video list and plays a row. setUp runs before each test to
 * start the server, store user 20002 and rebuild Urls, which the video list uses for its request.
 * The video test marks the network as Wi-Fi before the list screen is built, then checks how a
 * row's views switch between player and cover when the adapter reuses that row.
 */
package com.rennevex.knxandinstitution.fragment.setUp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;

import com.rennevex.knxandinstitution.R;
import com.rennevex.knxandinstitution.presenter.Urls;
import com.rennevex.knxandinstitution.utils.Sputil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.song.videoplayer.DemoQSVideoView;

import testsupport.StandIn;

/** Customer service (me tab → 专属客服): the hotline, and the help videos from the server with their player. */
@RunWith(RobolectricTestRunner.class)
public class MyCustomerServiceActivityTest {

    @Before
    public void setUp() {
        StandIn.server();
        // Saved before Urls.load() so the stored username is present when the paths are built.
        Sputil.save(RuntimeEnvironment.getApplication(), "username", "20002");
        Urls.load();
    }

    @Test
    public void hotlineOpensTheDialler() {
        MyCustomerServiceActivity screen = Robolectric.buildActivity(MyCustomerServiceActivity.class).setup().get();
        screen.findViewById(R.id.customer_service_tel).performClick();
        // The hotline tap only opens a confirm dialog; the dial intent follows the tap on that
        // dialog's confirm button.
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_confirm).performClick();
        Intent dial = shadowOf(screen).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:4001234567", dial.getDataString());
    }

    @Test
    public void helpVideosListAndPlayOnWifi() {
        MyCustomerServiceActivity service = Robolectric.buildActivity(MyCustomerServiceActivity.class).setup().get();
        service.findViewById(R.id.customer_service_video).performClick();
        Intent next = shadowOf(service).getNextStartedActivity();
        assertEquals(VideoActivity.class.getName(), next.getComponent().getClassName());

        ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // Set before VideoActivity is built, so the screen finds a connected Wi-Fi network when it
        // checks; the test name ties playing to Wi-Fi.
        shadowOf(connectivity).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        VideoActivity videos = Robolectric.buildActivity(VideoActivity.class, next).setup().get();
        ListView list = videos.findViewById(R.id.listView);
        // The adapter is set only after the server's answer is handled, so the test waits before
        // reading it; the server holds two videos for this user.
        StandIn.waitFor(() -> list.getAdapter() != null);
        ListAdapter adapter = list.getAdapter();
        assertEquals(2, adapter.getCount());

        // Passing null as convertView makes the adapter inflate a fresh row for position 1, the
        // second video.
        View row = adapter.getView(1, null, list);
        assertEquals("如何采集12导联心电", ((TextView) row.findViewById(R.id.video_title)).getText().toString());
        assertEquals("视频时长 03:00", ((TextView) row.findViewById(R.id.tv2)).getText().toString());
        row.findViewById(R.id.play_btn).performClick();
        DemoQSVideoView player = row.findViewById(R.id.qs);
        assertEquals(View.VISIBLE, player.getVisibility());
        assertEquals("https://media.example/help/collect.mp4", player.getUrl());
        assertTrue(row.findViewById(R.id.tishi).getVisibility() != View.VISIBLE);

        // Scrolled away, the row is recycled for the other video: its cover and title again, no player.
        adapter.getView(0, row, list);
        assertEquals(View.GONE, player.getVisibility());
        assertEquals(View.VISIBLE, row.findViewById(R.id.kangnaixin).getVisibility());
        assertEquals(View.VISIBLE, row.findViewById(R.id.video_title).getVisibility());
    }
}

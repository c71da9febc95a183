/*
 * Checks that the novice-guide screen loads three guide pages from the server's base URL into its
 * WebView. The first page loads by itself on start, and each of the other two tabs swaps the
 * WebView to its own page.
 */
package com.rennevex.knxandinstitution.fragment.ecg;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.webkit.WebView;

import org.robolectric.RuntimeEnvironment;

import com.rennevex.knxandinstitution.R;
import com.rennevex.knxandinstitution.utils.Sputil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import standin.server.StandInServer;
import testsupport.StandIn;

/** The novice guide: the three pages named by community/icon, shown in the WebView. */
@RunWith(RobolectricTestRunner.class)
public class NoviceGuideActivityTest {

    @Test
    public void showsTheServersGuidePagesByTab() {
        StandInServer server = StandIn.server();
        Sputil.save(RuntimeEnvironment.getApplication(), "username", "20001");
        NoviceGuideActivity screen = Robolectric.buildActivity(NoviceGuideActivity.class).setup().get();
        WebView web = screen.findViewById(R.id.knx_webView);
        // Every guide page lives under this path on the server the test talks to.
        String guide = server.baseUrl() + "/wyn_public/html/guide/";
        // The first page is loaded asynchronously, so the test waits for it before tapping any
        // tab.
        StandIn.waitFor(() -> (guide + "app_operation.html").equals(shadowOf(web).getLastLoadedUrl()));

        screen.findViewById(R.id.knx_use_help).performClick();
        // Tab clicks load their page at once, so no waiting is needed.
        assertEquals(guide + "use_help.html", shadowOf(web).getLastLoadedUrl());
        screen.findViewById(R.id.knx_wearing_demonstration).performClick();
        assertEquals(guide + "wearing_demonstration.html", shadowOf(web).getLastLoadedUrl());
    }
}

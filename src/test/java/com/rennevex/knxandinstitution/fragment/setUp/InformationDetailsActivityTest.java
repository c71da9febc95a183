/*
 * Opens the page screen with a title and a production-style address. It then checks three things:
 * the title shown, that the web view was sent to the same path on the local server, and that this
 * path answers. The test reads the URL the WebView last loaded and fetches it itself with
 * HttpURLConnection.
 */
package com.rennevex.knxandinstitution.fragment.setUp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;
import android.widget.TextView;

import com.rennevex.knxandinstitution.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import standin.server.StandInServer;
import testsupport.StandIn;

/** A linked page (here the privacy policy, as the about screen and the agreement dialog link it). */
@RunWith(RobolectricTestRunner.class)
public class InformationDetailsActivityTest {

    @Test
    public void showsTheLinkedPageFromTheStandIn() throws Exception {
        StandInServer server = StandIn.server();
        Intent intent = new Intent().putExtra("url", "https://www.service.example/web/legal/privacy.html")
                .putExtra("title", "示例应用隐私保护政策");
        InformationDetailsActivity screen = Robolectric.buildActivity(InformationDetailsActivity.class, intent).setup().get();

        assertEquals("示例应用隐私保护政策", ((TextView) screen.findViewById(R.id.title)).getText().toString());
        String loaded = shadowOf((WebView) screen.findViewById(R.id.information_webView)).getLastLoadedUrl();
        // Passing needs the host part replaced by server.baseUrl() while the path from the extra,
        // /web/legal/privacy.html, is kept as given.
        assertEquals(server.baseUrl() + "/web/legal/privacy.html", loaded);
        HttpURLConnection page = (HttpURLConnection) new URL(loaded).openConnection();
        assertEquals(200, page.getResponseCode());
        try (InputStream in = page.getInputStream()) {
            // The body is only checked to contain the page's file name, not its full text.
            assertTrue(new String(in.readAllBytes(), StandardCharsets.UTF_8).contains("privacy.html"));
        }
    }
}

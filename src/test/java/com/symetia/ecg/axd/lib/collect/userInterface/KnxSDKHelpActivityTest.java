/*
 * Opens the SDK help screen against the server from StandIn.server(). It checks that the WebView
 * loads the help path under that server's base URL, that ApiUrls reports the same path, and that
 * tapping the back image closes the screen.
 */
package com.symetia.ecg.axd.lib.collect.userInterface;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.webkit.WebView;

import com.symetia.ecg.axd.lib.R;
import com.symetia.ecg.axd.lib.settings.ApiUrls;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import standin.server.StandInServer;
import testsupport.StandIn;

@RunWith(RobolectricTestRunner.class)
public class KnxSDKHelpActivityTest {

    @Test
    public void theHelpPageLoadsTheSdksHelpUrlFromTheServer() {
        StandInServer server = StandIn.server();
        KnxSDKHelpActivity activity = Robolectric.buildActivity(KnxSDKHelpActivity.class).setup().get();

        WebView webView = activity.findViewById(R.id.webView);
        // shadowOf(webView) records the last URL the view was asked to load, so this passes
        // without any page actually being rendered.
        assertEquals(server.baseUrl() + "/wyn_public/html/knx_help", shadowOf(webView).getLastLoadedUrl());
        assertEquals(true, ApiUrls.getHelpUrl().endsWith("/wyn_public/html/knx_help"));
        activity.findViewById(R.id.img_back).performClick();
        assertEquals(true, activity.isFinishing());
    }
}

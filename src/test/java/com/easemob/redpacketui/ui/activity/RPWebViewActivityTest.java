/*
 * Opens RPWebViewActivity for the common-problems page and checks its title and the URL its
 * WebView loaded.
 */
package com.easemob.redpacketui.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;

import org.robolectric.RuntimeEnvironment;

import com.easemob.redpacketui.R;
import com.easemob.redpacketui.widget.RPTitleBar;
import com.symetia.ecg.axd.lib.settings.ServerSetting;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class RPWebViewActivityTest {

    @Test
    public void commonProblemsPageLoadsItsUrlThroughTheServerSetting() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), RPWebViewActivity.class)
                .putExtra("webview_from", 1003);
        RPWebViewActivity activity = Robolectric.buildActivity(RPWebViewActivity.class, intent).setup().get();

        RPTitleBar titleBar = activity.findViewById(R.id.title_bar);
        assertEquals(activity.getString(R.string.title_common_problem), titleBar.getTitle().toString());
        WebView webView = activity.findViewById(R.id.yzh_web_view);
        // The expected URL goes through ServerSetting.url as well, so the test holds whatever host
        // that rewrite yields. Robolectric's WebView shadow only records the last URL loaded; it
        // fetches nothing.
        assertEquals(ServerSetting.url("https://rp.example/app/qa"), shadowOf(webView).getLastLoadedUrl());
    }
}

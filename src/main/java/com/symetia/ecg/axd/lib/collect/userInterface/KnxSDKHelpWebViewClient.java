/*
 * Keeps every link inside the help screen: each requested URL is loaded into the activity's web
 * view and true is returned, so the system does not handle the navigation.
 */
package com.symetia.ecg.axd.lib.collect.userInterface;

import android.webkit.WebView;
import android.webkit.WebViewClient;

// 不打开系统浏览器
final class KnxSDKHelpWebViewClient extends WebViewClient {
    final KnxSDKHelpActivity activity;

    KnxSDKHelpWebViewClient(KnxSDKHelpActivity activity) {
        this.activity = activity;
    }

    @Override
    public final boolean shouldOverrideUrlLoading(WebView view, String url) {
        this.activity.webView.loadUrl(url);
        return true;
    }
}

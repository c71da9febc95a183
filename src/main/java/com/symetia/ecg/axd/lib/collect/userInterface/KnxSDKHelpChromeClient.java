/*
 * Chrome client for the help web view that routes full-screen video through the activity: showing
 * a custom view goes to its static showCustomView, and hiding uses exitFullscreen, the same path
 * the back listener takes while customView is set.
 */
package com.symetia.ecg.axd.lib.collect.userInterface;

import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.widget.FrameLayout;

final class KnxSDKHelpChromeClient extends WebChromeClient {
    final KnxSDKHelpActivity activity;

    KnxSDKHelpChromeClient(KnxSDKHelpActivity activity) {
        this.activity = activity;
    }

    @Override
    public final View getVideoLoadingProgressView() {
        // While video loads, an empty frame filling its parent (-1 is MATCH_PARENT) is shown
        // instead of a progress widget.
        FrameLayout frameLayout = new FrameLayout(this.activity);
        frameLayout.setLayoutParams(new ViewGroup.LayoutParams(-1, -1));
        return frameLayout;
    }

    @Override
    public final void onShowCustomView(View view, CustomViewCallback callback) {
        KnxSDKHelpActivity.showCustomView(this.activity, view, callback);
    }

    @Override
    public final void onHideCustomView() {
        this.activity.exitFullscreen();
    }
}

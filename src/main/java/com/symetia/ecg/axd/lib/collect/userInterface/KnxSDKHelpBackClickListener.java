/*
 * Back handler for the help screen that undoes the innermost state first: a full-screen custom
 * view is closed, else the web view steps back in its history, and only when neither applies does
 * the activity finish.
 */
package com.symetia.ecg.axd.lib.collect.userInterface;

import android.view.View;

// helpActivity activity操作的类
final class KnxSDKHelpBackClickListener implements View.OnClickListener {
    final KnxSDKHelpActivity activity;

    KnxSDKHelpBackClickListener(KnxSDKHelpActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        if (this.activity.customView != null) {
            this.activity.exitFullscreen();
        } else if (this.activity.webView.canGoBack()) {
            this.activity.webView.goBack();
        } else {
            this.activity.finish();
        }
    }
}

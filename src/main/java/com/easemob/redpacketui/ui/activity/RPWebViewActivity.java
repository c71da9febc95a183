/*
 * Shows one of four fixed web pages chosen by the "webview_from" intent code (1003, 1006, 1008 or
 * 1009), each with its own title; any other code sets no URL and nothing loads. The chosen URL
 * goes through ServerSetting.url and is loaded with request headers from HeaderUtil, but only when
 * the network is available; otherwise an error view with a retry action appears. WebPageClient
 * keeps every navigation inside this WebView, sends the headers only to links with the same
 * scheme, host and port as the page URL, and on a main-frame failure shows the error view and
 * writes an error log entry. Back steps through WebView history before closing, while the right
 * text button closes at once.
 */
package com.easemob.redpacketui.ui.activity;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import com.easemob.redpacketsdk.bean.ErrorLogBean;
import com.easemob.redpacketsdk.utils.FileUtil;
import com.easemob.redpacketsdk.utils.HeaderUtil;
import com.easemob.redpacketsdk.utils.RPPreferenceManager;
import com.easemob.redpacketui.R;
import com.easemob.redpacketui.base.BaseActivity;
import com.easemob.redpacketui.netstatus.NetUtils;
import com.easemob.redpacketui.ui.base.RPBaseActivity;
import com.easemob.redpacketui.widget.RPTitleBar;
import com.symetia.ecg.axd.lib.settings.ServerSetting;

import java.util.HashMap;
import java.util.Map;

public class RPWebViewActivity extends RPBaseActivity {
    ProgressBar progressBar;
    WebView webView;
    /**
     * Null until initViews picks a page; it is also the origin isSameOrigin compares against and
     * the address the retry reloads.
     */
    String url;
    private int webviewFrom;
    /**
     * Replaced in initViews by HeaderUtil's map; after that, loads only carry it for same-origin
     * targets.
     */
    Map<String, String> headers = new HashMap<String, String>();

    // Removes JavaScript interfaces that older WebViews expose by default
    @TargetApi(11)
    private void removeJsInterfaces() {
        webView.removeJavascriptInterface("searchBoxJavaBridge_");
        webView.removeJavascriptInterface("accessibility");
        webView.removeJavascriptInterface("accessibilityTraversal");
    }

    @Override
    protected void initIntentData(Bundle savedInstanceState) {
        // Defaults to 0, which matches no page, so nothing is loaded.
        webviewFrom = getIntent().getIntExtra("webview_from", 0);
    }

    /**
     * Uri.getPort returns -1 when no port is written, so a link that spells out port 443 does not
     * match a base URL without one (443 versus -1), and it loads without headers.
     */
    private boolean isSameOrigin(String target) {
        // An empty link, or no page URL chosen yet, counts as a different origin.
        if (TextUtils.isEmpty(target) || TextUtils.isEmpty(url)) {
            return false;
        }
        Uri base = Uri.parse(url);
        Uri uri = Uri.parse(target);
        return base.getHost() != null && base.getHost().equalsIgnoreCase(uri.getHost())
                && base.getScheme() != null && base.getScheme().equalsIgnoreCase(uri.getScheme())
                && base.getPort() == uri.getPort();
    }

    @Override
    protected void onNetStatusChanged(NetUtils.NetStatus status) {
    }

    @Override
    protected int getLayoutId() {
        return R.layout.rp_activity_webview;
    }

    @SuppressLint("SetJavaScriptEnabled")
    @Override
    protected void initViews(Bundle savedInstanceState) {
        webView = (WebView) findViewById(R.id.yzh_web_view);
        progressBar = (ProgressBar) findViewById(R.id.progressBar1);
        RPTitleBar titleBar = (RPTitleBar) findViewById(R.id.title_bar);

        if (TextUtils.isEmpty(RPPreferenceManager.getInstance().getOwnerName())) {
            titleBar.setSubTitleVisibility(View.GONE);
        } else {
            String subTitle = String.format(getString(R.string.subtitle_content), RPPreferenceManager.getInstance()
                    .getOwnerName());
            titleBar.setSubTitle(subTitle);
        }
        titleBar.setRightImageLayoutVisibility(View.GONE);
        titleBar.setRightTextLayoutVisibility(View.VISIBLE);
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setSupportZoom(false);
        settings.setDomStorageEnabled(true);
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.JELLY_BEAN_MR2) {
            // Password saving is turned off only on API 18 and lower.
            settings.setSavePassword(false);
        }
        webView.setWebViewClient(new WebPageClient());
        // Fetched before any load, so the first request and same-origin navigations both carry
        // these headers.
        headers = HeaderUtil.getInstance().getRequestHeader();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB)
            removeJsInterfaces();

        if (webviewFrom == 1003) {
            titleBar.setTitle(getString(R.string.title_common_problem));
            url = "https://rp.example/app/qa";
        } else if (webviewFrom == 1006) {
            titleBar.setTitle(getString(R.string.change_detail));
            url = "https://rp.example/app/bills";
        } else if (webviewFrom == 1008) {
            titleBar.setTitle(getString(R.string.title_factory_agreement));
            url = "https://rp.example/app/register/agreement";
        } else if (webviewFrom == 1009) {
            titleBar.setTitle(getString(R.string.title_amount_agreement));
            url = "https://rp.example/app/insurance/agreement";
        }

        // An unknown code leaves url null, so no load happens and the title stays as the layout
        // set it.
        if (!TextUtils.isEmpty(url)) {
            url = ServerSetting.url(url);
            if (NetUtils.isNetworkAvailable(this)) {
                webView.loadUrl(url, headers);
            } else {
                // When offline at start, the error view is shown instead of a load attempt.
                showNetError();
            }
        }

        titleBar.setLeftLayoutClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        titleBar.setRightTextLayoutClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    protected View getTargetView() {
        return findViewById(R.id.target_layout);
    }

    @Override
    protected void onReload() {
    }

    @Override
    protected boolean isNetStatusEnabled() {
        return false;
    }

    @Override
    protected boolean isFullScreen() {
        return false;
    }

    @Override
    protected BaseActivity.StatusView getStatusView() {
        return null;
    }

    public void showNetError() {
        showErrorView(true, "", new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Taps while still offline are ignored and the error view stays; once online, the
                // tap reloads the page URL with headers.
                if (!NetUtils.isNetworkAvailable(RPWebViewActivity.this)) {
                    return;
                }
                webView.loadUrl(url, headers);
            }
        });
    }

    class WebPageClient extends WebViewClient {
        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
            // Loading indicators are dropped as soon as a page starts, not when it finishes.
            dismissLoading();
            if (progressBar.getVisibility() == View.VISIBLE) {
                progressBar.setVisibility(View.GONE);
            }
        }

        /**
         * This two-argument override is only called on API 23 and up.
         */
        @TargetApi(23)
        @Override
        public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
            // Failures of sub-resources such as images or scripts are ignored; only the main
            // document triggers the error view and the log entry.
            if (!request.isForMainFrame()) {
                return;
            }
            showNetError();
            // url here is the activity's page URL, not the failing request's; the log also records
            // the current time in milliseconds as text and the error's string form.
            ErrorLogBean errorLogBean = FileUtil.getInstance().createObject("rp.error.webview", url, String.valueOf
                    (System.currentTimeMillis()), error.toString());
            FileUtil.getInstance().writeObjectToFile(errorLogBean);
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // The url parameter hides the field, so the link is compared against the field's page
            // URL. Returning true means every link, same origin or not, is loaded in this WebView
            // instead of being handed elsewhere.
            if (isSameOrigin(url)) {
                view.loadUrl(url, headers);
            } else {
                view.loadUrl(url);
            }
            return true;
        }
    }

    @Override
    public void onBackPressed() {
        // History in the WebView is unwound first, and the activity closes only when there is none
        // left.
        if (webView.canGoBack()) {
            webView.goBack();
        } else {
            super.onBackPressed();
        }
    }

}

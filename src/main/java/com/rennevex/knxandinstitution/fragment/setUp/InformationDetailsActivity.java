/*
 * Loads the page named by the url extra into an in-screen WebView after passing it through
 * ServerSetting.url, and sets the title bar from the title extra. JavaScript and DOM storage are
 * on, and the page is fitted to the view's width. Links open inside the same WebView, except tel:
 * links, which start the dialer. The back key first walks back through the WebView history, and
 * the return bar closes the screen.
 */
package com.rennevex.knxandinstitution.fragment.setUp;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.rennevex.knxandinstitution.R;
import com.rennevex.knxandinstitution.utils.Utils;
import com.symetia.ecg.axd.lib.settings.ServerSetting;

/**
 * Shows one web page (agreement, privacy policy, case analysis, content explanation, official
 * site) under a title bar. Extras: "url", the page; "title", the bar's text.
 */
public class InformationDetailsActivity extends AppCompatActivity {

    private RelativeLayout relativeLayout_return;
    private TextView title;
    private WebView webView;
    private String url;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Utils.setDarkStatusBarText(this, true, R.color.new_title_color);
        setContentView(R.layout.activity_information_details);
        relativeLayout_return = findViewById(R.id.relativeLayout_return);
        title = findViewById(R.id.title);
        webView = findViewById(R.id.information_webView);

        url = getIntent().getStringExtra("url");
        String titleText = getIntent().getStringExtra("title");
        // Without a title extra the bar keeps whatever text the layout gives it.
        if (titleText != null) {
            title.setText(titleText);
        }

        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        // Together with the next setting, the page is laid out on a wide viewport and zoomed out
        // so its whole width fits on screen.
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String link) {
                // Phone numbers go to the dialer; other links stay in this page.
                if (link.startsWith("tel:")) {
                    Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse(link));
                    // ACTION_DIAL only opens the dialer with the number filled in; no call is
                    // placed without the user.
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(intent);
                    return true;
                }
                // Returning false lets the WebView load the link itself instead of handing it to
                // another app.
                return false;
            }
        });
        // With no url extra, nothing is loaded and the WebView stays blank.
        if (url != null) {
            webView.loadUrl(ServerSetting.url(url));
        }

        relativeLayout_return.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back steps back through the pages opened here before it closes the screen.
        if (keyCode == KeyEvent.KEYCODE_BACK && webView.canGoBack()) {
            webView.goBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onDestroy() {
        if (webView != null) {
            // Destroys the WebView before the activity goes, releasing what it holds.
            webView.destroy();
        }
        super.onDestroy();
    }
}

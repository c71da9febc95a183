/*
 * Shows the server's help page in a WebView under a white status bar. Full-screen HTML video is
 * handled by placing the video view in a black container on top of the window decor.
 * showCustomView and exitFullscreen share customView, fullscreenContainer and customViewCallback,
 * and a non-null customView means full screen is active. The back key first leaves full screen,
 * then steps back through WebView history, and only then finishes the activity.
 */
package com.symetia.ecg.axd.lib.collect.userInterface;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.symetia.ecg.axd.lib.R;
import com.symetia.ecg.axd.lib.settings.ApiUrls;
import com.symetia.ecg.axd.lib.settings.ServerSetting;

public class KnxSDKHelpActivity extends Activity {
    /**
     * Both -1 values are MATCH_PARENT, so the video container and the video fill the decor view.
     */
    protected static final FrameLayout.LayoutParams FULL_SCREEN_PARAMS = new FrameLayout.LayoutParams(
            -1, -1);

    private ImageView backButton;
    /**
     * 加载网页
     */
    WebView webView;
    /**
     * 处理视频全屏播放
     */
    View customView;
    FrameLayout fullscreenContainer;
    /**
     * Saved by showCustomView so that exitFullscreen can tell the WebView its video view was
     * removed.
     */
    WebChromeClient.CustomViewCallback customViewCallback;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();

            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(getResources().getColor(R.color.white));
        }
        // Lays content out behind the status bar and asks for dark status bar icons, which stay
        // readable on the white bar.
        getWindow().getDecorView().setSystemUiVisibility(
                View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);// 状态栏深色图标
        setContentView(R.layout.activity_help);
        backButton = (ImageView) findViewById(R.id.img_back);
        webView = (WebView) findViewById(R.id.webView);
        WebChromeClient wvcc = new WebChromeClient();
        WebSettings wSet = webView.getSettings();
        wSet.setJavaScriptEnabled(true);
        // 设置具有合适的缩放功能
        wSet.setUseWideViewPort(true);
        wSet.setAllowFileAccess(true);
        wSet.setSupportZoom(true);
        wSet.setLoadWithOverviewMode(true);
        // 不使用缓存
        wSet.setCacheMode(WebSettings.LOAD_NO_CACHE);
        webView.setWebChromeClient(wvcc);
        KnxSDKHelpWebViewClient client = new KnxSDKHelpWebViewClient(this);
        webView.setWebViewClient(client);
        webView.setWebChromeClient(new KnxSDKHelpChromeClient(this));
        // The help path from ApiUrls goes through ServerSetting.url before loading.
        webView.loadUrl(ServerSetting.url(ApiUrls.getHelpUrl()));
        backButton.setOnClickListener(new KnxSDKHelpBackClickListener(this));
    }

    /**
     * 退出全屏播放视频
     */
    final void exitFullscreen() {
        // Returns at once unless a video is in full screen.
        if (customView == null) {
            return;
        }
        // Passing true clears FLAG_FULLSCREEN, which brings the status bar back.
        setFullscreen(true);
        FrameLayout decor = (FrameLayout) getWindow().getDecorView();
        decor.removeView(fullscreenContainer);
        fullscreenContainer = null;
        customView = null;
        // Tells the WebView its video view has been removed from the window.
        customViewCallback.onCustomViewHidden();
        webView.setVisibility(View.VISIBLE);
    }

    /**
     * 设置全屏或者非全屏
     *
     * @param enabled true时清除全屏标志，false时设置全屏标志
     */
    final void setFullscreen(boolean enabled) {
        Window window = getWindow();
        WindowManager.LayoutParams winParams = window.getAttributes();
        int bits = WindowManager.LayoutParams.FLAG_FULLSCREEN;
        // Only FLAG_FULLSCREEN changes. For example, with flags holding 0x400 and enabled true,
        // flags & ~0x400 clears that bit, and all other flags keep their values.
        if (enabled) {
            winParams.flags &= ~bits;
        } else {
            winParams.flags |= bits;
        }
        window.setAttributes(winParams);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode != KeyEvent.KEYCODE_BACK) {
            return super.onKeyDown(keyCode, event);
        }
        // 如果全屏则退出
        if (customView != null) {
            exitFullscreen();
        } else {
            // 如果返回键可以则退出
            if (webView.canGoBack()) {
                webView.goBack();
            } else {
                // 不能返回的话则关闭Activity
                finish();
            }
        }
        // Back is consumed here; other keys were passed on to the default handling above.
        return true;
    }

    /**
     * 全屏播放视频
     */
    static void showCustomView(KnxSDKHelpActivity activity, View view,
                               WebChromeClient.CustomViewCallback callback) {
        // 已经全屏则直接通知隐藏
        if (activity.customView != null) {
            // A second video is refused while one is in full screen by reporting it hidden at
            // once, and the first video stays shown.
            callback.onCustomViewHidden();
            return;
        }
        activity.getWindow().getDecorView();
        FrameLayout decor = (FrameLayout) activity.getWindow().getDecorView();
        // The container goes on the decor view, above the whole layout, and its black background
        // fills any space around the video.
        activity.fullscreenContainer = new FullscreenContainer(activity);
        activity.fullscreenContainer.addView(view, FULL_SCREEN_PARAMS);
        decor.addView(activity.fullscreenContainer, FULL_SCREEN_PARAMS);
        activity.customView = view;
        // false sets FLAG_FULLSCREEN, hiding the status bar while the video plays.
        activity.setFullscreen(false);
        // Stored last; exitFullscreen uses it after checking customView.
        activity.customViewCallback = callback;
    }

    /**
     * 定义了一个FrameLayout类对象
     */
    static final class FullscreenContainer extends FrameLayout {
        // 重写构造函数
        public FullscreenContainer(Context context) {
            // Touches reaching the container itself are consumed by onTouchEvent, so they do not
            // fall through to the WebView beneath.
            super(context);
            // 背景颜色:黑色
            setBackgroundColor(context.getResources().getColor(android.R.color.black));
        }

        // 重写了触摸屏幕事件
        public final boolean onTouchEvent(MotionEvent event) {
            // true:由导致当前事件的 View 自己处理
            return true;
        }
    }
}

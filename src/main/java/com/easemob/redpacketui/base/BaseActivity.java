package com.easemob.redpacketui.base;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.easemob.redpacketui.R;
import com.easemob.redpacketui.netstatus.NetUtils;

/**
 * Frame of every red-packet screen: reads the intent, sets the layout, builds the views, and
 * optionally follows the network state. Over the view getTargetView returns it can lay a loading
 * view or an error view with a retry click.
 */
public abstract class BaseActivity extends AppCompatActivity {

    /** The status bar look a screen asks for; null keeps the theme's. */
    public enum StatusView {
        RED, WHITE
    }

    protected Context context;
    private View overlay;
    private BroadcastReceiver netStatusReceiver;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
        initIntentData(savedInstanceState);
        if (isFullScreen()) {
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
        StatusView statusView = getStatusView();
        if (statusView != null) {
            getWindow().setStatusBarColor(getResources().getColor(statusView == StatusView.RED
                    ? R.color.top_red_color : R.color.background_white));
        }
        if (getLayoutId() != 0) {
            setContentView(getLayoutId());
        }
        initViews(savedInstanceState);
        if (isNetStatusEnabled()) {
            netStatusReceiver = new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {
                    onNetStatusChanged(NetUtils.getNetStatus(context));
                }
            };
            registerReceiver(netStatusReceiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
        }
    }

    @Override
    protected void onDestroy() {
        if (netStatusReceiver != null) {
            unregisterReceiver(netStatusReceiver);
            netStatusReceiver = null;
        }
        super.onDestroy();
    }

    protected abstract void initIntentData(Bundle savedInstanceState);

    protected abstract void onNetStatusChanged(NetUtils.NetStatus status);

    protected abstract int getLayoutId();

    protected abstract void initViews(Bundle savedInstanceState);

    /** The view the loading and error views are laid over; null for none. */
    protected abstract View getTargetView();

    protected abstract void onReload();

    protected abstract boolean isNetStatusEnabled();

    protected abstract boolean isFullScreen();

    protected abstract StatusView getStatusView();

    public void showLoading() {
        ProgressBar progressBar = new ProgressBar(this);
        showOverlay(progressBar);
    }

    public void dismissLoading() {
        hideOverlay();
    }

    /**
     * Shows (toggle true) or takes away the error view over the target view. An empty message
     * shows the network error text; the click listener is the retry.
     */
    public void showErrorView(boolean toggle, String message, View.OnClickListener onClickListener) {
        if (!toggle) {
            hideOverlay();
            return;
        }
        TextView errorView = new TextView(this);
        errorView.setText(message == null || message.isEmpty() ? getString(R.string.rp_net_error) : message);
        errorView.setTextColor(getResources().getColor(R.color.text_black));
        errorView.setGravity(android.view.Gravity.CENTER);
        errorView.setOnClickListener(onClickListener);
        showOverlay(errorView);
    }

    private void showOverlay(View view) {
        View target = getTargetView();
        if (target == null || !(target.getParent() instanceof ViewGroup)) {
            return;
        }
        hideOverlay();
        ViewGroup parent = (ViewGroup) target.getParent();
        parent.addView(view, parent.indexOfChild(target) + 1, target.getLayoutParams());
        target.setVisibility(View.GONE);
        overlay = view;
    }

    private void hideOverlay() {
        if (overlay == null) {
            return;
        }
        ViewGroup parent = (ViewGroup) overlay.getParent();
        if (parent != null) {
            parent.removeView(overlay);
        }
        overlay = null;
        View target = getTargetView();
        if (target != null) {
            target.setVisibility(View.VISIBLE);
        }
    }
}

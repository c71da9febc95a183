/*
 * Builds a download dialog from a fixed layout, with an optional commit button, an optional cancel
 * button, a title and a progress bar. The visibility flags come from the constructor. The title,
 * the commit text and the yes-callback are stored by setters but only applied in onCreate, so they
 * must be set before the dialog is first shown. Button clicks go through two package-private
 * listener classes, which read the dialog's callback fields when the click happens. Neither Back
 * nor a touch outside closes the dialog.
 */
package com.symetia.ecg.axd.lib.upgrade.views;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.symetia.ecg.axd.lib.R;

public final class CustomDownLoadDialog extends Dialog {

    /**
     * Read only in onCreate to choose the cancel button's visibility; it starts false.
     */
    private boolean showCancel = false;
    private boolean showCommit;
    private boolean showProgress;

    private Button commitButton;
    private Button cancelButton;
    private TextView contentView;
    private TextView titleView;
    private ProgressBar progressBar;

    private String commitText;
    private String cancelText;
    private String titleText;

    /**
     * Package-private so the click listener classes can read them on each click; a null callback
     * makes that click do nothing.
     */
    onNoOnclickListener noListener;
    onYesOnclickListener yesListener;

    public interface onYesOnclickListener {
        void onYesClick();
    }

    public interface onNoOnclickListener {
        void onNoClick();
    }

    public CustomDownLoadDialog(Context context, boolean showCommit, boolean showProgress) {
        super(context);
        this.showCommit = showCommit;
        this.showProgress = showProgress;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.wr_download_dialog);
        // Together with onKeyDown consuming Back, this means user taps outside the window or the
        // Back key do not dismiss the dialog.
        this.setCanceledOnTouchOutside(false);

        commitButton = (Button) findViewById(R.id.wr_bt_commit);
        cancelButton = (Button) findViewById(R.id.wr_bt_cancel);

        if (showCancel) {
            cancelButton.setVisibility(View.VISIBLE);
        } else {
            cancelButton.setVisibility(View.GONE);
        }

        if (showCommit) {
            commitButton.setVisibility(View.VISIBLE);
        } else {
            commitButton.setVisibility(View.GONE);
        }

        // With neither button visible, the whole button row and its split line are removed too, so
        // no empty bar is left.
        if (!showCancel && !showCommit) {
            findViewById(R.id.wr_interact_bt_ll).setVisibility(View.GONE);
            findViewById(R.id.wr_extra_split_download_line_2).setVisibility(View.GONE);
        }

        contentView = (TextView) findViewById(R.id.wr_notice_content_tv);
        titleView = (TextView) findViewById(R.id.wr_titleMessage);
        progressBar = (ProgressBar) findViewById(R.id.wr_download_processBar);

        if (showProgress) {
            progressBar.setVisibility(View.VISIBLE);
        } else {
            progressBar.setVisibility(View.GONE);
        }

        // The null checks keep the layout's default texts when no setter was called before
        // onCreate.
        if (null != titleText) {
            titleView.setText(titleText);
        }

        if (null != commitText) {
            commitButton.setText(commitText);
        }
        if (null != cancelText) {
            cancelButton.setText(cancelText);
        }
        // Each listener keeps this dialog and looks up its callback at click time, so a callback
        // stored after onCreate is still used.
        commitButton.setOnClickListener(new CustomDownLoadYesClickListener(this));
        cancelButton.setOnClickListener(new CustomDownLoadNoClickListener(this));
    }

    /**
     * The text reaches the button only in onCreate, while the callback is read on every click.
     */
    public void setCommitButton(String text, onYesOnclickListener listener) {
        this.commitText = text;
        this.yesListener = listener;

    }

    public void setTitleText(String message) {
        this.titleText = message;
    }

    /**
     * Returning true for Back consumes the key so the dialog stays open; every other key goes to
     * the default Dialog handling.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            Log.i("blb", "-----key event back");
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

}

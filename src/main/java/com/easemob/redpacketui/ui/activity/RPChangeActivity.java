/*
 * Shows the change screen and the pages reached from it, using a RedPacketInfo and TokenData from
 * the intent plus an optional "extra_from_type". When that extra equals "from_send_packet", the
 * first page is identity verification; otherwise it is ChangeFragment. The right title-bar button
 * replaces the container with the verification or withdraw page and pushes it on the back stack.
 * onBackPressed unwinds the stack one level at a time, restoring title and style, and finishes
 * when the stack is empty. Static needRefresh flags on ChangeFragment and VerifyIdentityFragment
 * decide whether the change page reloads on return.
 */
package com.easemob.redpacketui.ui.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ProgressBar;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentTransaction;

import com.easemob.redpacketsdk.bean.RedPacketInfo;
import com.easemob.redpacketsdk.bean.TokenData;
import com.easemob.redpacketsdk.utils.RPPreferenceManager;
import com.easemob.redpacketui.R;
import com.easemob.redpacketui.base.BaseActivity;
import com.easemob.redpacketui.netstatus.NetUtils;
import com.easemob.redpacketui.ui.group.ChangeFragment;
import com.easemob.redpacketui.ui.group.VerifyIdentityFragment;
import com.easemob.redpacketui.ui.group.WithdrawFragment;
import com.easemob.redpacketui.ui.base.RPBaseActivity;
import com.easemob.redpacketui.widget.RPTitleBar;

public class RPChangeActivity extends RPBaseActivity {
    private RPTitleBar titleBar;
    private RedPacketInfo redPacketInfo;
    private TokenData tokenData;
    private ProgressBar progressBar;

    @Override
    protected void initIntentData(Bundle savedInstanceState) {
        // Either parcel is null when its extra is missing; both are passed unchanged to
        // ChangeFragment and WithdrawFragment.
        redPacketInfo = getIntent().getParcelableExtra("red_packet_info");
        tokenData = getIntent().getParcelableExtra("token_data");
    }

    @Override
    protected void onNetStatusChanged(NetUtils.NetStatus status) {
    }

    @Override
    protected int getLayoutId() {
        return R.layout.rp_activity_change;
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        progressBar = (ProgressBar) findViewById(R.id.progressBar1);

        titleBar = (RPTitleBar) findViewById(R.id.change_title_bar);

        if (TextUtils.isEmpty(RPPreferenceManager.getInstance().getOwnerName())) {
            titleBar.setSubTitleVisibility(View.GONE);
        } else {
            String subTitle = String.format(getString(R.string.subtitle_content), RPPreferenceManager.getInstance()
                    .getOwnerName());
            titleBar.setSubTitle(subTitle);
        }

        // The right button starts hidden; setRightVisibility is the only method here that shows it
        // again.
        titleBar.setRightImageLayoutVisibility(View.GONE);
        titleBar.setLeftLayoutClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        titleBar.setRightImageLayoutClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();

                // hasExtra is checked first, so equals is not called on a null string when the
                // extra is absent.
                if ((getIntent().hasExtra("extra_from_type") && getIntent().getStringExtra
                        ("extra_from_type").equals("from_send_packet"))) {
                    setTitleText(context.getString(R.string.verify_identity));
                    setTitleBarStyle(true);
                    fragmentTransaction.replace(R.id.change_fragment_container, VerifyIdentityFragment.newInstance(0,
                            ""), "tag_verify_identity");
                } else {
                    setTitleText(context.getString(R.string.title_change_withdraw));
                    setTitleBarStyle(false);
                    fragmentTransaction.replace(R.id.change_fragment_container, WithdrawFragment
                            .newInstance(redPacketInfo, tokenData), "tag_withdraw");
                }

                // A back-stack entry with no name lets popBackStack bring back the fragment this
                // one replaced.
                fragmentTransaction.addToBackStack(null);
                fragmentTransaction.commit();
            }
        });

        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();

        // Same test as the right-button handler; here it picks the root page.
        if (getIntent().hasExtra("extra_from_type") && (getIntent().getStringExtra("extra_from_type")
                .equals("from_send_packet"))) {
            setTitleText(context.getString(R.string.verify_identity));
            setTitleBarStyle(false);
            // Root pages are added without a back-stack entry, so an empty stack means only the
            // root is showing and back finishes.
            fragmentTransaction.add(R.id.change_fragment_container, VerifyIdentityFragment.newInstance(0, ""),
                    "tag_verify_identity");
        } else {
            fragmentTransaction.add(R.id.change_fragment_container, ChangeFragment.newInstance(redPacketInfo,
                    tokenData), "tag_change");
        }

        fragmentTransaction.commit();
    }

    public void setTitleText(String title) {
        if (!TextUtils.isEmpty(title)) {
            titleBar.setTitle(title);
        }
    }

    @Override
    protected View getTargetView() {
        return null;
    }

    public void setRightVisibility(boolean rightVisibility) {
        titleBar.setRightImageLayoutVisibility(rightVisibility ? View.VISIBLE : View.GONE);
    }

    @Override
    protected void onReload() {
    }

    /**
     * true gives the yellow back arrow on the red background colour; false gives the black arrow
     * on white, with title and subtitle colours switched to match.
     */
    public void setTitleBarStyle(boolean isYellow) {
        if (isYellow) {
            titleBar.setLeftImageResource(R.drawable.rp_back_arrow_yellow);
            titleBar.setTitleColor(ContextCompat.getColor(context, R.color.title_color));
            titleBar.setSubTitleColor(ContextCompat.getColor(context, R.color.title_transparent_color));
            titleBar.setBackgroundColor(ContextCompat.getColor(context, R.color.top_red_color));
        } else {
            titleBar.setLeftImageResource(R.drawable.rp_back_arrow_black);
            titleBar.setTitleColor(ContextCompat.getColor(context, R.color.text_all_black));
            titleBar.setSubTitleColor(ContextCompat.getColor(context, R.color.text_transparent_black));
            titleBar.setBackgroundColor(ContextCompat.getColor(context, R.color.background_white));
        }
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

    public void hideProgress() {
        // Only switches from VISIBLE to GONE, so repeated calls do nothing; showProgress likewise
        // only acts on GONE, and a bar set to INVISIBLE is left alone by both.
        if (progressBar.getVisibility() == View.VISIBLE) {
            progressBar.setVisibility(View.GONE);
        }
    }

    public void showProgress() {
        if (progressBar.getVisibility() == View.GONE) {
            progressBar.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onBackPressed() {
        hideSoftInput();
        // With one entry, popping returns to the root, so the right button is hidden and the
        // small-change title and yellow style come back. With two entries, the pop lands on the
        // withdraw page, so its title is set. With three or more, the press does nothing.
        if (getSupportFragmentManager().getBackStackEntryCount() > 0) {
            if (getSupportFragmentManager().getBackStackEntryCount() == 1) {
                setRightVisibility(false);
                setTitleBarStyle(true);
                setTitleText(getString(R.string.title_small_change));
                getSupportFragmentManager().popBackStack();

                // ChangeFragment's flag is cleared whenever it was set, but
                // VerifyIdentityFragment's flag is checked and cleared only inside that branch.
                // The refresh runs only when both flags were true.
                if (ChangeFragment.needRefresh) {
                    ChangeFragment.needRefresh = false;
                    if (VerifyIdentityFragment.needRefresh) {
                        VerifyIdentityFragment.needRefresh = false;
                        // Returns null when the root was the verification page, which is tagged
                        // "tag_verify_identity"; in that case no refresh happens.
                        ChangeFragment fragment = (ChangeFragment) getSupportFragmentManager().findFragmentByTag
                                ("tag_change");
                        if (fragment != null) {
                            fragment.refresh();
                        }
                    }
                }
            } else if (getSupportFragmentManager().getBackStackEntryCount() == 2) {
                setTitleText(getString(R.string.title_change_withdraw));
                getSupportFragmentManager().popBackStack();
            }
        } else {
            // No pushed pages remain, so back leaves the activity.
            finish();
        }
    }
}

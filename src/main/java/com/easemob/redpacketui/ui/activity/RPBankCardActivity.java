/*
 * Hosts the bank-card binding flow: it reads a bind-source code and an optional charge amount from
 * the intent, titles the bar from that code, and adds a BindBankCardFragment built from the same
 * two values. A mode field, set through the hint dialog's result callback, decides what back does.
 * In mode 0, back pops the fragment back stack, or asks whether to give up when the stack is
 * empty. In mode 2, back is handed to the set-pay-password fragment, and in any other mode it does
 * nothing.
 */
package com.easemob.redpacketui.ui.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.fragment.app.FragmentTransaction;

import com.easemob.redpacketsdk.utils.RPPreferenceManager;
import com.easemob.redpacketui.R;
import com.easemob.redpacketui.base.BaseActivity;
import com.easemob.redpacketui.netstatus.NetUtils;
import com.easemob.redpacketui.ui.group.BindBankCardFragment;
import com.easemob.redpacketui.ui.group.HintMessageDialog;
import com.easemob.redpacketui.ui.group.SetPayPasswordFragment;
import com.easemob.redpacketui.ui.base.RPBaseActivity;
import com.easemob.redpacketui.widget.RPTitleBar;

public class RPBankCardActivity extends RPBaseActivity implements HintMessageDialog.OnDialogResultListener {
    private RPTitleBar titleBar;
    /**
     * Starts at 0 and changes only through onDialogResult.
     */
    private int mode = 0;
    private String chargeAmount;
    /**
     * Defaults to 1 when the intent has no "bind_from_tag". Codes 1, 2 and 5 share the add-card
     * texts, 3 uses the set-pay-password texts and 4 the recover-password texts.
     */
    private int bindFrom = 1;

    // Mode 1 hides the back button in the title bar
    public void onDialogResult(int resultCode) {
        // Stored so that onBackPressed can branch on it; any code other than 1 leaves the back
        // button shown.
        mode = resultCode;
        titleBar.setLeftLayoutVisibility(mode == 1 ? View.GONE : View.VISIBLE);
    }

    @Override
    protected void initIntentData(Bundle savedInstanceState) {
        bindFrom = getIntent().getIntExtra("bind_from_tag", 1);
        // Stays null when the extra is absent and is handed unchanged to the fragment.
        chargeAmount = getIntent().getStringExtra("extra_charge_amount");
    }

    @Override
    protected void onNetStatusChanged(NetUtils.NetStatus status) {
    }

    @Override
    protected int getLayoutId() {
        return R.layout.rp_activity_bind_bankcard;
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        titleBar = (RPTitleBar) findViewById(R.id.bc_title_bar);

        if (TextUtils.isEmpty(RPPreferenceManager.getInstance().getOwnerName())) {
            titleBar.setSubTitleVisibility(View.GONE);
        } else {
            String subTitle = String.format(getString(R.string.subtitle_content), RPPreferenceManager.getInstance()
                    .getOwnerName());
            titleBar.setSubTitle(subTitle);
        }
        // For a bind code outside 1 to 5, getTitleText returns "", so the title from the layout is
        // kept.
        setTitleText(getTitleText());
        titleBar.setLeftLayoutClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        BindBankCardFragment fragment = BindBankCardFragment.newInstance(bindFrom, chargeAmount);
        // Added without a back-stack entry, so this base fragment never counts toward
        // getBackStackEntryCount in onBackPressed.
        fragmentTransaction.add(R.id.bc_fragment_container, fragment, "bind_bank_card").commit();
    }

    public void setTitleText(String title) {
        // Empty titles are skipped rather than blanking the bar.
        if (!TextUtils.isEmpty(title)) {
            titleBar.setTitle(title);
        }
    }

    @Override
    protected View getTargetView() {
        return findViewById(R.id.bc_target_layout);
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

    public String getGiveUpText() {
        String str = "";
        // Uses the same code mapping as getTitleText; an unknown code gives "", and the give-up
        // dialog then shows an empty message.
        if (bindFrom == 3) {
            str = getString(R.string.give_up_set_pay_pwd);
        } else if (bindFrom == 4) {
            str = getString(R.string.give_up_recover_pwd);
        } else if (bindFrom == 1 || bindFrom == 5 || bindFrom == 2) {
            str = getString(R.string.give_up_add_bankcard);
        }
        return str;
    }

    public String getTitleText() {
        String str = "";
        if (bindFrom == 3) {
            str = getString(R.string.title_set_pay_pwd);
        } else if (bindFrom == 4) {
            str = getString(R.string.title_forget_pay_pwd);
        } else if (bindFrom == 1 || bindFrom == 5 || bindFrom == 2) {
            str = getString(R.string.title_add_bankcard);
        }
        return str;
    }

    @Override
    public void onCancel() {
        // The dialog's cancel callback ends the whole flow.
        finish();
    }

    @Override
    public void onConfirm() {

    }

    @Override
    public void onBackPressed() {
        // Hides the keyboard first, so it does not stay open over the dialog or the page that was
        // popped.
        hideSoftInput();
        if (mode == 0) {
            if (getSupportFragmentManager().getBackStackEntryCount() > 0) {
                // Restores the bind-source title before popping a pushed page.
                setTitleText(getTitleText());
                getSupportFragmentManager().popBackStack();
            } else {
                HintMessageDialog dialog = HintMessageDialog.newInstance(getGiveUpText(), 102);
                // Registering this activity is what routes onDialogResult and onCancel back here.
                dialog.setListener(RPBankCardActivity.this);
                dialog.show(getSupportFragmentManager(), "HintMessageDialog");
            }
        } else if (mode == 2) {
            // Mode 2 delegates back to the fragment tagged "set_pay_password"; if no such fragment
            // is found, the press is ignored.
            SetPayPasswordFragment fragment = (SetPayPasswordFragment) getSupportFragmentManager().findFragmentByTag
                    ("set_pay_password");
            if (fragment != null) {
                fragment.back();
            }
        }
    }
}

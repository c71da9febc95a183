package com.easemob.redpacketui.ui.group;

import com.easemob.redpacketsdk.RPPayService;
import com.easemob.redpacketsdk.RPValueCallback;
import com.easemob.redpacketui.R;

/**
 * Sets the pay password (entered twice). back() leaves the page.
 */
public class SetPayPasswordFragment extends FormFragment {

    @Override
    protected int getFirstHint() {
        return R.string.rp_hint_pay_password;
    }

    @Override
    protected int getSecondHint() {
        return R.string.rp_hint_pay_password;
    }

    @Override
    protected void submit(String first, String second, RPValueCallback<String> callback) {
        if (!first.equals(second)) {
            showTip(getString(R.string.rp_hint_pay_password));
            submitButton.setEnabled(true);
            return;
        }
        RPPayService.setPayPassword(first, callback);
    }

    @Override
    protected void onSubmitted(String value) {
        back();
    }

    /** Back to the page before, or out of the flow when this is the first. */
    public void back() {
        if (getParentFragmentManager().getBackStackEntryCount() > 0) {
            getParentFragmentManager().popBackStack();
        } else if (getActivity() != null) {
            getActivity().finish();
        }
    }
}

/*
 * Binds a bank card from a form whose first field is the card number. newInstance stores bindFrom
 * and the charge amount as arguments, and onCreate reads them back. submit sends only the first
 * field to RPPayService. onSubmitted returns both stored values to the host activity with
 * RESULT_OK and closes it.
 */
package com.easemob.redpacketui.ui.group;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.easemob.redpacketsdk.RPPayService;
import com.easemob.redpacketsdk.RPValueCallback;
import com.easemob.redpacketui.R;

/**
 * Adds a bank card to the payment account. A bound card closes the flow with RESULT_OK.
 */
public class BindBankCardFragment extends FormFragment {
    private int bindFrom;
    private String chargeAmount;

    /**
     * The values are put in the arguments Bundle, which the framework restores when it recreates
     * the fragment; plain fields would be lost.
     */
    public static BindBankCardFragment newInstance(int bindFrom, String chargeAmount) {
        BindBankCardFragment fragment = new BindBankCardFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("bind_from_tag", bindFrom);
        bundle.putString("extra_charge_amount", chargeAmount);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            // A missing key gives bindFrom the value 1.
            bindFrom = getArguments().getInt("bind_from_tag", 1);
            chargeAmount = getArguments().getString("extra_charge_amount");
        }
    }

    @Override
    protected int getFirstHint() {
        return R.string.rp_hint_card_number;
    }

    @Override
    protected int getSecondHint() {
        return 0;
    }

    @Override
    protected void submit(String first, String second, RPValueCallback<String> callback) {
        // The second field is ignored; only the card number goes to the service.
        RPPayService.bindBankCard(first, callback);
    }

    @Override
    protected void onSubmitted(String value) {
        // getActivity() is null once the fragment is detached, so a late success sets no result.
        Activity activity = getActivity();
        if (activity != null) {
            Intent data = new Intent();
            // The caller gets back the same values it passed to newInstance.
            data.putExtra("bind_from_tag", bindFrom);
            data.putExtra("extra_charge_amount", chargeAmount);
            activity.setResult(Activity.RESULT_OK, data);
            activity.finish();
        }
    }
}

/*
 * Form page with a single amount field whose text goes unchanged to RPPayService.withdraw.
 * FormFragment builds the view first, so the numeric input type is applied only after
 * super.onViewCreated has bound firstEdit. A successful withdrawal sets ChangeFragment's static
 * needRefresh and presses back. A refusal keeps the page open with the message shown.
 */
package com.easemob.redpacketui.ui.group;

import android.os.Bundle;
import android.text.InputType;
import android.view.View;

import com.easemob.redpacketsdk.RPPayService;
import com.easemob.redpacketsdk.RPValueCallback;
import com.easemob.redpacketsdk.bean.RedPacketInfo;
import com.easemob.redpacketsdk.bean.TokenData;
import com.easemob.redpacketui.R;

/**
 * Withdraws an amount of the balance to the bound bank card. A withdrawal sets
 * ChangeFragment.needRefresh so the balance reloads on return.
 */
public class WithdrawFragment extends FormFragment {
    private RedPacketInfo redPacketInfo;
    private TokenData tokenData;

    public static WithdrawFragment newInstance(RedPacketInfo redPacketInfo, TokenData tokenData) {
        WithdrawFragment fragment = new WithdrawFragment();
        Bundle bundle = new Bundle();
        bundle.putParcelable("red_packet_info", redPacketInfo);
        bundle.putParcelable("token_data", tokenData);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            redPacketInfo = getArguments().getParcelable("red_packet_info");
            tokenData = getArguments().getParcelable("token_data");
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Allows digits and a decimal point, e.g. "100.50". The input type only limits the
        // keyboard; no range check happens before the service receives the text.
        firstEdit.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
    }

    @Override
    protected int getFirstHint() {
        return R.string.rp_hint_withdraw_amount;
    }

    @Override
    protected int getSecondHint() {
        // Zero hides the second field and lets the click check skip it.
        return 0;
    }

    @Override
    protected void submit(String first, String second, RPValueCallback<String> callback) {
        RPPayService.withdraw(first, callback);
    }

    @Override
    protected void onSubmitted(String value) {
        ChangeFragment.needRefresh = true;
        if (getActivity() != null) {
            getActivity().onBackPressed();
        }
    }
}

/*
 * Shows the wallet balance fetched from RPPayService.getChange and reacts to the answer.
 * newInstance packs the packet info and token into the arguments, and onCreate reads them back.
 * onViewCreated binds the two text views before it calls refresh, so refresh relies on that order.
 * refresh drives the host's progress and right button only when the host is an RPChangeActivity;
 * in any other host it only updates the text. The static needRefresh flag is shared by all
 * instances and is written by other pages.
 */
package com.easemob.redpacketui.ui.group;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.easemob.redpacketsdk.RPPayService;
import com.easemob.redpacketsdk.RPValueCallback;
import com.easemob.redpacketsdk.bean.RedPacketInfo;
import com.easemob.redpacketsdk.bean.TokenData;
import com.easemob.redpacketui.R;
import com.easemob.redpacketui.ui.activity.RPChangeActivity;

/**
 * The balance ("零钱") page. It asks the payment service for the balance; with one, the title
 * bar's right button (withdraw) is shown, with a refusal the reason is shown in the tip line.
 */
public class ChangeFragment extends Fragment {
    /** Set by the pages that change the balance; RPChangeActivity reloads on return. */
    public static boolean needRefresh = false;

    private RedPacketInfo redPacketInfo;
    private TokenData tokenData;
    private TextView balanceView;
    private TextView tipView;

    public static ChangeFragment newInstance(RedPacketInfo redPacketInfo, TokenData tokenData) {
        ChangeFragment fragment = new ChangeFragment();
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
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.rp_fragment_change, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        balanceView = (TextView) view.findViewById(R.id.tv_change_balance);
        tipView = (TextView) view.findViewById(R.id.tv_popup_msg);
        refresh();
    }

    /** Asks the payment service for the balance again. */
    public void refresh() {
        // The activity is captured when the request starts, so both callbacks talk to that same
        // host. Any other host type gives null, and the progress calls are skipped.
        final RPChangeActivity activity = getActivity() instanceof RPChangeActivity ? (RPChangeActivity) getActivity() : null;
        if (activity != null) {
            activity.showProgress();
        }
        // Hides an earlier error tip before the new request, so a stale message is not left beside
        // a fresh balance.
        tipView.setVisibility(View.GONE);
        RPPayService.getChange(new RPValueCallback<String>() {
            @Override
            public void onSuccess(String balance) {
                // The answer can arrive after the fragment has left its activity. getString would
                // then throw, so a detached fragment ignores the answer.
                if (!isAdded()) {
                    return;
                }
                if (activity != null) {
                    activity.hideProgress();
                    // The withdraw button appears only once a balance is known; an error leaves
                    // the button as it was.
                    activity.setRightVisibility(true);
                }
                balanceView.setText(getString(R.string.rp_change_balance, balance));
            }

            @Override
            public void onError(String code, String message) {
                if (!isAdded()) {
                    return;
                }
                if (activity != null) {
                    activity.hideProgress();
                }
                // On failure the balance reads as unknown instead of keeping the previous figure.
                balanceView.setText(R.string.rp_change_unknown);
                tipView.setText(message);
                tipView.setVisibility(View.VISIBLE);
            }
        });
    }
}

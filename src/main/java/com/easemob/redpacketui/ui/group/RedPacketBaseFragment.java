package com.easemob.redpacketui.ui.group;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.easemob.redpacketsdk.bean.RedPacketInfo;
import com.easemob.redpacketsdk.contract.PayInfoContract;
import com.easemob.redpacketsdk.utils.RPPreferenceManager;
import com.easemob.redpacketui.R;

import java.util.Locale;

/**
 * Base of the pages that make a red packet: the amount limits, the greeting hints, the tip line
 * under the title bar, and the payment step. The payment service's answer arrives through
 * PayInfoContract.View: a refusal is shown as a tip, an accepted packet is handed back to the
 * caller as "red_packet_info".
 */
public abstract class RedPacketBaseFragment extends Fragment implements View.OnClickListener, PayInfoContract.View {
    protected Context hostContext;
    protected RedPacketInfo packetInfo;
    protected View titleBar;
    protected View tipTarget;
    protected View loadingView;
    protected String[] hintTexts;
    protected int hintIndex = 1;
    protected double minAmount;
    protected double maxAmount;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        hostContext = context;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(getLayoutResId(), container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (packetInfo == null) {
            packetInfo = new RedPacketInfo();
        }
        initViews(view, savedInstanceState);
    }

    protected abstract int getLayoutResId();

    protected abstract View getTargetView();

    protected void initViews(View view, Bundle savedInstanceState) {
        hintTexts = getResources().getStringArray(R.array.rp_greetings);
        tipTarget = view.findViewById(R.id.tv_popup_msg);
        loadingView = view.findViewById(R.id.rp_loading);
    }

    /** The per-packet limits the service set (the SDK's defaults without it). */
    protected void refreshAmounts() {
        minAmount = Double.parseDouble(RPPreferenceManager.getInstance().getMinAmount());
        maxAmount = Double.parseDouble(RPPreferenceManager.getInstance().getMaxAmount());
    }

    /** Two decimals, e.g. 2.5 gives "2.50". */
    public String formatAmount(double amount) {
        return String.format(Locale.CHINA, "%.2f", amount);
    }

    /** Shows the message in the tip line under the title bar. */
    public void showTip(View titleBar, View tipTarget, String message) {
        if (tipTarget instanceof TextView) {
            ((TextView) tipTarget).setText(message);
            tipTarget.setVisibility(View.VISIBLE);
        }
    }

    /** Takes the tip line away. */
    public void clearErrorState() {
        if (tipTarget != null) {
            tipTarget.setVisibility(View.GONE);
        }
    }

    /** The input passed the checks: no error tip stays. */
    public void updateButtonState() {
        clearErrorState();
    }

    protected void hideKeyboard() {
        View view = getView();
        if (view != null && hostContext != null) {
            InputMethodManager manager = (InputMethodManager) hostContext.getSystemService(Context.INPUT_METHOD_SERVICE);
            if (manager != null) {
                manager.hideSoftInputFromWindow(view.getWindowToken(), 0);
            }
        }
    }

    /** Waits for the payment service's answer to the pay-info request. */
    protected void requestPayment() {
        if (loadingView != null) {
            loadingView.setVisibility(View.VISIBLE);
        }
    }

    private void dismissPaymentLoading() {
        if (loadingView != null) {
            loadingView.setVisibility(View.GONE);
        }
    }

    @Override
    public void onPayInfoSuccess(String redPacketId) {
        dismissPaymentLoading();
        Activity activity = getActivity();
        if (activity != null) {
            Intent data = new Intent();
            data.putExtra("red_packet_id", redPacketId);
            data.putExtra("red_packet_info", packetInfo);
            activity.setResult(Activity.RESULT_OK, data);
            activity.finish();
        }
    }

    @Override
    public void onPayInfoError(String code, String message) {
        dismissPaymentLoading();
        if (isAdded()) {
            showTip(titleBar, tipTarget, message);
        }
    }

    @Override
    public void onClick(View v) {
    }
}

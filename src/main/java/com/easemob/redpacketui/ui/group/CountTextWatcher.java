/*
 * Validates the packet-count field on each edit, following the same rules as the amount watcher
 * but driven from the count side. beforeTextChanged returns the views it may highlight to black.
 * onTextChanged parses both fields and stores the count into the fragment's shared packetCount. It
 * then checks a zero count, the maximum count, a zero amount and the per-packet min and max
 * limits. It either marks fields red, disables the send button and sometimes shows a tip, or
 * enables the button and writes the total; afterTextChanged does nothing.
 */
package com.easemob.redpacketui.ui.group;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.widget.TextView;

import com.easemob.redpacketsdk.utils.RPPreferenceManager;
import com.easemob.redpacketui.R;

/**
 * The three labels are locals of the fragment's initViews, passed in so they can be recoloured;
 * the constructor's moneyCountUnitView is stored as countUnitView.
 */
class CountTextWatcher implements TextWatcher{
    final GroupRedPacketFragment fragment;
    final TextView moneyCountView;
    final TextView countUnitView;
    final TextView moneyUnitView;

    CountTextWatcher(GroupRedPacketFragment fragment, TextView moneyCountView, TextView moneyCountUnitView, TextView moneyUnitView) {
        this.fragment = fragment;
        this.moneyCountView = moneyCountView;
        this.countUnitView = moneyCountUnitView;
        this.moneyUnitView = moneyUnitView;
    }

    @Override
    public void afterTextChanged(Editable s) {

    }

    /**
     * Unlike the amount watcher this does not clear the fragment's error state; it only restores
     * black on the views it may mark red.
     */
    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        fragment.moneyCountEdit.setTextColor(fragment.getResources().getColor(R.color.text_black));
        fragment.moneyAmountEdit.setTextColor(fragment.getResources().getColor(R.color.text_black));
        moneyCountView.setTextColor(fragment.getResources().getColor(R.color.text_black));
        countUnitView.setTextColor(fragment.getResources().getColor(R.color.text_black));
        fragment.totalMoneyView.setTextColor(fragment.getResources().getColor(R.color.text_black));
        moneyUnitView.setTextColor(fragment.getResources().getColor(R.color.text_black));
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

        // An empty count disables sending but leaves the total view unchanged.
        if (s.length() == 0) {
            fragment.putMoneyButton.setBackgroundResource(R.drawable.rp_btn_default_shape);
            fragment.putMoneyButton.setClickable(false);
        } else {
            try {
                // A blank amount reads as "0" so the count can still be checked; such an amount is
                // then rejected at the zero test below without a tip.
                double amount = Double.valueOf(
                            TextUtils.isEmpty(fragment.moneyAmountEdit.getText().toString().trim()) ? "0" : fragment.moneyAmountEdit.getText().toString().trim());
                // Writes the fragment's shared packetCount, which the send handler overwrites by
                // parsing the count field itself. A count too long for an int, e.g. "99999999999",
                // throws NumberFormatException, which is only printed, and packetCount keeps its
                // previous value.
                fragment.packetCount = Integer
                        .valueOf(TextUtils.isEmpty(s.toString().trim()) ? "0" : s.toString().trim());

                if (fragment.packetCount == 0) {
                    fragment.putMoneyButton.setBackgroundResource(R.drawable.rp_btn_default_shape);
                    fragment.putMoneyButton.setClickable(false);
                    fragment.moneyCountEdit.setTextColor(fragment.getResources().getColor(R.color.money_red_light));
                    moneyCountView.setTextColor(fragment.getResources().getColor(R.color.money_red_light));
                    countUnitView.setTextColor(fragment.getResources().getColor(R.color.money_red_light));
                    fragment.showTip(fragment.titleBar, fragment.tipTarget, fragment.hostContext.getString(R.string.tip_money_count_zero));
                    return;
                }
                if (fragment.packetCount > RPPreferenceManager.getInstance().getMaxPacketCount()) {
                    fragment.putMoneyButton.setBackgroundResource(R.drawable.rp_btn_default_shape);
                    fragment.putMoneyButton.setClickable(false);
                    fragment.moneyCountEdit.setTextColor(fragment.getResources().getColor(R.color.money_red_light));
                    moneyCountView.setTextColor(fragment.getResources().getColor(R.color.money_red_light));
                    countUnitView.setTextColor(fragment.getResources().getColor(R.color.money_red_light));
                    fragment.showTip(fragment.titleBar, fragment.tipTarget, String.format(fragment.hostContext.getString(R.string.tip_money_count_limit),
                            RPPreferenceManager.getInstance().getMaxPacketCount() + ""));
                    return;
                }

                // A zero amount only disables sending here; the amount watcher is the one that
                // shows a tip for it.
                if (amount == 0) {
                    fragment.putMoneyButton.setBackgroundResource(R.drawable.rp_btn_default_shape);
                    fragment.putMoneyButton.setClickable(false);
                    return;
                }

                // Per-packet value: the entered amount in normal mode, or amount divided by count
                // in random mode. For example, 1 over 200 packets is 0.005, which is then checked
                // against minAmount.
                double singleAmount = amount;

                if(fragment.randomMode) {
                    singleAmount = amount / fragment.packetCount;
                }

                if (singleAmount < fragment.minAmount) {
                    fragment.moneyAmountEdit.setTextColor(fragment.getResources().getColor(R.color.money_red_light));
                    fragment.totalMoneyView.setTextColor(fragment.getResources().getColor(R.color.money_red_light));
                    moneyUnitView.setTextColor(fragment.getResources().getColor(R.color.money_red_light));
                    fragment.putMoneyButton.setBackgroundResource(R.drawable.rp_btn_default_shape);
                    fragment.putMoneyButton.setClickable(false);
                    String tip = String.format(fragment.getString(R.string.input_money_limited_minimum), fragment.formatAmount(fragment.minAmount));
                    fragment.showTip(fragment.titleBar, fragment.tipTarget, tip);
                } else if (singleAmount > fragment.maxAmount) {
                    fragment.putMoneyButton.setBackgroundResource(R.drawable.rp_btn_default_shape);
                    fragment.putMoneyButton.setClickable(false);
                    fragment.moneyAmountEdit.setTextColor(fragment.getResources().getColor(R.color.money_red_light));
                    fragment.totalMoneyView.setTextColor(fragment.getResources().getColor(R.color.money_red_light));
                    moneyUnitView.setTextColor(fragment.getResources().getColor(R.color.money_red_light));
                    if (fragment.randomMode) {
                        fragment.moneyTextView.setText(String.format("\uffe5%s", fragment.formatAmount(amount)));
                    } else {
                        fragment.moneyTextView.setText(String.format("\uffe5%s", fragment.formatAmount(amount * fragment.packetCount)));
                    }
                    String tip = String.format(fragment.hostContext.getString(R.string.input_money_limited), fragment.formatAmount(fragment.maxAmount));
                    fragment.showTip(fragment.titleBar, fragment.tipTarget, tip);
                } else {
                    // Enables the button only when the amount field has text, then writes the
                    // total and calls the fragment's updateButtonState last.
                    if (!TextUtils.isEmpty(fragment.moneyAmountEdit.getText().toString())) {
                        fragment.putMoneyButton.setBackgroundResource(R.drawable.rp_btn_selector);
                        fragment.putMoneyButton.setClickable(true);
                    }
                    if (fragment.randomMode) {
                        fragment.moneyTextView.setText(String.format("\uffe5%s", fragment.formatAmount(amount)));
                    } else {
                        fragment.moneyTextView.setText(String.format("\uffe5%s", fragment.formatAmount(amount * fragment.packetCount)));
                    }

                    fragment.updateButtonState();
                }

            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
        }

    }
}

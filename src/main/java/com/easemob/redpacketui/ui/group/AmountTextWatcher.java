/*
 * Validates the amount field of the group packet form on each edit and mirrors the result in the
 * form's views. beforeTextChanged turns the views back to black. onTextChanged parses the amount
 * together with the current count field. It checks, in order, a zero count, the maximum count, a
 * zero amount, a leading zero and the per-packet limits. On a failure it marks the offending views
 * red, disables the send button and, in most cases, shows a tip; otherwise it enables the button
 * and writes the total. afterTextChanged trims the text to two decimals, and every limit, flag and
 * view besides three labels is read from or written into the owning fragment.
 */
package com.easemob.redpacketui.ui.group;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.widget.TextView;

import com.easemob.redpacketsdk.utils.RPPreferenceManager;
import com.easemob.redpacketui.R;

/**
 * Holds the fragment plus three label views that are only locals in the fragment's initViews, so
 * the watcher can recolour them.
 */
class AmountTextWatcher implements TextWatcher{
    /**
     * Supplies the count field, minAmount, maxAmount, randomMode and the send button; the watcher
     * reads and writes these fields directly.
     */
    final GroupRedPacketFragment fragment;
    final TextView moneyUnitView;
    final TextView moneyCountView;
    final TextView moneyCountUnitView;

    AmountTextWatcher(GroupRedPacketFragment fragment, TextView moneyUnitView, TextView moneyCountView, TextView moneyCountUnitView) {
        this.fragment = fragment;
        this.moneyUnitView = moneyUnitView;
        this.moneyCountView = moneyCountView;
        this.moneyCountUnitView = moneyCountUnitView;
    }


    /**
     * Keeps at most two digits after the decimal point and rejects a leading point. Example: in
     * "12.345" the point is at index 2 with three decimals, so the character at index 5 is
     * removed, giving "12.34"; ".5" has the point at index 0 and the whole text is cleared.
     */
    @Override
    public void afterTextChanged(Editable s) {

        String str = s.toString();
        int index = str.indexOf(".");
        if (index == 0) {
            s.clear();
        } else if (index > 0) {
            // Number of characters after the point; two or fewer needs no change.
            int len = str.length() - index - 1;

            if (len <= 2)
                return;

            // Removes only the third decimal; changing s here notifies the watchers again, so a
            // longer pasted tail is cut one character per pass until two decimals remain.
            s.delete(index + 3, index + 4);
        }
    }

    /**
     * Runs before each edit, clears the fragment's error state and restores black on every view
     * this watcher may turn red, so a highlight only survives if onTextChanged finds the new text
     * still invalid.
     */
    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        fragment.clearErrorState();
        fragment.moneyAmountEdit.setTextColor( fragment.getResources().getColor(R.color.text_black));
        fragment.moneyCountEdit.setTextColor( fragment.getResources().getColor(R.color.text_black));
        fragment.totalMoneyView.setTextColor( fragment.getResources().getColor(R.color.text_black));
        moneyUnitView.setTextColor( fragment.getResources().getColor(R.color.text_black));
        moneyCountView.setTextColor( fragment.getResources().getColor(R.color.text_black));
        moneyCountUnitView.setTextColor( fragment.getResources().getColor(R.color.text_black));
    }

    /**
     * Runs before afterTextChanged, so the text parsed here may still carry a third decimal or be
     * a lone point; "." makes Double.valueOf throw, and the NumberFormatException is only printed,
     * leaving the views as beforeTextChanged left them.
     */
    @Override
    public void onTextChanged(CharSequence s, int start, int before, int added) {
        // An emptied field clears the total and disables sending without a tip.
        if (s.length() == 0) {
            fragment.moneyTextView.setText("");
            fragment.putMoneyButton.setBackgroundResource(R.drawable.rp_btn_default_shape);
            fragment.putMoneyButton.setClickable(false);
        } else {
            try {

                double amount = Double.valueOf(s.toString());
                // The count comes from the other field; a blank count reads as "0", so it lands in
                // the zero-count branch instead of failing to parse.
                int count = Integer.valueOf(TextUtils.isEmpty(fragment.moneyCountEdit.getText().toString().trim()) ? "0" : fragment.moneyCountEdit.getText().toString().trim());

                // Count checks come first, so a bad count is reported even when the amount is
                // valid; this branch still writes the amount into the total view.
                if (count == 0) {
                    fragment.putMoneyButton.setBackgroundResource(R.drawable.rp_btn_default_shape);
                    fragment.putMoneyButton.setClickable(false);
                    fragment.moneyCountEdit.setTextColor(fragment.getResources().getColor(R.color.money_red_light));
                    moneyCountUnitView.setTextColor(fragment.getResources().getColor(R.color.money_red_light));
                    moneyCountView.setTextColor(fragment.getResources().getColor(R.color.money_red_light));
                    fragment.moneyTextView.setText("\uffe5" + fragment.formatAmount(amount));
                    fragment.showTip(fragment.titleBar, fragment.tipTarget, fragment.hostContext.getString(R.string.tip_money_count_zero));
                    return;
                }

                // The upper bound comes from RPPreferenceManager and is also formatted into the
                // tip.
                if (count > RPPreferenceManager.getInstance().getMaxPacketCount()) {
                    fragment.putMoneyButton.setBackgroundResource(R.drawable.rp_btn_default_shape);
                    fragment.putMoneyButton.setClickable(false);
                    fragment.moneyCountEdit.setTextColor(fragment.getResources().getColor(R.color.money_red_light));
                    moneyCountUnitView.setTextColor(fragment.getResources().getColor(R.color.money_red_light));
                    moneyCountView.setTextColor(fragment.getResources().getColor(R.color.money_red_light));
                    fragment.showTip(fragment.titleBar, fragment.tipTarget, String.format(fragment.hostContext.getString(R.string.tip_money_count_limit),
                            RPPreferenceManager.getInstance().getMaxPacketCount() + ""));
                    return;
                }

                // A zero amount such as "0" or "0.00" passes the count checks and is rejected
                // here.
                if (amount == 0) {
                    fragment.moneyAmountEdit.setTextColor(fragment.getResources().getColor(R.color.money_red_light));
                    fragment.totalMoneyView.setTextColor(fragment.getResources().getColor(R.color.money_red_light));
                    moneyUnitView.setTextColor(fragment.getResources().getColor(R.color.money_red_light));
                    fragment.putMoneyButton.setBackgroundResource(R.drawable.rp_btn_default_shape);
                    fragment.putMoneyButton.setClickable(false);
                    fragment.showTip(fragment.titleBar, fragment.tipTarget, fragment.hostContext.getString(R.string.input_money_amount));
                    return;
                }
                // Catches a leading zero before a value above one: "05" parses to 5.0 and the
                // field is cleared, while "0.5" and "01" are not above one and continue. Clearing
                // the field runs this watcher again with empty text.
                if (s.toString().startsWith("0") && amount > 1) {
                    fragment.moneyTextView.setText("\uffe5");
                    fragment.moneyAmountEdit.setText("");
                    fragment.putMoneyButton.setBackgroundResource(R.drawable.rp_btn_default_shape);
                    fragment.putMoneyButton.setClickable(false);
                    return;
                }

                // In normal mode the entered amount is already per packet; in random mode it is
                // the total and is divided by the count. Example: random mode, 10 over 3 packets
                // gives about 3.33, which is what the min and max limits are checked against.
                double singleAmount = amount;


                if(fragment.randomMode) {
                    singleAmount = amount / count;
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
                    if(fragment.randomMode) {
                        fragment.moneyTextView.setText(String.format("\uffe5%s", fragment.formatAmount(amount)));
                    } else {
                        fragment.moneyTextView.setText(String.format("\uffe5%s", fragment.formatAmount(amount * count)));
                    }
                    String tip = String.format(fragment.hostContext.getString(R.string.input_money_limited), fragment.formatAmount(fragment.maxAmount));
                    fragment.showTip(fragment.titleBar, fragment.tipTarget, tip);
                } else {
                    // Enables the button only when the count field has text, then writes the total
                    // and calls the fragment's updateButtonState last.
                    if (!TextUtils.isEmpty(fragment.moneyCountEdit.getText().toString())) {
                        fragment.putMoneyButton.setBackgroundResource(R.drawable.rp_btn_selector);
                        fragment.putMoneyButton.setClickable(true);
                    }
                    if(fragment.randomMode) {
                        fragment.moneyTextView.setText(String.format("\uffe5%s", fragment.formatAmount(amount)));
                    } else {
                        fragment.moneyTextView.setText(String.format("\uffe5%s", fragment.formatAmount(amount * count)));
                    }

                    fragment.updateButtonState();
                }

            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
        }

    }
}

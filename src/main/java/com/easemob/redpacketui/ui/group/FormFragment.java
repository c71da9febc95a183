/*
 * Base of the single-form pages: it inflates a shared layout, sets up one or two fields from the
 * subclass's hint resources, and runs the submit flow. A click trims both fields, checks them,
 * disables the button and hands the values to the subclass's submit. The callback re-enables the
 * button, then either passes the result to onSubmitted or shows the error message. getSecondHint
 * is read both while building the view and on each click, so it must return the same value every
 * time.
 */
package com.easemob.redpacketui.ui.group;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.easemob.redpacketsdk.RPValueCallback;
import com.easemob.redpacketui.R;

/**
 * A page of the payment account (bank card, identity, withdrawal, pay password): one or two
 * fields and a button that sends them to the payment service. A refusal is shown in the tip line.
 */
abstract class FormFragment extends Fragment {
    protected EditText firstEdit;
    protected EditText secondEdit;
    protected TextView tipView;
    protected Button submitButton;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.rp_fragment_form, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        firstEdit = (EditText) view.findViewById(R.id.et_form_first);
        secondEdit = (EditText) view.findViewById(R.id.et_form_second);
        tipView = (TextView) view.findViewById(R.id.tv_popup_msg);
        submitButton = (Button) view.findViewById(R.id.btn_form_submit);
        firstEdit.setHint(getFirstHint());
        // A zero second hint hides the second field, and the click check then ignores it.
        if (getSecondHint() == 0) {
            secondEdit.setVisibility(View.GONE);
        } else {
            secondEdit.setHint(getSecondHint());
        }
        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Trimming makes input of only spaces count as empty; "  12.5 " is sent as "12.5".
                String first = firstEdit.getText().toString().trim();
                String second = secondEdit.getText().toString().trim();
                if (TextUtils.isEmpty(first) || (getSecondHint() != 0 && TextUtils.isEmpty(second))) {
                    // A missing field, whether first or second, shows the first field's hint as
                    // the tip.
                    showTip(getString(getFirstHint()));
                    return;
                }
                tipView.setVisibility(View.GONE);
                // The button stays disabled until the callback answers, which blocks repeated
                // submissions. A subclass's submit that returns without invoking the callback has
                // to re-enable the button itself.
                submitButton.setEnabled(false);
                submit(first, second, new RPValueCallback<String>() {
                    @Override
                    public void onSuccess(String value) {
                        // Answers that arrive after the fragment is detached are dropped, because
                        // the page they would update is gone.
                        if (isAdded()) {
                            submitButton.setEnabled(true);
                            onSubmitted(value);
                        }
                    }

                    @Override
                    public void onError(String code, String message) {
                        if (isAdded()) {
                            submitButton.setEnabled(true);
                            showTip(message);
                        }
                    }
                });
            }
        });
    }

    protected void showTip(String message) {
        tipView.setText(message);
        tipView.setVisibility(View.VISIBLE);
    }

    protected abstract int getFirstHint();

    /** 0 for a page with one field. */
    protected abstract int getSecondHint();

    protected abstract void submit(String first, String second, RPValueCallback<String> callback);

    protected abstract void onSubmitted(String value);
}

/*
 * Form page that sends the real name and ID number to RPPayService.verifyIdentity; both fields are
 * required. On success it sets this class's static needRefresh and presses back on the host
 * activity. The type and extra values passed to newInstance are restored into fields in onCreate.
 */
package com.easemob.redpacketui.ui.group;

import android.os.Bundle;

import com.easemob.redpacketsdk.RPPayService;
import com.easemob.redpacketsdk.RPValueCallback;
import com.easemob.redpacketui.R;

/**
 * Verifies the user's identity (real name and ID number) with the payment service. A verified
 * identity sets needRefresh so the balance page reloads on return.
 */
public class VerifyIdentityFragment extends FormFragment {
    /**
     * Static, so the flag outlives this fragment and stays true until some other code resets it.
     */
    public static boolean needRefresh = false;

    private int verifyType;
    private String extra;

    public static VerifyIdentityFragment newInstance(int verifyType, String extra) {
        VerifyIdentityFragment fragment = new VerifyIdentityFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("verify_type", verifyType);
        bundle.putString("verify_extra", extra);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            verifyType = getArguments().getInt("verify_type");
            extra = getArguments().getString("verify_extra");
        }
    }

    @Override
    protected int getFirstHint() {
        return R.string.rp_hint_real_name;
    }

    @Override
    protected int getSecondHint() {
        return R.string.rp_hint_id_number;
    }

    @Override
    protected void submit(String first, String second, RPValueCallback<String> callback) {
        RPPayService.verifyIdentity(first, second, callback);
    }

    @Override
    protected void onSubmitted(String value) {
        needRefresh = true;
        if (getActivity() != null) {
            // onBackPressed lets the host pop this page or close, just as when the user presses
            // back.
            getActivity().onBackPressed();
        }
    }
}

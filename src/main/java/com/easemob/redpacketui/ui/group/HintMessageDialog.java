/*
 * A two-button confirmation dialog built from a message stored in the fragment arguments. It
 * reports the chosen button to one listener. The listener is a plain field, not an argument, so a
 * dialog the framework recreates has no listener until setListener is called again; taps then only
 * close the dialog.
 */
package com.easemob.redpacketui.ui.group;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;

import androidx.fragment.app.DialogFragment;

import com.easemob.redpacketui.R;

/**
 * Asks whether to give up the current flow: "放弃" reports onCancel, "继续" onConfirm.
 */
public class HintMessageDialog extends DialogFragment {
    private OnDialogResultListener listener;

    public interface OnDialogResultListener {
        void onCancel();

        void onConfirm();
    }

    public static HintMessageDialog newInstance(String message, int dialogType) {
        HintMessageDialog dialog = new HintMessageDialog();
        Bundle bundle = new Bundle();
        bundle.putString("hint_message", message);
        bundle.putInt("dialog_type", dialogType);
        dialog.setArguments(bundle);
        return dialog;
    }

    public void setListener(OnDialogResultListener listener) {
        this.listener = listener;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Without arguments the dialog shows an empty message instead of failing.
        String message = getArguments() != null ? getArguments().getString("hint_message") : "";
        return new AlertDialog.Builder(getActivity())
                .setMessage(message)
                .setNegativeButton(R.string.rp_give_up, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // AlertDialog closes itself after either button, so the listener only
                        // needs to react to the choice.
                        if (listener != null) {
                            listener.onCancel();
                        }
                    }
                })
                .setPositiveButton(R.string.rp_go_on, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (listener != null) {
                            listener.onConfirm();
                        }
                    }
                })
                .create();
    }
}

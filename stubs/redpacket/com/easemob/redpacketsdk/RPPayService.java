// Stands in for the Easemob red-packet payment service (behind the vendor SDK, not part of this build).
// It is a purchase the institution has not made: every request (pay, balance, bank card, identity,
// withdrawal, pay password) is answered on the main looper with the refusal CODE_UNPAID.
package com.easemob.redpacketsdk;

import android.os.Handler;
import android.os.Looper;

public final class RPPayService {
    public static final String CODE_UNPAID = "unpaid";
    public static final String MESSAGE_UNPAID = "红包服务未开通 (red-packet payment service not paid)";

    private static final Handler HANDLER = new Handler(Looper.getMainLooper());

    private RPPayService() {
    }

    /** The balance ("change") of the user. */
    public static void getChange(RPValueCallback<String> callback) {
        refuse(callback);
    }

    public static void bindBankCard(String cardNumber, RPValueCallback<String> callback) {
        refuse(callback);
    }

    public static void verifyIdentity(String name, String idNumber, RPValueCallback<String> callback) {
        refuse(callback);
    }

    public static void withdraw(String amount, RPValueCallback<String> callback) {
        refuse(callback);
    }

    public static void setPayPassword(String password, RPValueCallback<String> callback) {
        refuse(callback);
    }

    static void refuse(final RPValueCallback<?> callback) {
        HANDLER.post(new Runnable() {
            @Override
            public void run() {
                callback.onError(CODE_UNPAID, MESSAGE_UNPAID);
            }
        });
    }
}

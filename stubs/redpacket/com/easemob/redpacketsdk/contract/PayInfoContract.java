// Stands in for the Easemob red-packet SDK's com.easemob.redpacketsdk.contract.PayInfoContract (vendor
// jar, not served): what the payment service tells the screen that asked for payment.
package com.easemob.redpacketsdk.contract;

public interface PayInfoContract {
    interface View {
        /** The service accepted the packet and handed back its id. */
        void onPayInfoSuccess(String redPacketId);

        /** The service refused; code and message say why. */
        void onPayInfoError(String code, String message);
    }
}

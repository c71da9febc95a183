// Stands in for the Easemob red-packet SDK's com.easemob.redpacketsdk.presenter.impl.PayInfoPresenter
// (vendor jar, not served): asks the payment service to pay a red packet. The service is not paid for,
// so the answer (on the main looper) is always the refusal RPPayService.CODE_UNPAID.
package com.easemob.redpacketsdk.presenter.impl;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.easemob.redpacketsdk.RPPayService;
import com.easemob.redpacketsdk.bean.RedPacketInfo;
import com.easemob.redpacketsdk.contract.PayInfoContract;

public class PayInfoPresenter {
    private final Context context;
    private final PayInfoContract.View view;
    private final Handler handler = new Handler(Looper.getMainLooper());

    public PayInfoPresenter(Context context, PayInfoContract.View view) {
        this.context = context;
        this.view = view;
    }

    public void getPayInfo(RedPacketInfo redPacketInfo) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                view.onPayInfoError(RPPayService.CODE_UNPAID, RPPayService.MESSAGE_UNPAID);
            }
        });
    }
}

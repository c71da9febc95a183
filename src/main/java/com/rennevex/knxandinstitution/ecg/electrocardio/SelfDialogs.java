/*
 * Only passes false to the SelfDialogMix constructor; every behaviour comes from that class.
 */
package com.rennevex.knxandinstitution.ecg.electrocardio;

import android.content.Context;

/**
 * 只有一个按钮（“我知道了”）的提示框：SelfDialogMix 隐藏取消按钮的那种形式。
 */
public class SelfDialogs extends SelfDialogMix {

    public SelfDialogs(Context context) {
        super(context, false);
    }
}

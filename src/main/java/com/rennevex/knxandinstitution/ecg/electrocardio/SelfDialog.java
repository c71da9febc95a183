/*
 * Only passes true to the SelfDialogMix constructor; every behaviour comes from that class.
 */
package com.rennevex.knxandinstitution.ecg.electrocardio;

import android.content.Context;

/**
 * 确认弹框（确定/取消两个按钮）：SelfDialogMix 显示取消按钮的那种形式，
 * 监听接口 onYesOnclickListener/onNoOnclickListener 也沿用它的。
 */
public class SelfDialog extends SelfDialogMix {

    public SelfDialog(Context context) {
        super(context, true);
    }
}

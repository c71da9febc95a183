/*
 * Builds the same dialog as SelfDialog by passing true to SelfDialogMix.
 */
package com.rennevex.knxandinstitution.ecg.electrocardio;

import android.content.Context;

/**
 * 提示弹框（两个按钮）：与 SelfDialog 相同的形式，监听接口也沿用 SelfDialogMix 的。
 */
public class TipsDialog extends SelfDialogMix {

    public TipsDialog(Context context) {
        super(context, true);
    }
}

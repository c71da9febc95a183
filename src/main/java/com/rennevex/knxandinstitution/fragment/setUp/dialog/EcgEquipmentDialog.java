/*
 * A SelfDialogMix that always passes true as its second constructor argument and adds no behaviour
 * of its own.
 */
package com.rennevex.knxandinstitution.fragment.setUp.dialog;

import android.content.Context;

import com.rennevex.knxandinstitution.ecg.electrocardio.SelfDialogMix;

/**
 * 设备绑定/升级提示弹框：SelfDialogMix 显示取消按钮的那种形式（同 SelfDialog）。
 * 按钮本身不关闭弹框，由监听器决定何时 dismiss；监听接口也沿用 SelfDialogMix 的。
 */
public class EcgEquipmentDialog extends SelfDialogMix {

    public EcgEquipmentDialog(Context context) {
        super(context, true);
    }
}

/*
 * Row unbind button handler: it stores a new confirmation dialog on the list activity so both
 * dialog handlers can dismiss it. It passes itself to those handlers so they know the adapter and
 * the row position to remove.
 */
package com.symetia.ecg.axd.lib.binding.userInterface;

import android.view.View;

import com.dallatec.lib.collect.controls.SelfDialogs;

final class UnbindClickListener implements View.OnClickListener{
    final ECGEquipmentListActivity.EquipmentAdapter adapter;
    /**
     * Position at bind time; the confirm handler removes the entry at this index.
     */
    final int position;

    UnbindClickListener(ECGEquipmentListActivity.EquipmentAdapter adapter,int position){
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public final void onClick(View view){
        adapter.activity.unbindDialog = new SelfDialogs( adapter.activity, true, "#03C874");
        adapter.activity.unbindDialog.setMessage("确定解除与12导联心电采集仪的绑定？");
        adapter.activity.unbindDialog.setPositiveButton( "确认", new UnbindConfirmListener(this) );
        adapter.activity.unbindDialog.setNegativeButton( "取消", new UnbindCancelListener(this) );
        adapter.activity.unbindDialog.show();
    }
}

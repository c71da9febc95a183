/*
 * Maps delayed messages posted by DeviceUpgrader to its actions on this handler's thread. 0xa5
 * sends the firmware packet whose index is in arg1, 0xa7 sends the end byte, and 0xa8 and 0xa9
 * send the address commands. 0xa6 and any other code do nothing.
 */
package com.symetia.ecg.axd.lib.upgrade.tools;

import android.os.Handler;
import android.os.Message;

final class UpgradeHandler extends Handler
{

    /**
     * 升级设备
     */
    final DeviceUpgrader upgrader;

    UpgradeHandler(DeviceUpgrader upgrader)
    {
        this.upgrader = upgrader;
    }

    @Override
    public final void handleMessage(Message msg)
    {
        super.handleMessage(msg);

        // 升级处理
        if (msg.what == 0xa5)
        {
            int nextIndex = msg.arg1;
            this.upgrader.sendFirmwarePacket(nextIndex);

        } else if (msg.what == 0xa6)
        {
            // 0xa6 不做处理
        } else if (msg.what == 0xa7)
        {
            this.upgrader.sendEndCommand();

        } else if (msg.what == 0xa8)
        {
            this.upgrader.switchAddressAndDisconnect();

        } else if (msg.what == 0xa9)
        {
            this.upgrader.sendRandomAddrCommand();
        }
    }
}

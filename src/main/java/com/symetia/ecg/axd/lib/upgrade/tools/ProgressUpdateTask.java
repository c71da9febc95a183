/*
 * Runnable that sets the progress bar from the number of packets sent, counting each packet as 128
 * bytes of firmwareData.
 */
package com.symetia.ecg.axd.lib.upgrade.tools;

import android.util.Log;
import android.widget.ProgressBar;

final class ProgressUpdateTask implements Runnable {
    final DeviceUpgrader owner;

    ProgressUpdateTask(DeviceUpgrader deviceUpgrader) {
        this.owner = deviceUpgrader;
    }

    public final void run() {
        ProgressBar progressBar = this.owner.progressBar;
        // Example: with packetIndex 10, a 2560-byte image and a max of 100, 10*128/2560 = 0.5, and
        // 0.5 times 100 gives 50; the result is then cast to int.
        progressBar.setProgress((int) ((((double) this.owner.packetIndex) * 128.0d) / ((double) this.owner.firmwareData.length) * ((double) this.owner.progressBar.getMax())));
        Log.i("blb", "progress value:" + ((((double) this.owner.packetIndex) * 128.0d) / ((double) this.owner.firmwareData.length)) * ((double) this.owner.progressBar.getMax()));
    }
}

package blb.HRBinData.main.activity;

import blb.HRBinData.main.others.PlayBackTools;

/**
 * The lead enlarged from blb's playback (QingDanActivity through NotifyChange): the SDK's
 * EnlargeActivity with its EnlargeView and RulerView, fed from blb's PlayBackTools, whose first
 * record is lineIndex 1 (or none, from the 3x4 grid) and second record lineIndex 2.
 */
public class EnlargeActivity extends com.symetia.ecg.axd.lib.playback.userInterface.EnlargeActivity {
    @Override
    protected short[] sourcePage(int lineIndex, int signal) {
        if (lineIndex == 2) {
            return PlayBackTools.getInstance().getSecondTargetSourceData(signal);
        }
        return PlayBackTools.getInstance().getTargetSourceData(signal);
    }
}

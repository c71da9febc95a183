/*
 * Implements ServerResponseResult by returning true for every server reply, whatever
 * responseSuccessful and responseDetail hold, so a caller consulting it always sees the reply as
 * accepted.
 */
package com.symetia.ecg.axd.lib.playback.userInterface;

import com.symetia.ecg.axd.lib.collect.otherTools.ServerResponseResult;

final class AcceptAllResponseResult implements ServerResponseResult {
    final PlaybackViewController controller;

    AcceptAllResponseResult(PlaybackViewController controller) {
        this.controller = controller;
    }

    @Override // com.symetia.ecg.axd.lib.collect.otherTools.ServerResponseResult
    public boolean responseResult(boolean responseSuccessful, String responseDetail) {
        return true;
    }
}

package com.symetia.ecg.axd.lib.playback.others;

import com.symetia.ecg.axd.lib.playback.bean.PlaybackServerBean;

/**
 * Answer to the request for one ECG held on the server: success, the raw reply, and the parsed
 * ECG (null when the request failed or the reply could not be read).
 */
public interface PlaybackServerResponseResult {
    void result(boolean success, String message, PlaybackServerBean serverSource);
}

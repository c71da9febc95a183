// Stands in for QSVideoPlayer's org.song.videoplayer.PlayListener (not served): the player's reports.
package org.song.videoplayer;

public interface PlayListener {
    /** An event (IVideoPlayer.EVENT_*) with its values. */
    void onEvent(int what, Integer... extra);

    /** The window mode (IVideoPlayer.MODE_WINDOW_*). */
    void onMode(int mode);

    /** The play state (IVideoPlayer.STATE_*). */
    void onStatus(int status);
}

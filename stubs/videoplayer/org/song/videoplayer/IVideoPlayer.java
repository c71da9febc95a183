// Stands in for QSVideoPlayer's org.song.videoplayer.IVideoPlayer (not served): its state and mode values.
package org.song.videoplayer;

public interface IVideoPlayer {
    int STATE_NORMAL = 0;
    int STATE_PREPARING = 1;
    int STATE_PLAYING = 2;
    int STATE_PAUSE = 4;
    int STATE_AUTO_COMPLETE = 5;
    int STATE_ERROR = 6;

    int MODE_WINDOW_NORMAL = 100;
    int MODE_WINDOW_FULLSCREEN = 101;

    int EVENT_PREPARE_START = 10;
    int EVENT_ERROR = 16;
}

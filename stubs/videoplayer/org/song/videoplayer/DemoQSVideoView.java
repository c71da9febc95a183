// Stands in for QSVideoPlayer's org.song.videoplayer.DemoQSVideoView (not served): a video view that
// plays nothing. It shows the title it was set up with; play() reports "preparing" and then the error
// state through the PlayListener, as the player does when a video cannot be played.
package org.song.videoplayer;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;

public class DemoQSVideoView extends FrameLayout implements IVideoPlayer {
    private final TextView titleView;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private PlayListener playListener;
    private String url;
    private int mediaControl;
    private int status = STATE_NORMAL;
    private int mode = MODE_WINDOW_NORMAL;

    public DemoQSVideoView(Context context) {
        this(context, null);
    }

    public DemoQSVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackgroundColor(Color.BLACK);
        titleView = new TextView(context);
        titleView.setTextColor(Color.WHITE);
        titleView.setGravity(Gravity.CENTER);
        addView(titleView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void setPlayListener(PlayListener playListener) {
        this.playListener = playListener;
    }

    /** Which decoder the player uses (0: the system's MediaPlayer). */
    public void setiMediaControl(int mediaControl) {
        // Only stored and never read, so this stub ignores the decoder choice.
        this.mediaControl = mediaControl;
    }

    public void setUp(String url, Object... objects) {
        this.url = url;
        titleView.setText(objects != null && objects.length > 0 && objects[0] != null ? objects[0].toString() : "");
        setStatus(STATE_NORMAL);
    }

    public String getUrl() {
        return url;
    }

    public void play() {
        if (url == null) {
            return;
        }
        setStatus(STATE_PREPARING);
        // Posting to the main looper delivers the error after play() returns, so a listener sees
        // the preparing state first; the library's player would go on to decode and show the video
        // instead.
        handler.post(new Runnable() {
            @Override
            public void run() {
                titleView.setText(titleView.getText() + "\n(video not available)");
                if (playListener != null) {
                    playListener.onEvent(EVENT_ERROR, 0, 0);
                }
                setStatus(STATE_ERROR);
            }
        });
    }

    public void pause() {
        if (status == STATE_PLAYING) {
            setStatus(STATE_PAUSE);
        }
    }

    public void release() {
        handler.removeCallbacksAndMessages(null);
        if (status != STATE_NORMAL) {
            setStatus(STATE_NORMAL);
        }
    }

    /** The play position in milliseconds; always 0, as nothing plays. */
    public int getPosition() {
        return 0;
    }

    /**
     * Nothing in this stub sets fullscreen mode, so this always returns false.
     */
    public boolean quitWindowFullscreen() {
        if (mode == MODE_WINDOW_FULLSCREEN) {
            setMode(MODE_WINDOW_NORMAL);
            return true;
        }
        return false;
    }

    private void setStatus(int status) {
        this.status = status;
        if (playListener != null) {
            playListener.onStatus(status);
        }
    }

    private void setMode(int mode) {
        this.mode = mode;
        if (playListener != null) {
            playListener.onMode(mode);
        }
    }
}

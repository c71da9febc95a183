// Stands in for org.song.videoplayer.rederview.testApplication, a class added to the app's local copy of
// QSVideoPlayer (not served): it keeps the players the video list has made.
package org.song.videoplayer.rederview;

import org.song.videoplayer.DemoQSVideoView;

import java.util.ArrayList;
import java.util.List;

public class testApplication {
    public static List<DemoQSVideoView> qSVideoViews = new ArrayList<>();
}

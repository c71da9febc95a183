// Part of the stand-in server (see StandInServer): the routes of part C (an ECG's file and data by id for replay and print).
package standin.server;

final class PlaybackRoutes {
    private PlaybackRoutes() {
    }

    /**
     * None of its own: replay and print fetch an ECG's .bin and its report image by the paths
     * ReportRoutes serves (/ecg/file/{name}, /ecg/image/{name}, ecg_img).
     */
    static void register(StandInServer server) {
    }
}

// Part of the stand-in server (see StandInServer): the routes of part C (an ECG's file and data by id for replay and print).
package standin.server;

final class PlaybackRoutes {
    private PlaybackRoutes() {
    }

    static void register(StandInServer server) {
    }
}

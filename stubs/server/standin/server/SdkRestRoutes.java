// Part of the stand-in server (see StandInServer): the routes of part E (the SDK's upload, server playback, binding and firmware calls).
package standin.server;

final class SdkRestRoutes {
    private SdkRestRoutes() {
    }

    static void register(StandInServer server) {
    }
}

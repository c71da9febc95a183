// Part of the stand-in server (see StandInServer): the routes of part D (the SDK's server for collection: sdk.collect, feedback, device version).
package standin.server;

final class SdkRoutes {
    private SdkRoutes() {
    }

    static void register(StandInServer server) {
    }
}

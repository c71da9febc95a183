// Part of the stand-in server (see StandInServer): the routes of part A2 (recorder binding, firmware versions and files).
package standin.server;

final class DeviceRoutes {
    private DeviceRoutes() {
    }

    static void register(StandInServer server) {
    }
}

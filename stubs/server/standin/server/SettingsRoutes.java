// Part of the stand-in server (see StandInServer): the routes of part A2 (the me tab: password, SMS setting, feedback, help videos, messages, ECG service).
package standin.server;

final class SettingsRoutes {
    private SettingsRoutes() {
    }

    static void register(StandInServer server) {
    }
}

// Part of the stand-in server (see StandInServer): the routes of part A1 (login, user info, version check, app log, the tabs' first requests).
package standin.server;

final class AccountRoutes {
    private AccountRoutes() {
    }

    static void register(StandInServer server) {
    }
}

// Part of the stand-in server (see StandInServer): the routes of part B1 (members, blood pressure, health notes).
package standin.server;

final class MemberRoutes {
    private MemberRoutes() {
    }

    static void register(StandInServer server) {
    }
}

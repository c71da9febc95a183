// Part of the stand-in server (see StandInServer): the routes of part B2 (ECG lists, reports, images, counts, statistics).
package standin.server;

final class ReportRoutes {
    private ReportRoutes() {
    }

    static void register(StandInServer server) {
    }
}

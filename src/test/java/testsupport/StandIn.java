package testsupport;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.symetia.ecg.axd.lib.settings.ServerSetting;

import java.util.function.BooleanSupplier;

import standin.server.StandInServer;

/** Starts the stand-in server on loopback and points the app at it; waits for answers on the main looper. */
public final class StandIn {
    private StandIn() {
    }

    /** The server, with its state set back to the seed data, so that each test starts alike. */
    public static StandInServer server() {
        try {
            StandInServer server = StandInServer.start(0);
            server.store.reset();
            System.setProperty(ServerSetting.PROPERTY, server.address());
            return server;
        } catch (java.io.IOException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * Runs the main looper until every request the app made through OkHttpUtils is answered and the
     * answer handled (answers that ask again are waited for too); fails after ten seconds.
     */
    public static void waitForAnswers() {
        okhttp3.Dispatcher dispatcher = com.zhy.http.okhttp.OkHttpUtils.getInstance().getOkHttpClient().dispatcher();
        do {
            waitFor(() -> dispatcher.runningCallsCount() == 0);
            shadowOf(Looper.getMainLooper()).idle();
        } while (dispatcher.runningCallsCount() != 0);
    }

    /**
     * Points the app at a server on loopback that answers every request with an HTML error page
     * (status 200, as a proxy or captive portal may); stop it when done.
     */
    public static com.sun.net.httpserver.HttpServer errorPage() throws java.io.IOException {
        com.sun.net.httpserver.HttpServer page = com.sun.net.httpserver.HttpServer.create(
                new java.net.InetSocketAddress("127.0.0.1", 0), 0);
        page.createContext("/", exchange -> {
            exchange.getRequestBody().readAllBytes();
            byte[] body = "<html><body>502 Bad Gateway</body></html>".getBytes(java.nio.charset.StandardCharsets.UTF_8);
            exchange.getResponseHeaders().set("Content-Type", "text/html");
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        page.start();
        System.setProperty(ServerSetting.PROPERTY, "127.0.0.1:" + page.getAddress().getPort());
        return page;
    }

    /** Runs the main looper until the condition holds; fails after ten seconds. */
    public static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10_000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting for the app");
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }
}

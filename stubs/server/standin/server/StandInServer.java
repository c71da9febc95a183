// Stand-in for the app's backend and the SDK's server, which cannot be had: a small HTTP server on
// loopback (the JDK's com.sun.net.httpserver), answering the paths the app calls with the JSON its
// callers parse, and keeping its state in memory from what the app sends. Seeded from the seed*.json files beside it.
package standin.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class StandInServer {
    public interface Handler {
        Reply handle(Call call) throws Exception;
    }

    /** One request: its path, the values of the route's {names}, query and form fields, uploaded files. */
    public static final class Call {
        public String method;
        public String path;
        public final Map<String, String> vars = new LinkedHashMap<>();
        public final Map<String, String> params = new LinkedHashMap<>();
        public final Map<String, Upload> files = new LinkedHashMap<>();
        public byte[] body = new byte[0];

        public String param(String name) {
            String value = params.get(name);
            return value == null ? "" : value;
        }
    }

    public static final class Upload {
        public String fileName;
        public byte[] data;
    }

    public static final class Reply {
        final int status;
        final String type;
        final byte[] body;

        Reply(int status, String type, byte[] body) {
            this.status = status;
            this.type = type;
            this.body = body;
        }

        public static Reply json(JsonElement json) {
            return new Reply(200, "application/json; charset=utf-8", json.toString().getBytes(StandardCharsets.UTF_8));
        }

        /** {"code":code,"msg":msg,"datas":datas} — the envelope the app's callers parse. */
        public static Reply envelope(int code, String msg, JsonElement datas) {
            JsonObject o = new JsonObject();
            o.addProperty("code", code);
            o.addProperty("msg", msg);
            if (datas != null) {
                o.add("datas", datas);
            }
            return json(o);
        }

        public static Reply bytes(byte[] data, String type) {
            return new Reply(200, type, data);
        }

        public static Reply status(int status, String text) {
            return new Reply(status, "text/plain; charset=utf-8", text.getBytes(StandardCharsets.UTF_8));
        }
    }

    private static final class Route {
        final String method;
        final Pattern pattern;
        final List<String> names = new ArrayList<>();
        final Handler handler;

        Route(String method, String template, Handler handler) {
            this.method = method;
            this.handler = handler;
            StringBuilder regex = new StringBuilder();
            Matcher m = Pattern.compile("\\{(\\w+)}").matcher(template);
            int last = 0;
            while (m.find()) {
                regex.append(Pattern.quote(template.substring(last, m.start()))).append("([^/]*)");
                names.add(m.group(1));
                last = m.end();
            }
            regex.append(Pattern.quote(template.substring(last)));
            this.pattern = Pattern.compile(regex + "/?\\s*");
        }
    }

    private static StandInServer running;

    public final Store store;
    private final HttpServer http;
    private final List<Route> routes = new ArrayList<>();

    private StandInServer(int port, File seed) throws IOException {
        store = new Store(seed);
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        http.setExecutor(Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "stand-in-server");
            t.setDaemon(true);
            return t;
        }));
        http.createContext("/", this::serve);
        AccountRoutes.register(this);
        MemberRoutes.register(this);
        ReportRoutes.register(this);
        SettingsRoutes.register(this);
        DeviceRoutes.register(this);
        SdkRoutes.register(this);
        SdkRestRoutes.register(this);
        http.start();
    }

    /** Starts the server once per JVM (port 0: any free port) and returns it. */
    public static synchronized StandInServer start(int port) throws IOException {
        if (running == null) {
            running = new StandInServer(port, seedFolder());
        }
        return running;
    }

    public static synchronized StandInServer get() {
        return running;
    }

    /** host:port, the value for the app's "knx.server" setting. */
    public String address() {
        return "127.0.0.1:" + http.getAddress().getPort();
    }

    public String baseUrl() {
        return "http://" + address();
    }

    public int port() {
        return http.getAddress().getPort();
    }

    /** Registers a handler; method "*" takes any; the template's {name} parts match one path segment. */
    public void route(String method, String template, Handler handler) {
        routes.add(new Route(method, template, handler));
    }

    private static File seedFolder() {
        File here = new File("stubs/server");
        if (here.isDirectory()) {
            return here;
        }
        String base = System.getProperty("basedir", System.getProperty("user.dir"));
        return new File(base, "stubs/server");
    }

    private void serve(HttpExchange exchange) throws IOException {
        Reply reply;
        try {
            Call call = read(exchange);
            reply = dispatch(call);
        } catch (Exception e) {
            e.printStackTrace();
            reply = Reply.status(500, String.valueOf(e));
        }
        exchange.getResponseHeaders().set("Content-Type", reply.type);
        exchange.sendResponseHeaders(reply.status, reply.body.length == 0 ? -1 : reply.body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(reply.body);
        }
    }

    Reply dispatch(Call call) throws Exception {
        for (Route route : routes) {
            if (!route.method.equals("*") && !route.method.equalsIgnoreCase(call.method)) {
                continue;
            }
            Matcher m = route.pattern.matcher(call.path);
            if (m.matches()) {
                for (int i = 0; i < route.names.size(); i++) {
                    call.vars.put(route.names.get(i), m.group(i + 1));
                }
                return route.handler.handle(call);
            }
        }
        System.err.println("stand-in server: no route for " + call.method + " " + call.path);
        return Reply.status(404, "no route for " + call.path);
    }

    private static Call read(HttpExchange exchange) throws IOException {
        Call call = new Call();
        call.method = exchange.getRequestMethod();
        call.path = URLDecoder.decode(exchange.getRequestURI().getRawPath(), "UTF-8");
        parseForm(exchange.getRequestURI().getRawQuery(), call.params);
        call.body = readAll(exchange.getRequestBody());
        String type = exchange.getRequestHeaders().getFirst("Content-Type");
        if (type != null && type.startsWith("multipart/form-data")) {
            Multipart.parse(type, call.body, call.params, call.files);
        } else if (type == null || type.startsWith("application/x-www-form-urlencoded")) {
            parseForm(new String(call.body, StandardCharsets.UTF_8), call.params);
        } else if (type.startsWith("application/json") && call.body.length > 0) {
            JsonElement json = JsonParser.parseString(new String(call.body, StandardCharsets.UTF_8));
            if (json.isJsonObject()) {
                for (Map.Entry<String, JsonElement> e : json.getAsJsonObject().entrySet()) {
                    call.params.put(e.getKey(), e.getValue().isJsonPrimitive() ? e.getValue().getAsString() : e.getValue().toString());
                }
            }
        }
        return call;
    }

    private static void parseForm(String form, Map<String, String> into) throws IOException {
        if (form == null || form.isEmpty()) {
            return;
        }
        for (String pair : form.split("&")) {
            int eq = pair.indexOf('=');
            String key = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8");
            String value = eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8");
            into.put(key, value);
        }
    }

    static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        int n;
        while ((n = in.read(buffer)) > 0) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }

    /** The server's state: named tables of JSON objects, seeded from the folder's seed*.json files, plus stored files. */
    public static final class Store {
        private final JsonObject tables = new JsonObject();
        private final Map<String, byte[]> files = new LinkedHashMap<>();
        private final List<Runnable> seeding = new ArrayList<>();
        private final File folder;
        private int nextId = 1000;

        Store(File folder) throws IOException {
            this.folder = folder;
            reset();
        }

        /** Back to the seed data: every table and file the app sent since is dropped. */
        public synchronized void reset() throws IOException {
            for (String name : new ArrayList<>(tables.keySet())) {
                tables.remove(name);
            }
            files.clear();
            nextId = 1000;
            File[] seeds = folder.listFiles((dir, name) -> name.startsWith("seed") && name.endsWith(".json"));
            if (seeds == null) {
                return;
            }
            java.util.Arrays.sort(seeds);
            for (File seed : seeds) {
                JsonObject json = JsonParser.parseString(new String(Files.readAllBytes(seed.toPath()), StandardCharsets.UTF_8)).getAsJsonObject();
                for (Map.Entry<String, JsonElement> table : json.entrySet()) {
                    for (JsonElement row : table.getValue().getAsJsonArray()) {
                        table(table.getKey()).add(row);
                    }
                }
            }
            for (Runnable step : seeding) {
                step.run();
            }
        }

        /** A step that completes the seed data (rows stamped with today's date, files made from rows): run now and after each reset. */
        public synchronized void afterSeeding(Runnable step) {
            seeding.add(step);
            step.run();
        }

        public synchronized JsonArray table(String name) {
            if (!tables.has(name)) {
                tables.add(name, new JsonArray());
            }
            return tables.getAsJsonArray(name);
        }

        /** The first row of the table whose field equals the value, or null. */
        public synchronized JsonObject find(String table, String field, String value) {
            for (JsonElement e : table(table)) {
                JsonObject row = e.getAsJsonObject();
                if (row.has(field) && !row.get(field).isJsonNull() && row.get(field).getAsString().equals(value)) {
                    return row;
                }
            }
            return null;
        }

        public synchronized JsonArray findAll(String table, String field, String value) {
            JsonArray found = new JsonArray();
            for (JsonElement e : table(table)) {
                JsonObject row = e.getAsJsonObject();
                if (row.has(field) && !row.get(field).isJsonNull() && row.get(field).getAsString().equals(value)) {
                    found.add(row);
                }
            }
            return found;
        }

        public synchronized JsonObject insert(String table, JsonObject row) {
            table(table).add(row);
            return row;
        }

        public synchronized boolean remove(String table, JsonObject row) {
            return table(table).remove(row);
        }

        public synchronized String newId() {
            return String.valueOf(nextId++);
        }

        public synchronized void putFile(String name, byte[] data) {
            files.put(name, data);
        }

        public synchronized byte[] file(String name) {
            return files.get(name);
        }

        public synchronized JsonObject copy(JsonObject row) {
            return row.deepCopy();
        }
    }

    /** Starts the server alone: java standin.server.StandInServer [port] */
    public static void main(String[] args) throws Exception {
        StandInServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : 18080);
        System.out.println("stand-in server on " + server.baseUrl() + " (set -D" + "knx.server=" + server.address() + ")");
        Thread.currentThread().join();
    }
}

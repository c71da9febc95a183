// Part of the stand-in server (see StandInServer): the routes for login, user info, the version check and the app log.
package standin.server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

final class AccountRoutes {
    private AccountRoutes() {
    }

    static void register(StandInServer server) {
        StandInServer.Store store = server.store;

        // Login (SplashActivity, LoginActivity): username is the account's phone. On success "msg"
        // carries the doctor: doctor_id is the token of every later path, pwd_type "2" a weak password.
        server.route("POST", "/v1_9_6/community/login", call -> {
            JsonObject account = store.find("accounts", "username", call.param("username"));
            if (account == null) {
                return StandInServer.Reply.envelope(1, "用户名错误", null);
            }
            if (!account.get("password").getAsString().equals(call.param("password"))) {
                return StandInServer.Reply.envelope(1, "密码错误", null);
            }
            JsonObject doctor = new JsonObject();
            doctor.addProperty("doctor_id", account.get("doctor_id").getAsString());
            doctor.addProperty("name", account.get("name").getAsString());
            doctor.addProperty("pwd_type", account.has("pwd_type") ? account.get("pwd_type").getAsString() : "1");
            JsonObject reply = new JsonObject();
            reply.addProperty("code", 0);
            reply.add("msg", doctor);
            return StandInServer.Reply.json(reply);
        });

        // The logged-in doctor's profile (Urls.DOCTORINFO): the ECG tab's header, the me tab.
        server.route("POST", "/v1_9_6/community/center/{token}/read", call -> {
            JsonObject account = store.find("accounts", "doctor_id", call.vars.get("token"));
            if (account == null) {
                return StandInServer.Reply.envelope(1, "用户不存在", null);
            }
            JsonObject datas = new JsonObject();
            for (String field : new String[]{"doctor_id", "name", "phone", "hospital", "department", "level", "sms_notify"}) {
                JsonElement value = account.get(field);
                datas.addProperty(field, value == null || value.isJsonNull() ? "" : value.getAsString());
            }
            datas.addProperty("binding", account.has("binding") && account.get("binding").getAsBoolean());
            return StandInServer.Reply.envelope(0, "", datas);
        });

        // Version check (Urls.VersionUpdating): the newest version of the app named by "app"
        // (6: this app). The app offers an update when its name differs from the installed one.
        server.route("POST", "/v1_9_6/community/version/{token}", call -> {
            JsonObject latest = null;
            for (JsonElement e : store.findAll("app_versions", "app", call.param("app"))) {
                JsonObject row = e.getAsJsonObject();
                if (latest == null || row.get("version_no").getAsInt() > latest.get("version_no").getAsInt()) {
                    latest = row;
                }
            }
            if (latest == null) {
                return StandInServer.Reply.envelope(1, "没有版本信息", null);
            }
            return StandInServer.Reply.envelope(0, "", store.copy(latest));
        });

        // The update package a version row names (AppUpdater's download): a placeholder file, as
        // no newer build of the app exists.
        server.route("GET", "/download/{name}", call -> {
            byte[] stored = store.file("download/" + call.vars.get("name"));
            byte[] data = stored != null ? stored : ("stand-in update package " + call.vars.get("name")).getBytes(java.nio.charset.StandardCharsets.UTF_8);
            return StandInServer.Reply.bytes(data, "application/vnd.android.package-archive");
        });

        // The app's device log (MainActivity.app_log): kept in "app_logs".
        server.route("POST", "/v1_9_6/community/app_log", call -> {
            JsonObject row = new JsonObject();
            for (java.util.Map.Entry<String, String> param : call.params.entrySet()) {
                row.addProperty(param.getKey(), param.getValue());
            }
            store.insert("app_logs", row);
            return StandInServer.Reply.envelope(0, "ok", null);
        });
    }
}

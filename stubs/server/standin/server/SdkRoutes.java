// Part of the stand-in server (see StandInServer): the routes of the SDK's server for collection:
// sdk.collect, feedback, device version, help page. It stands in for the SDK's hosts in settings/ApiUrls,
// which cannot be had.
package standin.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;

final class SdkRoutes {
    private SdkRoutes() {
    }

    static void register(StandInServer server) {
        // One path for the SDK's calls, told apart by the form field "method"; SdkRestRoutes answers the others.
        server.route("POST", "/api/sdk/1_5_0", call -> {
            if ("sdk.collect".equals(call.param("method"))) {
                return collect(server, call);
            }
            return SdkRestRoutes.sdkCall(server, call);
        });
        // Feedback reports (crash file, disconnects, lost packets): kept as sent.
        server.route("POST", "/v1_9/doctor/feedback/1", call -> {
            JsonObject row = new JsonObject();
            for (String name : new String[]{"content", "feedback_type", "app_type", "app_version",
                    "terminal_brand", "terminal_os", "terminal_model", "network_type"}) {
                row.addProperty(name, call.param(name));
            }
            server.store.insert("sdk_feedback", row);
            return StandInServer.Reply.envelope(0, "提交成功", null);
        });
        // The recorder's firmware version on the server: {"code":0,"datas":{version_name,key_ind,url,memo}}.
        server.route("POST", "/device/version/thread", call -> {
            JsonArray versions = server.store.table("sdk_device_versions");
            JsonObject latest = null;
            for (int i = 0; i < versions.size(); i++) {
                JsonObject row = versions.get(i).getAsJsonObject();
                if (latest == null || row.get("version_name").getAsFloat() > latest.get("version_name").getAsFloat()) {
                    latest = row;
                }
            }
            if (latest == null) {
                return StandInServer.Reply.envelope(1, "没有版本信息", null);
            }
            return StandInServer.Reply.envelope(0, "", server.store.copy(latest));
        });
        // The SDK's help page.
        server.route("GET", "/wyn_public/html/knx_help", call -> StandInServer.Reply.bytes(
                ("<html><head><meta charset=\"utf-8\"><title>心电采集帮助</title></head><body>"
                        + "<h1>心电采集帮助</h1><p>打开心电记录仪，贴好电极，点击开始采集。</p></body></html>")
                        .getBytes(StandardCharsets.UTF_8), "text/html; charset=utf-8"));
    }

    /**
     * sdk.collect: the licence check of app_id/app_secret. No key is valid here, so it always refuses
     * with the code the screen shows as its error.
     */
    private static StandInServer.Reply collect(StandInServer server, StandInServer.Call call) {
        JsonObject o = new JsonObject();
        o.addProperty("code", SdkRestRoutes.LICENCE_REFUSED_CODE);
        o.addProperty("msg", SdkRestRoutes.LICENCE_REFUSED_MSG);
        return StandInServer.Reply.json(o);
    }
}

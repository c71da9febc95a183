// Part of the stand-in server (see StandInServer): the routes for the SDK's upload, server playback, binding and firmware calls.
// It stands in for the SDK's server (settings/ApiUrls: .../api/sdk/1_5_0), which cannot be had.
package standin.server;

import com.google.gson.JsonObject;

final class SdkRestRoutes {
    /** Reply code and text when the SDK's app_id/app_secret are not accepted: the licence check, always refused. */
    static final int LICENCE_REFUSED_CODE = 11001;
    static final String LICENCE_REFUSED_MSG = "app_id或app_secret错误";

    private SdkRestRoutes() {
    }

    static void register(StandInServer server) {
        // The recorder's firmware versions for upgrade.tools.DeviceUpgrader (a GET; SdkRoutes answers the
        // collection's POST): {"code":0,"datas":[{version_name,key_ind,url,memo}]}.
        server.route("GET", "/device/version/thread", call ->
                StandInServer.Reply.envelope(0, "", server.store.table("sdk_device_versions")));
        // The ECG files the replies name in ecg_data.
        server.route("GET", "/api/sdk/ecg_file/{name}", call -> {
            byte[] data = server.store.file("sdk_ecg/" + call.vars.get("name"));
            return data == null ? StandInServer.Reply.status(404, "no such file")
                    : StandInServer.Reply.bytes(data, "application/octet-stream");
        });
    }

    /** The SDK calls other than sdk.collect on SdkRoutes' path /api/sdk/1_5_0; 404 for any other method. */
    static StandInServer.Reply sdkCall(StandInServer server, StandInServer.Call call) {
        String method = call.param("method");
        if ("sdk.upload".equals(method)) {
            // The licence check on app_id/app_secret: the stand-in accepts no key.
            return reply(LICENCE_REFUSED_CODE, LICENCE_REFUSED_MSG, null);
        }
        if ("sdk.playback".equals(method)) {
            JsonObject ecg = server.store.find("sdk_ecgs", "ecg_id", call.param("ecg_id"));
            if (ecg == null) {
                return reply(11216, "未找到心电数据", null);
            }
            JsonObject data = server.store.copy(ecg);
            // The host is a placeholder like the code's own; the app's server setting sends it here.
            data.addProperty("ecg_data", "https://api-b.example/api/sdk/ecg_file/" + ecg.get("ecg_id").getAsString() + ".bin");
            return reply(0, "", data);
        }
        return StandInServer.Reply.status(404, "unknown method " + method);
    }

    /** {"code":code,"msg":msg,"data":data}: the SDK server's envelope. */
    private static StandInServer.Reply reply(int code, String msg, JsonObject data) {
        JsonObject o = new JsonObject();
        o.addProperty("code", code);
        o.addProperty("msg", msg);
        if (data != null) {
            o.add("data", data);
        }
        return StandInServer.Reply.json(o);
    }
}

// Part of the stand-in server (see StandInServer): the routes for recorder binding and firmware versions and files.
package standin.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.Date;

final class DeviceRoutes {
    private DeviceRoutes() {
    }

    static void register(StandInServer server) {
        StandInServer.Store store = server.store;

        // Firmware files named by the "firmware" rows (file, length) are made here: plain bytes in a
        // fixed pattern, as long as the row says (again after each reset to the seeds).
        store.afterSeeding(() -> {
            for (JsonElement e : store.table("firmware")) {
                JsonObject row = e.getAsJsonObject();
                if (row.has("file") && store.file("firmware/" + row.get("file").getAsString()) == null) {
                    byte[] data = new byte[row.get("length").getAsInt()];
                    for (int i = 0; i < data.length; i++) {
                        data[i] = (byte) (i * 31 + 7);
                    }
                    store.putFile("firmware/" + row.get("file").getAsString(), data);
                }
            }
        });

        // Bind a recorder (Urls.SnBelt): the recorder is looked up by its MAC in "recorders"; the
        // binding is kept in "bindings". The answer is the device with its permissions (BindBean).
        server.route("POST", "/device/device/{token}/sn_belt", call -> {
            String mac = call.param("mac_addr");
            // The QR scan (MipcaActivityCapture) sends the serial instead of the MAC.
            JsonObject device = mac.isEmpty() ? store.find("recorders", "sn_belt", call.param("sn_belt"))
                    : store.find("recorders", "mac_addr", mac);
            if (device != null) {
                mac = device.get("mac_addr").getAsString();
            }
            if (device == null) {
                return StandInServer.Reply.envelope(1, "设备未登记，无法绑定", null);
            }
            JsonObject binding = store.find("bindings", "mac_addr", mac);
            if (binding == null) {
                binding = new JsonObject();
                binding.addProperty("mac_addr", mac);
                store.insert("bindings", binding);
            }
            synchronized (store) {
                binding.addProperty("user_id", call.param("user_id"));
                binding.addProperty("create_time", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
            }
            return StandInServer.Reply.envelope(0, "设备支持绑定", store.copy(device));
        });

        // The firmware version list the upgrade tool asks for (a literal URL in the app). Rows of
        // "firmware": version_name, key_ind (1 = forced), url, memo.
        server.route("GET", "/device/version", call -> {
            JsonArray datas = new JsonArray();
            for (JsonElement e : store.table("firmware")) {
                JsonObject row = e.getAsJsonObject();
                JsonObject version = new JsonObject();
                version.add("version_name", row.get("version_name"));
                version.add("key_ind", row.get("key_ind"));
                version.add("url", row.get("url"));
                version.add("memo", row.get("memo"));
                datas.add(version);
            }
            return StandInServer.Reply.envelope(0, "", datas);
        });

        // A firmware .bin file.
        server.route("GET", "/device/firmware/{name}", call -> {
            byte[] data = store.file("firmware/" + call.vars.get("name"));
            if (data == null) {
                return StandInServer.Reply.status(404, "no such firmware");
            }
            return StandInServer.Reply.bytes(data, "application/octet-stream");
        });
    }
}

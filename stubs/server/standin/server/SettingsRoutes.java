// Part of the stand-in server (see StandInServer): the routes of the me tab (password, SMS setting, feedback, help videos, messages, ECG service).
package standin.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.Map;

final class SettingsRoutes {
    private SettingsRoutes() {
    }

    static void register(StandInServer server) {
        StandInServer.Store store = server.store;

        // The institution's ECG service package (Urls.EcgStatus). A purchase: without a row in
        // "ecg_packages" for the doctor the answer is the unpaid one: status "4", the app's own
        // no-service value, with nothing bought. Only test code puts such a row.
        server.route("POST", "/v1_9_6/community/package/{token}/read", call -> {
            JsonObject paid = store.find("ecg_packages", "doctor_id", call.vars.get("token"));
            JsonObject datas = new JsonObject();
            datas.addProperty("total_num", paid == null ? "0" : paid.get("total_num").getAsString());
            datas.addProperty("used_num", paid == null ? "0" : paid.get("used_num").getAsString());
            datas.addProperty("status", paid == null ? "4" : paid.get("status").getAsString());
            datas.addProperty("stop_date", paid == null ? "" : paid.get("stop_date").getAsString());
            return StandInServer.Reply.envelope(0, "未购买心电服务", datas);
        });

        // SMS notification of reports on/off (Urls.Sms_notify): kept on the account, which the
        // profile read (Urls.DOCTORINFO) answers with.
        server.route("POST", "/v1_9_6/community/center/{token}/sms_notify", call -> {
            String value = call.param("sms_notify");
            if (!"0".equals(value) && !"1".equals(value)) {
                return StandInServer.Reply.envelope(1, "参数错误", null);
            }
            JsonObject account = account(store, call.vars.get("token"));
            if (account == null) {
                return StandInServer.Reply.envelope(1, "用户不存在", null);
            }
            synchronized (store) {
                account.addProperty("sms_notify", value);
            }
            return StandInServer.Reply.envelope(0, "设置成功", null);
        });

        // Change the password (Urls.EDITPASSWORD): the old one must match; the new one must keep
        // the app's rule (8-16 letters and digits with upper, lower case and a digit).
        server.route("POST", "/v1_9_6/community/password/{token}", call -> {
            JsonObject account = account(store, call.vars.get("token"));
            if (account == null) {
                return StandInServer.Reply.envelope(1, "用户不存在", null);
            }
            String oldPassword = call.param("oldpassword");
            String newPassword = call.param("newpassword");
            if (!account.has("password") || !account.get("password").getAsString().equals(oldPassword)) {
                return StandInServer.Reply.envelope(1, "原密码错误", null);
            }
            if (!newPassword.matches("^(?=.*[0-9])(?=.*[a-z])(?=.*[A-Z])[0-9a-zA-Z]{8,16}$")) {
                return StandInServer.Reply.envelope(1, "新密码不符合要求", null);
            }
            synchronized (store) {
                account.addProperty("password", newPassword);
                account.addProperty("pwd_type", "1");
            }
            return StandInServer.Reply.envelope(0, "密码修改成功，请重新登录", null);
        });

        // Feedback (Urls.FANKUI), as a form post or multipart with up to four photos; kept with its
        // files in "feedback".
        server.route("POST", "/v1_9_6/community/feedback/{token}", call -> {
            if (call.param("content").trim().isEmpty()) {
                return StandInServer.Reply.envelope(1, "反馈内容不能为空", null);
            }
            JsonObject row = new JsonObject();
            row.addProperty("id", store.newId());
            row.addProperty("token", call.vars.get("token"));
            for (Map.Entry<String, String> field : call.params.entrySet()) {
                row.addProperty(field.getKey(), field.getValue());
            }
            JsonArray photos = new JsonArray();
            for (Map.Entry<String, StandInServer.Upload> file : call.files.entrySet()) {
                String name = "feedback/" + row.get("id").getAsString() + "/" + file.getValue().fileName;
                store.putFile(name, file.getValue().data);
                photos.add(name);
            }
            row.add("photos", photos);
            store.insert("feedback", row);
            return StandInServer.Reply.envelope(0, "感谢您的反馈", null);
        });

        // Help videos (Urls.VideoList): the rows of "videos" (img, title, time in seconds, size in MB, video).
        server.route("POST", "/v1_9_6/community/service/{token}/video", call -> {
            JsonArray datas = new JsonArray();
            for (JsonElement video : store.table("videos")) {
                datas.add(store.copy(video.getAsJsonObject()));
            }
            return StandInServer.Reply.envelope(0, "", datas);
        });

        // Unread message counts (Urls.MESSAGE, which ends in "/"): counted from "notices" rows
        // {doctor_id, type: sys|ecg|assess|service|task, read: "0"|"1"}.
        server.route("POST", "/v1_9_6/community/notice/{token}", call -> {
            String token = call.vars.get("token");
            String[] types = {"service", "assess", "sys", "task", "ecg"};
            JsonObject datas = new JsonObject();
            for (String type : types) {
                int unread = 0;
                for (JsonElement e : store.findAll("notices", "doctor_id", token)) {
                    JsonObject notice = e.getAsJsonObject();
                    if (type.equals(notice.get("type").getAsString()) && !"1".equals(notice.get("read").getAsString())) {
                        unread++;
                    }
                }
                datas.addProperty("notice_" + type, String.valueOf(unread));
            }
            return StandInServer.Reply.envelope(0, "", datas);
        });
    }

    /** The account whose doctor id is the token the app puts in its paths. */
    static JsonObject account(StandInServer.Store store, String token) {
        return store.find("accounts", "doctor_id", token);
    }
}

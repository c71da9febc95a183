// Part of the stand-in server (see StandInServer): the routes for members (find, register,
// show, edit, list; the SMS code of a registration or an ECG; blood pressure entries; health records).
package standin.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.Period;
import java.time.format.DateTimeFormatter;
import java.util.Map;
import java.util.Random;

final class MemberRoutes {
    private static final String V = "/v1_9_6/community";
    /**
     * Used only by the examinee list: page n holds the matches at indexes (n-1)*10 through n*10-1.
     */
    private static final int PAGE_SIZE = 10;
    /**
     * Shared by the registration-number and SMS-code routes.
     */
    private static final Random RANDOM = new Random();

    private MemberRoutes() {
    }

    static void register(StandInServer server) {
        StandInServer.Store store = server.store;

        // Look-up by phone or registration number (Urls.ChargeMemberUrl). A known member answers -1
        // with the member ("found"), an unknown number 0 ("not registered, may be added").
        server.route("POST", V + "/member/{token}/verify", call -> {
            // findByAccount tries the username first and then the phone, so either number finds
            // the member; an empty username finds nobody and falls into the code-0 reply.
            JsonObject member = findByAccount(store, call.param("username"));
            if (member == null) {
                return StandInServer.Reply.envelope(0, "该账号未注册", null);
            }
            JsonObject datas = new JsonObject();
            datas.addProperty("member_id", text(member, "member_id"));
            datas.addProperty("name", text(member, "name"));
            // Sex goes out as its name here (男/女), whereas the read route sends the stored code.
            datas.addProperty("sex", sexName(text(member, "sex")));
            datas.addProperty("birthday", text(member, "birthday"));
            datas.addProperty("username", text(member, "username"));
            return StandInServer.Reply.envelope(-1, "该账号已注册", datas);
        });

        // A free registration number (Urls.GETREGISTER): 11 digits starting with 10, unused.
        server.route("POST", V + "/member/{token}/getregister", call -> {
            String number;
            do {
                // nextInt(1_000_000_000) gives 0 to 999999999, padded to nine digits, so 42
                // becomes "10000000042"; the loop draws again while any member already has the
                // number as username or phone.
                number = "10" + String.format("%09d", RANDOM.nextInt(1_000_000_000));
            } while (findByAccount(store, number) != null);
            JsonObject datas = new JsonObject();
            datas.addProperty("register", number);
            return StandInServer.Reply.envelope(0, "", datas);
        });

        // Registration (Urls.addMember): the member belongs to the doctor of the token and to the
        // doctor's institution. The number must be unused.
        server.route("POST", V + "/member/{token}/save", call -> {
            String username = call.param("username");
            // This check must come before the duplicate check, because findByAccount returns null
            // for an empty account and would let an empty number through.
            if (username.isEmpty()) {
                return StandInServer.Reply.envelope(1, "注册号不能为空", null);
            }
            if (findByAccount(store, username) != null) {
                return StandInServer.Reply.envelope(1, "此注册号已被注册", null);
            }
            // An unknown token still saves the member, with hospital "".
            JsonObject doctor = store.find("accounts", "doctor_id", call.vars.get("token"));
            JsonObject member = new JsonObject();
            member.addProperty("member_id", store.newId());
            member.addProperty("username", username);
            // Phone is set to the registration number too, so findByAccount finds the member by
            // either field.
            member.addProperty("phone", username);
            member.addProperty("doctor_id", call.vars.get("token"));
            member.addProperty("hospital", doctor == null ? "" : text(doctor, "hospital"));
            // Runs after the fixed fields, but copyProfile writes only the profile fields, so it
            // cannot replace member_id, username, doctor_id or hospital.
            copyProfile(call.params, member);
            store.insert("members", member);
            return StandInServer.Reply.envelope(0, "添加成功", null);
        });

        // One member's profile (Urls.MEMBERINFO): sex "1"/"2", age in whole years from the birthday.
        server.route("POST", V + "/member/{token}/read", call -> {
            JsonObject member = store.find("members", "member_id", call.param("member_id"));
            if (member == null) {
                return StandInServer.Reply.envelope(1, "成员不存在", null);
            }
            JsonObject datas = new JsonObject();
            for (String field : new String[]{"member_id", "name", "phone", "sex", "birthday", "hospital", "id_card", "memo", "urgen_phone"}) {
                // Through text, a field the member lacks is sent as "", so every listed key is
                // present.
                datas.addProperty(field, text(member, field));
            }
            // An empty or unparsable birthday gives age 0.
            datas.addProperty("age", age(text(member, "birthday")));
            return StandInServer.Reply.envelope(0, "", datas);
        });

        // Profile change (Urls.EDITMEMBER): the fields sent replace the stored ones.
        server.route("POST", V + "/member/{token}/edit", call -> {
            JsonObject member = store.find("members", "member_id", call.param("member_id"));
            if (member == null) {
                return StandInServer.Reply.envelope(1, "成员不存在", null);
            }
            synchronized (store) {
                // Only the profile fields present in the params change; absent ones keep their
                // values, and a field sent empty is overwritten with "".
                copyProfile(call.params, member);
            }
            return StandInServer.Reply.envelope(0, "修改成功", null);
        });

        // The examinee list (Urls.InspectionPersonnelListView): member_type 2 the doctor's own
        // members, 1 the institution's; "search" matches name, phone or registration number; pages
        // of 10, newest first.
        server.route("POST", V + "/member/{token}/thread", call -> {
            JsonObject doctor = store.find("accounts", "doctor_id", call.vars.get("token"));
            String hospital = doctor == null ? "" : text(doctor, "hospital");
            // Any member_type other than "1", including a missing one, selects the doctor's own
            // members.
            boolean mine = !"1".equals(call.param("member_type"));
            String search = call.param("search");
            JsonArray matching = new JsonArray();
            JsonArray all = store.table("members");
            // Walking the table from its end gives the rows in reverse table order.
            for (int i = all.size() - 1; i >= 0; i--) {
                JsonObject member = all.get(i).getAsJsonObject();
                // The institution match compares hospital strings, so a doctor with no hospital
                // matches exactly the members whose hospital is "".
                boolean owned = mine ? call.vars.get("token").equals(text(member, "doctor_id")) : hospital.equals(text(member, "hospital"));
                // Plain case-sensitive substring matching; an empty search matches every member.
                boolean found = search.isEmpty() || text(member, "name").contains(search)
                        || text(member, "phone").contains(search) || text(member, "username").contains(search);
                if (owned && found) {
                    matching.add(listRow(member));
                }
            }
            // A missing or non-numeric page gives 1, and 0 or a negative page is raised to 1. With
            // 23 matches, page 3 copies indexes 20 to 22, and page 4 starts at 30 and gives an
            // empty list.
            int page = Math.max(1, parseInt(call.param("page"), 1));
            JsonArray list = new JsonArray();
            for (int i = (page - 1) * PAGE_SIZE; i < Math.min(matching.size(), page * PAGE_SIZE); i++) {
                list.add(matching.get(i));
            }
            JsonObject datas = new JsonObject();
            // The total counts every match, not only the rows on this page.
            datas.addProperty("total", matching.size());
            datas.add("list", list);
            return StandInServer.Reply.envelope(0, "", datas);
        });

        // SMS code (registration, or an ECG of a member): a new 6-digit code for the phone, kept
        // until it is matched; the last one issued is the one accepted.
        server.route("POST", V + "/register_member_code", call -> {
            String phone = call.param("phone");
            // Only the length is checked, so any 11 characters pass.
            if (phone.length() != 11) {
                return StandInServer.Reply.envelope(1, "手机号格式不正确", null);
            }
            // One row per phone: a repeat request overwrites the code in that row, which is why
            // only the last code issued matches.
            JsonObject code = store.find("sms_codes", "phone", phone);
            if (code == null) {
                // The row that insert returns is the one filled in under the lock below.
                code = store.insert("sms_codes", new JsonObject());
            }
            synchronized (store) {
                code.addProperty("phone", phone);
                // %06d keeps leading zeros, so 4821 becomes "004821".
                code.addProperty("code", String.format("%06d", RANDOM.nextInt(1_000_000)));
                code.addProperty("use_type", call.param("use_type"));
            }
            return StandInServer.Reply.envelope(0, "验证码已发送", null);
        });

        server.route("POST", V + "/matecode", call -> {
            JsonObject code = store.find("sms_codes", "phone", call.param("phone"));
            // The code is matched by phone and code only; the stored use_type is not compared
            // here.
            if (code == null || !text(code, "code").equals(call.param("code"))) {
                return StandInServer.Reply.envelope(1, "验证码错误", null);
            }
            // Removing the row on success means each code works once.
            store.remove("sms_codes", code);
            return StandInServer.Reply.envelope(0, "验证成功", null);
        });

        // Blood pressure / heart rate entered by hand (Urls.Health_Save): "project" holds three
        // signs (vo1..vo3) of one measurement; they are kept as one record.
        server.route("POST", V + "/health/{token}/health_save", call -> {
            // parseString and getAsJsonObject throw when project is not a JSON object.
            JsonObject project = JsonParser.parseString(call.param("project")).getAsJsonObject();
            JsonArray content = new JsonArray();
            String member = "";
            String time = "";
            String measureType = "";
            String abnormal = "";
            // Each sign present adds one content row. member, record_time and measure_type are
            // taken from the last sign present, and abnormal_indicator from the first non-empty
            // one, so vo1 "" and vo2 "H" give "H".
            for (String vo : new String[]{"vo1", "vo2", "vo3"}) {
                if (!project.has(vo) || project.get(vo).isJsonNull()) {
                    continue;
                }
                JsonObject sign = project.getAsJsonObject(vo);
                JsonObject row = new JsonObject();
                row.addProperty("name", text(sign, "sign_name"));
                row.addProperty("value", text(sign, "sign_value"));
                row.addProperty("unit", text(sign, "unit"));
                content.add(row);
                member = text(sign, "member");
                time = text(sign, "record_time");
                measureType = text(sign, "measure_type");
                if (abnormal.isEmpty()) {
                    abnormal = text(sign, "abnormal_indicator");
                }
            }
            // Refused when no sign is present or the last sign names no member.
            if (member.isEmpty() || content.size() == 0) {
                return StandInServer.Reply.envelope(1, "数据不完整", null);
            }
            JsonObject record = new JsonObject();
            record.addProperty("rec_id", store.newId());
            record.addProperty("rehab_id", "");
            record.addProperty("member", member);
            record.addProperty("measure_type", measureType);
            // A sent record_time is stored as is; otherwise the current time in yyyy-MM-dd HH:mm.
            record.addProperty("create_time", time.isEmpty() ? LocalDateTime.now().format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm")) : time);
            record.addProperty("abnormal_indicator", abnormal);
            record.add("content", content);
            store.insert("measurements", record);
            return StandInServer.Reply.envelope(0, "保存成功", null);
        });

        // A member's measurements of one type (Urls.Measure_List), oldest first.
        server.route("POST", V + "/health/{token}/measure_list", call -> {
            JsonArray datas = new JsonArray();
            // Rows keep the order findAll gives; an empty measure_type returns every type.
            for (JsonElement e : store.findAll("measurements", "member", call.param("member"))) {
                JsonObject record = e.getAsJsonObject();
                if (call.param("measure_type").isEmpty() || call.param("measure_type").equals(text(record, "measure_type"))) {
                    datas.add(record);
                }
            }
            return StandInServer.Reply.envelope(0, "", datas);
        });

        // A member's health record (Urls.HealthRecordList): member_mr (the diagnosis) and mr_body
        // (the notes).
        server.route("POST", V + "/mr/{token}/mrlist", call -> {
            String memberId = call.param("member_id");
            JsonObject datas = new JsonObject();
            // member_mr is left out when the member has no record, while mr_body is always
            // present, possibly empty.
            JsonObject record = store.find("health_records", "member_id", memberId);
            if (record != null) {
                datas.add("member_mr", record);
            }
            JsonArray notes = new JsonArray();
            for (JsonElement e : store.findAll("health_notes", "member_id", memberId)) {
                notes.add(e);
            }
            datas.add("mr_body", notes);
            return StandInServer.Reply.envelope(0, "", datas);
        });

        // The diagnosis of a health record (Urls.AddHealthZhenduan): creates the record on first save.
        server.route("POST", V + "/mr/{token}/mr_save", call -> {
            String memberId = call.param("member_id");
            if (memberId.isEmpty()) {
                return StandInServer.Reply.envelope(1, "缺少成员", null);
            }
            JsonObject record = store.find("health_records", "member_id", memberId);
            // The first save creates the record with a new mr_id; later saves overwrite only
            // diagnosis and update_time.
            if (record == null) {
                record = new JsonObject();
                record.addProperty("mr_id", store.newId());
                record.addProperty("member_id", memberId);
                store.insert("health_records", record);
            }
            synchronized (store) {
                record.addProperty("diagnosis", call.param("diagnosis"));
                // Today's date in yyyy-MM-dd form.
                record.addProperty("update_time", LocalDate.now().toString());
            }
            return StandInServer.Reply.envelope(0, "保存成功", null);
        });

        // A health note, new or changed (body_id), with its pictures: kept ones as a JSON array of
        // paths in "image", new ones as uploaded files, stored and served under /upload/health/.
        server.route("POST", V + "/mr/{token}/health_save", call -> {
            // A note needs an existing record with this mr_id, which only mr_save creates.
            if (store.find("health_records", "mr_id", call.param("mr_id")) == null) {
                return StandInServer.Reply.envelope(1, "请先添加诊断", null);
            }
            // An empty or unknown body_id creates a new note with a fresh id instead of failing.
            JsonObject note = call.param("body_id").isEmpty() ? null : store.find("health_notes", "body_id", call.param("body_id"));
            if (note == null) {
                note = new JsonObject();
                note.addProperty("body_id", store.newId());
                store.insert("health_notes", note);
            }
            JsonArray images = new JsonArray();
            // The kept paths plus the new uploads replace the note's whole image list, so a path
            // left out drops from the note; this handler deletes no stored file.
            if (!call.param("image").isEmpty()) {
                for (JsonElement kept : JsonParser.parseString(call.param("image")).getAsJsonArray()) {
                    images.add(kept);
                }
            }
            for (Map.Entry<String, StandInServer.Upload> file : call.files.entrySet()) {
                // The newId prefix keeps two uploads with the same file name apart. The path is
                // also the store key that the GET route looks up.
                String path = "/upload/health/" + store.newId() + "_" + file.getValue().fileName;
                store.putFile(path, file.getValue().data);
                images.add(path);
            }
            synchronized (store) {
                note.addProperty("member_id", call.param("member_id"));
                note.addProperty("mr_id", call.param("mr_id"));
                note.addProperty("mr_type", call.param("mr_type"));
                note.addProperty("content", call.param("content"));
                note.addProperty("update_time", call.param("update_time"));
                note.add("image", images);
            }
            return StandInServer.Reply.envelope(0, "保存成功", null);
        });

        server.route("POST", V + "/mr/{token}/health_del", call -> {
            JsonObject note = store.find("health_notes", "body_id", call.param("body_id"));
            if (note == null) {
                return StandInServer.Reply.envelope(1, "记录不存在", null);
            }
            // Only the note row is removed; its picture files stay in the store.
            store.remove("health_notes", note);
            return StandInServer.Reply.envelope(0, "删除成功", null);
        });

        server.route("GET", "/upload/health/{name}", call -> {
            // The whole request path is the store key, matching the keys written by health_save;
            // every file is served as image/jpeg.
            byte[] data = store.file(call.path);
            return data == null ? StandInServer.Reply.status(404, "no file") : StandInServer.Reply.bytes(data, "image/jpeg");
        });
    }

    /**
     * A null or empty account returns null, so an empty param never matches a member that lacks
     * that field.
     */
    private static JsonObject findByAccount(StandInServer.Store store, String account) {
        if (account == null || account.isEmpty()) {
            return null;
        }
        JsonObject member = store.find("members", "username", account);
        return member != null ? member : store.find("members", "phone", account);
    }

    /** The profile fields a registration or an edit sends. */
    private static void copyProfile(Map<String, String> params, JsonObject member) {
        // Only these six fields are ever copied from the params; any other param is ignored.
        for (String field : new String[]{"name", "sex", "birthday", "memo", "id_card", "urgen_phone"}) {
            if (params.containsKey(field)) {
                member.addProperty(field, params.get(field));
            }
        }
    }

    private static JsonObject listRow(JsonObject member) {
        JsonObject row = new JsonObject();
        row.addProperty("member_id", text(member, "member_id"));
        row.addProperty("name", text(member, "name"));
        row.addProperty("sex", sexName(text(member, "sex")));
        // The list sends age as a string, whereas the read route sends a number.
        row.addProperty("age", String.valueOf(age(text(member, "birthday"))));
        row.addProperty("phone", text(member, "phone"));
        row.addProperty("hospital", text(member, "hospital"));
        row.addProperty("id_card", text(member, "id_card"));
        return row;
    }

    private static String sexName(String code) {
        // Any code other than "1" or "2" gives "".
        return "1".equals(code) ? "男" : "2".equals(code) ? "女" : "";
    }

    private static int age(String birthday) {
        try {
            // Strings longer than 10 characters are cut to their first 10 before parsing, so
            // "1980-05-17 08:00" parses as 1980-05-17. The yyyy-M-d pattern also accepts one-digit
            // months and days. A future birthday gives 0, and a parse failure is caught below as
            // 0.
            return Math.max(0, Period.between(LocalDate.parse(birthday.length() > 10 ? birthday.substring(0, 10) : birthday,
                    DateTimeFormatter.ofPattern("yyyy-M-d")), LocalDate.now()).getYears());
        } catch (RuntimeException e) {
            return 0;
        }
    }

    private static int parseInt(String value, int otherwise) {
        try {
            // Surrounding spaces are trimmed; "" or other non-numeric text gives the fallback.
            return Integer.parseInt(value.trim());
        } catch (NumberFormatException e) {
            return otherwise;
        }
    }

    private static String text(JsonObject row, String field) {
        JsonElement value = row.get(field);
        return value == null || value.isJsonNull() ? "" : value.getAsString();
    }
}

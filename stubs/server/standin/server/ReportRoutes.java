// Part of the stand-in server (see StandInServer): the routes for the institution's ECGs in
// their review states, reports, diagnosis images, counts, blood-oxygen and blood-pressure statistics,
// uploads for diagnosis, the Holter order activation, the guide and web pages.
//
// Tables: "ecgs" rows {ecg_id, member_id, doctor_id (uploader), hospital, request_time, status
// ("0" waiting for evaluation, "2" evaluated and waiting for review, "4" reviewed), emergency
// ("1" ordinary .. "4" not assessable), diagnosis, diag_time, verify_time, doctor_name, base_ind,
// cp_status, phys_sign, pacemaker_ind, med_history, ecg_reason, measure_para, device_para, file
// (the .bin's name), image (the diagnosis image's name)}; each evaluated or reviewed ECG has a
// "notices" row {notice_id, doctor_id, type "ecg", read "0"|"1", ecg_id} (its unread mark, which
// SettingsRoutes counts). The .bin files are kept with store.putFile("ecg/" + name) and served at
// /ecg/file/{name}; images at /ecg/image/{name}. Members come from "members" (MemberRoutes),
// blood pressure and oxygen from "measurements".
package standin.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.Period;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.zip.CRC32;
import java.util.zip.Deflater;

/**
 * Registers HTTP handlers on the given server, all sharing its store: after seeding, rows with
 * days_ago get dates relative to today, and the ECG list routes gather the token's ECGs (by the
 * account's hospital, or by uploader when no account matches), newest first, filter them by state,
 * member or period, and cut out a ten-row page counted from 1. Uploads store the file and a new
 * row and count one use of the service package, and edits to existing rows hold the store's lock.
 * A seeded ECG's missing .bin is generated once and kept, while diagnosis PNGs are drawn on every
 * request.
 */
final class ReportRoutes {
    private static final String V = "/v1_9_6/community";
    private static final int PAGE_SIZE = 10;
    private static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");

    private ReportRoutes() {
    }

    static void register(StandInServer server) {
        StandInServer.Store store = server.store;
        // Seeded rows give their day as "days_ago" (and "time"), so today's and yesterday's lists
        // hold them whenever the server starts or goes back to its seeds.
        store.afterSeeding(() -> {
            stampDays(store, "ecgs", "request_time");
            stampDays(store, "measurements", "create_time");
        });

        // The report tab (Urls.ecg_community): one page of the ECGs in one review state, the
        // doctor's own (member_type 2) or the institution's (1), optionally only those whose
        // member's name, phone or number holds "name". A page with no rows answers code 1.
        server.route("POST", V + "/ecg/{token}/ecg_community", call -> {
            String token = call.vars.get("token");
            String name = call.param("name").trim();
            List<JsonObject> rows = new ArrayList<>();
            for (JsonObject ecg : visible(store, token, call.param("member_type"))) {
                if (!call.param("status").equals(text(ecg, "status"))) {
                    continue;
                }
                JsonObject member = member(store, ecg);
                if (!name.isEmpty() && !text(member, "name").contains(name) && !text(member, "phone").contains(name)
                        && !text(member, "member_id").contains(name)) {
                    continue;
                }
                rows.add(ecg);
            }
            List<JsonObject> page = page(rows, call.param("page"));
            if (page.isEmpty()) {
                return StandInServer.Reply.envelope(1, "暂无数据", null);
            }
            JsonArray list = new JsonArray();
            for (JsonObject ecg : page) {
                list.add(communityRow(store, ecg));
            }
            JsonObject datas = new JsonObject();
            datas.addProperty("total", rows.size());
            datas.add("list", list);
            return StandInServer.Reply.envelope(0, "", datas);
        });

        // Counts per review state (Urls.EcgCommunityCount): ecg_result_1 waiting for evaluation,
        // 2 waiting for review, 3 reviewed.
        server.route("POST", V + "/ecg/{token}/ecg_community_count", call -> {
            int[] counts = new int[3];
            for (JsonObject ecg : visible(store, call.vars.get("token"), call.param("member_type"))) {
                String status = text(ecg, "status");
                counts["0".equals(status) ? 0 : "2".equals(status) ? 1 : 2]++;
            }
            JsonObject datas = new JsonObject();
            for (int i = 0; i < 3; i++) {
                datas.addProperty("ecg_result_" + (i + 1), String.valueOf(counts[i]));
            }
            return StandInServer.Reply.envelope(0, "", datas);
        });

        // Mark one notice read (Urls.REEDMESSAGE): type notice_ecg names an ECG's notice.
        server.route("POST", V + "/notice/{token}/editstatus", call -> {
            JsonObject notice = store.find("notices", "notice_id", call.param("notice_id"));
            if (notice == null) {
                return StandInServer.Reply.envelope(1, "消息不存在", null);
            }
            synchronized (store) {
                notice.addProperty("read", "1");
            }
            return StandInServer.Reply.envelope(0, "ok", null);
        });

        // Records by grade and day (Urls.Ecg_Count): critical_1..4 the assessed ECGs of the period by
        // emergency, critical_5 those waiting for evaluation, critical_6 all assessed (the member page).
        server.route("POST", V + "/ecg/{token}/ecg_count", call -> {
            int[] critical = new int[7];
            int total = 0;
            int verify = 0;
            for (JsonObject ecg : institution(store, call.vars.get("token"))) {
                if (!call.param("member").isEmpty() && !call.param("member").equals(text(ecg, "member_id"))) {
                    continue;
                }
                if (!inPeriod(ecg, call.param("date_long"), call.param("start_date"), call.param("stop_date"))) {
                    continue;
                }
                total++;
                if ("4".equals(text(ecg, "status"))) {
                    verify++;
                }
                if (assessed(ecg)) {
                    int grade = parseInt(text(ecg, "emergency"), 4);
                    critical[Math.max(1, Math.min(grade, 4))]++;
                    critical[6]++;
                } else {
                    critical[5]++;
                }
            }
            JsonObject datas = new JsonObject();
            for (int i = 1; i <= 6; i++) {
                datas.addProperty("critical_" + i, String.valueOf(critical[i]));
            }
            datas.addProperty("total", String.valueOf(total));
            datas.addProperty("verify", String.valueOf(verify));
            datas.addProperty("not_verify", String.valueOf(total - verify));
            return StandInServer.Reply.envelope(0, "", datas);
        });

        // One page of records (Urls.Ecglist). Status 7: every assessed ECG, 1..4: assessed ECGs of
        // that emergency, 8: reviewed, 5: evaluated and waiting for review, 6: waiting for
        // evaluation; "member" narrows to one member (the member page).
        server.route("POST", V + "/ecg/{token}/ecg_list", call -> {
            String status = call.param("status");
            List<JsonObject> rows = new ArrayList<>();
            for (JsonObject ecg : institution(store, call.vars.get("token"))) {
                if (!call.param("member").isEmpty() && !call.param("member").equals(text(ecg, "member_id"))) {
                    continue;
                }
                if (!inPeriod(ecg, call.param("date_long"), call.param("start_date"), call.param("stop_date"))) {
                    continue;
                }
                if (matchesListStatus(ecg, status)) {
                    rows.add(ecg);
                }
            }
            JsonArray datas = new JsonArray();
            for (JsonObject ecg : page(rows, call.param("page"))) {
                datas.add(detail(store, ecg));
            }
            return StandInServer.Reply.envelope(0, "", datas);
        });

        // One report (Urls.Ecg_Detail).
        server.route("POST", V + "/ecg/{token}/ecg_detail", call -> {
            JsonObject ecg = store.find("ecgs", "ecg_id", call.param("ecg_id"));
            if (ecg == null) {
                return StandInServer.Reply.envelope(1, "心电数据不存在", null);
            }
            return StandInServer.Reply.envelope(0, "", detail(store, ecg));
        });

        // The diagnosis image's address (Urls.Ecg_Img); an ECG not yet assessed has none.
        server.route("POST", V + "/ecg/{token}/ecg_img", call -> {
            JsonObject ecg = store.find("ecgs", "ecg_id", call.param("ecg_id"));
            if (ecg == null || !assessed(ecg)) {
                return StandInServer.Reply.envelope(1, "暂无心电图", null);
            }
            JsonObject datas = new JsonObject();
            datas.addProperty("image_name", "/ecg/image/" + ecg.get("ecg_id").getAsString() + ".png");
            return StandInServer.Reply.envelope(0, "", datas);
        });

        // The diagnosis image: a small PNG drawn for the ECG (a trace over a grid).
        server.route("GET", "/ecg/image/{name}", call -> {
            String id = call.vars.get("name").replace(".png", "");
            JsonObject ecg = store.find("ecgs", "ecg_id", id);
            if (ecg == null || !assessed(ecg)) {
                return StandInServer.Reply.status(404, "no image");
            }
            return StandInServer.Reply.bytes(tracePng(parseInt(id, 1)), "image/png");
        });

        // An ECG's .bin file, as uploaded (or made for the seeded ECGs).
        server.route("GET", "/ecg/file/{name}", call -> {
            byte[] data = ecgFile(store, call.vars.get("name"));
            if (data == null) {
                return StandInServer.Reply.status(404, "no file");
            }
            return StandInServer.Reply.bytes(data, "application/octet-stream");
        });

        // Upload for diagnosis (Urls.EcgUpLoadUrl, multipart): the file "ecg" and its fields.
        // ecg_reason 1 asks for a diagnosis (status 0, waiting for evaluation); 2 keeps the ECG
        // without one (status 4 with no report, "not assessable"). Without the institution's
        // service (no paid "ecg_packages" row, see SettingsRoutes), reason 1 answers "无心电服务次数".
        server.route("POST", V + "/ecg/{token}/save_community", call -> {
            String token = call.vars.get("token");
            StandInServer.Upload file = call.files.get("ecg");
            if (file == null || file.data == null || file.data.length == 0) {
                return StandInServer.Reply.envelope(1, "心电文件为空", null);
            }
            JsonObject member = store.find("members", "member_id", call.param("member_id"));
            if (member == null) {
                return StandInServer.Reply.envelope(1, "受检人员不存在", null);
            }
            String reason = call.param("ecg_reason");
            if ("1".equals(reason) && !paid(store, token)) {
                return StandInServer.Reply.envelope(1, "无心电服务次数", null);
            }
            String id = store.newId();
            String fileName = id + "_" + (file.fileName == null || file.fileName.isEmpty() ? "ecg.bin" : file.fileName);
            store.putFile("ecg/" + fileName, file.data);
            JsonObject ecg = new JsonObject();
            ecg.addProperty("ecg_id", id);
            ecg.addProperty("member_id", text(member, "member_id"));
            ecg.addProperty("doctor_id", token);
            JsonObject account = store.find("accounts", "doctor_id", token);
            ecg.addProperty("hospital", account != null ? text(account, "hospital") : text(member, "hospital"));
            ecg.addProperty("request_time", LocalDateTime.now().format(TIME));
            ecg.addProperty("status", "1".equals(reason) ? "0" : "4");
            ecg.addProperty("emergency", "1".equals(reason) ? "" : "4");
            ecg.addProperty("diagnosis", "");
            ecg.addProperty("diag_time", "");
            ecg.addProperty("verify_time", "");
            ecg.addProperty("doctor_name", "");
            ecg.addProperty("base_ind", "0");
            ecg.addProperty("cp_status", "0");
            for (String field : new String[]{"phys_sign", "pacemaker_ind", "med_history", "ecg_reason", "measure_para",
                    "device_para", "project", "device_type", "ecg_app"}) {
                ecg.addProperty(field, call.param(field));
            }
            ecg.addProperty("file", fileName);
            store.insert("ecgs", ecg);
            if ("1".equals(reason)) {
                usePackage(store, token);
            }
            JsonObject datas = new JsonObject();
            datas.addProperty("ecg_id", id);
            return StandInServer.Reply.envelope(0, "上传成功", datas);
        });

        // The member's medical history (CollectionOfElectrocardiogramActivity): "med_history" of
        // the member's row, split on "/" or ",".
        server.route("POST", V + "/mr/{member_id}/med_history_list", call -> {
            JsonObject member = store.find("members", "member_id", call.vars.get("member_id"));
            if (member == null) {
                return StandInServer.Reply.envelope(1, "受检人员不存在", null);
            }
            JsonArray datas = new JsonArray();
            for (String item : text(member, "med_history").split("[/,，]")) {
                if (!item.trim().isEmpty()) {
                    datas.add(item.trim());
                }
            }
            return StandInServer.Reply.envelope(0, "", datas);
        });

        // Upload counts of the ECG tab's header (Urls.Upload_Count): the institution's uploads
        // today and yesterday.
        server.route("POST", V + "/center/{token}/upload_count", call -> {
            int today = 0;
            int yesterday = 0;
            for (JsonObject ecg : institution(store, call.vars.get("token"))) {
                if (inPeriod(ecg, "1", "", "")) {
                    today++;
                } else if (inPeriod(ecg, "2", "", "")) {
                    yesterday++;
                }
            }
            JsonObject ecg = new JsonObject();
            ecg.addProperty("today", String.valueOf(today));
            ecg.addProperty("yesterday", String.valueOf(yesterday));
            JsonObject datas = new JsonObject();
            datas.add("ecg", ecg);
            return StandInServer.Reply.envelope(0, "", datas);
        });

        // Blood-oxygen statistics (Urls.Sp_Count, Sp_List) and blood pressure (Bp_Count, Bp_List)
        // over the institution's members' "measurements". date_long 1 today, 2 yesterday, 3 seven
        // days, 4 thirty days, 5 a year, 6 all.
        server.route("POST", V + "/health/{token}/sp_count", call -> StandInServer.Reply.envelope(0, "",
                statisticsCount(store, call.vars.get("token"), call.param("date_long"), true)));
        server.route("POST", V + "/health/{token}/bp_count", call -> StandInServer.Reply.envelope(0, "",
                statisticsCount(store, call.vars.get("token"), call.param("date_long"), false)));
        server.route("POST", V + "/health/{token}/sp_list", call -> statisticsList(store, call, true));
        server.route("POST", V + "/health/{token}/bp_list", call -> statisticsList(store, call, false));

        // Holter order activation (RestingEcgActivity): "holter_orders" rows {activate_code,
        // security_code, ecg_num, days, member_id (once activated), start_date, stop_date}.
        server.route("POST", "/v1_9_3/member/order/{member_id}/activate", call -> {
            JsonObject order = store.find("holter_orders", "activate_code", call.param("activate_code"));
            if (order == null) {
                return StandInServer.Reply.envelope(1, "激活码不存在", null);
            }
            if (!text(order, "member_id").isEmpty()) {
                return StandInServer.Reply.envelope(1, "激活码已被激活", null);
            }
            if (!text(order, "security_code").equals(call.param("security_code"))) {
                return StandInServer.Reply.envelope(1, "密码错误，激活失败", null);
            }
            LocalDate start = LocalDate.now();
            synchronized (store) {
                order.addProperty("member_id", call.vars.get("member_id"));
                order.addProperty("start_date", start.toString());
                order.addProperty("stop_date", start.plusDays(parseInt(text(order, "days"), 30)).toString());
            }
            JsonObject datas = new JsonObject();
            datas.addProperty("start_date", text(order, "start_date"));
            datas.addProperty("stop_date", text(order, "stop_date"));
            datas.addProperty("ecg_num", text(order, "ecg_num"));
            return StandInServer.Reply.envelope(0, "激活成功", datas);
        });

        // The guide's pages (NoviceGuideActivity, Urls.Use_help).
        server.route("POST", V + "/icon", call -> {
            JsonArray datas = new JsonArray();
            String[][] pages = {{"操作演示", "app_operation"}, {"穿戴演示", "wearing_demonstration"}, {"使用帮助", "use_help"}};
            for (String[] page : pages) {
                JsonObject row = new JsonObject();
                row.addProperty("title", page[0]);
                row.addProperty("url", "https://www.heart-portal.example/wyn_public/html/guide/" + page[1] + ".html");
                datas.add(row);
            }
            return StandInServer.Reply.envelope(0, "", datas);
        });

        // The web pages the app links (agreement, privacy, case analysis, guide, content
        // explanation): a small page with the path's name.
        for (String template : new String[]{"/wyn_public/html/{page}", "/wyn_public/html/sla/{page}", "/wyn_public/html/guide/{page}",
                "/web/legal/{page}", "/web/single_html/{page}", "/term"}) {
            server.route("GET", template, call -> {
                String title = call.vars.containsKey("page") ? call.vars.get("page") : call.param("content");
                String html = "<html><head><meta charset=\"utf-8\"><title>" + escape(title) + "</title></head><body><h1>"
                        + escape(title) + "</h1></body></html>";
                return StandInServer.Reply.bytes(html.getBytes(StandardCharsets.UTF_8), "text/html; charset=utf-8");
            });
        }
    }

    // ---- rows ----

    private static void stampDays(StandInServer.Store store, String table, String field) {
        synchronized (store) {
            for (JsonElement e : store.table(table)) {
                JsonObject row = e.getAsJsonObject();
                if (row.has("days_ago") && !row.has(field)) {
                    String time = row.has("time") ? text(row, "time") : "09:30:00";
                    String day = LocalDate.now().minusDays(parseInt(text(row, "days_ago"), 0)).toString();
                    row.addProperty(field, day + " " + time);
                    String diag = text(row, "diag_after");
                    if (!diag.isEmpty()) {
                        row.addProperty("diag_time", day + " " + diag);
                    }
                    String verify = text(row, "verify_after");
                    if (!verify.isEmpty()) {
                        row.addProperty("verify_time", day + " " + verify);
                    }
                }
            }
        }
    }

    /** The ECGs of the token's institution (its doctors' hospital). */
    static List<JsonObject> institution(StandInServer.Store store, String token) {
        JsonObject account = store.find("accounts", "doctor_id", token);
        String hospital = account == null ? null : text(account, "hospital");
        List<JsonObject> rows = new ArrayList<>();
        synchronized (store) {
            for (JsonElement e : store.table("ecgs")) {
                JsonObject ecg = e.getAsJsonObject();
                if (hospital == null ? token.equals(text(ecg, "doctor_id")) : hospital.equals(text(ecg, "hospital"))) {
                    rows.add(ecg);
                }
            }
        }
        rows.sort(Comparator.comparing((JsonObject ecg) -> text(ecg, "request_time")).reversed());
        return rows;
    }

    /** member_type 1: the institution's ECGs; otherwise (2, the default) the doctor's own. */
    private static List<JsonObject> visible(StandInServer.Store store, String token, String memberType) {
        List<JsonObject> rows = institution(store, token);
        if (!"1".equals(memberType)) {
            rows.removeIf(ecg -> !token.equals(text(ecg, "doctor_id")));
        }
        return rows;
    }

    private static boolean assessed(JsonObject ecg) {
        String status = text(ecg, "status");
        return "2".equals(status) || "4".equals(status);
    }

    private static boolean matchesListStatus(JsonObject ecg, String status) {
        switch (status) {
            case "7":
                return assessed(ecg);
            case "8":
                return "4".equals(text(ecg, "status"));
            case "5":
                return "2".equals(text(ecg, "status"));
            case "6":
                return "0".equals(text(ecg, "status"));
            case "":
                return true;
            default:
                return assessed(ecg) && status.equals(text(ecg, "emergency"));
        }
    }

    /** date_long 1 today, 2 yesterday, 3 the last 7 days, 4 the last 30, 5 a year, 6 (or "") all; start/stop_date win when given. */
    static boolean inPeriod(JsonObject row, String dateLong, String startDate, String stopDate) {
        String time = text(row, row.has("request_time") ? "request_time" : "create_time");
        if (time.length() < 10) {
            return false;
        }
        LocalDate day = LocalDate.parse(time.substring(0, 10).replace('.', '-'));
        if (!startDate.isEmpty() && !stopDate.isEmpty()) {
            return !day.isBefore(LocalDate.parse(startDate)) && !day.isAfter(LocalDate.parse(stopDate));
        }
        LocalDate today = LocalDate.now();
        switch (dateLong) {
            case "1":
                return day.equals(today);
            case "2":
                return day.equals(today.minusDays(1));
            case "3":
                return !day.isBefore(today.minusDays(6)) && !day.isAfter(today);
            case "4":
                return !day.isBefore(today.minusDays(29)) && !day.isAfter(today);
            case "5":
                return !day.isBefore(today.minusYears(1)) && !day.isAfter(today);
            default:
                return true;
        }
    }

    private static <T> List<T> page(List<T> rows, String pageParam) {
        int page = Math.max(1, parseInt(pageParam, 1));
        int from = (page - 1) * PAGE_SIZE;
        if (from >= rows.size()) {
            return new ArrayList<>();
        }
        return new ArrayList<>(rows.subList(from, Math.min(rows.size(), from + PAGE_SIZE)));
    }

    private static JsonObject member(StandInServer.Store store, JsonObject ecg) {
        JsonObject member = store.find("members", "member_id", text(ecg, "member_id"));
        return member != null ? member : ecg;
    }

    private static JsonObject notice(StandInServer.Store store, JsonObject ecg) {
        return store.find("notices", "ecg_id", text(ecg, "ecg_id"));
    }

    /** A row of the report tab (Has_Bean.DatasBean.ListBean): sex as 男/女, birthday as the age. */
    private static JsonObject communityRow(StandInServer.Store store, JsonObject ecg) {
        JsonObject member = member(store, ecg);
        JsonObject row = new JsonObject();
        row.addProperty("ecg_id", text(ecg, "ecg_id"));
        row.addProperty("member_id", text(ecg, "member_id"));
        row.addProperty("name", text(member, "name"));
        row.addProperty("sex", "2".equals(text(member, "sex")) ? "女" : "男");
        row.addProperty("birthday", age(text(member, "birthday")));
        row.addProperty("username", text(member, "phone"));
        for (String field : new String[]{"request_time", "diag_time", "verify_time", "diagnosis", "emergency", "phys_sign",
                "pacemaker_ind", "status"}) {
            row.addProperty(field, text(ecg, field));
        }
        row.addProperty("image_name", "");
        row.addProperty("ecg_data", "/ecg/file/" + text(ecg, "file"));
        JsonObject notice = notice(store, ecg);
        row.addProperty("notice_id", notice == null ? "" : text(notice, "notice_id"));
        row.addProperty("read_status", notice == null ? "1" : text(notice, "read"));
        return row;
    }

    /** One report (EcgDetailDatasBean; also EcgDatasInfoBean's rows of ecg_list). */
    private static JsonObject detail(StandInServer.Store store, JsonObject ecg) {
        JsonObject member = member(store, ecg);
        JsonObject row = new JsonObject();
        for (String field : new String[]{"ecg_id", "phys_sign", "base_ind", "diag_time", "diagnosis", "emergency", "pacemaker_ind",
                "request_time", "ecg_reason", "status", "verify_time", "doctor_name", "med_history", "cp_status"}) {
            row.addProperty(field, text(ecg, field));
        }
        row.addProperty("base_time", "");
        row.addProperty("ecg_data", "/ecg/file/" + text(ecg, "file"));
        row.addProperty("member", text(ecg, "member_id"));
        row.addProperty("member_name", text(member, "name"));
        row.addProperty("phone_number", text(member, "phone"));
        row.addProperty("sex", text(member, "sex"));
        row.addProperty("birthday", text(member, "birthday"));
        row.addProperty("age", String.valueOf(age(text(member, "birthday"))));
        row.addProperty("avatar", "");
        row.addProperty("visit_flag", "0");
        row.addProperty("physiclal_status", text(ecg, "phys_sign"));
        row.addProperty("image_name", assessed(ecg) ? "/ecg/image/" + text(ecg, "ecg_id") + ".png" : "");
        return row;
    }

    // ---- the service package (SettingsRoutes' "ecg_packages" rows {doctor_id, status, total_num, used_num}) ----

    private static boolean paid(StandInServer.Store store, String token) {
        JsonObject pack = store.find("ecg_packages", "doctor_id", token);
        return pack != null && "1".equals(text(pack, "status"))
                && parseInt(text(pack, "used_num"), 0) < parseInt(text(pack, "total_num"), 0);
    }

    private static void usePackage(StandInServer.Store store, String token) {
        JsonObject pack = store.find("ecg_packages", "doctor_id", token);
        if (pack != null) {
            synchronized (store) {
                pack.addProperty("used_num", String.valueOf(parseInt(text(pack, "used_num"), 0) + 1));
            }
        }
    }

    // ---- statistics ----

    /** A measurement of the kind: blood oxygen ("血氧") or blood pressure ("血压high"/"血压low"). */
    private static boolean ofKind(JsonObject record, boolean oxygen) {
        if (!record.has("content") || !record.get("content").isJsonArray()) {
            return false;
        }
        for (JsonElement e : record.getAsJsonArray("content")) {
            String name = text(e.getAsJsonObject(), "name");
            if (oxygen ? name.equals("血氧") : name.startsWith("血压")) {
                return true;
            }
        }
        return false;
    }

    private static String value(JsonObject record, String name) {
        for (JsonElement e : record.getAsJsonArray("content")) {
            if (name.equals(text(e.getAsJsonObject(), "name"))) {
                return text(e.getAsJsonObject(), "value");
            }
        }
        return "";
    }

    /** The tab of a measurement. Oxygen: 1 健康 (>97), 2 正常 (94..97), 3 偏低 (90..93), 4 低 (<90). Pressure: 1 normal, 2 high, 3 low. */
    static String grade(JsonObject record, boolean oxygen) {
        if (oxygen) {
            double spo2 = parseDouble(value(record, "血氧"));
            return spo2 > 97 ? "1" : spo2 >= 94 ? "2" : spo2 >= 90 ? "3" : "4";
        }
        double high = parseDouble(value(record, "血压high"));
        double low = parseDouble(value(record, "血压low"));
        if (high >= 140 || low >= 90) {
            return "2";
        }
        if (high < 90 || low < 60) {
            return "3";
        }
        return "1";
    }

    private static String indicator(JsonObject record, boolean oxygen) {
        if (!text(record, "abnormal_indicator").isEmpty()) {
            return text(record, "abnormal_indicator");
        }
        if (oxygen) {
            return new String[]{"", "健康", "正常", "偏低", "低"}[Integer.parseInt(grade(record, true))];
        }
        double high = parseDouble(value(record, "血压high"));
        double low = parseDouble(value(record, "血压low"));
        if (high >= 180 || low >= 110) {
            return "重度高血压";
        }
        if (high >= 160 || low >= 100) {
            return "中度高血压";
        }
        if (high >= 140 || low >= 90) {
            return "轻度高血压";
        }
        return high < 90 || low < 60 ? "低血压" : "正常血压";
    }

    private static List<JsonObject> measurements(StandInServer.Store store, String token, String dateLong, boolean oxygen) {
        JsonObject account = store.find("accounts", "doctor_id", token);
        String hospital = account == null ? "" : text(account, "hospital");
        List<JsonObject> rows = new ArrayList<>();
        synchronized (store) {
            for (JsonElement e : store.table("measurements")) {
                JsonObject record = e.getAsJsonObject();
                JsonObject member = store.find("members", "member_id", text(record, "member"));
                if (member == null || !ofKind(record, oxygen) || !inPeriod(record, dateLong, "", "")) {
                    continue;
                }
                if (!hospital.isEmpty() && !hospital.equals(text(member, "hospital")) && !token.equals(text(member, "doctor_id"))) {
                    continue;
                }
                rows.add(record);
            }
        }
        rows.sort(Comparator.comparing((JsonObject record) -> text(record, "create_time")).reversed());
        return rows;
    }

    private static JsonObject statisticsCount(StandInServer.Store store, String token, String dateLong, boolean oxygen) {
        int[] counts = new int[5];
        List<JsonObject> rows = measurements(store, token, dateLong, oxygen);
        for (JsonObject record : rows) {
            counts[Integer.parseInt(grade(record, oxygen))]++;
        }
        JsonObject datas = new JsonObject();
        datas.addProperty("total", String.valueOf(rows.size()));
        for (int i = 1; i <= 4; i++) {
            datas.addProperty("critical_" + i, String.valueOf(counts[i]));
        }
        return datas;
    }

    private static StandInServer.Reply statisticsList(StandInServer.Store store, StandInServer.Call call, boolean oxygen) {
        String status = call.param("status");
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject record : measurements(store, call.vars.get("token"), call.param("date_long"), oxygen)) {
            if (status.isEmpty() || "0".equals(status) || status.equals(grade(record, oxygen))) {
                rows.add(record);
            }
        }
        JsonArray datas = new JsonArray();
        for (JsonObject record : page(rows, call.param("page"))) {
            JsonObject member = store.find("members", "member_id", text(record, "member"));
            JsonObject row = new JsonObject();
            row.addProperty("member_name", text(member, "name"));
            row.addProperty("name", text(member, "name"));
            row.addProperty("sex", text(member, "sex"));
            row.addProperty("age", String.valueOf(age(text(member, "birthday"))));
            row.addProperty("create_time", text(record, "create_time"));
            row.addProperty("abnormal_indicator", indicator(record, oxygen));
            row.addProperty("tag", grade(record, oxygen));
            row.add("content", record.get("content").deepCopy());
            datas.add(row);
        }
        return StandInServer.Reply.envelope(0, "", datas);
    }

    // ---- files ----

    /** An uploaded .bin, or for a seeded ECG one made on first use (see seededBin). */
    private static byte[] ecgFile(StandInServer.Store store, String name) {
        byte[] data = store.file("ecg/" + name);
        if (data != null) {
            return data;
        }
        JsonObject ecg = store.find("ecgs", "file", name);
        if (ecg == null) {
            return null;
        }
        data = seededBin(parseInt(text(ecg, "ecg_id"), 1), parseInt(text(ecg, "heart_rate"), 72));
        store.putFile("ecg/" + name, data);
        return data;
    }

    /**
     * 10 s of 12 leads at 500 Hz, 16-bit little-endian samples interleaved lead by lead (the
     * layout UploadEcgSingleActivity.readBytes reads): a beat of the given rate on a small baseline
     * wander.
     */
    static byte[] seededBin(int seed, int heartRate) {
        int rate = 500;
        int samples = rate * 10;
        ByteArrayOutputStream out = new ByteArrayOutputStream(samples * 24);
        double beat = rate * 60.0 / heartRate;
        for (int i = 0; i < samples; i++) {
            double phase = (i % beat) / beat;
            double qrs = Math.exp(-Math.pow((phase - 0.3) / 0.012, 2)) * 1000;
            double t = Math.exp(-Math.pow((phase - 0.55) / 0.05, 2)) * 250;
            double p = Math.exp(-Math.pow((phase - 0.15) / 0.03, 2)) * 120;
            double wander = 40 * Math.sin(2 * Math.PI * i / (rate * 4.0) + seed);
            for (int lead = 0; lead < 12; lead++) {
                double gain = lead == 3 ? -0.6 : 0.5 + 0.05 * lead;
                int v = (int) Math.round((qrs + t + p) * gain + wander);
                out.write(v & 0xFF);
                out.write((v >> 8) & 0xFF);
            }
        }
        return out.toByteArray();
    }

    /** A 200 x 80 PNG: a pink grid and a dark trace (the diagnosis picture's stand-in). */
    static byte[] tracePng(int seed) throws java.io.IOException {
        int w = 200;
        int h = 80;
        byte[] raw = new byte[(w * 3 + 1) * h];
        int[] trace = new int[w];
        for (int x = 0; x < w; x++) {
            double phase = ((x + seed * 7) % 50) / 50.0;
            trace[x] = h / 2 - (int) (Math.exp(-Math.pow((phase - 0.3) / 0.04, 2)) * 30);
        }
        for (int y = 0; y < h; y++) {
            int row = y * (w * 3 + 1);
            raw[row] = 0;
            for (int x = 0; x < w; x++) {
                boolean line = Math.abs(trace[x] - y) <= 1 || (x > 0 && (y - trace[x]) * (y - trace[x - 1]) <= 0);
                boolean grid = x % 10 == 0 || y % 10 == 0;
                int r = line ? 30 : grid ? 244 : 255;
                int g = line ? 30 : grid ? 180 : 255;
                int b = line ? 30 : grid ? 190 : 255;
                raw[row + 1 + x * 3] = (byte) r;
                raw[row + 2 + x * 3] = (byte) g;
                raw[row + 3 + x * 3] = (byte) b;
            }
        }
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        png.write(new byte[]{(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1A, '\n'});
        ByteArrayOutputStream ihdr = new ByteArrayOutputStream();
        writeInt(ihdr, w);
        writeInt(ihdr, h);
        ihdr.write(new byte[]{8, 2, 0, 0, 0});
        chunk(png, "IHDR", ihdr.toByteArray());
        Deflater deflater = new Deflater();
        deflater.setInput(raw);
        deflater.finish();
        ByteArrayOutputStream idat = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        while (!deflater.finished()) {
            idat.write(buffer, 0, deflater.deflate(buffer));
        }
        chunk(png, "IDAT", idat.toByteArray());
        chunk(png, "IEND", new byte[0]);
        return png.toByteArray();
    }

    private static void chunk(ByteArrayOutputStream out, String type, byte[] data) throws java.io.IOException {
        writeInt(out, data.length);
        byte[] typeBytes = type.getBytes(StandardCharsets.US_ASCII);
        out.write(typeBytes);
        out.write(data);
        CRC32 crc = new CRC32();
        crc.update(typeBytes);
        crc.update(data);
        writeInt(out, (int) crc.getValue());
    }

    private static void writeInt(ByteArrayOutputStream out, int value) {
        out.write(value >>> 24);
        out.write(value >>> 16);
        out.write(value >>> 8);
        out.write(value);
    }

    // ---- values ----

    static String text(JsonObject row, String field) {
        if (row == null) {
            return "";
        }
        JsonElement value = row.get(field);
        return value == null || value.isJsonNull() ? "" : value.getAsString();
    }

    private static int age(String birthday) {
        try {
            return Period.between(LocalDate.parse(birthday.substring(0, 10)), LocalDate.now()).getYears();
        } catch (RuntimeException e) {
            return 0;
        }
    }

    private static int parseInt(String value, int otherwise) {
        try {
            return Integer.parseInt(value.trim());
        } catch (RuntimeException e) {
            return otherwise;
        }
    }

    private static double parseDouble(String value) {
        try {
            return Double.parseDouble(value.trim());
        } catch (RuntimeException e) {
            return 0;
        }
    }

    private static String escape(String text) {
        return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }
}

/*
 * Collects the server hosts and the relative API paths the app requests. Paths without a session
 * token are constants built on V1. Paths that embed the token are mutable statics assembled by
 * load(). The static initializer runs load() the first time the class is touched, and the paths
 * keep that token until load runs again. A few token paths use their own prefix instead of V1.
 */
package com.rennevex.knxandinstitution.presenter;

import com.rennevex.knxandinstitution.MemberApplication;

public class Urls {
    public static final String HOST = "https://knx.vendor.example";
    public static final String HOST1 = "https://www.vendor.example";
    public static final String V1 = "/v1_9_6/";

    public static final String ContentExplain = "https://axd.vendor.example/term?content=";

    public static final String ecg_app = "2";
    public static final String sdkTag = "www";

    /**
     * 注册
     */
    public static final String Register_Member_Code = V1 + "community/register_member_code";
    /**
     * 验证码
     */
    public static final String Matecode = V1 + "community/matecode";

    /**
     * 登录
     */
    public static final String LOGIN = V1 + "community/login";

    /**
     * 应用问题日志
     */
    public static final String AppLog = V1 + "community/app_log";

    /**
     * 使用帮助
     */
    public static final String Use_help = V1  + "community/icon";
    /**
     * The paths below carry the logged-in user's token. load() builds them when Urls is first loaded and
     * again each time a login stores the token (MemberApplication.setToken).
     */
    public static String EDITPASSWORD, MESSAGE, InspectionPersonnelListView, GETREGISTER, ecg_community, EcgUpLoadUrl, ChargeMemberUrl,
            addMember, DOCTORINFO, FANKUI, EDITMEMBER, MEMBERINFO, REEDMESSAGE, MESSAGENUM, EcgStatus,
            VersionUpdating, VideoList, Ecg_File, Ecg_Img, DeleteHealthNotes, AddHealthNotes,
            AddHealthZhenduan, HealthRecordList, Upload_Count, MedicineDel, Ecg_Count, Sp_Count, Ecglist,
            Bp_List, Sp_List, Bp_Count, Health_Save, Ecg_Detail, EcgCommunityCount, Measure_List, Sn, SnBelt,
            Binding, OrderActivate, Sms_notify;

    static {
        // Runs once, at class initialization; reading any token path first triggers it.
        load();
    }

    public static void load() {
        // If getToken returns null, string concatenation puts the literal text "null" into every
        // path below.
        String token = MemberApplication.getInstace().getToken();

        // The token is usually a middle segment followed by an action, as in
        // community/member/<token>/read; a few paths end at the token or with a trailing slash.
        EDITPASSWORD = V1 + "community/password/" + token;
        MESSAGE = V1 + "community/notice/" + token+ "/";
        InspectionPersonnelListView = V1 + "community/member/" + token+ "/thread";
        GETREGISTER = V1 + "community/member/" + token+ "/getregister";
        ecg_community = V1 + "community/ecg/" + token+ "/ecg_community";

        /***
         * 机构上传心电
         */
        EcgUpLoadUrl = V1 + "community/ecg/"+token+"/save_community";
        /**
         * 点击充值
         */
        ChargeMemberUrl = V1 + "community/member/"+token+"/verify";

        /**
         * 受检人加入机构
         */
        addMember =V1+ "community/member/"+token+"/save";
        DOCTORINFO = V1 + "community/center/" + token+ "/read";
        FANKUI = V1 + "community/feedback/" + token;
        EDITMEMBER = V1 + "community/member/" + token+ "/edit";
        MEMBERINFO = V1 + "community/member/" + token+ "/read";
        //信息的状态更新
        REEDMESSAGE = V1 + "community/notice/" + token+ "/editstatus";
        MESSAGENUM = V1 + "community/notice/" + token+ "/number";
        EcgStatus = V1 + "community/package/" + token+ "/read";
        VersionUpdating = V1 + "community/version/" + token;
        VideoList = V1+"community/service/" + token+ "/video";
        Ecg_File = V1+"community/ecg/" + token +"/ecg_file";
        Ecg_Img = V1+"community/ecg/" + token +"/ecg_img";
        //院检增删改
        //删除院检的接口
        DeleteHealthNotes = V1 +"community/mr/" + token+ "/health_del";
        //增加院检的接口
        AddHealthNotes = V1 +"community/mr/" + token+ "/health_save";
        //添加院检诊断的接口
        AddHealthZhenduan = V1 +"community/mr/" + token+ "/mr_save";
        //院检列表
        HealthRecordList = V1 +"community/mr/" + token+ "/mrlist";
        Upload_Count = V1 +"community/center/" + token+ "/upload_count";
        MedicineDel = V1 +"member/rehab/" + token+ "/measure_del";
        Ecg_Count = V1 +"community/ecg/" + token+ "/ecg_count";
        Sp_Count = V1 +"community/health/" + token+ "/sp_count";
        Ecglist = V1 +"community/ecg/" + token+ "/ecg_list";

        //血压血糖
        Bp_List = V1 +"community/health/" + token+ "/bp_list";
        Sp_List = V1 +"community/health/" + token+ "/sp_list";
        Bp_Count = V1 +"community/health/" + token+ "/bp_count";
        //检查报告上传
        Health_Save = V1 +"community/health/" + token+ "/health_save";
        //心电报告详情
        Ecg_Detail = V1+"community/ecg/" + token +"/ecg_detail";
        //机构上传心电数量
        EcgCommunityCount = V1+"community/ecg/" + token +"/ecg_community_count";
        //测量历史
        Measure_List = V1+"community/health/" + token +"/measure_list";
        /**
         * 设备号
         */
        Sn = V1+"community/device/" + token +"/sn";
        // SnBelt and Binding start at /device/device/ with no version prefix, unlike the V1-based
        // paths above.
        SnBelt = "/device/device/" + token+ "/sn_belt";
        /**
         * 绑定注册码
         */
        Binding = "/device/device/" + token+ "/binding";

        // This one is pinned to its own version prefix rather than V1.
        OrderActivate = "/v1_9_4/member/order/" + token+ "/activate";


        /**
         * 短信通知
         */
        Sms_notify = "/v1_9_6/community/center/" + token+ "/sms_notify";
    }

    public static final String App_id = "YOUR_APP_ID";
    public static final String App_secret = "YOUR_APP_SECRET";

    /**
     * The only instance state in the class; each Urls object holds its own memberId, unlike the
     * static paths.
     */
    private String memberId;

    public String getMemberId() {
        return memberId;
    }

    public void setMemberId(String memberId) {
        this.memberId = memberId;
    }

}

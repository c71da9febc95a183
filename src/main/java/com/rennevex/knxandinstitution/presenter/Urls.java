package com.rennevex.knxandinstitution.presenter;

import com.rennevex.knxandinstitution.MemberApplication;

/**
 * Endpoint paths are relative and each starts with a slash. Most are prefixed with the V1 version
 * segment.
 */
public class Urls {
    public static final String HOST = "https://knx.vendor.example";
    public static final String HOST1 = "https://www.vendor.example";
    /**
     * V1 has both a leading and a trailing slash, so V1 + "community/login" gives
     * "/v1_9_6/community/login". Changing V1 moves every path built from it.
     */
    public static final String V1 = "/v1_9_6/";

    /**
     * This ends with the query key, so the content value is appended directly.
     */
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
     * The token is read once, when Urls is first loaded, and every static path embedding it keeps
     * that value afterwards. MemberApplication's instance must already exist at that moment.
     */
    public static final String EDITPASSWORD = V1 + "community/password/" + MemberApplication.getInstace().getToken();
    public static final String MESSAGE = V1 + "community/notice/" + MemberApplication.getInstace().getToken()+ "/ ";
    public static final String InspectionPersonnelListView = V1 + "community/member/" + MemberApplication.getInstace().getToken()+ "/thread";
    public static final String GETREGISTER = V1 + "community/member/" + MemberApplication.getInstace().getToken()+ "/getregister";
    public static final String ecg_community = V1 + "community/ecg/" + MemberApplication.getInstace().getToken()+ "/ecg_community";

    /***
     * 机构上传心电
     */
public static final String EcgUpLoadUrl = V1 + "community/ecg/"+MemberApplication.getInstace().getToken()+"/save_community";
    /**
     * 点击充值
     */
    public static final String ChargeMemberUrl = V1 + "community/member/"+MemberApplication.getInstace().getToken()+"/verify";

    /**
     * 受检人加入机构
     */
    public static final String addMember =V1+ "community/member/"+MemberApplication.getInstace().getToken()+"/save";
    public static final String DOCTORINFO = V1 + "community/center/" + MemberApplication.getInstace().getToken()+ "/read";
    public static final String FANKUI = V1 + "community/feedback/" + MemberApplication.getInstace().getToken();
    public static final String EDITMEMBER = V1 + "community/member/" + MemberApplication.getInstace().getToken()+ "/edit";
    public static final String MEMBERINFO = V1 + "community/member/" + MemberApplication.getInstace().getToken()+ "/read";
    //信息的状态更新
    public static final String REEDMESSAGE = V1 + "community/notice/" + MemberApplication.getInstace().getToken()+ "/editstatus";
    public static final String MESSAGENUM = V1 + "community/notice/" + MemberApplication.getInstace().getToken()+ "/number";
    public static final String EcgStatus = V1 + "community/package/" + MemberApplication.getInstace().getToken()+ "/read";
    public static final String VersionUpdating = V1 + "community/version/" + MemberApplication.getInstace().getToken();
    public static final String VideoList = V1+"community/service/" + MemberApplication.getInstace().getToken()+ "/video";
    public static final String Ecg_File = V1+"community/ecg/" + MemberApplication.getInstace().getToken() +"/ecg_file";
    public static final String Ecg_Img = V1+"community/ecg/" + MemberApplication.getInstace().getToken() +"/ecg_img";
    //院检增删改
    //删除院检的接口
    public static final String DeleteHealthNotes = V1 +"community/mr/" + MemberApplication.getInstace().getToken()+ "/health_del";
    //增加院检的接口
    public static final String AddHealthNotes = V1 +"community/mr/" + MemberApplication.getInstace().getToken()+ "/health_save";
    //添加院检诊断的接口
    public static final String AddHealthZhenduan = V1 +"community/mr/" + MemberApplication.getInstace().getToken()+ "/mr_save";
    //院检列表
    public static final String HealthRecordList = V1 +"community/mr/" + MemberApplication.getInstace().getToken()+ "/mrlist";
    public static final String Upload_Count = V1 +"community/center/" + MemberApplication.getInstace().getToken()+ "/upload_count";
    /**
     * This path uses the member/rehab segment rather than community.
     */
    public static final String MedicineDel = V1 +"member/rehab/" + MemberApplication.getInstace().getToken()+ "/measure_del";
    public static final String Ecg_Count = V1 +"community/ecg/" + MemberApplication.getInstace().getToken()+ "/ecg_count";
    public static final String Sp_Count = V1 +"community/health/" + MemberApplication.getInstace().getToken()+ "/sp_count";
    public static final String Ecglist = V1 +"community/ecg/" + MemberApplication.getInstace().getToken()+ "/ecg_list";

    //血压血糖
    public static final String Bp_List = V1 +"community/health/" + MemberApplication.getInstace().getToken()+ "/bp_list";
    public static final String Sp_List = V1 +"community/health/" + MemberApplication.getInstace().getToken()+ "/sp_list";
    public static final String Bp_Count = V1 +"community/health/" + MemberApplication.getInstace().getToken()+ "/bp_count";
    //检查报告上传
    public static final String Health_Save = V1 +"community/health/" + MemberApplication.getInstace().getToken()+ "/health_save";
    //心电报告详情
    public static final String Ecg_Detail = V1+"community/ecg/" + MemberApplication.getInstace().getToken() +"/ecg_detail";
    //机构上传心电数量
    public static final String EcgCommunityCount = V1+"community/ecg/" + MemberApplication.getInstace().getToken() +"/ecg_community_count";
    //测量历史
    public static final String Measure_List = V1+"community/health/" + MemberApplication.getInstace().getToken() +"/measure_list";
    /**
     * 设备号
     */
    public static final String Sn = V1+"community/device/" + MemberApplication.getInstace().getToken() +"/sn";
    /**
     * SnBelt and Binding have no version segment and start at /device/device/.
     */
    public static final String SnBelt = "/device/device/" + MemberApplication.getInstace().getToken()+ "/sn_belt";
    /**
     * 绑定注册码
     */
    public static final String Binding = "/device/device/" + MemberApplication.getInstace().getToken()+ "/binding";

    /**
     * This path has its own fixed version segment, so it does not follow changes to V1.
     */
    public static final String OrderActivate = "/v1_9_4/member/order/" + MemberApplication.getInstace().getToken()+ "/activate";


        /**
     * 短信通知
     */
    public static final String Sms_notify = "/v1_9_6/community/center/" + MemberApplication.getInstace().getToken()+ "/sms_notify";

    public static final String App_id = "YOUR_APP_ID";
    public static final String App_secret = "YOUR_APP_SECRET";

    /**
     * This is an instance field, unlike the static constants above.
     */
    private String memberId;

    public String getMemberId() {
        return memberId;
    }

    public void setMemberId(String memberId) {
        this.memberId = memberId;
    }

}

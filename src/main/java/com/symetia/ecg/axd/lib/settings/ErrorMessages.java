/*
 * Validation error texts and their codes, grouped by request field. Each group gives one or more
 * messages for an empty, too-long or badly formatted value, and a code string for the group. Each
 * message text names the field, followed by Chinese for "is empty", "too long" or "format error".
 * All fields are public, static and non-final, so any caller can overwrite a message or code at
 * run time.
 */
package com.symetia.ecg.axd.lib.settings;

final public class ErrorMessages {
    public static String physSignError = "phys_sign超长";
    /**
     * Codes are strings, not ints, so they compare with String.equals.
     */
    public static String physSignCode = "11218";

    public static String ecgModeError = "ecg_mode格式错误";
    public static String ecgModeCode = "11220";

    public static String sourceEmpty = "source为空";
    public static String sourceFormatError = "source格式错误";
    /**
     * One code covers both source messages, so the code alone does not tell an empty value from a
     * badly formatted one.
     */
    public static String sourceCode = "11217";

    public static String appEcgIdTooLong = "app_ecg_id超长";
    public static String appEcgIdCode = "11216";

    public static String ecgIdEmpty = "ecg_id为空";
    public static String noEcgDataMsg = "未找到心电数据";
    public static String ecgIdAndFileEmpty = "ecg_id和ecg_file为空";
    public static String ecgIdAndFileCode = "11213";

    public static String ecgCardNoEmpty = "ecg_card_no为空";
    public static String ecgCardNoTooLong = "ecg_card_no超长";
    public static String ecgCardNoFormatError = "ecg_card_no格式错误";
    public static String ecgCardNoCode = "11214";

    public static String ecgCardKeyEmpty = "ecg_card_key为空";
    public static String ecgCardKeyTooLong = "ecg_card_key超长";
    /**
     * Same text as ecgCardKeyTooLong.
     */
    public static String ecgCardKeyTooLongAlt = "ecg_card_key超长";
    public static String ecgCardKeyCode = "11207";

    public static String appIdEmpty = "app_id为空";
    public static String appIdTooLong = "app_id超长";
    public static String appIdFormatError = "app_id格式错误";
    public static String appIdCode = "11208";

    public static String appSecretEmpty = "app_secret为空";
    public static String appSecretTooLong = "app_secret超长";
    /**
     * Same value as phoneNumberCode, so the code 11209 alone does not tell an app_secret error
     * from a phone_number error.
     */
    public static String appSecretCode = "11209";

    public static String urgentPhoneEmpty = "urgen_phone为空";
    public static String urgentPhoneFormatError = "urgen_phone格式错误";
    public static String urgentPhoneTooLong = "urgen_phone超长";
    /**
     * Sits in the urgen_phone group with all three of its messages, despite the TooLong in its
     * name.
     */
    public static String urgentPhoneTooLongCode = "11223";

    public static String hospitalTooLong = "hospital超长";
    public static String hospitalCode = "11224";

    public static String departmentTooLong = "department超长";
    public static String departmentCode = "11225";

    public static String medHistoryTooLong = "med_history超长";
    public static String medHistoryCode = "11226";

    public static String customParTooLong = "custom_par超长";
    public static String customParCode = "11221";

    // 设备授权码
    public static String deviceLicenceFormatError = "device_licence格式错误";
    public static String deviceNotAuthorizedMsg = "设备未授权";

    /**
     * Named by its own value rather than by a field; which messages go with it is left to callers.
     */
    public static String errorCode11201 = "11201";

    public static String userNameEmpty = "user_name为空";
    public static String userNameTooLong = "user_name超长";
    public static String userNameCode = "11202";

    public static String sexEmpty = "sex为空";
    public static String sexFormatError = "sex格式错误";
    public static String sexCode = "11203";

    public static String birthdayEmpty = "birthday为空";
    public static String birthdayFormatError = "birthday格式错误";
    public static String birthdayCode = "11204";

    public static String phoneNumberEmpty = "phone_number为空";
    public static String phoneNumberFormatError = "phone_number格式错误";
    public static String phoneNumberTooLong = "phone_number超长";
    public static String phoneNumberCode = "11209";

    public static String userIdEmpty = "user_id为空";
    public static String userIdFormatError = "user_id格式错误";
    public static String userIdTooLong = "user_id超长";
    public static String userIdCode = "11205";

    public static String pacemakerIndFormatError = "pacemaker_ind格式错误";
    public static String pacemakerIndCode = "11210";

    public static String idCardFormatError = "id_card格式错误";
    public static String idCardCode = "11212";

    public static String ecgNoEmpty = "ecg_no为空";
    public static String ecgNoTooLong = "ecg_no超长";
    /**
     * Same text as noEcgDataMsg in the ecg_id group.
     */
    public static String noEcgDataMsgAlt = "未找到心电数据";
    public static String ecgNoCode = "11206";
}

/*
 * Uploads one recorded ECG to the server as a multipart form post through OkHttp. The Activity
 * entry point checks the user fields and the global app and card settings in a fixed order. It
 * broadcasts the first failure through uploadFailNotyfy; if every check passes, it looks up the
 * recording stored under the ecgNo and hands it to uploadEcgEntity. uploadEcgEntity builds the
 * form from ECGGlobalSettings, the user info, a blank measurement JSON and a device JSON, then
 * enqueues the call asynchronously. Results come back through UploadHttpCallback. On the Activity
 * path they pass through ActivityUploadResult and UploadResultRunnable, which broadcast on the
 * same action that failures use.
 */
package com.symetia.ecg.axd.lib.upload.tools;

import android.app.Activity;
import android.content.Intent;
import android.location.Location;
import android.text.TextUtils;
import android.util.Log;

import com.symetia.ecg.axd.lib.collect.EcgDataSeriaManager.EcgDataSeriaManager;
import com.symetia.ecg.axd.lib.collect.bean.ECGData;
import com.symetia.ecg.axd.lib.collect.bean.EcgNoOfEcgDataBean;
import com.symetia.ecg.axd.lib.collect.bean.EcgUserInfo;
import com.rennevex.knxandinstitution.bean.MeasurParaBean;
import com.symetia.ecg.axd.lib.collect.btTools.AppBluetoothMsg;
import com.symetia.ecg.axd.lib.collect.otherTools.Validator;
import com.symetia.ecg.axd.lib.settings.ApiUrls;
import com.symetia.ecg.axd.lib.settings.ServerSetting;
import com.symetia.ecg.axd.lib.settings.ECGGlobalSettings;
import com.symetia.ecg.axd.lib.settings.ErrorMessages;
import com.symetia.ecg.axd.lib.upload.bean.DeviceParam;
import com.symetia.ecg.axd.lib.upload.bean.UploadEcgResponse;
import com.symetia.ecg.axd.lib.upload.otherTools.UploadEcgResult;
import com.symetia.ecg.axd.lib.utils.OnClickUtils;
import com.google.gson.Gson;

import java.io.File;
import java.util.Arrays;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.ConnectionSpec;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;

/**
 * Has no fields, so every call builds its own request, client and callbacks, and calls do not
 * share state.
 */
public class UploadEcgTools {
    /**
     * 上传心电图数据
     *
     * @param location      位置参数
     * @param ecgData       心电图详情
     * @param ecgPersonInfo 用户信息
     * @param result        请求结果
     */
    public void uploadEcg(final Location location, final ECGData ecgData, final EcgUserInfo ecgPersonInfo, final UploadEcgResult result) {
        // No field check or debounce is done on this path, and result is called from OkHttp's
        // callback thread, not the UI thread; a null setting or user field is sent as the text
        // "null" by the string concatenation in uploadEcgEntity.
        uploadEcgEntity(location, ecgData, ecgPersonInfo, result);
    }

    /**
     * Every outcome of this entry point reaches the caller only as a broadcast, never as a return
     * value. Checks run in the order written and the first failing one wins, so a record with both
     * an empty name and a malformed phone number reports only the name error.
     */
    public void uploadEcg(final Activity activity, final String ecgNo, final EcgUserInfo userInfo) {
        // A call rejected here returns without any broadcast, so a listener waiting for a result
        // hears nothing.
        if (!OnClickUtils.isNotFastClick()) {
            return;
        }
        Log.e("--------------", "-----------" + "uploadEcg");
        // userInfo is tested for null first, so none of the later getters is ever called on a null
        // object.
        if (null == userInfo || null == userInfo.getName() || TextUtils.isEmpty(userInfo.getName())) {//用户名判空
            uploadFailNotyfy(activity, ErrorMessages.userNameCode, ErrorMessages.userNameEmpty);
            return;
        }
        if (!Validator.isNullSafeNonEmptyAtMost20(userInfo.getName())) {
            uploadFailNotyfy(activity, ErrorMessages.userNameCode, ErrorMessages.userNameTooLong);
            return;
        }
        if (TextUtils.isEmpty(userInfo.getSex())) {//性别判空
            uploadFailNotyfy(activity, ErrorMessages.sexCode, ErrorMessages.sexEmpty);
            return;
        }
        if (!Validator.isValidOneOrTwo(userInfo.getSex())) {
            uploadFailNotyfy(activity, ErrorMessages.sexCode, ErrorMessages.sexFormatError);
            return;
        }
        if (TextUtils.isEmpty(userInfo.getBirthday())) {
            uploadFailNotyfy(activity, ErrorMessages.birthdayCode, ErrorMessages.birthdayEmpty);
            return;
        }
        if (!Validator.isValidDate(userInfo.getBirthday())) {
            uploadFailNotyfy(activity, ErrorMessages.birthdayCode, ErrorMessages.birthdayFormatError);
            return;
        }
        if (TextUtils.isEmpty(userInfo.getPhoneNumber())) {
            uploadFailNotyfy(activity, ErrorMessages.phoneNumberCode, ErrorMessages.phoneNumberEmpty);
            return;
        }
        if (!Validator.isMaxLength11(userInfo.getPhoneNumber())) {
            uploadFailNotyfy(activity, ErrorMessages.phoneNumberCode, ErrorMessages.phoneNumberTooLong);
            return;
        }
        if (!Validator.isValidPhoneNumber(userInfo.getPhoneNumber())) {
            uploadFailNotyfy(activity, ErrorMessages.phoneNumberCode, ErrorMessages.phoneNumberFormatError);
            return;
        }
        if (TextUtils.isEmpty(userInfo.getUserId())) {
            AppBluetoothMsg.user_id = userInfo.getUserId();
            uploadFailNotyfy(activity, ErrorMessages.userIdCode, ErrorMessages.userIdEmpty);
            return;
        }
        if (!Validator.isNonEmptyAtMost20(userInfo.getUserId())) {
            uploadFailNotyfy(activity, ErrorMessages.userIdCode, ErrorMessages.userIdTooLong);
            return;
        }
        if (!Validator.isValidAlphanumeric30(userInfo.getUserId())) {
            uploadFailNotyfy(activity, ErrorMessages.userIdCode, ErrorMessages.userIdFormatError);
            return;
        }
        if (!TextUtils.isEmpty(String.valueOf(userInfo.getPacemakerInd())) && !Validator.isValidOptionalFlag(String.valueOf(userInfo.getPacemakerInd()))) {
            uploadFailNotyfy(activity, ErrorMessages.pacemakerIndCode, ErrorMessages.pacemakerIndFormatError);
            return;
        }
        // ID card, physical sign and app ECG id are optional: an empty or null value skips the
        // format test here and also leaves that form part out in uploadEcgEntity.
        if (!TextUtils.isEmpty(userInfo.getIdCard()) && !Validator.isValidOptionalIdNumber(String.valueOf(userInfo.getIdCard()))) {
            uploadFailNotyfy(activity, ErrorMessages.idCardCode, ErrorMessages.idCardFormatError);
            return;
        }
        if (!TextUtils.isEmpty(userInfo.getPhysSign()) && !Validator.isMaxLength100(String.valueOf(userInfo.getPhysSign()))) {
            uploadFailNotyfy(activity, ErrorMessages.physSignCode, ErrorMessages.physSignError);
            return;
        }
        if (!TextUtils.isEmpty(userInfo.getAppEcgId()) && !Validator.isLengthWithin20(String.valueOf(userInfo.getAppEcgId()))) {
            uploadFailNotyfy(activity, ErrorMessages.appEcgIdCode, ErrorMessages.appEcgIdTooLong);
            return;
        }
        // From here the checks read ECGGlobalSettings, so a missing card number, card key, app id
        // or app secret fails every upload, whatever the user data, until those settings are
        // filled.
        if (TextUtils.isEmpty(ECGGlobalSettings.getEcgCardNo())) {
            uploadFailNotyfy(activity, ErrorMessages.ecgCardNoCode, ErrorMessages.ecgCardNoEmpty);
            return;
        }
        if (!Validator.isNotNullNonEmptyAtMost20(ECGGlobalSettings.getEcgCardNo())) {
            uploadFailNotyfy(activity, ErrorMessages.ecgCardNoCode, ErrorMessages.ecgCardNoTooLong);
            return;
        }
        if (TextUtils.isEmpty(ECGGlobalSettings.getEcgCardKey())) {
            uploadFailNotyfy(activity, ErrorMessages.ecgCardNoCode, ErrorMessages.ecgCardKeyEmpty);
            return;
        }
        if (!Validator.isNotNullNonEmptyAtMost40(ECGGlobalSettings.getEcgCardKey())) {
            uploadFailNotyfy(activity, ErrorMessages.ecgCardNoCode, ErrorMessages.ecgCardKeyTooLong);
            return;
        }
        if (TextUtils.isEmpty(ECGGlobalSettings.getAppId())) {
            uploadFailNotyfy(activity, ErrorMessages.ecgCardKeyCode, ErrorMessages.appIdEmpty);
            return;
        }
        if (!Validator.isMaxLength20(ECGGlobalSettings.getAppId())) {
            uploadFailNotyfy(activity, ErrorMessages.ecgCardKeyCode, ErrorMessages.appIdTooLong);
            return;
        }
        if (!Validator.isValidAccountName(ECGGlobalSettings.getAppId())) {
            uploadFailNotyfy(activity, ErrorMessages.ecgCardKeyCode, ErrorMessages.appIdFormatError);
            return;
        }
        if (TextUtils.isEmpty(ECGGlobalSettings.getAppSecret())) {
            uploadFailNotyfy(activity, ErrorMessages.appIdCode, ErrorMessages.appSecretEmpty);
            return;
        }
        if (!Validator.isNullSafeNonEmptyAtMost40(ECGGlobalSettings.getAppSecret())) {
            uploadFailNotyfy(activity, ErrorMessages.appIdCode, ErrorMessages.appSecretTooLong);
            return;
        }
        if (TextUtils.isEmpty(ecgNo)) {
            uploadFailNotyfy(activity, ErrorMessages.ecgNoCode, ErrorMessages.ecgNoEmpty);
            return;
        }

        // The limit is inclusive: a 20-character ecgNo passes, while a 21-character one fails with
        // ecgNoTooLong.
        if (!(ecgNo.length() <= 20)) {
            uploadFailNotyfy(activity, ErrorMessages.ecgNoCode, ErrorMessages.ecgNoTooLong);
            return;
        }

        // The urgent phone is required and goes through the same three steps as the main phone
        // number: empty, then length, then format.
        if (TextUtils.isEmpty(userInfo.getUrgen_phone())) {
            uploadFailNotyfy(activity, ErrorMessages.urgentPhoneTooLongCode, ErrorMessages.urgentPhoneEmpty);
            return;
        }
        if (!Validator.isMaxLength11(userInfo.getUrgen_phone())) {
            uploadFailNotyfy(activity, ErrorMessages.urgentPhoneTooLongCode, ErrorMessages.urgentPhoneFormatError);
            return;
        }
        if (!Validator.isValidPhoneNumber(userInfo.getUrgen_phone())) {
            uploadFailNotyfy(activity, ErrorMessages.urgentPhoneTooLongCode, ErrorMessages.urgentPhoneTooLong);
            return;
        }

        // Hospital, department, history and custom parameter may be empty; String.valueOf turns a
        // null into the four-letter text "null", which is what the length check then sees.
        if (!Validator.isMaxLength20(String.valueOf(userInfo.getHospital()))) {
            uploadFailNotyfy(activity, ErrorMessages.urgentPhoneTooLongCode, ErrorMessages.hospitalTooLong);
            return;
        }
        if (!Validator.isMaxLength20(String.valueOf(userInfo.getDepartment()))) {
            uploadFailNotyfy(activity, ErrorMessages.hospitalCode, ErrorMessages.departmentTooLong);
            return;
        }
        if (!Validator.isMaxLength40(String.valueOf(userInfo.getMed_history()))) {
            uploadFailNotyfy(activity, ErrorMessages.departmentCode, ErrorMessages.medHistoryTooLong);
            return;
        }
        if (!Validator.isMaxLength100(String.valueOf(userInfo.getCustom_par()))) {
            uploadFailNotyfy(activity, ErrorMessages.medHistoryCode, ErrorMessages.customParTooLong);
            return;
        }

        // Looks up the recording saved earlier under ecgNo; the location and ECGData stored with
        // it become the upload payload.
        EcgNoOfEcgDataBean ecgNoOfEcgDataBean= EcgDataSeriaManager.getInstance().getEcgSerilizeDataFromEcgNo(ecgNo);

        // With no saved recording for this number, the call ends with a broadcast before any
        // network work starts.
        if (ecgNoOfEcgDataBean==null){
            uploadFailNotyfy(activity, ErrorMessages.ecgNoCode, ErrorMessages.noEcgDataMsgAlt);
            return;
        }
        // ActivityUploadResult re-posts the HTTP outcome to this activity's UI thread, so the
        // result can show a toast there.
        uploadEcgEntity(ecgNoOfEcgDataBean.getLocation(),
                ecgNoOfEcgDataBean.getEcgData()
                        , userInfo, new ActivityUploadResult(this, activity));

    }

    /**
     * Failure and success broadcasts share this action and extra key, so a receiver must read
     * ret_code in the UploadEcgResponse to tell them apart. Success carries "00000", set in
     * UploadHttpCallback. For example, an empty name sends userNameCode with userNameEmpty. The
     * method is package-visible so UploadResultRunnable can reuse it.
     */
    final void uploadFailNotyfy(Activity activity, String code, String msg) {
        Intent intent = new Intent("com.dallatec.collect_upload.result");
        UploadEcgResponse response = new UploadEcgResponse();
        response.setRet_code(code);
        response.setErr_msg(msg);
        intent.putExtra("ecg_upload_one_finish_notice", response);
        activity.sendBroadcast(intent);
    }

    /**
     * Precondition: ecgData and ecgPersonInfo are non-null, since both are dereferenced without a
     * check; location may be null.
     */
    private void uploadEcgEntity(final Location location, final ECGData ecgData, EcgUserInfo ecgPersonInfo, final UploadEcgResult result) {
        final String requestURL = ApiUrls.getApiUrlAlt();
        Log.e("--------------", "------------" + requestURL);
        // OkHttp reads the ECG file from disk when it writes the request body, not at this point;
        // the file's name becomes the filename of the "ecg" part.
        File ecgDataFile = new File(ecgData.getEcgDataFile());
        RequestBody ecgDataBody = RequestBody.create(MediaType.parse("application/octet-stream"), ecgDataFile);

        MeasurParaBean measurParaBean = new MeasurParaBean();
        //心电图分析结果留空
        measurParaBean.setPRInt("");
        measurParaBean.setQRSInt("");
        measurParaBean.setPRTAxis("");
        measurParaBean.setQTInt("");
        measurParaBean.setQTCInt("");
        measurParaBean.setAvgHeartRate("");
        // Coordinates are sent as decimal text, so a latitude of 31.5 becomes "31.5"; with no
        // location, latitude and longitude are not set on the bean.
        if (null != location) {//定位结果不为空时，将定位结果传递到服务器
            measurParaBean.setLatitude(location.getLatitude() + "");
            measurParaBean.setLongitude(location.getLongitude() + "");
        }

        //构建请求数据
        MultipartBody.Builder builder = new MultipartBody.Builder()
                .setType(MultipartBody.FORM);
        // Concatenating with "" turns a null setting into the text "null" rather than failing, so
        // on the Location entry point an unset app_id is posted as "null".
        builder.addFormDataPart("app_id", ECGGlobalSettings.getAppId() + "")
                .addFormDataPart("app_secret", ECGGlobalSettings.getAppSecret() + "")
                .addFormDataPart("method", "sdk.upload")
                .addFormDataPart("ecg_card_no", ECGGlobalSettings.getEcgCardNo() + "")//设置心电设备编号
                .addFormDataPart("ecg_card_key", ECGGlobalSettings.getEcgCardKey() + "") // 设置心电设备密钥
        ;


        // These user fields and the two JSON parts are always sent. The optional fields below are
        // added only when non-empty, so an empty doctor produces no doctor part at all.
        builder.addFormDataPart("user_name", ecgPersonInfo.getName() + "")// 用户姓名
                .addFormDataPart("sex", ecgPersonInfo.getSex() + "")//设置用户名性别
                .addFormDataPart("birthday", ecgPersonInfo.getBirthday() + "")// 设置用户出生日期数据
                .addFormDataPart("phone_number", ecgPersonInfo.getPhoneNumber() + "")//设置用户联系方式数据
                .addFormDataPart("app_user_id", ecgPersonInfo.getUserId() + "")// 设置用户ID
                .addFormDataPart("pacemaker_ind", ecgPersonInfo.getPacemakerInd() + "")//设置 起搏器标志
                .addFormDataPart("urgen_phone", ecgPersonInfo.getUrgen_phone() + "")//设置紧急联系
                .addFormDataPart("measure_para", new Gson().toJson(measurParaBean))
                .addFormDataPart("device_para", getDeviceParams(ecgData, ecgPersonInfo) )
                .addFormDataPart("ecg", ecgDataFile.getName(), ecgDataBody)
                ;
        if (!TextUtils.isEmpty(ecgPersonInfo.getIdCard())) {  // 设置用户身份证号
            builder.addFormDataPart("id_card", ecgPersonInfo.getIdCard());
        }
        if (!TextUtils.isEmpty(ecgPersonInfo.getPhysSign())) {   //设置生理信号
            builder.addFormDataPart("phys_sign", ecgPersonInfo.getPhysSign());
        }
        if (!TextUtils.isEmpty(ecgPersonInfo.getAppEcgId())) {    //本次心电图在app内的ID
            builder.addFormDataPart("app_ecg_id", ecgPersonInfo.getAppEcgId());
        }
        if (!TextUtils.isEmpty(ecgPersonInfo.getDoctor())) {//医生名称
            builder.addFormDataPart("doctor", ecgPersonInfo.getDoctor());
        }
        if (!TextUtils.isEmpty(ecgPersonInfo.getHospital())) {//医院
            builder.addFormDataPart("hospital", ecgPersonInfo.getHospital());
        }
        if (!TextUtils.isEmpty(ecgPersonInfo.getDepartment())) {//科室
            builder.addFormDataPart("department", ecgPersonInfo.getDepartment());
        }
        if (!TextUtils.isEmpty(ecgPersonInfo.getMed_history())) {//病例历史
            builder.addFormDataPart("med_history", ecgPersonInfo.getMed_history());
        }
        if (!TextUtils.isEmpty(ecgPersonInfo.getCustom_par())) {//自定义参数
            builder.addFormDataPart("custom_par", ecgPersonInfo.getCustom_par());
        }

        // The parts go out in the order added: credentials, then user fields, then measurement and
        // device JSON, then the ECG file, then any optional fields.
        RequestBody requestBody = builder.build();
        Request request = new Request.Builder()
                .url(ServerSetting.url(requestURL))
                .post(requestBody)
                .build();
        Log.i("blb", "start to upload data");

        // A new client is built for each upload, with a 10-second connect timeout and a 15-second
        // write timeout; the read timeout is left at the library default. CLEARTEXT is among the
        // accepted specs, so a plain http URL is also accepted.
        OkHttpClient client = new OkHttpClient.Builder()
                .connectionSpecs(Arrays.asList(ConnectionSpec.MODERN_TLS, ConnectionSpec.COMPATIBLE_TLS, ConnectionSpec.CLEARTEXT))
                .connectTimeout(10, TimeUnit.SECONDS)
                .writeTimeout(15, TimeUnit.SECONDS)
                .build();

        OkHttpClient okHttpClient = client;
        // enqueue returns at once. UploadHttpCallback runs later on an OkHttp worker thread, which
        // is why the Activity path wraps the result so it reaches the UI thread.
        Call call = okHttpClient.newCall(request);
        call.enqueue(new UploadHttpCallback(this, result, ecgPersonInfo));
    }

    /**
     * Serializes the app, SDK, terminal and device details carried in the recording into the JSON
     * string sent as device_para.
     */
    private String getDeviceParams(final ECGData ecgData, final EcgUserInfo ecgPersonInfo) {
        DeviceParam deviceParam = new DeviceParam();
        deviceParam.setApp_name(ecgData.getAppName());
        deviceParam.setApp_version(ecgData.getAppVersion());
        deviceParam.setSdk_version(ecgData.getSdkVersion());
        deviceParam.setTerminal_brand(ecgData.getTerminalBrand());
        deviceParam.setTerminal_model(ecgData.getTerminalMode());
        deviceParam.setDevice_mac(ecgData.getDeviceMac());
        deviceParam.setDevice_version(ecgData.getDeviceVersion());
        if (ecgPersonInfo.getAppEcgId() != null && !(ecgPersonInfo.getAppEcgId().length() == 0)) {
            deviceParam.setApp_version(ecgData.getAppVersion());
        }
        Log.v("bean--->", new Gson().toJson(deviceParam));
        return new Gson().toJson(deviceParam);
    }

}

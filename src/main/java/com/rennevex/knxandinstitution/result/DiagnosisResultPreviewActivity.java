/*
 * Shows the ECG report preview for one record passed in the launching intent, and lets the user
 * save the rendered image to the gallery or print the report. initView copies the record's fields
 * into a PrintBeanInfo, then starts downLoadEcg on a new thread. That method downloads the ECG
 * data file, and for final reports a signature image, into a doctor folder on external storage.
 * When the downloads finish, GeneratePictureTools renders the report from the data file and the
 * same PrintBeanInfo, and its callback shows the picture rotated and records its path. The save
 * menu needs that path, and both print actions reuse the data file name kept in tempName.
 */
package com.rennevex.knxandinstitution.result;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.rennevex.knxandinstitution.R;
import com.rennevex.knxandinstitution.bean.Has_Bean;
import com.rennevex.knxandinstitution.ecg.electrocardio.SelfDialog;
import com.rennevex.knxandinstitution.pictureTools.GeneratePhotoPreView;
import com.rennevex.knxandinstitution.pictureTools.GeneratePictureTools;
import com.rennevex.knxandinstitution.pictureTools.GetPicturePath;
import com.rennevex.knxandinstitution.printTools.PrintBeanInfo;
import com.rennevex.knxandinstitution.printTools.PrintDoc;
import com.rennevex.knxandinstitution.utils.CommonUtils;
import com.rennevex.knxandinstitution.utils.DisplayUtil;
import com.rennevex.knxandinstitution.utils.Utils;
import com.rennevex.knxandinstitution.view.EnhancedImageView;
import com.rennevex.knxandinstitution.widget.PreviewPopwindow;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.FileCallBack;

import java.io.File;
import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Random;

import okhttp3.Call;

public class DiagnosisResultPreviewActivity extends AppCompatActivity {



    private RelativeLayout preview_RelativeLayout;
    private EnhancedImageView previous;
    private ImageView iv_back;
    /**
     * Path of the rendered report picture. It stays null until a render callback in downLoadEcg
     * sets it, and while it is null the save menu item only closes the popup.
     */
    private String savePreViewUrl;
    private ImageView iv_headView;
    private TextView ecg_print;

    /*--------------dialog-------------*/
    private SelfDialog selfDialog;

    /*---------------popwindow--------------*/
    private PreviewPopwindow popWinShare;
    /**
     * Report details shared by rendering and printing. They are filled in initView, and the
     * signature picture path is added later in the download callbacks or by the print button.
     */
    private PrintBeanInfo mHeartRateGraphInfo;
    private PrintDoc mPrintDoc;
    /**
     * The record passed in as the "resultData" intent extra; every report field and both download
     * URLs come from it.
     */
    private Has_Bean.DatasBean.ListBean data;
    /**
     * Helper whose add() call in initView is matched by dismiss() in the download error callback
     * and in each render callback.
     */
    private CommonUtils commonUtils;
    /**
     * File name of the downloaded ECG data under the doctor folder. It is assigned on the download
     * thread and read again by both print actions.
     */
    private String tempName;
    /**
     * File name for the downloaded signature image, built alongside tempName and used both as the
     * download target and as the report's signature path.
     */
    private String signUrl;
    private GeneratePictureTools mGeneratePictureTools;
    private GeneratePhotoPreView generatePicture;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Utils.setDarkStatusBarText(this, true, R.color.new_title_color);
        setContentView(R.layout.activity_diagnosis_result_preview);
        initView();
    }

    private void initView() {
        preview_RelativeLayout = (RelativeLayout) findViewById(R.id.preview_RelativeLayout);
        previous = (EnhancedImageView) findViewById(R.id.previous);
        iv_back = (ImageView) findViewById(R.id.iv_back);
        ecg_print = (TextView) findViewById(R.id.ecg_print);
        commonUtils = new CommonUtils(this);



        //设置参数的bean
        Intent intent = getIntent();
        // The extra is cast straight to ListBean, so the caller must put a ListBean under this
        // key; its fields are read right away below.
        Serializable resultData = intent.getSerializableExtra("resultData");
        data = (Has_Bean.DatasBean.ListBean) resultData;
        commonUtils.add();
        // The download runs off the main thread. It sets tempName and signUrl first, then hands
        // the work to the OkHttp callbacks.
        new Thread(new Runnable() {
            @Override
            public void run() {
                downLoadEcg();
            }
        }).start();

        mHeartRateGraphInfo = new PrintBeanInfo();
        mHeartRateGraphInfo.setName(data.getName());
        mHeartRateGraphInfo.setAge(data.getBirthday() + "");
        mHeartRateGraphInfo.setSex(data.getSex());

        // The check result keeps only the text before the first 【 and joins lines with a
        // full-width semicolon. For example, "A\nB【x】" gives "A；B。", "A\nB" gives "A；B。", "A【x】"
        // gives "A" with no full stop, and "A" gives "A。". An empty diagnosis gives an empty
        // result.
        if (!"".equals(data.getDiagnosis())) {
            if (data.getDiagnosis().contains("\n")) {
                if(data.getDiagnosis().contains("【")){
                    String hasIndex=data.getDiagnosis().substring(0,data.getDiagnosis().indexOf("【"));
                    String replace = hasIndex.replace("\n", "；");
                    // endIndex is the full length of the replaced text, so the substring below
                    // keeps all of it before the full stop is appended.
                    int endIndex=hasIndex.replace("\n", "；").length();
                    String substring = replace.substring(0, endIndex) + "。";
                    mHeartRateGraphInfo.setCheckResult(substring);
                }else {
                    String substring = data.getDiagnosis().replace("\n", "；") + "。";
                    mHeartRateGraphInfo.setCheckResult(substring);
                }

            } else {
                if(data.getDiagnosis().contains("【")){
                    mHeartRateGraphInfo.setCheckResult(data.getDiagnosis().substring(0,data.getDiagnosis().indexOf("【")));

                }else {
                    // There is no newline on this branch, so the replace changes nothing and only
                    // the full stop is added.
                    String substring = data.getDiagnosis().replace("\n", "；") + "。";
                    mHeartRateGraphInfo.setCheckResult(substring);
                }

            }
        } else {
            mHeartRateGraphInfo.setCheckResult("");
        }
        // Status "2" labels a preliminary report and "4" a final one; any other status leaves the
        // label unset.
        if (data.getStatus() != null && data.getStatus().equals("2")) {
            mHeartRateGraphInfo.setPresentation("初步报告");
        } else if (data.getStatus() != null && data.getStatus().equals("4")) {
            mHeartRateGraphInfo.setPresentation("报告");
        }

        mHeartRateGraphInfo.setPhoneNumber(data.getUsername());
        mHeartRateGraphInfo.setQRSWaveWidth("");
        mHeartRateGraphInfo.setP_R_T_Electric_Axis("");
        mHeartRateGraphInfo.setPrintTitle(data.getTop_text());

        // The version string embeds this app's versionName. If the package lookup fails, the
        // version data is simply not set.
        PackageManager manager = this.getPackageManager();
        PackageInfo info = null;
        try {
            info = manager.getPackageInfo(this.getPackageName(), 0);
            String versionName = info.versionName;
            mHeartRateGraphInfo.setVersionData("示例健康服务平台/机构版V" + versionName + "/CC1612");
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        // Pre-test status is cut to 32 characters plus "...", so a 40-character text keeps only
        // its first 32. Text of 32 characters or fewer is used whole.
        if (data.getPhys_sign().length() > 32) {
            mHeartRateGraphInfo.setStatusBeforeTest(data.getPhys_sign().substring(0, 32) + "...");
        } else {
            mHeartRateGraphInfo.setStatusBeforeTest(data.getPhys_sign());
        }
        mHeartRateGraphInfo.setPRInterval("");
        mHeartRateGraphInfo.setCheckListNumber(data.getEcg_id());
        mHeartRateGraphInfo.setQT_QTc("");

        mHeartRateGraphInfo.setCheckTime(data.getRequest_time());


        // Single shared renderer used by every branch of the download callbacks.
        mGeneratePictureTools = GeneratePictureTools.getInstance();





        // Print button: on confirm, the report is sent to PrintDoc under a job name of "white"
        // plus a random number from 0 to 99.
        ecg_print.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selfDialog = new SelfDialog(
                        DiagnosisResultPreviewActivity.this);
                selfDialog.setMessage("是否打印心电报告？");
                selfDialog.setYesOnclickListener("打印", new SelfDialog.onYesOnclickListener() {
                    @Override
                    public void onYesClick() {
                        selfDialog.dismiss();
                        // The signature path is set again before printing, so the print carries it
                        // even when the render branch that ran did not set it.
                        mHeartRateGraphInfo.setSignNamePicture(Environment.getExternalStorageDirectory().getAbsolutePath() + "/doctor/" + signUrl);
                        mPrintDoc = new PrintDoc(DiagnosisResultPreviewActivity.this);
                        // The file path is built from tempName, the same file the download wrote
                        // and the renderer read.
                        mPrintDoc.printDocument("white" + new Random().nextInt(100), mHeartRateGraphInfo, mPrintDoc.getAbsolutePathFromDownloadFile(new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/doctor/" + tempName)));

                    }
                });
                selfDialog.setNoOnclickListener("取消", new SelfDialog.onNoOnclickListener() {
                    @Override
                    public void onNoClick() {
                        selfDialog.dismiss();
                    }
                });
                selfDialog.show();
            }
        });
        /**
         * 预览菜单的点击事件
         */
        preview_RelativeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                //使用PopWindow
                OnClickLintener onClickLintener = new OnClickLintener();
                //设置PopupWindow的View
                //失去焦点的时候popwindow消失
                popWinShare = new PreviewPopwindow(DiagnosisResultPreviewActivity.this, onClickLintener, DisplayUtil.dip2px(DiagnosisResultPreviewActivity.this, 100), DisplayUtil.dip2px(DiagnosisResultPreviewActivity.this, 104));
                // The popup is sized 100 by 104 dp in the constructor above and takes both item
                // handlers from one OnClickLintener. It closes as soon as its content view loses
                // focus; making it focusable below lets it take focus while shown.
                popWinShare.getContentView().setOnFocusChangeListener(new View.OnFocusChangeListener() {
                    @Override
                    public void onFocusChange(View v, boolean hasFocus) {
                        if (!hasFocus) {
                            popWinShare.dismiss();


                        }
                    }
                });

                //设置弹出窗体可获取焦点
                popWinShare.setFocusable(true);
                // Anchored directly below the preview bar with no offset.
                popWinShare.showAsDropDown(preview_RelativeLayout, 0, 0);
                //刷新状态
                popWinShare.update();

            }
        });
        iv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }



    /**
     * Downloads the ECG data and, for final reports with a signature, the signature image, then
     * renders the preview. Each file name adds the member id and the current time in milliseconds,
     * and the time is read separately for each name.
     */
    private void downLoadEcg() {

        //下载到本地
        tempName = "n" + data.getMember_id() + "_" + System.currentTimeMillis() + ".bin";
        signUrl = "s" + data.getMember_id() + "_" + System.currentTimeMillis() + ".png";
        String url = data.getEcg_data();
        // A value without "http" is taken as a server path and gets the fixed report host as a
        // prefix; full URLs pass through unchanged.
        if (url.indexOf("http") == -1 && url.indexOf("https") == -1) {
            url = "https://www.report-host.example" + url;
        }

        // The data file is written to the doctor folder on external storage under tempName, the
        // same path the renderer and both printers read.
        OkHttpUtils
                .get()
                .url(url)
                .build()
                .execute(new FileCallBack(Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + "doctor" + File.separator, tempName) {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // On a failed data download the helper is closed and a toast asks the user
                        // to check the network. No preview is rendered, so savePreViewUrl stays
                        // null.
                        commonUtils.dismiss();
                        Toast.makeText(DiagnosisResultPreviewActivity.this, "下载失败，请检查网络状状态", Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onResponse(File response, int id) {

                        Log.e("-----------", "---" + data.getDiagnosis());

                        // Only a final report (status "4") with a non-empty sign value downloads a
                        // signature first. Every other case renders at once with the signature
                        // path set.
                        if ("4".equals(data.getStatus())) {
                            if (!"".equals(data.getSign())) {
                                String signDownloadUrl = data.getSign();
                                if (signDownloadUrl.indexOf("http") == -1 && signDownloadUrl.indexOf("https") == -1) {
                                    signDownloadUrl = "https://www.report-host.example" + signDownloadUrl;
                                }
                                {
                                    // The signature image is saved under signUrl in the same
                                    // folder, which is the path set on the report in onResponse
                                    // below.
                                    OkHttpUtils
                                            .get()
                                            .url(signDownloadUrl)
                                            .build()
                                            .execute(new FileCallBack(Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + "doctor" + File.separator, DiagnosisResultPreviewActivity.this.signUrl) {
                                                @Override
                                                public void onError(Call call, Exception e, int id) {
                                                    // A failed signature download still renders the
                                                    // report. The signature picture path is not set on
                                                    // this branch.
                                                    //设置心率图形信息
                                                    mGeneratePictureTools.getPicturePath(DiagnosisResultPreviewActivity.this, R.id.generatePicturePath, Environment.getExternalStorageDirectory().getAbsolutePath() + "/doctor/" + tempName, mHeartRateGraphInfo, new GetPicturePath() {
                                                        @Override
                                                        public void getPicturePath(String picturePath) {
                                                            Log.i("blb", "--------picturePath:" + picturePath);
                                                            commonUtils.dismiss();
                                                            // The rendered picture is decoded, turned 90 degrees
                                                            // by toturn and shown, and its path is kept for the
                                                            // save-to-gallery menu.
                                                            Bitmap bitmap = BitmapFactory.decodeFile(picturePath);
                                                            previous.setImageBitmap(toturn(bitmap));
                                                            savePreViewUrl = picturePath;
                                                        }
                                                    });
                                                }

                                                @Override
                                                public void onResponse(File response, int id) {

                                                    Log.e("-----------", "---" + data.getDiagnosis());

                                                    //心电图签名
                                                    mHeartRateGraphInfo.setSignNamePicture(Environment.getExternalStorageDirectory().getAbsolutePath() + "/doctor/" + signUrl);
                                                    //设置心率图形信息
                                                    mGeneratePictureTools.getPicturePath(DiagnosisResultPreviewActivity.this, R.id.generatePicturePath, Environment.getExternalStorageDirectory().getAbsolutePath() + "/doctor/" + tempName, mHeartRateGraphInfo, new GetPicturePath() {
                                                        @Override
                                                        public void getPicturePath(String picturePath) {
                                                            Log.i("blb", "--------picturePath:" + picturePath);
                                                            // Closing the helper here pairs with the add() call
                                                            // made in initView.
                                                            commonUtils.dismiss();
                                                            Bitmap bitmap = BitmapFactory.decodeFile(picturePath);
                                                            previous.setImageBitmap(toturn(bitmap));
                                                            savePreViewUrl = picturePath;
                                                        }
                                                    });


                                                }
                                            });

                                }
                            } else {
                                //心电图签名
                                mHeartRateGraphInfo.setSignNamePicture(Environment.getExternalStorageDirectory().getAbsolutePath() + "/doctor/" + signUrl);
                                //设置心率图形信息
                                mGeneratePictureTools.getPicturePath(DiagnosisResultPreviewActivity.this, R.id.generatePicturePath, Environment.getExternalStorageDirectory().getAbsolutePath() + "/doctor/" + tempName, mHeartRateGraphInfo, new GetPicturePath() {
                                    @Override
                                    public void getPicturePath(String picturePath) {
                                        Log.i("blb", "--------picturePath:" + picturePath);
                                        commonUtils.dismiss();
                                        Bitmap bitmap = BitmapFactory.decodeFile(picturePath);
                                        previous.setImageBitmap(toturn(bitmap));
                                        savePreViewUrl = picturePath;
                                    }
                                });
                            }
                        } else {
                            //心电图签名
                            mHeartRateGraphInfo.setSignNamePicture(Environment.getExternalStorageDirectory().getAbsolutePath() + "/doctor/" + signUrl);
                            //设置心率图形信息
                            mGeneratePictureTools.getPicturePath(DiagnosisResultPreviewActivity.this, R.id.generatePicturePath, Environment.getExternalStorageDirectory().getAbsolutePath() + "/doctor/" + tempName, mHeartRateGraphInfo, new GetPicturePath() {
                                @Override
                                public void getPicturePath(String picturePath) {
                                    Log.i("blb", "--------picturePath:" + picturePath);
                                    commonUtils.dismiss();
                                    // Same display steps as the other branches: decode, rotate,
                                    // show, then remember the path for saving.
                                    Bitmap bitmap = BitmapFactory.decodeFile(picturePath);
                                    previous.setImageBitmap(toturn(bitmap));
                                    savePreViewUrl = picturePath;
                                }
                            });
                        }
                    }
                });
    }

    /**
     * Handles the two popup items. "me" asks the media scanner to add the saved preview to the
     * gallery, and "other" opens a print confirmation like the print button's.
     */
    class OnClickLintener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.me:
                    // Before any render callback has run there is nothing to save, so the popup
                    // just closes.
                    if (savePreViewUrl == null) {
                        popWinShare.dismiss();
                        break;
                    }
                    // The scan broadcast for the picture file is what lets gallery apps list it;
                    // the picture itself stays where the renderer wrote it.
                    Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
                    intent.setData(Uri.fromFile(new File(savePreViewUrl)));
                    DiagnosisResultPreviewActivity.this.sendBroadcast(intent);
                    popWinShare.dismiss();
                    Toast.makeText(DiagnosisResultPreviewActivity.this, "图片已保存到相册", Toast.LENGTH_SHORT).show();
                    break;
                case R.id.other:
                    popWinShare.dismiss();
                    selfDialog = new SelfDialog(
                            DiagnosisResultPreviewActivity.this);
                    selfDialog.setMessage("是否打印心电报告？");
                    selfDialog.setYesOnclickListener("打印", new SelfDialog.onYesOnclickListener() {
                        @Override
                        public void onYesClick() {
                            selfDialog.dismiss();
                            // Unlike the print button, this action does not set the signature
                            // picture here; it prints with whatever the report details already
                            // hold.
                            mPrintDoc = new PrintDoc(DiagnosisResultPreviewActivity.this);
                            mPrintDoc.printDocument("white" + new Random().nextInt(100), mHeartRateGraphInfo, mPrintDoc.getAbsolutePathFromDownloadFile(new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/doctor/" + tempName)));

                        }
                    });
                    selfDialog.setNoOnclickListener("取消", new SelfDialog.onNoOnclickListener() {
                        @Override
                        public void onNoClick() {
                            selfDialog.dismiss();
                        }
                    });
                    selfDialog.show();
                    break;
            }
        }
    }

    /**
     * Returns a new bitmap turned 90 degrees clockwise with filtering. Width and height swap, so
     * an 800 by 600 picture comes back 600 by 800.
     */
    public Bitmap toturn(Bitmap img) {
        Matrix matrix = new Matrix();
        matrix.postRotate(90); /*翻转90度*/
        int width = img.getWidth();
        int height = img.getHeight();
        img = Bitmap.createBitmap(img, 0, 0, width, height, matrix, true);
        return img;
    }

    /**
     * 传进来报告生成的日期，转化为想要的格式
     *
     * @param createTimeMs 要转化的毫秒数
     * @return 格式为yyyy-dd-MM  HH:mm:ss
     */
    private String transformDataFormation(long createTimeMs) {

        // Formats the time with the pattern as written, in the device's default locale and time
        // zone, then logs the result before returning it.
        SimpleDateFormat sfd = new SimpleDateFormat("yyyy-dd-MM  HH:mm:ss");

        /*毫秒级转化*/
        Date date = new Date(createTimeMs);
        String time = sfd.format(date);

        Log.i("blb", "---------time:" + time);
        return time;
    }


}

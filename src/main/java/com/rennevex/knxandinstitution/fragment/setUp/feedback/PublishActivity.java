/*
 * Lets a user write a feedback message, pick a category and attach up to four photos from the
 * camera or the gallery, then sends the message with device and app details. Photo picking passes
 * through runtime permission checks (request code 1), a bottom chooser, and onActivityResult (100
 * for the album, 200 for the camera). That step appends to or replaces an entry in paths, and the
 * grid adapter built on that same list is then refreshed. The submit click on the title bar
 * gathers the text, category label, network type, brand, model and version name, then sends one of
 * two requests: a multipart upload through FileUpload once any photo has been added, otherwise a
 * plain form post through OkHttpUtils. A loading dialog opens before either request, every
 * callback branch dismisses it, and the activity finishes only when the reply's code is 0.
 */
package com.rennevex.knxandinstitution.fragment.setUp.feedback;

import android.Manifest;
import android.app.Dialog;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;
import androidx.fragment.app.FragmentActivity;

import com.rennevex.knxandinstitution.MemberApplication;
import com.rennevex.knxandinstitution.R;
import com.rennevex.knxandinstitution.fragment.setUp.feedback.adapter.Photo_Adapter;
import com.rennevex.knxandinstitution.fragment.setUp.feedback.photoview.GetNetWorkType;
import com.rennevex.knxandinstitution.fragment.setUp.feedback.photoview.PictureUtil;
import com.rennevex.knxandinstitution.fragment.setUp.feedback.photoview.vo.FeedBack;
import com.rennevex.knxandinstitution.presenter.Urls;
import com.rennevex.knxandinstitution.utils.FileUpload;
import com.rennevex.knxandinstitution.utils.Sputil;
import com.rennevex.knxandinstitution.utils.Utils;
import com.rennevex.knxandinstitution.view.AnFQNumEditText;
import com.google.gson.Gson;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.Callback;

import java.io.File;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Response;

public class PublishActivity extends FragmentActivity implements View.OnClickListener {

    private ImageView im_face;
    TextView problems;
    private String versionName;
    private File files;
    private GridView publish_gv;
    /**
     * Image paths shown by the grid, shared by reference with photo_adapter so edits appear after
     * notifyDataSetChanged; its size also gives the position of the add cell and is capped at four
     * by the grid click handler.
     */
    private List<String> paths = new ArrayList<>();
    private Photo_Adapter photo_adapter;
    private TextView tv_photo;
    private Button btn_save;
    private String phote_path;
    private String feedbacktype;
    private String contents;
    private RelativeLayout problem;
    private BottomPopupOption bottomPopupOption;
    private File file;
    private String path;
    public EditText text_tittle;
    public AnFQNumEditText text_info;
    int tupian = 0;
    /**
     * Set to true whenever a photo result is stored, and read at submit time to choose between the
     * multipart upload and the form post; nothing in this class sets it back to false.
     */
    private Boolean PHOTO_FLAG = false;
    /**
     * Set by the grid click handler and read by onActivityResult; it keeps its value while a
     * permission request runs, so a chooser opened later from doNext still replaces or appends as
     * first decided.
     */
    private boolean REPLACE = false;
    private int REPLACE_POS = 0;
    /**
     * Set only when the network type is 1, 2 or 3; for -1 or any other value it keeps its previous
     * content, which is null on the first submit.
     */
    private String notworks;
    private List<String> filenames = new ArrayList<>();
    private String filename;
    /**
     * Filled only by the multipart submit path; onDestroy hands it to PictureUtil.deleteImgTmp,
     * and a null value means no multipart upload was started.
     */
    private List<String> imgs;
    /**
     * Empty until the first camera launch; onActivityResult for request 200 treats an empty name
     * as nothing to load.
     */
    private String newFileImageName = "";
    /**
     * Millisecond timestamp that names the camera output file, e.g. a value of 1000 gives the file
     * name 1000.png.
     */
    private long timeGetTime;
    private int num = 200;
    /**
     * Loading dialog created by add(); each call replaces it, and the request callbacks dismiss
     * whichever dialog is current when they run.
     */
    Dialog dialog;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Utils.setDarkStatusBarText(this, true, R.color.new_title_color);
        setContentView(R.layout.activity_publish1);
        findViewById(R.id.activity_personcentersetting_return).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The return button closes the screen without sending anything.
                finish();

            }
        });

        // init looks up views by id, so it must run after setContentView.
        init();
    }
    @Override
    public void onDestroy(){
        super.onDestroy();
        // imgs exists only once a multipart upload has begun, so its images are passed for
        // deletion when the activity goes away even if that upload never succeeded.
        if (imgs!=null) {
            PictureUtil.deleteImgTmp(imgs);
        }
    }
    protected void init() {


        TextView title_right_tv = (TextView) findViewById(R.id.title_right_tv);
        publish_gv = (GridView) findViewById(R.id.publish_gv);
        publish_gv.setOnScrollListener(null);

        text_info=(AnFQNumEditText) findViewById(R.id.anetDemo);
        text_info.setEtHint("请简要描述您的问题或建议")
                .setEtMinHeight(200)
                .setLength(200)
        .setType("Percentage")
        .setLineColor("#ffffff")
        .show();
        text_info.setTextSize();

        // The adapter receives this same list instance, so assigning a new list to paths would
        // stop the grid from seeing later changes.
        photo_adapter = new Photo_Adapter(paths, PublishActivity.this);
        publish_gv.setAdapter(photo_adapter);
        publish_gv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(text_info.getWindowToken(), 0);
                // The storage request is made only when both write and read are denied; code 1
                // makes doNext continue to the camera check and then the chooser after a grant.
                if (ContextCompat.checkSelfPermission(PublishActivity.this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED
                        && ContextCompat.checkSelfPermission(PublishActivity.this, Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                    ActivityCompat.requestPermissions(PublishActivity.this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE}, 1);
                } else {
                    // A position equal to paths.size() is the cell after the last photo and means
                    // add; with two photos, positions 0 and 1 start a replace and position 2
                    // starts an add.
                    if (position == paths.size()) {
                        REPLACE = false;
                        // At four photos no chooser opens for the add cell; the photo icon is
                        // hidden instead.
                        if (paths.size() < 4) {

                            if (ContextCompat.checkSelfPermission(PublishActivity.this, Manifest.permission.CAMERA)
                                    != PackageManager.PERMISSION_GRANTED) {
                                ActivityCompat.requestPermissions(PublishActivity.this,
                                        new String[]{Manifest.permission.CAMERA}, 1);
                            } else {
                                showPhotoChooser();

                            }

                        } else {
                            im_face.setVisibility(View.GONE);

                        }
                    } else {
                        // This records which photo to replace and opens the chooser. The swap
                        // happens in onActivityResult when the next picked image comes back.
                        REPLACE = true;
                        REPLACE_POS = position;
                        if (ContextCompat.checkSelfPermission(PublishActivity.this, Manifest.permission.CAMERA)
                                != PackageManager.PERMISSION_GRANTED) {
                            ActivityCompat.requestPermissions(PublishActivity.this,
                                    new String[]{Manifest.permission.CAMERA}, 1);
                        } else {
                            showPhotoChooser();
                        }

                    }
                }

            }
        });

        // The text of this view is the category label that submit later maps to feedback_type.
        problems = (TextView) findViewById(R.id.wenti);
        im_face = (ImageView) findViewById(R.id.im_face);
        im_face.setBackgroundResource(R.drawable.poto);
        problem = (RelativeLayout) findViewById(R.id.problem);
        im_face.setOnClickListener(this);
        problem.setOnClickListener(this);
        // The title-bar submit goes to the onClickListener field, not to this activity's onClick.
        title_right_tv.setOnClickListener(onClickListener);


    }

    @Override
    public void onClick(View v) {
        // Only the category row is handled here; choosing a category opens the type dialog.
        switch (v.getId()) {
            case R.id.problem:
                type();
                break;

        }
    }

    /**
     * Shows a full-width bottom dialog with four category options; the chosen label is written to
     * problems and the dialog is dismissed after any of the four is tapped.
     */
    private void type() {
        View view = LayoutInflater.from(this).inflate(R.layout.type_view, null);
        final Dialog dialog = new Dialog(this, R.style.common_dialog);
        dialog.setContentView(view);
        dialog.show();
        View.OnClickListener typeClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switch (v.getId()) {
                    case R.id.problem:
                        problems.setText("问题");
                        break;
                    case R.id.opinion:
                        problems.setText("意见");
                        break;
                    case R.id.proposal:
                        problems.setText("建议");
                        break;
                    case R.id.other:
                        problems.setText("其他");
                        break;
                }
                dialog.dismiss();
            }
        };

        TextView problem = (TextView) view.findViewById(R.id.problem);
        TextView opinion = (TextView) view.findViewById(R.id.opinion);
        TextView proposal = (TextView) view.findViewById(R.id.proposal);
        TextView other = (TextView) view.findViewById(R.id.other);
        problem.setOnClickListener(typeClickListener);
        opinion.setOnClickListener(typeClickListener);
        proposal.setOnClickListener(typeClickListener);
        other.setOnClickListener(typeClickListener);

        Window window = dialog.getWindow();
        window.getDecorView().setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams lp = window.getAttributes();
        //宽度充满屏幕
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        //设置dialog在屏幕底部
        lp.gravity = Gravity.BOTTOM;
        window.setAttributes(lp);
    }

    /**
     * Builds a new BottomPopupOption on every call; index 0 starts the camera with request 200 and
     * index 1 the gallery with request 100, and both results come back through onActivityResult.
     */
    private void showPhotoChooser() {
        bottomPopupOption = new BottomPopupOption(this);
        bottomPopupOption.setItemText("拍照", "选择相册");
        bottomPopupOption.showPopupWindow();

        bottomPopupOption.setItemClickListener(new BottomPopupOption.onPopupWindowItemClickListener() {
            @Override
            public void onItemClick(int index) {
                switch (index) {
                    case 0:
                        // Only one directory level is created, directly under the external storage
                        // root.
                        File dir = new File(Environment.getExternalStorageDirectory(), "/knxInstitutionImage/");
                        if (!dir.exists()) {// 判断文件目录是否存在
                            dir.mkdir();
                        }
                        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                        // The target name is stored before the camera starts, and both it and the
                        // output Uri come from the same timeGetTime, so onActivityResult loads
                        // exactly the file the camera writes.
                        timeGetTime = new Date().getTime();
                        newFileImageName = Environment.getExternalStorageDirectory() + "/knxInstitutionImage/" + timeGetTime + ".png";
                        // Below API 24 a file Uri is passed directly; from API 24 on, a file Uri
                        // exposed to another app throws, so a FileProvider content Uri with a read
                        // grant is used, and the authority string must match a provider declared
                        // by the app.
                        if (Build.VERSION.SDK_INT < 24) {
                            intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(Environment.getExternalStorageDirectory() + "/knxInstitutionImage/", timeGetTime + ".png")));// 默认名称
                        } else {
                            //通过FileProvider创建一个content类型的Uri
                            Uri uri = FileProvider.getUriForFile(PublishActivity.this, "com.rennevex.knxandinstitution", new File(Environment.getExternalStorageDirectory() + "/knxInstitutionImage/", timeGetTime + ".png"));
                            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                            intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
                        }
                        PublishActivity.this.startActivityForResult(intent, 200);
                        bottomPopupOption.dismiss();
                        break;
                    case 1:
                        // ACTION_PICK with an image type lets the gallery return the chosen
                        // image's Uri in the result data.
                        Intent openAlbumIntent = new Intent();
                        openAlbumIntent.setAction(Intent.ACTION_PICK);
                        openAlbumIntent.addCategory(Intent.CATEGORY_DEFAULT);
                        openAlbumIntent.setType("image/*");
                        PublishActivity.this.startActivityForResult(openAlbumIntent, 100);//调用内部相册
                        bottomPopupOption.dismiss();
                        break;
                    default:
                        break;
                }
            }
        });
    }


    @Override
    public void onActivityResult(int vrequestCode, int vresultCode,
                                 Intent data) {
        super.onActivityResult(vrequestCode, vresultCode, data);


        // The album branch does not check the result code; a cancelled pick is skipped only
        // through the null checks on data and on the Uri.
        if (vrequestCode == 100) {
            Log.e("vrequestCode", "100");
            if (data != null) {
                Uri uri = data.getData();
                // geturi turns a file Uri into a media content Uri so the DATA column query below
                // can find the row.
                uri = geturi(data);
                if (uri != null) {
                    // managedQuery returns a cursor whose lifecycle is managed by the activity.
                    Cursor cursor = managedQuery(uri, new String[]{MediaStore.Images.Media.DATA}, null, null, null);
                    int column_index = 0;
                    if (cursor != null) {
                        column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
                        if (cursor != null) {
                            cursor.moveToFirst();
                            // The file path comes from the DATA column of the first row.
                            path = cursor.getString(column_index);
                            ImageLoader loader = ImageLoader.getInstance();
                            StringBuffer sb = new StringBuffer();
                            sb.append("file:///").append(path);
                            file = new File(path);
                            // The value stored in paths is what PictureUtil.picPath returns for
                            // the result of getimage, not the gallery path itself.
                            phote_path = PictureUtil.picPath(PictureUtil.getimage(path));//剪切压缩图片
                            // A replace overwrites the entry at REPLACE_POS; otherwise the new
                            // path is appended after the existing photos.
                            if (REPLACE) {
                                paths.set(REPLACE_POS, phote_path);
                            } else {
                                paths.add(phote_path);
                            }


                            PHOTO_FLAG = true;
                            photo_adapter.notifyDataSetChanged();

                        }
                    }

                }

            }

        } else if (vrequestCode == 200) {
            Log.e("vrequestCode", "200");
            // A result code of 0 is RESULT_CANCELED; the camera file may not exist then, so
            // nothing is stored.
            if (vresultCode == 0) {
                return;
            }

            // The name is empty only if the camera was never launched in this activity instance.
            if (!"".equals(newFileImageName)) {
                phote_path = PictureUtil.picPath(PictureUtil.getimage(newFileImageName));//剪切压缩图片
                if (REPLACE) {
                    paths.set(REPLACE_POS, phote_path);
                } else {
                    paths.add(phote_path);
                }
                photo_adapter.notifyDataSetChanged();
                PHOTO_FLAG = true;

            }


        }

    }

    public Uri geturi(Intent mIntent) {
        Uri uri = mIntent.getData();
        String type = mIntent.getType();
        if (uri != null && uri.getScheme() != null && !uri.getScheme().equals("")
                && uri.getScheme().equals("file") && (type == null || type.contains("image/"))) {
            String path = uri.getEncodedPath();
            if (path != null) {

                // Decoding turns escapes such as %20 back into characters so the path can equal
                // the stored DATA value.
                path = Uri.decode(path);
                ContentResolver cr = getContentResolver();
                StringBuffer buff = new StringBuffer();
                // Builds the selection (_data=?) with the path bound as its argument.
                buff.append("(")
                        .append(MediaStore.Images.ImageColumns.DATA)
                        .append("=")
                        .append("?")
                        .append(")");
                Cursor cur = cr.query(
                        MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                        new String[]{MediaStore.Images.ImageColumns._ID},
                        buff.toString(), new String[]{path}, null);
                int index = 0;
                // When several rows match, the loop keeps the id of the last one; with no rows,
                // index stays 0 and the original Uri is returned.
                for (cur.moveToFirst(); !cur.isAfterLast(); cur.moveToNext()) {
                    index = cur.getColumnIndex(MediaStore.Images.ImageColumns._ID);
                    index = cur.getInt(index);
                }
                cur.close();
                if (index != 0) {
                    Uri uri_temp = Uri
                            .parse("content://media/external/images/media/"
                                    + index);

                    if (uri_temp != null) {
                        uri = uri_temp;

                    }
                }
            }
        }
        return uri;
    }


    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // All permission requests in this class use code 1, so every grant result goes through
        // doNext.
        doNext(requestCode, grantResults);
    }

    /**
     * Reads only the first grant result; on a grant it asks for the camera if still missing (again
     * with code 1, which returns here) or else opens the chooser, so storage, then camera, then
     * chooser run in turn, and a denial ends the flow without a message.
     */
    private void doNext(int requestCode, int[] grantResults) {
        if (requestCode == 1) {

            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                if (ContextCompat.checkSelfPermission(PublishActivity.this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
                    ActivityCompat.requestPermissions(PublishActivity.this, new String[]{Manifest.permission.CAMERA}, 1);
                } else {
                    showPhotoChooser();


                }
            }
        }

    }

    /**
     * Sent as terbainal_brano with every submission.
     */
    public String getVendor() {
        return android.os.Build.BRAND;        //手机厂商
    }

    /**
     * Sent as terbainal_model with every submission.
     */
    public String getDevice() {
        return android.os.Build.MODEL;        //手机型号
    }

    /**
     * Shows a centered loading dialog with the given text that cannot be closed by touching
     * outside it, and stores it in the dialog field for the request callbacks to dismiss.
     */
    public void add(Context context,String text) {


        View view = LayoutInflater.from(context).inflate(R.layout.loadings, null);

        TextView tv1 = (TextView) view.findViewById(R.id.tv1);
        tv1.setText(text);
        dialog = new Dialog(context, R.style.common_dialog);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setContentView(view);
        dialog.show();

        Window window = dialog.getWindow();
        window.getDecorView().setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.gravity = Gravity.CENTER;
        window.setAttributes(lp);
    }

    private View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {


                switch (v.getId()){
                    // Storage is checked first, then the camera, each with request code 1, before
                    // the chooser opens.
                    case R.id.im_push_photo:
                        if (ContextCompat.checkSelfPermission(PublishActivity.this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                            ActivityCompat.requestPermissions(PublishActivity.this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1);
                        } else if (ContextCompat.checkSelfPermission(PublishActivity.this, Manifest.permission.CAMERA)
                                != PackageManager.PERMISSION_GRANTED) {
                            ActivityCompat.requestPermissions(PublishActivity.this,
                                    new String[]{Manifest.permission.CAMERA}, 1);
                        } else {
                            showPhotoChooser();
                        }
                        break;
                    case R.id.title_right_tv:

                            // An empty message stops both submit paths with a toast before any
                            // dialog or request.
                            contents = text_info.str();

                            // Type 1 maps to WIFI, 2 to wap and 3 to net; any other type leaves
                            // notworks unchanged.
                            int NetworkType = GetNetWorkType.getAPNType(PublishActivity.this);
                            if (NetworkType != -1) {
                                if (NetworkType == 1) {
                                    notworks = "WIFI";
                                } else if (NetworkType == 2) {
                                    notworks = "wap";
                                } else if (NetworkType == 3) {
                                    notworks = "net";
                                }
                            }
                            final String vendor = getVendor();//厂商型号
                            String device = getDevice();
                            PackageManager manager = getPackageManager();
                            // If the package lookup fails, versionName keeps its previous value,
                            // null on the first submit.
                            try {
                                PackageInfo info = manager.getPackageInfo(getPackageName(), 0);
                                versionName = info.versionName;         //程序版本号
                            } catch (PackageManager.NameNotFoundException e) {
                                e.printStackTrace();
                            }
                            // Maps the displayed label to feedback_type: 问题→1, 意见→2, 建议→3, 其他→4. A
                            // label matching none of these, as before a type is chosen, also maps
                            // to 4.
                            String s_problem = problems.getText().toString();
                            if (s_problem.equals("问题")) {
                                feedbacktype = "1";
                            } else if (s_problem.equals("意见")) {
                                feedbacktype = "2";
                            } else if (s_problem.equals("建议")) {
                                feedbacktype = "3";
                            } else {
                                feedbacktype = "4";
                            }

                            // Any photo ever added in this activity sends the multipart upload;
                            // otherwise the form post below is used.
                            if (PHOTO_FLAG) {
                                if(!contents.equals("")) {
                                    add(PublishActivity.this, "提交反馈...");
                                    // The multipart path sends terbainal_os as "android", while
                                    // the form path below sends "2".
                                    Map<String, String> params = new HashMap<String, String>();//请求参数
                                    params.put("content", contents);
                                    params.put("username", MemberApplication.getInstace().getToken());
                                    params.put("feedback_type", feedbacktype);//问题类型：1:问题,2:意见，3建议，4其他
                                    params.put("app_type", "3");
                                    params.put("app_version", versionName);//版本
                                    params.put("terbainal_os", "android");//AndroidOS
                                    params.put("bug_class", "1");//等级
                                    params.put("ugenc_level", "1");
                                    params.put("terbainal_brano", vendor);//厂商
                                    params.put("terbainal_model", device);//手机型号
                                    params.put("network_type", notworks);//手机网络型号
                                    // imgs is rebuilt on each multipart submit from the current
                                    // paths, so it matches exactly the files being uploaded.
                                    imgs = new ArrayList<>();

                                    //构造Map集合
                                    Map<String, File> f = new HashMap<>();
                                    //遍历选择图片集合，上传多张图片
                                    for (int i = 0; i < paths.size(); i++) {
                                        files = new File(paths.get(i));//根据地址创建文件
                                        f.put(files.getName(), files);//存入Map中
                                        imgs.add(paths.get(i));
                                    }
                                    // The multipart path always uses this host; only the form path
                                    // checks loginType.
                                    FileUpload fileUpload = new FileUpload("https://www.app-server.example" + Urls.FANKUI, params, f, new FileUpload.UploadListener() {
                                        @Override
                                        public void onUploadEnd(boolean success, String result) {
                                            // On success with code 0 the message is shown, the
                                            // temporary images are passed for deletion and the
                                            // screen closes; every other outcome only dismisses
                                            // the dialog, leaving the form filled in for another
                                            // try.
                                            if (success) {
                                                // The reply string is parsed into FeedBack, and only
                                                // its code decides success.
                                                FeedBack feedBack = new Gson().fromJson(result, FeedBack.class);
                                                if (feedBack.getCode() == 0) {
                                                    Toast.makeText(PublishActivity.this, feedBack.getMsg(), Toast.LENGTH_SHORT).show();
                                                    PictureUtil.deleteImgTmp(imgs);
                                                    dialog.dismiss();
                                                    finish();
                                                } else {
                                                    dialog.dismiss();
                                                }

                                            } else {
                                                dialog.dismiss();
                                            }

                                        }
                                    });
                                    fileUpload.execute();
                                }else {
                                    Toast.makeText(PublishActivity.this, "请您输入你的建议或意见！谢谢合作", Toast.LENGTH_SHORT).show();
                                }

                            } else {
                                if(!contents.equals("")) {
                                    add(PublishActivity.this, "提交反馈...");
                                    String url = "";
                                    // The test host is used only when the stored loginType is
                                    // exactly "test"; any other value, including the empty
                                    // default, selects the www host.
                                    if (Sputil.get(PublishActivity.this, "loginType", "").equals("test")) {
                                        url = "https://test.app-server.example" + Urls.FANKUI;
                                    } else {
                                        url = "https://www.app-server.example" + Urls.FANKUI;
                                    }
                                    // Sends the same fields as the multipart map, without files,
                                    // as form parameters.
                                    OkHttpUtils.post().url(url)
                                            .addParams("content", contents)
                                            .addParams("username", MemberApplication.getInstace().getToken())
                                            .addParams("feedback_type", feedbacktype)
                                            .addParams("app_type", "3")
                                            .addParams("app_version", versionName)
                                            .addParams("terbainal_os", "2")
                                            .addParams("bug_class", "1")
                                            .addParams("ugenc_level", "1")
                                            .addParams("terbainal_brano", vendor)
                                            .addParams("network_type", notworks)
                                            .addParams("terbainal_model", device)
                                            .build()
                                            .execute(new Callback() {
                                                @Override
                                                public Object parseNetworkResponse(Response response, int id) throws Exception {
                                                    // The raw body string becomes the response object
                                                    // handed to onResponse.
                                                    return response.body().string();
                                                }

                                                @Override
                                                public void onError(Call call, Exception e, int id) {
                                                    // Network or request failures dismiss the dialog and
                                                    // ask the user to check the network.
                                                    dialog.dismiss();
                                                    Toast.makeText(PublishActivity.this, "提交失败，请检查网络", Toast.LENGTH_SHORT).show();
                                                }

                                                @Override
                                                public void onResponse(Object response, int id) {
                                                    // The toast is shown after finish, using this
                                                    // activity as its context; a nonzero code only
                                                    // dismisses the dialog and keeps the form open.
                                                    FeedBack feedBack = new Gson().fromJson(response.toString(), FeedBack.class);
                                                    if (feedBack.getCode() == 0) {
                                                        dialog.dismiss();
                                                        finish();
                                                        Toast.makeText(PublishActivity.this, feedBack.getMsg(), Toast.LENGTH_SHORT).show();
                                                    } else {
                                                        dialog.dismiss();
                                                    }
                                                }
                                            });

                                }else {
                                    Toast.makeText(PublishActivity.this, "请您输入你的建议或意见！谢谢合作", Toast.LENGTH_SHORT).show();
                                }
                            }
                        }


            }
        };


}

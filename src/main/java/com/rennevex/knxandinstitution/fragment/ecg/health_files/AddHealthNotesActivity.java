/*
 * Screen for creating or editing one health record for a member: free text, a category label, a
 * date and up to eight photos. Intent extras pick the mode: when body_id is present the record is
 * edited and the fields start filled from the extras, otherwise a new record starts empty with
 * today's date. The photo grid is backed by img_uri, whose trailing null entry is the "add photo"
 * cell, and it is kept index-aligned with single_photos, which is what saving reads. Saving posts
 * a multipart upload when photos exist, or a plain form post otherwise. Deleting posts body_id;
 * either call sets RESULT_OK and finishes on a zero response code, while back and return first
 * compare the fields with the starting extras and may ask whether to save.
 */
package com.rennevex.knxandinstitution.fragment.ecg.health_files;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.rennevex.knxandinstitution.R;
import com.symetia.ecg.axd.lib.settings.ServerSetting;
import com.rennevex.knxandinstitution.fragment.ecg.new_imagepicker.PhotoPreviewActivity;
import com.rennevex.knxandinstitution.fragment.ecg.new_imagepicker.PhotoSelectorActivity;
import com.rennevex.knxandinstitution.fragment.ecg.new_imagepicker.model.PhotoModel;
import com.rennevex.knxandinstitution.fragment.ecg.new_imagepicker.model.UploadGoodsBean;
import com.rennevex.knxandinstitution.fragment.ecg.new_imagepicker.util.Config;
import com.rennevex.knxandinstitution.fragment.ecg.new_imagepicker.util.DbTOPxUtil;
import com.rennevex.knxandinstitution.fragment.ecg.new_imagepicker.view.MyGridView;
import com.rennevex.knxandinstitution.fragment.inspetions.EditMemberActivity;
import com.rennevex.knxandinstitution.fragment.setUp.feedback.photoview.vo.FeedBack;
import com.rennevex.knxandinstitution.presenter.Urls;
import com.rennevex.knxandinstitution.utils.CommonUtils;
import com.rennevex.knxandinstitution.utils.FileUpload;
import com.rennevex.knxandinstitution.utils.ListViewUtils;
import com.rennevex.knxandinstitution.utils.Sputil;
import com.rennevex.knxandinstitution.utils.Utils;
import com.rennevex.knxandinstitution.utils.XPermissionActivity;
import com.rennevex.knxandinstitution.widget.DateScrollerDialog;
import com.rennevex.knxandinstitution.widget.data.Type;
import com.rennevex.knxandinstitution.widget.listener.OnDateSetListener;
import com.google.gson.Gson;
import com.nostra13.universalimageloader.cache.memory.impl.LruMemoryCache;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.Callback;

import java.io.File;
import java.io.Serializable;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Extends XPermissionActivity so that the add-photo cell can call requestPermission with a
 * PermissionHandler before opening the picker.
 */
public class AddHealthNotesActivity extends XPermissionActivity {

    private EditText et_content;
    private RelativeLayout root_View;
    private RelativeLayout activity_add_health_notes_return;
    private RelativeLayout rl_health_date;
    private LinearLayout ll_type;
    private TextView tv_type;
    /**
     * Photos that saving reads, in grid order; entry i matches the non-null entry i of img_uri,
     * because adds and deletes touch both lists at the same index.
     */
    private List<PhotoModel> single_photos = new ArrayList<>();
    /**
     * Most recent batch of paths, either the prefixed intent images in edit mode or the picker's
     * result; it is only read while filling the two lists.
     */
    private List<String> paths = new ArrayList<>();
    /**
     * Grid data: one UploadGoodsBean per photo, marking server or local origin, plus at most one
     * trailing null that renders as the add cell; the null is left out once eight photos are
     * present.
     */
    private ArrayList<UploadGoodsBean> img_uri = new ArrayList<>();
    /**
     * Set once photos have been loaded or picked; with it set and single_photos non-empty, saving
     * goes through the multipart upload instead of the form post.
     */
    private Boolean PHOTO_FLAG = false;
    private File files;
    private PopupWindow popupWindow;
    private View popupView;
    private TranslateAnimation animation;
    private ImageView add_IB;
    private LayoutInflater inflater;
    private MyGridView gv_photo_healthnotes;
    private GridImgAdapter gridImgsAdapter;
    /**
     * Side length in pixels of each square grid cell, computed in initSet.
     */
    private int screen_widthOffset;
    private Dialog loadDialog;
    /**
     * body_id decides the mode everywhere: non-null means an existing record is being edited and
     * may be deleted.
     */
    private String member_id, body_id;
    private Button btn_add_health_notes;
    private TextView tv_title;
    private TextView tv_date;
    private LinearLayout ll_delete;
    private TypeAdapter typeAdapter;
    private String mr_id, content, update_time;
    /**
     * Full image URLs built from the intent extra in onCreate; savePicDatas later reassigns it.
     */
    private List<String> imgs;
    /**
     * Host prefix for record images, chosen by the stored loginType; savePicDatas strips exactly
     * this prefix to turn a shown URL back into the server's relative path.
     */
    private String imgHost;
    /**
     * Start position for the date dialog, parsed from the date label on each open; it stays 0
     * until a parse succeeds.
     */
    private long selectedDateMillis;
    private final int FLAG_SELECT_DATE = 2;
    /**
     * Category code sent to the server; the intent extra overwrites this default, and before each
     * save it is recomputed from the label text.
     */
    private String mr_type = "20";
    /**
     * Relative paths of already-uploaded photos that are kept; each save clears and rebuilds it,
     * then sends it as a JSON array.
     */
    private List<String> old_pic_datas_save = new ArrayList<>();

    /**
     * Builds a new non-cancelable loading dialog on each call and replaces the field, so the
     * dismiss calls in the callbacks act on the dialog shown last.
     */
    private void initDialog() {
        View dialogView = LayoutInflater.from(AddHealthNotesActivity.this).inflate(R.layout.loadings, null);
        loadDialog = new Dialog(AddHealthNotesActivity.this, R.style.common_dialog);
        loadDialog.setCanceledOnTouchOutside(false);
        loadDialog.setContentView(dialogView);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Passes mOnDateSetListener under the same tag that the date row uses to show the dialog,
        // so a date dialog the fragment manager brings back after recreation can still report the
        // chosen date.
        DateScrollerDialog.restoreCallback(getSupportFragmentManager(), "year_month_day", mOnDateSetListener);
        Utils.setDarkStatusBarText(this, true, R.color.new_title_color);
        setContentView(R.layout.activity_add_health_notes);
        getWindow().setSoftInputMode(
                WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        // Must run before initView, which expects the grid adapter to exist and img_uri to already
        // hold its null add cell.
        initSet();
        member_id = getIntent().getStringExtra("member_id");
        mr_id = getIntent().getStringExtra("mr_id");
        body_id = getIntent().getStringExtra("body_id");
        // May be null when the caller sends no type; initView then falls back to "20", but only in
        // edit mode.
        mr_type = getIntent().getStringExtra("mr_type");
        content = getIntent().getStringExtra("content");
        update_time = getIntent().getStringExtra("update_time");
        imgs = new ArrayList<>();
        intentImagePaths = getIntent().getStringArrayListExtra("imgs");
        // Each relative path from the "imgs" extra gets this host prepended, so the grid and the
        // preview get full URLs.
        imgHost = Sputil.get(this, "loginType", "").equals("test") ? "https://test.records.example" : "https://api.records.example";
        if (intentImagePaths != null) {
            if (intentImagePaths.size() > 0) {
                for (int x = 0; x < intentImagePaths.size(); x++) {
                    imgs.add(imgHost + intentImagePaths.get(x));
                }
            }
        }
        initView();
    }

    private void initSet() {
        // Sets up the global ImageLoader with a 12 MB LRU memory cache and memory plus disk
        // caching by default.
        DisplayImageOptions defaultOptions = new DisplayImageOptions.Builder()
                .cacheInMemory(true).cacheOnDisc(true)
                .build();
        ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(
                getApplicationContext())
                .memoryCache(new LruMemoryCache(12 * 1024 * 1024))
                .defaultDisplayImageOptions(defaultOptions).build();
        ImageLoader.getInstance().init(config);
        // 获取屏幕尺寸
        Config.ScreenMap = Config.getScreenSize(this, this);
        // Four columns separated by three 2dp gaps; on a 1080-pixel screen where dip2px(2) gives
        // 6, (1080 - 18) / 4 = 265 after integer division.
        screen_widthOffset = (getWindowManager().getDefaultDisplay().getWidth() - DbTOPxUtil.dip2px(this, 2) * 3) / 4;
        inflater = LayoutInflater.from(this);
        // 九宫格
        gv_photo_healthnotes = (MyGridView) findViewById(R.id.gv_photo_healthnotes);
        gridImgsAdapter = new GridImgAdapter();
        gv_photo_healthnotes.setAdapter(gridImgsAdapter);
        // Starts the grid with only the add cell.
        img_uri.add(null);
        gridImgsAdapter.notifyDataSetChanged();
    }

    /**
     * Looks up the views, fills them for edit mode, shows the delete row only when editing, and
     * finally attaches the listeners.
     */
    private void initView() {
        tv_date = (TextView) findViewById(R.id.tv_date);
        Calendar calendar = Calendar.getInstance();
        int year = calendar.get(Calendar.YEAR);
        int month = calendar.get(Calendar.MONTH);
        // Calendar.MONTH is zero-based. The default label is not zero-padded, so a single-digit
        // month or day shows as one digit; the lenient parse in the date row handler still accepts
        // it.
        month++;
        int day = calendar.get(Calendar.DAY_OF_MONTH);
        tv_title = (TextView) findViewById(R.id.tv_title);
        if (body_id == null) {
            tv_title.setText("新增健康记录");
            tv_date.setText(year + "-" + month + "-" + day);
        } else {
            tv_title.setText("编辑健康记录");
        }
        activity_add_health_notes_return = (RelativeLayout) findViewById(R.id.activity_add_health_notes_return);
        rl_health_date = (RelativeLayout) findViewById(R.id.rl_health_date);
        ll_type = (LinearLayout) findViewById(R.id.ll_type);
        tv_type = (TextView) findViewById(R.id.tv_type);
        root_View = (RelativeLayout) findViewById(R.id.root_View);
        btn_add_health_notes = (Button) findViewById(R.id.btn_add_health_notes);
        et_content = (EditText) findViewById(R.id.et_content);
        ll_delete = (LinearLayout) findViewById(R.id.ll_delete);
        initTypeDatas();
        typeAdapter = new TypeAdapter();
        if (body_id != null) {
            if (mr_type != null) {
                // Codes 20 to 27 map to labels here, and savePicDatas and saveDatas map them back
                // by text. An unknown code leaves tv_type with its layout text, and saving then
                // keeps mr_type unchanged.
                if ("20".equals(mr_type)) {
                    tv_type.setText("待分类");
                } else if ("21".equals(mr_type)) {
                    tv_type.setText("门诊病历");
                } else if ("22".equals(mr_type)) {
                    tv_type.setText("住院病历");
                } else if ("23".equals(mr_type)) {
                    tv_type.setText("体检报告");
                } else if ("24".equals(mr_type)) {
                    tv_type.setText("化验结果");
                } else if ("25".equals(mr_type)) {
                    tv_type.setText("影像报告");
                } else if ("26".equals(mr_type)) {
                    tv_type.setText("药品处方");
                } else if ("27".equals(mr_type)) {
                    tv_type.setText("其他分类");
                }
            } else {
                // Edit mode with no type extra defaults to "待分类", matching the field's initial
                // value.
                mr_type = "20";
                tv_type.setText("待分类");
            }
            if (content != null) {
                et_content.setText(content);
            }
            if (imgs != null) {
                // paths now refers to the same list as imgs rather than a copy.
                paths = imgs;
                // Removes the add cell so the server images come first and the null can be
                // appended again at the end.
                if (img_uri.size() > 0) {
                    img_uri.remove(img_uri.size() - 1);
                }
                for (int z = 0; z < paths.size(); z++) {
                    img_uri.add(new UploadGoodsBean(paths.get(z), true));
                }
                // Builds one PhotoModel per image in the same order as the beans just added,
                // keeping the two lists aligned; setIs_Intent marks them as coming from the
                // caller.
                for (int z = 0; z < paths.size(); z++) {
                    PhotoModel photoModel = new PhotoModel();
                    photoModel.setIs_Intent(true);
                    photoModel.setOriginalPath(paths.get(z));
                    photoModel.setChecked(true);
                    single_photos.add(photoModel);
                }
                // The add cell comes back only while fewer than eight entries exist; with no
                // images, the list returns to just the add cell.
                if (img_uri.size() < 8) {
                    img_uri.add(null);
                }
                gridImgsAdapter.notifyDataSetChanged();
                // imgs is never null here, so every edit-mode screen sets this flag, even when the
                // record has no images.
                PHOTO_FLAG = true;
            }
            if (update_time != null) {
                tv_date.setText(update_time);
            }
        }
        if (body_id != null) {
            ll_delete.setVisibility(View.VISIBLE);
        } else {
            ll_delete.setVisibility(View.GONE);
        }
        initListener();
    }

    /**
     * Labels listed in the type popup. Their order does not follow the numeric codes, which is
     * harmless because codes are looked up by label text, never by position.
     */
    private List<String> typeDatas = new ArrayList<>();

    private void initTypeDatas() {
        typeDatas.clear();
        typeDatas.add("待分类");
        typeDatas.add("门诊病历");
        typeDatas.add("住院病历");
        typeDatas.add("化验结果");
        typeDatas.add("影像报告");
        typeDatas.add("药品处方");
        typeDatas.add("体检报告");
        typeDatas.add("其他分类");
    }

    /**
     * 100 × 365 days in milliseconds, 3,153,600,000,000, with leap days ignored; the leading long
     * literal keeps the product from overflowing int. It sets the earliest date the picker allows.
     */
    private static final long HUNDRED_YEARS = 100L * 365 * 1000 * 60 * 60 * 24L;
    /**
     * Zero-padded year-month-day; Locale.ENGLISH keeps the digits ASCII whatever the device
     * language.
     */
    private SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH);
    /**
     * Updated with each date picked in the dialog.
     */
    private long mLastTime = System.currentTimeMillis();

    /**
     * Formats in the device's default time zone; for example 0 ms gives "1970-01-01" on a UTC
     * device.
     */
    public String getDateToString(long milSecond) {
        Date date = new Date(milSecond);
        return dateFormat.format(date);
    }

    /**
     * Wires the return button, date row, type row, save button and delete row.
     */
    private void initListener() {
        activity_add_health_notes_return.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Edit mode counts as unchanged only when the trimmed text equals the original
                // content extra and the photo count matches. If the content extra was null the
                // text never equals it, so the save prompt always appears.
                if (body_id != null) {
                    if (intentImagePaths != null) {
                        if (et_content.getText().toString().trim().equals(content)) {
                            // Only the counts are compared, so replacing one photo with another
                            // still leaves without a prompt.
                            if (intentImagePaths.size() == single_photos.size()) {
                                backToFirstActivity();
                            } else {
                                showSaveTiShi();
                            }
                        } else {
                            showSaveTiShi();
                        }
                    } else {
                        if (et_content.getText().toString().trim().equals(content)) {
                            if (single_photos.size() <= 0) {
                                backToFirstActivity();
                            } else {
                                showSaveTiShi();
                            }
                        } else {
                            showSaveTiShi();
                        }
                    }
                } else {
                    // New record: leave directly only when the text is blank and no photo was
                    // added; anything else asks whether to save.
                    if ("".equals(et_content.getText().toString().trim())) {
                        if (single_photos.size() <= 0) {
                            backToFirstActivity();
                        } else {
                            showSaveTiShi();
                        }
                    } else {
                        showSaveTiShi();
                    }
                }
            }
        });
        rl_health_date.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (tv_date.getText().toString() != null) {
                    // Parses the current label so the dialog opens on it; default SimpleDateFormat
                    // parsing is lenient, so an unpadded value like the initial label parses too.
                    SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
                    Date dates = null;
                    try {
                        dates = sdf.parse(tv_date.getText().toString());
                        selectedDateMillis = EditMemberActivity.dateToLong(dates);
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }
                }
                // Dates are limited to the last hundred years up to now, so a future date can't be
                // picked.
                DateScrollerDialog dialog = new DateScrollerDialog.Builder()
                        .setType(Type.YEAR_MONTH_DAY)
                        .setTitleStringId("请选择日期")
                        .setMinMilliseconds(System.currentTimeMillis() - HUNDRED_YEARS)
                        .setMaxMilliseconds(System.currentTimeMillis())
                        .setCurMilliseconds(selectedDateMillis)
                        .setCallback(mOnDateSetListener).build();
                // Skips showing when the fragment is already added, so a quick second tap does not
                // open a second dialog.
                if (dialog != null && !dialog.isAdded()) {
                    dialog.show(getSupportFragmentManager(), "year_month_day");
                }
            }
        });
        ll_type.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dims the window first; the type popup's dismiss listener brightens it again.
                lightoff();
                showPopType();
            }
        });
        btn_add_health_notes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // At least one of text or photos is required. Photos always go through
                // savePicDatas, which tolerates blank text; without photos the text must be
                // non-blank and saveDatas is used.
                if (PHOTO_FLAG) {
                    if (single_photos.size() > 0) {
                        savePicDatas();
                    } else {
                        if ("".equals(et_content.getText().toString().trim())) {
                            Toast.makeText(AddHealthNotesActivity.this, "内容和图片至少一项需要填写内容", Toast.LENGTH_SHORT).show();
                        } else {
                            saveDatas();
                        }
                    }
                } else {
                    if ("".equals(et_content.getText().toString().trim())) {
                        Toast.makeText(AddHealthNotesActivity.this, "内容和图片至少一项需要填写内容", Toast.LENGTH_SHORT).show();
                    } else {
                        saveDatas();
                    }
                }
            }
        });
        ll_delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same dimming pattern as the type row; the delete popup's dismiss listener
                // restores it.
                lightoff();
                showPopDelete();
            }
        });
    }

    // 日期选择监听
    private OnDateSetListener mOnDateSetListener = new OnDateSetListener() {
        // Receives the picked time in milliseconds from the date dialog, both one opened by the
        // date row and one handed this listener in onCreate.
        @Override
        public void onDateSet(DateScrollerDialog timePickerView, long millSecond) {
            mLastTime = millSecond;
            String text = getDateToString(millSecond);
            // Gray text styles the label once a date has been chosen through the dialog.
            tv_date.setTextColor(Color.parseColor("#717171"));
            tv_date.setText(text);
        }
    };

    /**
     * The delete popup is built on first use and reused after that. It offers delete, which asks
     * for confirmation before calling deltet, and cancel; it slides up from the bottom of
     * root_View.
     */
    private void showPopDelete() {
        if (popupWindow == null) {
            popupView = View.inflate(this, R.layout.pop_delete_health_note, null);

            popupWindow = new PopupWindow(popupView,
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    lighton();
                }
            });
            // A background drawable together with focusable and outside-touchable lets an outside
            // tap or back press dismiss the popup, which then runs lighton.
            popupWindow.setBackgroundDrawable(new BitmapDrawable());
            popupWindow.setFocusable(true);
            popupWindow.setOutsideTouchable(true);
            // Slides the popup up from one parent height below its place to its final position
            // over 200 ms, starting slowly and speeding up.
            animation = new TranslateAnimation(
                    TranslateAnimation.RELATIVE_TO_PARENT, 0.0f,
                    TranslateAnimation.RELATIVE_TO_PARENT, 0.0f,
                    TranslateAnimation.RELATIVE_TO_PARENT, 1.0f,
                    TranslateAnimation.RELATIVE_TO_PARENT, 0.0f);
            animation.setInterpolator(new AccelerateInterpolator());
            animation.setDuration(200);
            popupView.findViewById(R.id.tv_delete).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Dismissing runs the dismiss listener, so the window brightens before the
                    // confirmation dialog appears.
                    popupWindow.dismiss();
                    AlertDialog dialog_delete;
                    View view = getLayoutInflater().inflate(R.layout.dialog_delete, null);
                    Button cancel = (Button) view.findViewById(R.id.btn_cancel);
                    Button confirm = (Button) view.findViewById(R.id.btn_confirm);
                    dialog_delete = new AlertDialog.Builder(AddHealthNotesActivity.this)
                            .setView(view).show();
                    WindowManager m = getWindowManager();
                    Display d = m.getDefaultDisplay();
                    android.view.WindowManager.LayoutParams p = dialog_delete.getWindow()
                            .getAttributes(); // 获取对话框当前的参数值
                    // Applied after show() so the dialog wraps its custom view instead of taking
                    // the theme's default width.
                    p.width = LinearLayout.LayoutParams.WRAP_CONTENT;
                    p.height = LinearLayout.LayoutParams.WRAP_CONTENT;
                    dialog_delete.getWindow().setAttributes(p); // 设置生效
                    cancel.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dialog_delete.dismiss();
                        }
                    });
                    confirm.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dialog_delete.dismiss();
                            deltet();
                        }
                    });
                    lighton();
                }
            });
            popupView.findViewById(R.id.tv_cancel).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    popupWindow.dismiss();
                    lighton();
                }
            });
        }
        // Closes a popup that is still showing before showing it again, so showAtLocation is not
        // called on a visible window.
        if (popupWindow.isShowing()) {
            popupWindow.dismiss();
            lighton();
        }
        popupWindow.showAtLocation((View) findViewById(R.id.root_View), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
        popupView.startAnimation(animation);
    }

    /**
     * Dims the whole activity window to 30% opacity while a popup is open.
     */
    private void lightoff() {//变暗
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.alpha = 0.3f;
        getWindow().setAttributes(lp);
    }

    /**
     * Restores full opacity; called from each popup dismiss path.
     */
    private void lighton() {//变亮
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.alpha = 1f;
        getWindow().setAttributes(lp);
    }

    /**
     * Closes the screen without calling setResult, so the caller receives RESULT_CANCELED and does
     * not refresh.
     */
    private void backToFirstActivity() {
        if (single_photos.size() != 0) {
            finish();
        } else {
            finish();
        }
    }

    /**
     * Save applies the same rules as the save button; don't-save closes without a result.
     */
    private void showSaveTiShi() {
        new AlertDialog.Builder(AddHealthNotesActivity.this)
                .setTitle("提示")
                .setMessage("内容有变化，是否保存？")
                .setPositiveButton("保存", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {
                        if (PHOTO_FLAG) {
                            if (single_photos.size() > 0) {
                                savePicDatas();
                            } else {
                                if ("".equals(et_content.getText().toString().trim())) {
                                    Toast.makeText(AddHealthNotesActivity.this, "内容和图片至少一项需要填写内容", Toast.LENGTH_SHORT).show();
                                } else {
                                    saveDatas();
                                }
                            }
                        } else {
                            if ("".equals(et_content.getText().toString().trim())) {
                                Toast.makeText(AddHealthNotesActivity.this, "内容和图片至少一项需要填写内容", Toast.LENGTH_SHORT).show();
                            } else {
                                saveDatas();
                            }
                        }
                    }
                })
                .setNegativeButton("不保存", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {
                        dialog.dismiss();
                        backToFirstActivity();
                    }
                }).show();
    }

    /**
     * Deletes the record identified by body_id on the host chosen by loginType. The loading dialog
     * is created in onBefore and dismissed on either outcome; on code 0 the activity returns
     * RESULT_OK.
     */
    private void deltet() {
        String url;
        String loginType = Sputil.get(AddHealthNotesActivity.this, "loginType", "");
        if (loginType.equals("test")) {
            url = "https://test.records.example" + Urls.DeleteHealthNotes;
        } else {
            url = "https://api.records.example" + Urls.DeleteHealthNotes;
        }
        OkHttpUtils.post()
                .url(url)
                .addParams("body_id", body_id)
                .build()
                .execute(new Callback() {
                    @Override
                    public Object parseNetworkResponse(Response response, int id) throws Exception {
                        // The raw body string becomes the response object given to onResponse.
                        return response.body().string();
                    }

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        Toast.makeText(AddHealthNotesActivity.this, "网络异常，请检查网络", Toast.LENGTH_SHORT).show();
                        if (loadDialog != null) {
                            loadDialog.dismiss();
                        }
                    }

                    @Override
                    public void onBefore(Request request, int id) {
                        super.onBefore(request, id);
                        // A new loading dialog is created here, so the later dismiss calls act on
                        // the one this request showed.
                        initDialog();
                        loadDialog.show();
                    }

                    @Override
                    public void onResponse(Object response, int id) {
                        String result = response.toString();
                        if (loadDialog != null) {
                            loadDialog.dismiss();
                        }
                        JSONObject jsonObject = null;
                        try {
                            jsonObject = new JSONObject(result);
                            int code = jsonObject.optInt("code");
                            // Zero is the success code; any other code shows the server's msg and
                            // keeps the screen open.
                            if (code == 0) {
                                Toast.makeText(AddHealthNotesActivity.this, "删除成功", Toast.LENGTH_SHORT).show();
                                setResult(RESULT_OK);
                                finish();
                            } else {
                                Toast.makeText(AddHealthNotesActivity.this, jsonObject.optString("msg"), Toast.LENGTH_SHORT).show();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
    }

    /**
     * Multipart save used when photos exist. Photos whose path starts with "http" are already on
     * the server and travel as a JSON array of relative paths in "image"; every other path is
     * uploaded as a file. The loading dialog is shown first and dismissed on every exit.
     */
    private void savePicDatas() {
        initDialog();
        loadDialog.show();
        Map<String, String> params = new HashMap<>();
        params.put("member_id", member_id);
        if (body_id != null) {
            params.put("body_id", body_id);
        }
        params.put("mr_id", mr_id);
        // Turns the visible label back into its code; a label not in the list leaves mr_type as it
        // was.
        String type = tv_type.getText().toString().trim();
        if ("待分类".equals(type)) {
            mr_type = "20";
        } else if ("门诊病历".equals(type)) {
            mr_type = "21";
        } else if ("住院病历".equals(type)) {
            mr_type = "22";
        } else if ("体检报告".equals(type)) {
            mr_type = "23";
        } else if ("化验结果".equals(type)) {
            mr_type = "24";
        } else if ("影像报告".equals(type)) {
            mr_type = "25";
        } else if ("药品处方".equals(type)) {
            mr_type = "26";
        } else if ("其他分类".equals(type)) {
            mr_type = "27";
        }
        params.put("mr_type", mr_type);
        // Blank text is left out entirely, since a photo-only record is allowed.
        if (!"".equals(et_content.getText().toString().trim())) {
            params.put("content", et_content.getText().toString().trim());
        }
        // The date check runs after the loading dialog is shown, so the dialog has to be dismissed
        // before returning.
        if ("".equals(tv_date.getText().toString().trim())) {
            loadDialog.dismiss();
            Toast.makeText(this, "未选择健康记录日期", Toast.LENGTH_SHORT).show();
            return;
        }
        params.put("update_time", tv_date.getText().toString().trim());
        imgs = new ArrayList<>();
        //文件
        Map<String, File> fileParams = new HashMap<>();
        old_pic_datas_save.clear();
        for (int i = 0; i < single_photos.size(); i++) {
            // Expects each path to have at least four characters so that the prefix test can read
            // them.
            String net_str = single_photos.get(i).getOriginalPath().substring(0, 4);
            String full_str = single_photos.get(i).getOriginalPath();
            if ("http".equals(net_str)) {
                // Removes the imgHost prefix added in onCreate; for example imgHost + "/a/b.jpg"
                // becomes "/a/b.jpg", the form the server sent.
                old_pic_datas_save.add(full_str.substring(imgHost.length(), full_str.length()));
            } else {
                files = new File(single_photos.get(i).getOriginalPath());
                Log.e("------", "-" + files.getName());
                // Keyed by file name, so two local files with the same name but different folders
                // keep only the last one.
                fileParams.put(files.getName(), files);
            }
            Log.e("------", "1-" + single_photos.get(i).getOriginalPath());
            imgs.add(single_photos.get(i).getOriginalPath());
        }
        if (old_pic_datas_save.size() > 0) {
            Gson gson = new Gson();
            params.put("image", gson.toJson(old_pic_datas_save));
        }
        String url;
        String loginType = Sputil.get(AddHealthNotesActivity.this, "loginType", "");
        if (loginType.equals("test")) {
            url = "https://test.records.example" + Urls.AddHealthNotes;
        } else {
            url = "https://api.records.example" + Urls.AddHealthNotes;
        }
        FileUpload listener = new FileUpload(url, params, fileParams,
                new FileUpload.UploadListener() {
                    @Override
                    public void onUploadEnd(boolean success, String result) {
                        loadDialog.dismiss();
                        if (success) {
                            // The result is read as a FeedBack; code 0 means saved, and the
                            // server's msg is shown in both cases.
                            FeedBack entity_feedBack = new Gson().fromJson(result, FeedBack.class);
                            if (entity_feedBack.getCode() == 0) {
                                setResult(RESULT_OK);
                                Toast.makeText(AddHealthNotesActivity.this, entity_feedBack.getMsg(), Toast.LENGTH_SHORT).show();
                                finish();
                            } else {
                                Toast.makeText(AddHealthNotesActivity.this, entity_feedBack.getMsg(), Toast.LENGTH_SHORT).show();
                            }
                        } else {
                            Toast.makeText(AddHealthNotesActivity.this, "网络异常，请检查您的网络", Toast.LENGTH_SHORT).show();
                        }
                    }
                });
        // Starts the upload; onUploadEnd reports both success and failure.
        listener.execute();
    }

    /**
     * Form post used when no photos are sent; content is always included, since callers only get
     * here with non-blank text. The loading dialog appears in onBefore.
     */
    private void saveDatas() {
        Map<String, String> params = new HashMap<>();
        params.put("member_id", member_id);
        if (body_id != null) {
            params.put("body_id", body_id);
        }
        params.put("mr_id", mr_id);
        String type = tv_type.getText().toString().trim();
        if ("待分类".equals(type)) {
            mr_type = "20";
        } else if ("门诊病历".equals(type)) {
            mr_type = "21";
        } else if ("住院病历".equals(type)) {
            mr_type = "22";
        } else if ("体检报告".equals(type)) {
            mr_type = "23";
        } else if ("化验结果".equals(type)) {
            mr_type = "24";
        } else if ("影像报告".equals(type)) {
            mr_type = "25";
        } else if ("药品处方".equals(type)) {
            mr_type = "26";
        } else if ("其他分类".equals(type)) {
            mr_type = "27";
        }
        params.put("mr_type", mr_type);
        params.put("content", et_content.getText().toString().trim());
        // The date check comes before the request is built, so no loading dialog exists yet to
        // dismiss.
        if ("".equals(tv_date.getText().toString().trim())) {
            Toast.makeText(this, "未选择健康记录日期", Toast.LENGTH_SHORT).show();
            return;
        }
        params.put("update_time", tv_date.getText().toString().trim());
        String url;
        String loginType = Sputil.get(AddHealthNotesActivity.this, "loginType", "");
        if (loginType.equals("test")) {
            url = "https://test.records.example" + Urls.AddHealthNotes;
        } else {
            url = "https://api.records.example" + Urls.AddHealthNotes;
        }
        OkHttpUtils.post()
                .url(url)
                .params(params)
                .build()
                .execute(new Callback() {
                    @Override
                    public Object parseNetworkResponse(Response response, int id) throws Exception {
                        return response.body().string();
                    }

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        Toast.makeText(AddHealthNotesActivity.this, "网络异常，请检查您的网络", Toast.LENGTH_SHORT).show();
                        if (loadDialog != null) {
                            loadDialog.dismiss();
                        }
                    }

                    @Override
                    public void onBefore(Request request, int id) {
                        super.onBefore(request, id);
                        initDialog();
                        loadDialog.show();
                    }

                    @Override
                    public void onResponse(Object response, int id) {
                        String result = response.toString();
                        if (loadDialog != null) {
                            loadDialog.dismiss();
                        }
                        JSONObject jsonObject = null;
                        try {
                            jsonObject = new JSONObject(result);
                            int code = jsonObject.optInt("code");
                            if (code == 0) {
                                setResult(RESULT_OK);
                                Toast.makeText(AddHealthNotesActivity.this, "添加成功", Toast.LENGTH_SHORT).show();
                                finish();
                            } else {
                                Toast.makeText(AddHealthNotesActivity.this, jsonObject.optString("msg"), Toast.LENGTH_SHORT).show();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
    }

    /**
     * Builds a new focusable type popup on every open, anchored at the top right of root_View;
     * picking a row sets tv_type's text, which the save methods later map to a code.
     */
    private void showPopType() {
        View contentView = getLayoutInflater().inflate(R.layout.pop_member_add_health_notes, null);
        ListView lv_type = (ListView) contentView.findViewById(R.id.lv_type);
        lv_type.setAdapter(typeAdapter);
        final PopupWindow popupWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        lv_type.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Ignores a rapid repeat tap so one selection isn't applied twice.
                if (ListViewUtils.isNotFastClick()) {
                    tv_type.setText(typeDatas.get(position));
                    popupWindow.dismiss();
                }
            }
        });
        popupWindow.setOutsideTouchable(true);
        popupWindow.setBackgroundDrawable(new ColorDrawable());
        popupWindow.showAtLocation(root_View, Gravity.TOP | Gravity.RIGHT, 0, 0);
        // Brightens the window however the popup closes, whether by a pick or an outside tap.
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                lighton();
            }
        });
    }

    /**
     * Lists typeDatas in the type popup and marks the label that tv_type shows now.
     */
    class TypeAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return typeDatas.size();
        }

        @Override
        public Object getItem(int position) {
            return typeDatas.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = getLayoutInflater().inflate(R.layout.item_member_add_health_notes_type, null);
                holder.tv_item_type = (TextView) convertView.findViewById(R.id.tv_item_type);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            // A row turns green when its label equals the current selection and gray otherwise;
            // the color is set on every bind because convertView is reused.
            holder.tv_item_type.setText(typeDatas.get(position));
            for (int i = 0; i < typeDatas.size(); i++) {
                if (tv_type.getText().toString().trim().equals(typeDatas.get(position))) {
                    holder.tv_item_type.setTextColor(Color.parseColor("#7ad07f"));
                } else {
                    holder.tv_item_type.setTextColor(Color.parseColor("#717171"));
                }
            }
            return convertView;
        }

        class ViewHolder {
            TextView tv_item_type;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (single_photos.size() != 0) {
            finish();
        } else {
            finish();
        }
    }

    /**
     * Relative image paths exactly as received; exit checks compare their count with
     * single_photos.
     */
    private List<String> intentImagePaths;

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Same unsaved-change check as the return button. A back press is consumed here and
        // not passed to the superclass.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (body_id != null) {
                if (intentImagePaths != null) {
                    if (et_content.getText().toString().trim().equals(content)) {
                        if (intentImagePaths.size() == single_photos.size()) {
                            backToFirstActivity();
                        } else {
                            showSaveTiShi();
                        }
                    } else {
                        showSaveTiShi();
                    }
                } else {
                    if (et_content.getText().toString().trim().equals(content)) {
                        if (single_photos.size() <= 0) {
                            backToFirstActivity();
                        } else {
                            showSaveTiShi();
                        }
                    } else {
                        showSaveTiShi();
                    }
                }
            } else {
                if ("".equals(et_content.getText().toString().trim())) {
                    if (single_photos.size() <= 0) {
                        backToFirstActivity();
                    } else {
                        showSaveTiShi();
                    }
                } else {
                    showSaveTiShi();
                }
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Request code 0 comes from the photo picker, and FLAG_SELECT_DATE reads a date string from
     * the "phonebirth" extra.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 0) {
            Log.e("--resultCode----", "-----" + resultCode);
            if (resultCode == PhotoSelectorActivity.RESULT_CANCEL_PICK) {
                // Picking was cancelled: the add cell removed before launch is put back.
                img_uri.add(null);
                gridImgsAdapter.notifyDataSetChanged();
            } else {
                Log.e("--resultCode----", "-----" + data);
                if (data != null) {
                    // Picked local paths are appended as local beans and PhotoModels in the same
                    // order, keeping the two lists aligned.
                    paths = (List<String>) data.getExtras().getSerializable("photos");
                    for (int i = 0; i < paths.size(); i++) {
                        img_uri.add(new UploadGoodsBean(paths.get(i), false));
                    }
                    for (int i = 0; i < paths.size(); i++) {
                        PhotoModel photoModel = new PhotoModel();
                        photoModel.setOriginalPath(paths.get(i));
                        photoModel.setChecked(true);
                        single_photos.add(photoModel);
                    }

                    // The add cell is restored only below eight entries; the picker limit stops
                    // the total from passing eight photos.
                    if (img_uri.size() < 8) {
                        img_uri.add(null);
                    }
                    gridImgsAdapter.notifyDataSetChanged();
                    PHOTO_FLAG = true;
                }
            }
        } else if (requestCode == FLAG_SELECT_DATE) {
            // Only a successful result with a non-null string replaces the date label.
            if (resultCode == RESULT_OK) {
                String str = data.getStringExtra("phonebirth");
                if (str != null) {
                    tv_date.setText(str);
                }
            }
        }
    }

    /**
     * Draws the photo grid from img_uri: a photo cell per bean with a delete badge and
     * tap-to-preview, and the null entry as the add cell that asks for permissions and opens the
     * picker.
     */
    class GridImgAdapter extends BaseAdapter implements ListAdapter {

        @Override
        public int getCount() {
            return img_uri.size();
        }

        @Override
        public Object getItem(int position) {
            // Always null; getView reads img_uri by position directly.
            return null;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            // A fresh view is inflated on every call instead of reusing convertView, so the
            // listeners always capture the current position.
            convertView = inflater.inflate(
                    R.layout.activity_addstory_img_item, null);
            holder = new ViewHolder();
            add_IB = (ImageView) convertView.findViewById(R.id.add_IB);
            holder.delete_IV = (ImageView) convertView.findViewById(R.id.delete_IV);
            // Square cells sized by the width computed in initSet.
            convertView.setLayoutParams(new AbsListView.LayoutParams(
                    screen_widthOffset, screen_widthOffset));
            // 设置最后一个item(添加图片按钮)的操作
            if (img_uri.get(position) != null) {
                if (img_uri.size() != 0 && !img_uri.toString().equals("[]")) {
                    if (img_uri.get(position).getIsNet()) {
                        Glide.with(AddHealthNotesActivity.this).load(ServerSetting.url(img_uri.get(position).getUrl())).into(add_IB);
                    } else {
                        Glide.with(AddHealthNotesActivity.this).load("file://" + img_uri.get(position).getUrl()).into(add_IB);
                    }

                    // Deletes the bean and the PhotoModel at the same index. If the grid was full,
                    // with eight photos and no add cell, the add cell is appended again.
                    holder.delete_IV.setOnClickListener(new View.OnClickListener() {
                        private boolean is_addNull;

                        @Override
                        public void onClick(View v) {
                            is_addNull = true;
                            Log.e("---------", "---------" + img_uri.remove(position).getUrl());
                            // Any null found means an add cell already exists, so none is added.
                            for (int i = 0; i < img_uri.size(); i++) {
                                if (img_uri.get(i) == null) {
                                    is_addNull = false;
                                }
                            }
                            if (is_addNull) {
                                img_uri.add(null);
                            }
                            // Relies on single_photos matching img_uri by index, with the add cell
                            // always last.
                            single_photos.remove(position);
                            gridImgsAdapter.notifyDataSetChanged();
                        }
                    });
                    // Opens the preview on all current photos, starting at the tapped one.
                    add_IB.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Bundle bundle = new Bundle();
                            bundle.putSerializable("photos", (Serializable) single_photos);
                            bundle.putInt("position", position);
                            bundle.putString("save", "save");
                            CommonUtils.launchActivity(AddHealthNotesActivity.this, PhotoPreviewActivity.class, bundle);
                        }
                    });
                }
            } else {
                // Add cell: no delete badge, and R.drawable.poto is both the placeholder and the
                // error image.
                holder.delete_IV.setVisibility(View.GONE);
                Glide.with(AddHealthNotesActivity.this).load("drawable://2131165705").placeholder(R.drawable.poto).error(R.drawable.poto).into(add_IB);
                add_IB.setOnClickListener(new View.OnClickListener() {// 添加图片按钮，添加点击事件
                    @Override
                    public void onClick(View v) {
                        // Storage and camera permissions are requested before the picker opens;
                        // denial only shows a toast.
                        requestPermission(new String[]{Manifest.permission.READ_EXTERNAL_STORAGE,
                                        Manifest.permission.WRITE_EXTERNAL_STORAGE,
                                        Manifest.permission.CAMERA},
                                new PermissionHandler() {
                                    @Override
                                    public void onGranted() {
                                        //调用系统自定义相册
                                        if (img_uri != null) {
                                            // Takes the trailing add cell out, so img_uri.size()
                                            // counts real photos; onActivityResult adds it back on
                                            // both cancel and success.
                                            if (!img_uri.toString().equals("[]")) {
                                                if (img_uri.get(img_uri.size() - 1) == null) {
                                                    img_uri.remove(img_uri.size() - 1);
                                                }
                                            }
                                        }
                                        Intent intent = new Intent(AddHealthNotesActivity.this,
                                                PhotoSelectorActivity.class);
                                        intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                                        // Allows up to eight photos in total; for example with
                                        // three photos, 7 - (3 - 1) = 5 more can be picked, and
                                        // with none the limit is 8.
                                        intent.putExtra("limit", 7 - (img_uri.size() - 1));
                                        // Request code 0 is the one onActivityResult treats as a
                                        // picker result.
                                        startActivityForResult(intent, 0);
                                    }

                                    @Override
                                    public void onDenied() {
                                        Toast.makeText(AddHealthNotesActivity.this, "拒绝", Toast.LENGTH_SHORT).show();
                                    }
                                });
                    }

                });
            }
            return convertView;
        }

        class ViewHolder {
            /**
             * 上传图片
             */
            ImageView add_IB;
            ImageView delete_IV;
        }
    }

}

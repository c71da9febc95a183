/*
 * Shows one member's health record as a list whose header holds the portrait, name, age and sex,
 * the diagnosis summary and the order toggles, followed by one row per note entry. onCreate reads
 * the member's identity and a read-only flag from the launching Intent, builds the list and its
 * header, then posts member_id to the record-list endpoint. The response fills the diagnosis
 * header and the shared datas list, and the inner adapter reads datas on every redraw. The two
 * order toggles repoint datas at either the newest-first list or its reversed copy. When editing
 * is allowed, the diagnosis row, the note rows and the add button open editors for a result, and
 * an OK result reloads everything.
 */
package com.rennevex.knxandinstitution.fragment.ecg.health_files;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.rennevex.knxandinstitution.R;
import com.symetia.ecg.axd.lib.settings.ServerSetting;
import com.rennevex.knxandinstitution.fragment.setUp.feedback.ImagePagerActivity;
import com.rennevex.knxandinstitution.presenter.Urls;
import com.rennevex.knxandinstitution.utils.ListViewUtils;
import com.rennevex.knxandinstitution.utils.Sputil;
import com.rennevex.knxandinstitution.utils.Utils;
import com.google.gson.Gson;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.SimpleBitmapDisplayer;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.Callback;

import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;

import okhttp3.Call;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

public class HealthRecordActivity extends Activity{

    /**
     * These four layouts, like most TextViews below, live in the inflated list header, so they
     * exist only after initView has run.
     */
    private LinearLayout not_date,ll_basic_information,ll_diagnos,ll_zhenduan;
    private RelativeLayout rl_health_details,rl_add;
    private ListView lv_health_notes;
    private ImageView iv_head_portrait,iv_zhenduan_right;
    private Button btn_add_health_notes;
    private TextView tv_member_name,tv_sex_name,tv_chakanxiangqing,tv_gengxin_time,tv_zhenduan_head_content;//头部项目
    private HealthNotesAdapter adapter ;
    private HealthRecordBean bean;
    /**
     * Rows the adapter shows. The field is reassigned to datas_zuijin or datas_zuizao, so the
     * adapter always reads whichever list it currently points at rather than a copy.
     */
    private List<HealthRecordBean.DatasBean.MrBodyBean> datas = new ArrayList<>();
    /**
     * After a load this is the same list object as datas, sorted newest first.
     */
    private List<HealthRecordBean.DatasBean.MrBodyBean> datas_zuijin = new ArrayList<>();
    /**
     * Reversed copy, oldest first. It is cleared and refilled on each successful load, so it stays
     * a separate object from datas.
     */
    private List<HealthRecordBean.DatasBean.MrBodyBean> datas_zuizao = new ArrayList<>();
    private TextView tv_zuizao ,tv_zuijin;
    /**
     * Both start as empty instances so the click handlers can read them before any response
     * arrives; a response that carries member_mr replaces them.
     */
    private HealthRecordBean.DatasBean.MemberMrBean.MedHistoryBean med_history = new HealthRecordBean.DatasBean.MemberMrBean.MedHistoryBean();
    private HealthRecordBean.DatasBean.MemberMrBean bean1 = new HealthRecordBean.DatasBean.MemberMrBean();
    /**
     * Request codes passed to startActivityForResult; onActivityResult reloads the record for
     * either one when the result is RESULT_OK.
     */
    private final int Flag_Health_Diagnose = 1;//健康档案诊断的返回Flag
    private final int Flag_Health_Add_Notes = 2;//健康档案添加记录的返回Flag
    private TextView tv_biaoti_zhenduan ;//诊断
    private TextView tv_biaoti_jiankangxiangqing ;//健康详情
    private ImageLoader imageLoader;
    private String member;
    private String face;
    private String age_sex;
    private String name;

    private boolean zhidu ;//为 true 时只读，不能修改健康档案
    /**
     * Kept in fields because the pre-draw listener registered in initView must stay reachable for
     * the activity's lifetime.
     */
    private ViewTreeObserver observer ;
    private ViewTreeObserver.OnPreDrawListener listener ;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Utils.setDarkStatusBarText(this, true, R.color.new_title_color);
        setContentView(R.layout.activity_health_record);
        // member is the id posted to the server and forwarded to each editor screen; face is a
        // relative image path that is joined to imgHost().
        member = getIntent().getStringExtra("member");
        face = getIntent().getStringExtra("face");
        age_sex = getIntent().getStringExtra("age_sex");
        name = getIntent().getStringExtra("name");
        // Defaults to false, so editing is allowed unless the caller asks for read-only.
        zhidu = getIntent().getBooleanExtra("zhidu", false);
        imageLoader = ImageLoader.getInstance();
        imageLoader.init(ImageLoaderConfiguration.createDefault(this));
        // initView must run before initDatas because the network callback writes into header views
        // that initView inflates.
        initView();
        initDatas();
    }

    /**
     * Parses only a leading yyyy-MM-dd from the text; any trailing characters, such as a time, are
     * ignored. With a ParsePosition, SimpleDateFormat returns null rather than throwing when the
     * start does not match.
     */
    public Date stringToDate(String dateStr) {
        ParsePosition pos = new ParsePosition(0);
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
        Date strtodate = formatter.parse(dateStr, pos);
        return strtodate;
    }

    /**
     * Picks the staging host when Sputil returns "test" for loginType and the production host
     * otherwise; the result is prefixed to the relative image paths for the portrait, the note
     * thumbnails and the image browser.
     */
    private String imgHost() {
        if (Sputil.get(HealthRecordActivity.this, "loginType", "").equals("test")){
            return "https://staging.heartapp.example";
        }
        return "https://www.heartapp.example";
    }
    /**
     * Fetches the whole record and rebuilds the header and both ordered lists. It runs once from
     * onCreate and again after any editor returns RESULT_OK.
     */
    private void initDatas() {
        String jkdaList ;
        // Uses the same loginType test as imgHost, so data and images always come from the same
        // host.
        if (Sputil.get(HealthRecordActivity.this, "loginType", "").equals("test")){
            jkdaList = "https://staging.heartapp.example" + Urls.HealthRecordList;
        }else {
            jkdaList = "https://www.heartapp.example" + Urls.HealthRecordList;
        }
        OkHttpUtils.post().url(jkdaList)
                .addParams("member_id",member)
                .build().execute(new Callback() {
            @Override
            public Object parseNetworkResponse(Response response, int id) throws Exception {
                // The body is read as a String here, so onResponse receives that String and parses
                // it twice: once as JSON for the code field, then with Gson into the bean.
                return response.body().string();
            }

            @Override
            public void onError(Call call, Exception e, int id) {
                Toast.makeText(HealthRecordActivity.this, "网络异常，请检查您的网络", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onBefore(Request request, int id) {
                super.onBefore(request, id);
            }

            @Override
            public void onResponse(Object response, int id) {
                String s = response.toString();
                Log.e("TAG","健康档案列表"+s);
                try {
                    JSONObject jsonObject = new JSONObject(s);
                    // A code of 0 marks success; any other code only shows the server's msg, and
                    // the views keep their earlier contents.
                    if (jsonObject.optInt("code") == 0){
                        bean = new Gson().fromJson(s, HealthRecordBean.class);
                        // With no member_mr there is no diagnosis and no detail data, so
                        // placeholder titles are shown and the view-details text is blanked.
                        if (bean.getDatas().getMember_mr() == null){//一级都没有，全部没有
                            tv_biaoti_zhenduan.setText("暂无诊断去添加");
                            tv_biaoti_jiankangxiangqing.setText("会员暂未填写健康详情");
                            tv_chakanxiangqing.setText("");
                        }
                        // When mr_body is absent, datas keeps whatever list it pointed at before,
                        // which is the empty initial list on the first load.
                        if (bean.getDatas().getMr_body() != null){//有健康档案列表
                            datas = bean.getDatas().getMr_body();
                            // The comparator returns 1 when the first date is earlier, which puts
                            // later entries first. For two notes where A is older than B,
                            // compare(A, B) is 1, so B is listed ahead of A.
                            Collections.sort(datas, new Comparator<HealthRecordBean.DatasBean.MrBodyBean>() {
                                @Override
                                public int compare(HealthRecordBean.DatasBean.MrBodyBean first, HealthRecordBean.DatasBean.MrBodyBean second) {//按时间倒序排序
                                    Date firstDate = stringToDate(first.getUpdate_time());
                                    Date secondDate = stringToDate(second.getUpdate_time());
                                    if(firstDate.equals(secondDate)){
                                        return 0;
                                    }
                                    if(firstDate.before(secondDate)){
                                        return 1;
                                    }else {
                                        return -1;
                                    }

                                }
                            });
                            // Green marks the active toggle; the newest-first toggle is
                            // highlighted because the list was just sorted that way.
                            tv_zuizao.setTextColor(Color.parseColor("#a9a9a9"));
                            tv_zuijin.setTextColor(Color.parseColor("#7ad07f"));
                        }
                        // not_date is the header's empty-state block, shown only when there are no
                        // entries.
                        if (datas.size() == 0){
                            not_date.setVisibility(View.VISIBLE);
                        }else {
                            not_date.setVisibility(View.GONE);
                        }
                       // Plain assignment, so datas and datas_zuijin now refer to the same sorted
                       // list.
                       datas_zuijin = datas;

                        // Fills the reversed copy from the end. For size 3, i = 0, 1, 2 reads
                        // indexes 2, 1, 0, giving oldest first.
                        datas_zuizao.clear();
                        for (int i = 0 ; i < datas.size() ; i++){
                            datas_zuizao.add(datas.get(datas.size() - 1 - i));
                        }

                        // The adapter reads datas directly, so this redraw is all it needs to show
                        // the new rows.
                        if (adapter != null)
                        adapter.notifyDataSetChanged();
                        // A diagnosis section exists: keep its id and history for the editor
                        // screens, then show or hide the summary row depending on whether the
                        // diagnosis text is empty.
                        if (bean.getDatas().getMember_mr() != null){//诊断有没有
                            bean1 = bean.getDatas().getMember_mr();
                            med_history = bean1.getMed_history();
                            tv_zhenduan_head_content.setText(bean1.getDiagnosis());
                            tv_gengxin_time.setText("更新：" + bean1.getUpdate_time());
                            // A null or empty diagnosis hides the summary row and turns the title
                            // into the prompt to add one.
                            if (bean1.getDiagnosis() == null || "".equals(bean1.getDiagnosis())){
                                ll_zhenduan.setVisibility(View.GONE);

                                tv_biaoti_zhenduan.setText("暂无诊断去添加");
                            }else {
                                ll_zhenduan.setVisibility(View.VISIBLE);

                                tv_biaoti_zhenduan.setText("诊断");
                            }

                        }else {
                            // No member_mr at all: the summary row stays hidden.
                            ll_zhenduan.setVisibility(View.GONE);
                        }
                    }else {
                        Toast.makeText(HealthRecordActivity.this,jsonObject.optString("msg"),Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    // Parse failures leave the previous data on screen and only show this message.
                    Toast.makeText(HealthRecordActivity.this, "数据解析失败，请稍后重试", Toast.LENGTH_SHORT).show();
                }



            }
        });
    }

    private void initView() {

        // The back control just closes the activity, with no result set.
        findViewById(R.id.activity_health_record_return).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        lv_health_notes = (ListView) findViewById(R.id.lv_health_notes);
        // The adapter is attached before any data arrives; it reads the empty datas list until the
        // first response.
        adapter = new HealthNotesAdapter();
        lv_health_notes.setAdapter(adapter);
        rl_add = (RelativeLayout) findViewById(R.id.rl_add);
        observer = rl_add.getViewTreeObserver();
        // Runs before every draw of rl_add because it is never removed. In read-only mode it hides
        // the add bar and clears the list's bottom margin. Otherwise it shows the bar and sets the
        // margin to the bar's measured height, so the last rows stay above it. For a bar measured
        // at 120 px, the margin becomes 120 px.
        listener = new ViewTreeObserver.OnPreDrawListener() {


            @Override
            public boolean onPreDraw() {
                int measuredHeight = rl_add.getMeasuredHeight();
                Log.e("TAG","measuredHeight:"+measuredHeight);
                if (zhidu){
                    rl_add.setVisibility(View.GONE);
                    ViewGroup.MarginLayoutParams params2 = (ViewGroup.MarginLayoutParams) lv_health_notes.getLayoutParams();
                    params2.bottomMargin = 0;
                }else {
                    rl_add.setVisibility(View.VISIBLE);
                    ViewGroup.MarginLayoutParams params2 = (ViewGroup.MarginLayoutParams) lv_health_notes.getLayoutParams();
                    params2.bottomMargin = measuredHeight;
                }
                // Returning true lets the current draw go ahead.
                return true;
            }
        };
        observer.addOnPreDrawListener(listener);
        // Inflated with a null parent because the ListView adopts it as a header below.
        View head_view = getLayoutInflater().inflate(R.layout.head_health_record, null);
        not_date = (LinearLayout) head_view.findViewById(R.id.not_date);
        ll_basic_information = (LinearLayout) head_view.findViewById(R.id.ll_basic_information);
        iv_head_portrait = (ImageView) head_view.findViewById(R.id.iv_head_portrait);
        tv_member_name = (TextView) head_view.findViewById(R.id.tv_member_name);
        tv_sex_name = (TextView) head_view.findViewById(R.id.tv_sex_name);
        ll_diagnos = (LinearLayout) head_view.findViewById(R.id.ll_diagnos);
        rl_health_details = (RelativeLayout) head_view.findViewById(R.id.rl_health_details);
        tv_chakanxiangqing = (TextView) head_view.findViewById(R.id.tv_chakanxiangqing);
        tv_gengxin_time = (TextView) head_view.findViewById(R.id.tv_gengxin_time);
        tv_zhenduan_head_content = (TextView) head_view.findViewById(R.id.tv_zhenduan_head_content);
        ll_zhenduan = (LinearLayout) head_view.findViewById(R.id.ll_zhenduan);
        tv_zuizao = (TextView) head_view.findViewById(R.id.tv_zuizao);
        tv_zuijin = (TextView) head_view.findViewById(R.id.tv_zuijin);
        tv_biaoti_zhenduan = (TextView) head_view.findViewById(R.id.tv_biaoti_zhenduan);//诊断标题
        tv_biaoti_jiankangxiangqing = (TextView) head_view.findViewById(R.id.tv_biaoti_jiankangxiangqing);//健康详情标题
        iv_zhenduan_right = (ImageView) head_view.findViewById(R.id.iv_zhenduan_right);//诊断item最后的图片
        // The header takes list position 0, so every note row sits one position after its index in
        // datas.
        lv_health_notes.addHeaderView(head_view);
        btn_add_health_notes = (Button) findViewById(R.id.btn_add_health_notes);
        // In read-only mode no row listener is set, and the diagnosis arrow is made invisible but
        // still takes up its space.
        if (!zhidu){
            iv_zhenduan_right.setVisibility(View.VISIBLE);
            lv_health_notes.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {//健康档案列表 item的点击事件
                    // i > 0 skips the header, and i - 1 maps a list position to datas. Tapping
                    // position 1 opens datas[0]. ListViewUtils throttles repeat taps.
                    if (ListViewUtils.isNotFastClick() && i > 0){//防止快速点击两次，并且点击head的时候不能点击健康档案item
                        Intent intent = new Intent(HealthRecordActivity.this, AddHealthNotesActivity.class);
                        intent.putExtra("member_id", member);
                        intent.putExtra("mr_id", bean1.getMr_id());
                        // Passing body_id and the entry's current fields opens the editor on this
                        // existing entry; the add button sends only member_id and mr_id.
                        intent.putExtra("body_id", datas.get(i - 1).getBody_id());
                        intent.putExtra("mr_type", datas.get(i - 1).getMr_type());
                        intent.putExtra("content", datas.get(i - 1).getContent());
                        intent.putExtra("update_time", datas.get(i - 1).getUpdate_time());
                        // The cast works only if getImage returns an ArrayList at runtime.
                        intent.putStringArrayListExtra("imgs", (ArrayList<String>) datas.get(i - 1).getImage());
                        startActivityForResult(intent,Flag_Health_Add_Notes);
                    }
                }
            });
        }else {
            iv_zhenduan_right.setVisibility(View.INVISIBLE);
        }


        initListener();
    }

    /**
     * Binds the header's static content from the Intent extras and attaches every click handler.
     * It is called at the end of initView, once all header views exist.
     */
    private void initListener() {

        // 使用DisplayImageOptions.Builder()创建DisplayImageOptions
        DisplayImageOptions default_option = new DisplayImageOptions.Builder().showImageOnLoading(R.mipmap.img_hyd_jkda_men)
                .showImageForEmptyUri(R.mipmap.img_hyd_jkda_men).showImageOnFail(R.mipmap.img_hyd_jkda_men)
                .resetViewBeforeLoading(true).cacheOnDisk(true).cacheInMemory(true)
                .cacheOnDisc(true).imageScaleType(ImageScaleType.EXACTLY)
                .bitmapConfig(Bitmap.Config.RGB_565).considerExifParams(true)
                .displayer(new SimpleBitmapDisplayer()).build();
        // The options show the same default portrait while loading, for an empty URI and on
        // failure. They cache in memory and on disk, and decode as RGB_565, which uses two bytes
        // per pixel instead of four.
        imageLoader.displayImage(ServerSetting.url(imgHost() + face), iv_head_portrait, default_option);
        tv_member_name.setText(name);
        tv_sex_name.setText(age_sex);
        ll_basic_information.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
            }
        });
        // The diagnosis row opens its editor only when editing is allowed; in read-only mode it
        // has no click handler.
        if (!zhidu){
            ll_diagnos.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(HealthRecordActivity.this, HealthDiagnosActivity.class);
                    intent.putExtra("diagnosis",bean1.getDiagnosis());
                    intent.putExtra("mr_id",bean1.getMr_id());
                    intent.putExtra("member",member);
                    startActivityForResult(intent,Flag_Health_Diagnose);
                }
            });
        }

        rl_health_details.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(HealthRecordActivity.this,HealthDetailsActivity.class);
                // bean is null until the first successful response, so tapping before that also
                // sends type "kong". This is the same marker used when there are no entries.
                if (bean == null || bean.getDatas().getMr_body() == null){//没有健康档案列表时告诉下个页面
                    intent.putExtra("type","kong");
                }
                Bundle bundle = new Bundle();
                // med_history is whatever the last response set, or the empty initial instance.
                // putSerializable requires its type to be Serializable.
                bundle.putSerializable("med_history",med_history);
                intent.putExtra("bean",bundle);
                HealthRecordActivity.this.startActivity(intent);
            }
        });
        btn_add_health_notes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (zhidu){
                    Toast.makeText(HealthRecordActivity.this, "不能修改该会员的健康档案！", Toast.LENGTH_SHORT).show();
                }else {
                    // A new entry needs the record id from member_mr. Until a response supplies
                    // one, bean1 is the default-constructed instance and this branch is taken.
                    if (bean1.getMr_id() == null || "".equals(bean1.getMr_id())){
                        Toast.makeText(HealthRecordActivity.this, "请先添加诊断，再添加健康记录", Toast.LENGTH_SHORT).show();
                    }else {
                        Intent intent = new Intent(HealthRecordActivity.this, AddHealthNotesActivity.class);
                        intent.putExtra("member_id", member);
                        intent.putExtra("mr_id", bean1.getMr_id());
                        startActivityForResult(intent,Flag_Health_Add_Notes);
                    }
                }

            }
        });

        // Switches to the oldest-first list. Only the datas reference changes, so the item-click
        // mapping at i - 1 follows the order on screen.
        tv_zuizao.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                tv_zuizao.setTextColor(Color.parseColor("#7ad07f"));
                tv_zuijin.setTextColor(Color.parseColor("#a9a9a9"));
                datas = datas_zuizao;
                if (adapter != null)
                adapter.notifyDataSetChanged();
            }
        });
        // Switches back to the newest-first list, which is the same object datas was given after a
        // load.
        tv_zuijin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                tv_zuizao.setTextColor(Color.parseColor("#a9a9a9"));
                tv_zuijin.setTextColor(Color.parseColor("#7ad07f"));
                datas = datas_zuijin;
                if (adapter != null)
                adapter.notifyDataSetChanged();
            }
        });

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Both editors lead to a full reload, so the header, the sort order and the reversed list
        // are all rebuilt from the server.
        if (requestCode == Flag_Health_Diagnose && resultCode == RESULT_OK){
            initDatas();
        }else if (requestCode == Flag_Health_Add_Notes && resultCode == RESULT_OK) {
            initDatas();
        }
    }

    /**
     * Shared by every thumbnail listener; each tap clears it and refills it with that note's full
     * image URLs before handing it to the browser.
     */
    List<String> list = new ArrayList<>();
    /**
     * Opens the pager on the given index. The cast requires list to be an ArrayList, which holds
     * for the field above.
     */
    private void imageBrower(int i, List<String> list) {
        Intent intent = new Intent(this, ImagePagerActivity.class);
        intent.putStringArrayListExtra("image_urls", (ArrayList<String>) list);
        intent.putExtra("image_index", i);
        startActivity(intent);
    }

    //健康笔记的适配器
    class HealthNotesAdapter extends BaseAdapter{

        @Override
        public int getCount() {
            // The count follows whichever list datas currently points at; header rows are not
            // counted here.
            return datas.size();
        }

        @Override
        public Object getItem(int i) {
            return datas.get(i);
        }

        @Override
        public long getItemId(int i) {
            // The position within datas doubles as the id.
            return i;
        }

        @Override
        public View getView(final int i, View view, ViewGroup viewGroup) {
            // Standard view-holder reuse: a fresh row gets its child views looked up once and
            // stored as the tag, and a recycled row reads them back from the tag.
            ViewHolder holder = null;
            if(view == null){
                holder = new ViewHolder();
                view = getLayoutInflater().inflate(R.layout.item_health_record,null);
                holder.tv_name = (TextView) view.findViewById(R.id.tv_name);
                holder.tv_zhenduan_time = (TextView) view.findViewById(R.id.tv_zhenduan_time);
                holder.ll_zhenduan_content = (LinearLayout) view.findViewById(R.id.ll_zhenduan_content);
                holder.tv_zhenduan_content = (TextView) view.findViewById(R.id.tv_zhenduan_content);
                holder.ll_imgs = (LinearLayout) view.findViewById(R.id.ll_imgs);
                holder.iv_zhenduan_pic = (ImageView) view.findViewById(R.id.iv_zhenduan_pic);
                holder.iv_notes_right = (ImageView) view.findViewById(R.id.iv_notes_right);

                view.setTag(holder);
            }else {
                holder = (ViewHolder) view.getTag();
            }
            final List<String> imgs = datas.get(i).getImage();
            holder.ll_imgs.removeAllViews();//复用的item里可能已有图片，先清空再按当前数据添加
            for (int j = 0 ; j < imgs.size() ; j++){
                View recordImg = getLayoutInflater().inflate(R.layout.health_record_img,null);
                final ImageView imageView = (ImageView) recordImg.findViewById(R.id.iv_health_note);
                // Each thumbnail uses the same host prefix as the portrait, and the loading
                // drawable serves as both placeholder and error image.
                GlideImgManager.glideLoader(HealthRecordActivity.this,ServerSetting.url(imgHost() + imgs.get(j)),
                        R.drawable.ic_picture_loading,R.drawable.ic_picture_loading,
                        imageView, 1, 10);
                // finalI copies the loop index so the listener opens the browser at the tapped
                // picture.
                final int finalI = j;
                imageView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        list.clear();
                        // The browser gets every image of this note, not only the tapped one, so
                        // the user can swipe through them.
                        for (int i = 0 ; i < imgs.size() ; i++){
                            list.add(imgHost() + imgs.get(i));
                        }
                        imageBrower(finalI,list);
                    }
                });
                holder.ll_imgs.addView(recordImg);
            }
            String mr_type = datas.get(i).getMr_type();
            // Codes 20 to 27 each set a label and an icon. Any other value sets neither, so the
            // row keeps whatever label and icon it last showed.
            if ("20".equals(mr_type)){//20 待分类 21 门诊 22 住院病历 23 体检报告 24 化验结果 25 影像报告 26 药品处方 27其他类
                holder.tv_name.setText("待分类");
                holder.iv_zhenduan_pic.setBackgroundResource(R.mipmap.icon_hyd_jkda_fl);
            }else if ("21".equals(mr_type)){
                holder.tv_name.setText("门诊病历");
                holder.iv_zhenduan_pic.setBackgroundResource(R.mipmap.icon_hyd_jkda_mz);
            }else if ("22".equals(mr_type)){
                holder.tv_name.setText("住院病历");
                holder.iv_zhenduan_pic.setBackgroundResource(R.mipmap.icon_hyd_jkda_bingl);
            }else if ("23".equals(mr_type)){
                holder.tv_name.setText("体检报告");
                holder.iv_zhenduan_pic.setBackgroundResource(R.mipmap.icon_hyd_jkda_bog);
            }else if ("24".equals(mr_type)){
                holder.tv_name.setText("化验结果");
                holder.iv_zhenduan_pic.setBackgroundResource(R.mipmap.icon_hyd_jkda_jg);
            }else if ("25".equals(mr_type)){
                holder.tv_name.setText("影像报告");
                holder.iv_zhenduan_pic.setBackgroundResource(R.mipmap.icon_hyd_jkda_yx);
            }else if ("26".equals(mr_type)){
                holder.tv_name.setText("药品处方");
                holder.iv_zhenduan_pic.setBackgroundResource(R.mipmap.icon_hyd_jkda_cf);
            }else if ("27".equals(mr_type)){
                holder.tv_name.setText("其他分类");
                holder.iv_zhenduan_pic.setBackgroundResource(R.mipmap.icon_hyd_jkda_qit);
            }
            holder.tv_zhenduan_content.setText(datas.get(i).getContent());
            // A null or empty content hides the content block, but the text is still set above.
            if (datas.get(i).getContent() == null || "".equals(datas.get(i).getContent())){
                holder.ll_zhenduan_content.setVisibility(View.GONE);
            }else {
                holder.ll_zhenduan_content.setVisibility(View.VISIBLE);
            }
            holder.tv_zhenduan_time.setText(datas.get(i).getUpdate_time());
            // The trailing arrow signals that the row can be tapped, so it is made invisible,
            // keeping its space, in read-only mode, where the row has no listener.
            if (zhidu){
                holder.iv_notes_right.setVisibility(View.INVISIBLE);
            }else {
                holder.iv_notes_right.setVisibility(View.VISIBLE);
            }
            return view;
        }

        /**
         * Holds one row's child views so getView avoids repeated findViewById calls on recycled
         * rows.
         */
        class ViewHolder{
            TextView tv_name,tv_zhenduan_time,tv_zhenduan_content;
            LinearLayout ll_zhenduan_content,ll_imgs;
            ImageView iv_zhenduan_pic,iv_notes_right;
        }
    }

}

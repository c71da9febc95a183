/*
 * Shows a paged, searchable list of examined people for this account or the institution, and falls
 * back to rows cached in a local table when there is no network. initView binds the views and
 * listeners, then either calls initHttp or shows cached rows through localInspectionAdapter. The
 * two initHttp overloads post member_type and page, with an added search term in the second. Each
 * success rebuilds or extends list2 and rewrites the MemberList cache. page, searchKeyword,
 * member_type, tag, list2 and adapter are shared by refresh, load-more, search, the filter popup
 * and the cancel button, which all choose the overload by whether searchKeyword is empty.
 */
package com.rennevex.knxandinstitution.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.rennevex.knxandinstitution.R;
import com.rennevex.knxandinstitution.bean.VIPBean;
import com.rennevex.knxandinstitution.ecg.ecg_sqlite.MemberList;
import com.rennevex.knxandinstitution.fragment.ecg.NewStaffActivity;
import com.rennevex.knxandinstitution.fragment.inspetions.InspetionNewsActivity;
import com.rennevex.knxandinstitution.fragment.inspetions.adapter.InspectionAdapter;
import com.rennevex.knxandinstitution.fragment.inspetions.adapter.LocalInspectionAdapter;
import com.rennevex.knxandinstitution.presenter.Urls;
import com.rennevex.knxandinstitution.utils.CommonUtils;
import com.rennevex.knxandinstitution.utils.DisplayUtil;
import com.rennevex.knxandinstitution.utils.ListViewUtils;
import com.rennevex.knxandinstitution.utils.MyToast;
import com.rennevex.knxandinstitution.utils.ProjectUtil;
import com.rennevex.knxandinstitution.utils.Sputil;
import com.rennevex.knxandinstitution.view.SearchEditText;
import com.rennevex.knxandinstitution.view.SwipeRefreshView;
import com.rennevex.knxandinstitution.widget.MenuPopwindow;
import com.google.gson.Gson;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.Callback;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;
import org.litepal.crud.DataSupport;

/**
 * 受检人员
 */

public class InspectionPersonnel extends Fragment implements View.OnClickListener {

    /**
     * Root of the inflated layout. It is set in onCreateView before initView runs, and every
     * findViewById in this class reads from it.
     */
    private View view;
    private ListView lvCatalog;
    /**
     * Adapter for online rows, created only by a response for page 1. Later pages append to the
     * list it holds and call notifyDataSetChanged, so a later page relies on an earlier page-1
     * response having created it.
     */
    private InspectionAdapter adapter;
    /**
     * add() is called before the cancel, filter and retry requests. dismiss() is called from the
     * initHttp(int, int) callbacks and from the search error callback.
     */
    private CommonUtils commonUtils;
    /**
     * 1-based number of the page last requested. Refresh, search, filter change and cancel reset
     * it to 1; the offline copy sets it to 0, so that loading more asks for page 1.
     */
    private int page = 1;
    /**
     * datas.total from the latest successful response. A value above zero shows the list; zero or
     * less shows the empty placeholder.
     */
    private int total;
    private ImageView imageview_dia;
    private TextView tv_message;
    private LinearLayout date;
    private RelativeLayout no_date;
    private TextView number;
    private LinearLayout yes;
    private List<VIPBean.DatasBean.ListBean> list = new ArrayList<VIPBean.DatasBean.ListBean>();
    private SwipeRefreshView swipeRefreshView;
    /**
     * Rows currently behind the online adapter. A page-1 response replaces it with the server's
     * list, and later pages append to it. The click listeners and the cache-saving loop read it at
     * the time they run.
     */
    private ArrayList<VIPBean.DatasBean.ListBean> list2;
    private SearchEditText searchEditText;
    private TextView knx_search, cancle;
    private LinearLayout shaixuan;
    private MenuPopwindow popWinShare;
    /**
     * Sent as the member_type parameter. 2 (the default) labels the count as all people of this
     * account, and 1 labels it as all people of the institution. Only the filter popup changes it.
     */
    private int member_type = 2;
    /**
     * An empty string means the plain list. A non-empty value sends refresh and load-more through
     * the search overload. It is cleared by onResume, cancel and both filter choices.
     */
    private String searchKeyword = "";
    private ImageView tv_add;
    /**
     * Passed to MenuPopwindow each time it is opened. The filter listener keeps it at 1 when
     * member_type is 2 and at 2 when member_type is 1.
     */
    private int tag = 1;

    /**
     * Inflates the layout, looks up the two views initView does not set, and hands the rest of the
     * setup to initView.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.inspection_personnel, container, false);
        yes = view.findViewById(R.id.yes);
        shaixuan = view.findViewById(R.id.shaixuan);
        initView();
        return view;
    }

    /**
     * Looks up the views, installs every listener and starts the first load. onResume and
     * onHiddenChanged also call it, so each call replaces the listeners, resets list2 to an empty
     * list and loads again.
     */
    private void initView() {
        list2 = new ArrayList<>();
        commonUtils = new CommonUtils(getActivity());
        swipeRefreshView = view.findViewById(R.id.srl);
        tv_add = view.findViewById(R.id.tv_add);
        date = view.findViewById(R.id.date);
        no_date = view.findViewById(R.id.no_date);
        number = view.findViewById(R.id.fragment_vip_tv);
        cancle = view.findViewById(R.id.cancle);
        tv_message = view.findViewById(R.id.tv_message);
        lvCatalog = view.findViewById(R.id.rank_listview);
        imageview_dia = view.findViewById(R.id.imageview_dia);
        knx_search = view.findViewById(R.id.knx_search);
        searchEditText = (SearchEditText) view.findViewById(R.id.activity_main_input_edittext);
        searchEditText.setText("");
        searchEditText.setHint("请输入受检人员注册号或姓名");
        // Clearing the text with the delete icon puts the search button back in place of cancel.
        // It does not reload the list.
        searchEditText.setOnDelClickListener(new SearchEditText.OnDelClickListener() {
            @Override
            public void onDelClick() {
                cancle.setVisibility(View.GONE);
                knx_search.setVisibility(View.VISIBLE);
            }
        });
        // Any editor action starts a search. Returning false lets the IME's default handling run
        // as well. Offline, neither searchKeyword nor the list changes.
        searchEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textview, int i, KeyEvent keyEvent) {
                if (ProjectUtil.isNetworkAvailable(getActivity())) {
                    searchKeyword = searchEditText.getText().toString();
                    ((InputMethodManager)getActivity().getSystemService(Context.INPUT_METHOD_SERVICE)).toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);// 隐藏输入法
                    // Reset to 1 so the response replaces list2 instead of appending to the
                    // current rows.
                    page = 1;
                    initHttp(searchKeyword, member_type, page);
                    cancle.setVisibility(View.GONE);
                    knx_search.setVisibility(View.VISIBLE);
                } else {
                    MyToast toast = MyToast.makeText(getActivity(), "无法连接到网络", Toast.LENGTH_SHORT);
                    toast.setGravity(Gravity.CENTER, 0, 0);
                    toast.show();
                }
                return false;
            }
        });
        // Same search as the editor action, but the keyboard is hidden through the search field's
        // window token.
        knx_search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (ProjectUtil.isNetworkAvailable(getActivity())) {
                    searchKeyword = searchEditText.getText().toString();
                    ((InputMethodManager)getActivity().getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(searchEditText.getWindowToken(), 0);// 隐藏输入法
                    page = 1;
                    initHttp(searchKeyword, member_type, page);
                    cancle.setVisibility(View.GONE);
                    knx_search.setVisibility(View.VISIBLE);
                } else {
                    MyToast toast = MyToast.makeText(getActivity(), "无法连接到网络", Toast.LENGTH_SHORT);
                    toast.setGravity(Gravity.CENTER, 0, 0);
                    toast.show();
                }
            }
        });
        // Builds a new popup on every tap, 133 by 104 dp converted to pixels, and passes it the
        // current tag. The popup is dismissed when its content loses focus, and it is made
        // focusable before it is shown as a drop-down under the filter view.
        shaixuan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                OnClickLintener listener = new OnClickLintener();
                popWinShare = new MenuPopwindow(getActivity(), listener, DisplayUtil.dip2px(getActivity(), 133.0F), DisplayUtil.dip2px(getActivity(), 104.0F), tag);
                popWinShare.getContentView().setOnFocusChangeListener(new View.OnFocusChangeListener() {
                    @Override
                    public void onFocusChange(View v, boolean hasFocus) {
                        if (!hasFocus) {
                            popWinShare.dismiss();
                        }
                    }
                });
                popWinShare.setFocusable(true);
                popWinShare.showAsDropDown(shaixuan, 0, 0);
                popWinShare.update();
            }
        });
        cancle.setOnClickListener(this);
        tv_add.setOnClickListener(this);
        // Online, page 1 of the unfiltered list is requested. Offline, the rows cached by the last
        // successful response are shown instead.
        if (ProjectUtil.isNetworkAvailable(getActivity())) {
            page = 1;
            initHttp(page, member_type);
        } else {
            // LitePal returns every MemberList row. The initHttp responses keep this table as a
            // copy of list2.
            List<com.rennevex.knxandinstitution.ecg.ecg_sqlite.MemberList> allsqlist = DataSupport.findAll(com.rennevex.knxandinstitution.ecg.ecg_sqlite.MemberList.class);// 获取所有数据
            // With nothing cached, the no-network placeholder is shown. Tapping the yes area
            // retries from page 1 once a network is available; otherwise the placeholder stays and
            // a centered toast appears.
            if (allsqlist.size() == 0) {
                date.setVisibility(View.GONE);
                no_date.setVisibility(View.VISIBLE);
                imageview_dia.setBackgroundResource(R.drawable.img_nav_nowifi);
                tv_message.setText("无网络，点击屏幕重新加载");
                yes.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (ProjectUtil.isNetworkAvailable(getActivity())) {
                            no_date.setVisibility(View.GONE);
                            lvCatalog.setVisibility(View.VISIBLE);
                            page = 1;
                            commonUtils.add();
                            initHttp(page, member_type);
                        } else {
                            no_date.setVisibility(View.VISIBLE);
                            lvCatalog.setVisibility(View.GONE);
                            MyToast toast = MyToast.makeText(getActivity(), "无法连接到网络", Toast.LENGTH_SHORT);
                            toast.setGravity(Gravity.CENTER, 0, 0);
                            toast.show();
                        }
                    }
                });
            } else {
                // A non-empty cache goes to the local adapter, which sets page to 0.
                localInspectionAdapter(allsqlist);
            }
        }

        // 设置下拉进度的背景颜色
        swipeRefreshView.setProgressBackgroundColorSchemeResource(android.R.color.white);
        // 设置下拉进度的主题颜色
        swipeRefreshView.setColorSchemeResources(R.color.colorAccent, R.color.colorPrimary, R.color.colorPrimaryDark);

        // After a 1200 ms delay, the refresh sends a broadcast with action "MESSAGES", resets page
        // to 1 and reloads through the overload that matches searchKeyword. The spinner is stopped
        // as soon as the request is queued, not when its response arrives.
        swipeRefreshView.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                new Random();
                // 延时1.2秒后刷新
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // The runnable can run after the fragment has been detached. Without this
                        // check, getActivity() would be null at the broadcast.
                        if (!isAdded()) {
                            return;
                        }

                        Intent intent = new Intent();
                        intent.setAction("MESSAGES");
                        getActivity().sendBroadcast(intent);

                        page = 1;
                        if ("".equals(searchKeyword)) {
                            initHttp(page, member_type);
                        } else {
                            initHttp(searchKeyword, member_type, page);
                        }
                        swipeRefreshView.setRefreshing(false);
                    }
                }, 1200);
            }
        });
        // After 1200 ms, load-more asks for the page after the current one. For example, with page
        // 1 shown, page becomes 2 and the response is appended. After the offline copy (page 0),
        // page becomes 1 and the response replaces the list.
        swipeRefreshView.setOnLoadListener(new SwipeRefreshView.OnLoadListener() {
            @Override
            public void onLoad() {
                // 延时1.2秒后加载下一页
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (!isAdded()) {
                            return;
                        }
                        // The counter is advanced before the request is sent, whatever the result
                        // of that request.
                        page++;
                        if ("".equals(searchKeyword)) {
                            initHttp(page, member_type);
                        } else {
                            initHttp(searchKeyword, member_type, page);
                        }
                        swipeRefreshView.setLoading(false);
                    }
                }, 1200);
            }
        });

    }

    /**
     * Shows the cached rows with LocalInspectionAdapter. A tap opens the detail screen with the
     * same extras as the online list, except hospital, which is empty because the cache is saved
     * without a hospital field.
     */
    private void localInspectionAdapter(final List<com.rennevex.knxandinstitution.ecg.ecg_sqlite.MemberList> vipBean) {
        // No page of the online list is shown yet.
        page = 0;
        date.setVisibility(View.VISIBLE);
        no_date.setVisibility(View.GONE);
        LocalInspectionAdapter adapter = new LocalInspectionAdapter(getActivity(), vipBean);
        lvCatalog.setAdapter(adapter);
        lvCatalog.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The detail screen opens only when ListViewUtils.isNotFastClick() returns true.
                if(ListViewUtils.isNotFastClick()){
                    Intent intent = new Intent(getActivity(), InspetionNewsActivity.class);
                    intent.putExtra("phone", vipBean.get(position).getPhone());
                    intent.putExtra("sex", vipBean.get(position).getSex());
                    intent.putExtra("hospital", "");
                    intent.putExtra("member_id", vipBean.get(position).getMember_id());
                    // The display name is built as name, full-width bracket, sex, slash, age and
                    // 岁. For example, name "A", sex "F" and age 42 give "A（F/42岁）".
                    intent.putExtra("name", vipBean.get(position).getName() + "（" + vipBean.get(position).getSex() + "/" + vipBean.get(position).getAge() + "岁）");
                    startActivity(intent);
                }
            }
        });
    }

    /**
     * Clears the search and runs initView again. Each return to the fragment therefore reloads the
     * unfiltered first page when online, or the cache when offline, while member_type is kept.
     */
    @Override
    public void onResume() {
        searchKeyword = "";
        initView();
        super.onResume();
    }

    /**
     * The parameters shadow the fields of the same names, so the callbacks use the page and type
     * given at call time. The host is the test server when the stored loginType is "test", and
     * production for any other value, including the default "". The body is posted with
     * member_type and page.
     */
    private void initHttp(final int page, final int member_type) {

        Log.e("----------", member_type + "-----" + page + "---------https://test.ecg-platform.example" + Urls.InspectionPersonnelListView);
        String url;
        if(Sputil.get(getActivity(), "loginType", "").equals("test")){
            url = "https://test.ecg-platform.example" + Urls.InspectionPersonnelListView;
        }else{
            url = "https://www.ecg-platform.example" + Urls.InspectionPersonnelListView;
        }
        OkHttpUtils.post()
                .url(url)
                .addParams("member_type", "" + member_type)
                .addParams("page", "" + page)
                .build()
                .execute(new Callback() {
                    @Override
                    public Object parseNetworkResponse(Response response, int id) throws Exception {
                        // The body is read into a String once here; onResponse receives that
                        // String.
                        return response.body().string();
                    }

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        commonUtils.dismiss();
                    }

                    @Override
                    public void onResponse(Object response, int id) {
                        commonUtils.dismiss();
                        String data = response.toString();

                        try {
                            JSONObject jsonObject = new JSONObject(data);
                            // optInt returns 0 when "code" is missing or not numeric, so such a
                            // body is handled as a success.
                            int code = jsonObject.optInt("code");
                            jsonObject.optString("msg");
                            if (code == 0) {
                                // Gson maps the whole body onto VIPBean; only datas.total and
                                // datas.list are read.
                                final VIPBean vipBean = new Gson().fromJson(data, VIPBean.class);
                                // The table is emptied before the loop below saves list2 again, so
                                // afterwards it holds exactly the rows of list2.
                                List<com.rennevex.knxandinstitution.ecg.ecg_sqlite.MemberList> allsqlist = DataSupport.findAll(com.rennevex.knxandinstitution.ecg.ecg_sqlite.MemberList.class);// 获取所有数据
                                if (allsqlist.size() != 0) {
                                    DataSupport.deleteAll(com.rennevex.knxandinstitution.ecg.ecg_sqlite.MemberList.class);
                                }

                                total = vipBean.getDatas().getTotal();
                                if (total > 0) {
                                    date.setVisibility(View.VISIBLE);
                                    try {
                                        lvCatalog.setVisibility(View.VISIBLE);
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }

                                    no_date.setVisibility(View.GONE);
                                    // The count header depends on member_type. Any value other
                                    // than 1 or 2 leaves the header text unchanged.
                                    if (member_type == 2) {
                                        number.setText("本账号所有人员：" + total + "人");
                                    } else if (member_type == 1) {
                                        number.setText("本机构所有人员：" + total + "人");
                                    }
                                    ArrayList<VIPBean.DatasBean.ListBean> list = (ArrayList) vipBean.getDatas().getList();
                                    // Page 1 takes the server's list object as list2 and attaches
                                    // a new adapter. Later pages add their rows to the same list2
                                    // the adapter already holds.
                                    if (page == 1) {
                                        list2 = (ArrayList) vipBean.getDatas().getList();
                                        adapter = new InspectionAdapter(getActivity(), list2);
                                        lvCatalog.setAdapter(adapter);
                                    } else {
                                        list2.addAll(list);
                                        adapter.notifyDataSetChanged();//刷新adapter
                                    }
                                    // The listener is installed again on each non-empty response.
                                    // It reads list2 at tap time, so rows appended later open
                                    // correctly.
                                    lvCatalog.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                                        @Override
                                        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                                            if(ListViewUtils.isNotFastClick()){
                                                // Marks the tapped row in the adapter and
                                                // invalidates the list so the row is redrawn before
                                                // the detail screen opens.
                                                adapter.setSelectItem(position);
                                                adapter.notifyDataSetInvalidated();
                                                Intent intent = new Intent(getActivity(), InspetionNewsActivity.class);
                                                intent.putExtra("phone", list2.get(position).getPhone());
                                                intent.putExtra("sex", list2.get(position).getSex());
                                                intent.putExtra("hospital", list2.get(position).getHospital());
                                                intent.putExtra("member_id", list2.get(position).getMember_id());
                                                intent.putExtra("name", list2.get(position).getName() + "（" + list2.get(position).getSex() + "/" + list2.get(position).getAge() + "岁）");
                                                startActivity(intent);
                                            }
                                        }
                                    });
                                } else {
                                    // With total 0, the empty-data placeholder is shown. list2 is
                                    // not changed, so the loop below saves whatever rows it
                                    // already holds.
                                    date.setVisibility(View.GONE);
                                    no_date.setVisibility(View.VISIBLE);
                                    imageview_dia.setBackgroundResource(R.drawable.icon_member_news_nulldata);
                                    tv_message.setText("无数据");
                                }
                                // Saves every row of list2, not only this page. After pages 1 to 3
                                // the table holds all three pages. Each row keeps member_id, name,
                                // sex, phone, id_card and age.
                                for (int i = 0; i < list2.size(); i++) {
                                    com.rennevex.knxandinstitution.ecg.ecg_sqlite.MemberList user = new com.rennevex.knxandinstitution.ecg.ecg_sqlite.MemberList(list2.get(i).getMember_id(), list2.get(i).getName(), list2.get(i).getSex(), list2.get(i).getPhone(), list2.get(i).getId_card(), list2.get(i).getAge());
                                    user.save();
                                }

                            } else {
                                // A non-zero code on page 1 shows a count of 0 and the empty
                                // placeholder. On a later page it only shows a no-more-data toast.
                                // In both cases the cache is left as it was.
                                if (page == 1) {
                                    number.setText("本账号所有人员：0人");
                                    date.setVisibility(View.GONE);
                                    no_date.setVisibility(View.VISIBLE);
                                    imageview_dia.setBackgroundResource(R.drawable.icon_member_news_nulldata);
                                    tv_message.setText("无数据");
                                } else {
                                    Toast.makeText(getActivity(), "没有更多的数据！", Toast.LENGTH_SHORT).show();
                                }
                            }

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });

    }

    /**
     * Works like initHttp(int, int) but also posts the search term and labels the header with the
     * count of matching people. Empty results use their own image and a no-results message.
     */
    private void initHttp(final String searchKeyword, final int member_type, final int page) {

        String url;
        if(Sputil.get(getActivity(), "loginType", "").equals("test")){
            url = "https://test.ecg-platform.example" + Urls.InspectionPersonnelListView;
        }else{
            url = "https://www.ecg-platform.example" + Urls.InspectionPersonnelListView;
        }
        OkHttpUtils.post()
                .url(url)
                .addParams("search", searchKeyword)
                .addParams("member_type", "" + member_type)
                .addParams("page", "" + page)
                .build()
                .execute(new Callback() {
                    @Override
                    public Object parseNetworkResponse(Response response, int id) throws Exception {


                        return response.body().string();
                    }

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        commonUtils.dismiss();
                    }

                    @Override
                    public void onResponse(Object response, int id) {
                        String data = response.toString();
                        Log.e("----------", "---------" + data);
                        try {
                            JSONObject jsonObject = new JSONObject(data);
                            int code = jsonObject.optInt("code");
                            jsonObject.optString("msg");
                            if (code == 0) {
                                final VIPBean vipBean = new Gson().fromJson(data, VIPBean.class);
                                List<com.rennevex.knxandinstitution.ecg.ecg_sqlite.MemberList> allsqlist = DataSupport.findAll(com.rennevex.knxandinstitution.ecg.ecg_sqlite.MemberList.class);// 获取所有数据
                                if (allsqlist.size() != 0) {
                                    DataSupport.deleteAll(com.rennevex.knxandinstitution.ecg.ecg_sqlite.MemberList.class);
                                }
                                // Here rows are saved only inside the total > 0 branch. A
                                // successful response with total 0 therefore leaves the table
                                // empty after deleteAll.
                                total = vipBean.getDatas().getTotal();
                                if (total > 0) {
                                    date.setVisibility(View.VISIBLE);
                                    no_date.setVisibility(View.GONE);
                                    number.setText("符合条件搜索的人数：" + total + "人");
                                    list = vipBean.getDatas().getList();
                                    ArrayList<VIPBean.DatasBean.ListBean> list1 = (ArrayList) vipBean.getDatas().getList();
                                    // Page 1 replaces list2 and the adapter, and later pages
                                    // append, as in the unfiltered overload.
                                    if (page == 1) {
                                        list2 = (ArrayList) vipBean.getDatas().getList();
                                        adapter = new InspectionAdapter(getActivity(), list2);
                                        lvCatalog.setAdapter(adapter);
                                    } else {
                                        list2.addAll(list1);
                                        adapter.notifyDataSetChanged();//刷新adapter
                                    }
                                    // Rewrites the whole accumulated list2 into the emptied table,
                                    // one row per member.
                                    for (int i = 0; i < list2.size(); i++) {
                                        com.rennevex.knxandinstitution.ecg.ecg_sqlite.MemberList user = new com.rennevex.knxandinstitution.ecg.ecg_sqlite.MemberList(list2.get(i).getMember_id(), list2.get(i).getName(), list2.get(i).getSex(), list2.get(i).getPhone(), list2.get(i).getId_card(), list2.get(i).getAge());
                                        user.save();
                                    }
                                    lvCatalog.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                                        @Override
                                        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                                            if(ListViewUtils.isNotFastClick()){
                                                adapter.setSelectItem(position);
                                                adapter.notifyDataSetInvalidated();
                                                Intent intent = new Intent(getActivity(), InspetionNewsActivity.class);
                                                intent.putExtra("phone", list2.get(position).getPhone());
                                                intent.putExtra("sex", list2.get(position).getSex());
                                                intent.putExtra("hospital", list2.get(position).getHospital());
                                                intent.putExtra("member_id", list2.get(position).getMember_id());
                                                intent.putExtra("name", list2.get(position).getName() + "（" + list2.get(position).getSex() + "/" + list2.get(position).getAge() + "岁）");
                                                startActivity(intent);
                                            }
                                        }
                                    });

                                } else {
                                    date.setVisibility(View.GONE);
                                    no_date.setVisibility(View.VISIBLE);
                                    imageview_dia.setBackgroundResource(R.drawable.img_nspection_personnel_nav_normal);
                                    tv_message.setText("无结果");
                                }
                            } else {
                                // For a non-zero code, page 1 shows zero matches and the
                                // no-results placeholder, while later pages only show a
                                // no-more-data toast.
                                if (page == 1) {
                                    number.setText("符合条件搜索的人数：0人");
                                    date.setVisibility(View.GONE);
                                    no_date.setVisibility(View.VISIBLE);
                                    imageview_dia.setBackgroundResource(R.drawable.img_nspection_personnel_nav_normal);
                                    tv_message.setText("无结果");
                                } else {
                                    Toast.makeText(getActivity(), "没有更多的数据！", Toast.LENGTH_SHORT).show();
                                }
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });

    }

    /**
     * Cancel clears the search, keeps member_type and requests page 1 of the unfiltered list, with
     * commonUtils.add() before the request. The add button opens NewStaffActivity only when a
     * network is available; otherwise it shows a toast.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.cancle:
                searchKeyword = "";
                page = 1;
                commonUtils.add();
                initHttp(page, member_type);
                searchEditText.setText("");
                cancle.setVisibility(View.GONE);
                knx_search.setVisibility(View.VISIBLE);
                break;
            case R.id.tv_add:
                if (ProjectUtil.isNetworkAvailable(getActivity())) {
                    Intent intent = new Intent(getActivity(), NewStaffActivity.class);
                    startActivity(intent);
                } else {
                    Toast.makeText(getActivity(), "暂无网络，无法添加受检人员", Toast.LENGTH_SHORT).show();
                }
                break;
        }

    }

    /**
     * When the fragment becomes visible again, it runs initView if online. Offline, it shows the
     * cache, or the no-network placeholder with a zero count and a retry tap. That retry uses the
     * current page field rather than resetting it to 1.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            if (ProjectUtil.isNetworkAvailable(getActivity())) {
                initView();
            } else {
                List<com.rennevex.knxandinstitution.ecg.ecg_sqlite.MemberList> allsqlist = DataSupport.findAll(com.rennevex.knxandinstitution.ecg.ecg_sqlite.MemberList.class);// 获取所有数据
                Log.e("-------DataSupport", "--------" + allsqlist.size());
                if (allsqlist.size() == 0) {
                    date.setVisibility(View.GONE);
                    no_date.setVisibility(View.VISIBLE);
                    imageview_dia.setBackgroundResource(R.drawable.img_nav_nowifi);
                    tv_message.setText("无网络，点击屏幕重新加载");
                    number.setText("本账号所有人员:0人");
                    yes.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            if (ProjectUtil.isNetworkAvailable(getActivity())) {
                                no_date.setVisibility(View.GONE);
                                lvCatalog.setVisibility(View.VISIBLE);
                                initHttp(page, member_type);
                            } else {
                                no_date.setVisibility(View.VISIBLE);
                                lvCatalog.setVisibility(View.GONE);
                                MyToast toast = MyToast.makeText(getActivity(), "无法连接到网络", Toast.LENGTH_SHORT);
                                toast.setGravity(Gravity.CENTER, 0, 0);
                                toast.show();
                            }
                        }
                    });
                } else {
                    localInspectionAdapter(allsqlist);
                }
            }
        }
    }

    /**
     * Handles the two filter items. R.id.me selects member_type 2 with tag 1, and R.id.other
     * selects member_type 1 with tag 2. Either choice clears the search, resets page to 1,
     * requests the first page and dismisses the popup; other views are ignored.
     */
    class OnClickLintener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            if (R.id.me == v.getId()) {
                searchEditText.setText("");
                searchKeyword = "";
                page = 1;
                member_type = 2;
                tag = 1;
                commonUtils.add();
                initHttp(page, member_type);
                popWinShare.dismiss();
            } else if (R.id.other == v.getId()) {
                searchEditText.setText("");
                searchKeyword = "";
                page = 1;
                member_type = 1;
                tag = 2;
                commonUtils.add();
                initHttp(page, member_type);
                popWinShare.dismiss();
            }
        }
    }

}

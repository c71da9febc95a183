/*
 * Shows a paged list of ECG review entries, requested with a fixed status value and the current
 * member type, and lets the user search that list by name. Two list and refresh-container pairs
 * share the same area: listView in swipeRefreshView holds the plain list, and listView2 in
 * swipeRefreshView2 holds search results. Visibility switches decide which pair is shown. Both
 * loaders share the page counter and the adapter field, build a new adapter on page 1, and append
 * on later pages. Tapping an unread entry with status "2" or "4" first marks it read through
 * loadMessage, which reloads the plain list on success. Each tap that passes the fast-click check
 * opens the detail screen for that entry's ecg_id.
 */
package com.rennevex.knxandinstitution.fragment.diagnstic.fragment;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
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
import com.rennevex.knxandinstitution.bean.EcgResultBean;
import com.rennevex.knxandinstitution.bean.Has_Bean;
import com.rennevex.knxandinstitution.fragment.diagnstic.adapter.DiagnosticYesAdapter;
import com.rennevex.knxandinstitution.fragment.ecg.EcgMessageDetailsActivity;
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
import java.util.Random;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Its own onClick handles only the cancel text; the filter popup items go to the inner
 * OnClickLintener, and the other views get anonymous listeners in initView.
 */
public class Diagnostic_Yes_Fragment extends Fragment implements View.OnClickListener{
    private View view;
    /**
     * Holds the adapter made by the most recent page-1 response of either loader, whichever list
     * it belongs to. Appends and item taps call notifyDataSetChanged, setSelectItem and
     * notifyDataSetInvalidated on whatever adapter is stored here at that moment.
     */
    private DiagnosticYesAdapter adapter;
    private ListView listView;
    /**
     * One-based page number shared by the plain list, the search list and every refresh, load-more
     * and error callback. Each new load sets it to 1, and load-more raises it before requesting.
     */
    private int page=1;
    /**
     * swipeRefreshView wraps the plain list and swipeRefreshView2 wraps the search results. Every
     * branch that shows one pair hides the other.
     */
    private SwipeRefreshView swipeRefreshView,swipeRefreshView2;
    /**
     * list backs the plain list's adapter and list2 backs the search adapter. Each is replaced by
     * the response's own list object on page 1 and appended to on later pages.
     */
    private ArrayList<Has_Bean.DatasBean.ListBean> list,list2;
    private LinearLayout yes,shaixuan;//重新加载，筛选
    private RelativeLayout no_date;
    private String member_id;
    /**
     * Sent as the "status" parameter of both list requests, so every page this fragment shows is
     * filtered by this one status value.
     */
    private final String tag="2";
    private MenuPopwindow popWinShare;
    private SearchEditText searchEditText;//搜索框
    private TextView cancle;
    private ListView listView2;
    /**
     * Sent as the "type" parameter of the mark-as-read request in loadMessage.
     */
    private String type="notice_ecg";
    /**
     * The query text taken when a search was last submitted. Search refresh and search load-more
     * reuse it so later pages match the first one. Both popup menu choices clear it.
     */
    private String searchName;//搜索内容
    private TextView knx_search;
    private TextView tv_message;//无结果
    private TextView knx_ecg_result_2;//待审核数量
    private CommonUtils commonUtils;
    /**
     * Sent with every list request and with the count request. A value of 2 gives the "account"
     * prefix on the count label and 1 gives the "institution" prefix; any other value leaves the
     * label text unchanged.
     */
    private int  member_type=2;//搜索时是哪种类型  个人还是机构
    /**
     * Passed to the MenuPopwindow constructor each time the popup is built. It becomes 1 after the
     * "me" choice and 2 after the "other" choice.
     */
    private int tag1=1;//是弹出来哪种按钮
    /**
     * Overwritten by the "total" field of each successful list response, from either loader.
     */
    private int totalCount;//数据总数
    private ImageView imageview_dia;//无结果，显示图片

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment returns the inflated view and the fragment
        // manager attaches it to the container.
        view=inflater.inflate(R.layout.diagnostic_yes_frag,container,false);
        initView();
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
    }


    /**
     * Finds every view, attaches the search, filter, refresh and load-more listeners, and starts
     * the first plain-list load when a network is available. When it is not, it shows the
     * no-network panel with a tap-to-retry listener instead. onCreateView calls it once, so the
     * listeners are attached a single time for the fragment's view.
     */
    private void initView() {
        yes=(LinearLayout)view.findViewById(R.id.yes);
        commonUtils=new CommonUtils(getActivity());
        swipeRefreshView2=(SwipeRefreshView)view.findViewById(R.id.sr2);
        listView2=(ListView)view.findViewById(R.id.lv2);
        tv_message = (TextView) view.findViewById(R.id.tv_message);
        imageview_dia = (ImageView) view.findViewById(R.id.imageview_dia);
        knx_ecg_result_2 = (TextView) view.findViewById(R.id.knx_ecg_result_2);
        list2=new ArrayList<>();
        cancle=(TextView)view.findViewById(R.id.cancle);
        knx_search=(TextView)view.findViewById(R.id.knx_search);
        cancle.setOnClickListener(this);
        searchEditText = (SearchEditText) view.findViewById(R.id.activity_main_input_edittext);
        // Colors and hint are set in code, and the text is cleared, so the search box starts
        // empty.
        searchEditText.setHintTextColor(Color.parseColor("#a9a9a9"));
        searchEditText.setTextColor(Color.parseColor("#474747"));
        searchEditText.setText("");
        searchEditText.setHint("请输入受检人员注册号或姓名");
        swipeRefreshView = (SwipeRefreshView) view.findViewById(R.id.srl);
        no_date=(RelativeLayout)view.findViewById(R.id.no_date);
        listView = (ListView) view.findViewById(R.id.lv);
        shaixuan=(LinearLayout)view.findViewById(R.id.shaixuan);
        // A new popup and a new OnClickLintener are built on each tap, so the current tag1 value
        // is read at that moment.
        shaixuan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                OnClickLintener listener=new OnClickLintener();
                popWinShare = new MenuPopwindow(getActivity(),listener, DisplayUtil.dip2px(getActivity(),133),DisplayUtil.dip2px(getActivity(),104),tag1);
                // Dismisses the popup when its content view loses focus. Together with
                // setFocusable(true) below, a tap outside the popup closes it.
                popWinShare.getContentView().setOnFocusChangeListener(new View.OnFocusChangeListener(){

                    @Override
                    public void onFocusChange(View v, boolean hasFocus) {
                        if(!hasFocus){
                            popWinShare.dismiss();
                        }
                    }
                });
                popWinShare.setFocusable(true);
                popWinShare.showAsDropDown(shaixuan,0,0);
                // update() applies the focusable flag to the popup, which is already showing.
                popWinShare.update();
            }
        });

        // Clearing the box with the delete control only restores the search button; the list on
        // screen is not reloaded.
        searchEditText.setOnDelClickListener(new SearchEditText.OnDelClickListener() {
            @Override
            public void onDelClick() {
                cancle.setVisibility(View.GONE);
                knx_search.setVisibility(View.VISIBLE);
            }
        });
        // Submitting from the keyboard runs the same search as the search button. It differs only
        // in hiding the keyboard with toggleSoftInput. Returning false leaves the editor action to
        // the default handling as well.
        searchEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if(ProjectUtil.isNetworkAvailable(getActivity())) {
                    searchName = searchEditText.getText().toString();
                    // Page is reset before the search pair is shown, so the first search response
                    // takes the page-1 branch and replaces list2 instead of appending to it.
                    page=1;
                    no_date.setVisibility(View.GONE);
                    swipeRefreshView2.setVisibility(View.VISIBLE);
                    listView2.setVisibility(View.VISIBLE);
                    swipeRefreshView.setVisibility(View.GONE);
                    listView.setVisibility(View.GONE);
                    InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
                    // Uses the two-argument loader, whose callbacks never touch the loading
                    // indicator.
                    initHttp(page, searchName);
                    cancle.setVisibility(View.GONE);
                    knx_search.setVisibility(View.VISIBLE);
                }else {
                    MyToast toast = MyToast.makeText(getActivity(), "无法连接到网络", Toast.LENGTH_SHORT);
                    toast.setGravity(Gravity.CENTER, 0, 0);
                    toast.show();
                }
                return false;
            }
        });

        // Same flow as the keyboard action: it takes the current text, even when empty, switches
        // to the search pair, hides the keyboard and requests page 1.
        knx_search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(ProjectUtil.isNetworkAvailable(getActivity())){
                    searchName=searchEditText.getText().toString();
                    page=1;
                    no_date.setVisibility(View.GONE);
                    swipeRefreshView2.setVisibility(View.VISIBLE);
                    listView2.setVisibility(View.VISIBLE);
                    swipeRefreshView.setVisibility(View.GONE);
                    listView.setVisibility(View.GONE);
                    InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(searchEditText.getWindowToken(), 0);
                    initHttp(page,searchName);
                    cancle.setVisibility(View.GONE);
                    knx_search.setVisibility(View.VISIBLE);
                }else {
                    MyToast toast = MyToast.makeText(getActivity(), "无法连接到网络", Toast.LENGTH_SHORT);
                    toast.setGravity(Gravity.CENTER, 0, 0);
                    toast.show();
                }
            }
        });
        // Replaced by the response's own list when the first page-1 response arrives.
        list = new ArrayList<>();
        // Initial load: the plain pair is shown before any data arrives, and the label is filled
        // in by the response.
        if(ProjectUtil.isNetworkAvailable(getActivity())) {
            no_date.setVisibility(View.GONE);
            swipeRefreshView2.setVisibility(View.GONE);
            listView2.setVisibility(View.GONE);
            swipeRefreshView.setVisibility(View.VISIBLE);
            listView.setVisibility(View.VISIBLE);
            page = 1;
            initHttp(page);
        }else {
            no_date.setVisibility(View.VISIBLE);
            swipeRefreshView2.setVisibility(View.GONE);
            listView2.setVisibility(View.GONE);
            swipeRefreshView.setVisibility(View.GONE);
            listView.setVisibility(View.GONE);
            imageview_dia.setBackgroundResource(R.drawable.img_nav_nowifi);
            tv_message.setText("无网络，点击屏幕重新加载");
            // Offline start shows a zero count without the account or institution prefix that a
            // response would set.
            knx_ecg_result_2.setText("待审核：" + 0);
            // This retry listener is attached only when the fragment starts offline. Both
            // empty-result branches remove it, so tapping the panel reloads only from the
            // no-network state.
            yes.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(ProjectUtil.isNetworkAvailable(getActivity())) {
                        no_date.setVisibility(View.GONE);
                        swipeRefreshView2.setVisibility(View.GONE);
                        listView2.setVisibility(View.GONE);
                        swipeRefreshView.setVisibility(View.VISIBLE);
                        listView.setVisibility(View.VISIBLE);
                        page = 1;
                        initHttp(page);
                        Intent intent = new Intent();
                        intent.setAction("MESSAGESNUM");
                        intent.putExtra("CurrentItem", 0);
                        // A successful retry broadcasts "MESSAGESNUM" with CurrentItem 0. The
                        // pull-to-refresh paths send 1 instead.
                        getActivity().sendBroadcast(intent);
                    }else {
                        no_date.setVisibility(View.VISIBLE);
                        swipeRefreshView2.setVisibility(View.GONE);
                        listView2.setVisibility(View.GONE);
                        swipeRefreshView.setVisibility(View.GONE);
                        listView.setVisibility(View.GONE);
                        MyToast toast = MyToast.makeText(getActivity(), "无法连接到网络", Toast.LENGTH_SHORT);
                        toast.setGravity(Gravity.CENTER, 0, 0);
                        toast.show();
                    }
                }
            });
        }
        //不刷新换个颜色
        swipeRefreshView.setProgressBackgroundColorSchemeResource(android.R.color.white);
        //换个颜色
        swipeRefreshView.setColorSchemeResources(R.color.colorAccent, R.color.colorPrimary, R.color.colorPrimaryDark);
        // Pull-to-refresh on the plain list waits 1200 ms, then broadcasts "MESSAGESNUM" with
        // CurrentItem 1 and requests page 1. The spinner stops right after the request is sent,
        // not when its response arrives.
        swipeRefreshView.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                Random r = new Random();
                Handler handler = new Handler();
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // The delayed runnable can run after the fragment has left its activity.
                        // Without this check, getActivity() would be null in sendBroadcast and in
                        // the preference read inside initHttp.
                        if (getActivity() == null) {
                            return;
                        }
                        Intent intent = new Intent();
                        intent.setAction("MESSAGESNUM");
                        intent.putExtra("CurrentItem",1);
                        getActivity().sendBroadcast(intent);
                        page = 1;
                        initHttp(page);
                        //刷新完成
                        swipeRefreshView.setRefreshing(false);
                    }
                }, 1200);
            }
        });
        // Load-more on the plain list: after 1200 ms it raises page and requests it. If the
        // request fails, onError lowers page again, so the next load-more asks for the same page.
        swipeRefreshView.setOnLoadListener(new SwipeRefreshView.OnLoadListener() {
            @Override
            public void onLoad() {
                Handler handler = new Handler();
                //设置延迟时间
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // For example, with page 2 shown, this makes page 3. A failed request
                        // resets it to 2, and a success appends page 3's rows to list.
                        page++;
                        initHttp(page);
                        //刷新完成
                        swipeRefreshView.setLoading(false);
                    }
                }, 1200);
            }
        });

        //不刷新换个颜色
        swipeRefreshView2.setProgressBackgroundColorSchemeResource(android.R.color.white);
        //换个颜色
        swipeRefreshView2.setColorSchemeResources(R.color.colorAccent, R.color.colorPrimary, R.color.colorPrimaryDark);
        // Search refresh sends its broadcast at once, before the 1200 ms delay, while the
        // plain-list refresh sends it afterwards.
        swipeRefreshView2.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                Intent intent = new Intent();
                intent.setAction("MESSAGESNUM");
                intent.putExtra("CurrentItem",1);
                getActivity().sendBroadcast(intent);
                Random r = new Random();
                Handler handler = new Handler();
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        page = 1;
                        // Reads the searchName field, so the refresh repeats the last submitted
                        // query and not the text currently in the box.
                        initHttp(page,searchName);
                        //刷新完成
                        swipeRefreshView2.setRefreshing(false);
                    }
                }, 1200);
            }
        });
        // Load-more for the search results, with the same delay and page rollback as the plain
        // list, using the stored query.
        swipeRefreshView2.setOnLoadListener(new SwipeRefreshView.OnLoadListener() {
            @Override
            public void onLoad() {
                Handler handler = new Handler();
                //设置延迟时间
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        page++;
                        initHttp(page,searchName);
                        //刷新完成
                        swipeRefreshView2.setLoading(false);
                    }
                }, 1200);
            }
        });
    }


    /**
     * Loads one page of the plain list. Only a stored loginType of "test" selects the test host;
     * any other value, including the "" default, selects the production host. On an error the
     * loading indicator is closed and a toast is shown; the view keeps its previous state.
     */
    private void initHttp(final int page1) {
        String url;
        if(Sputil.get(getActivity(),"loginType","").equals("test")){
            url ="https://test.service.example"+Urls.ecg_community;
        }else {
            url ="https://www.service.example"+Urls.ecg_community;
        }
        // POSTs status, page and member_type as form parameters. parseNetworkResponse reads the
        // body into a String, which onResponse then receives as its Object.
        OkHttpUtils
                .post()
                .url(url)
                .addParams("status",tag)
                .addParams("page",""+page1)
                .addParams("member_type",""+member_type)
                .build()
                .execute(new Callback() {
                    @Override
                    public Object parseNetworkResponse(Response response, int id) throws Exception {
                        return response.body().string();
                    }

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // Rolls back only a failed load-more whose page is still current. Example:
                        // page goes from 2 to 3, the request fails, and page returns to 2. If a
                        // refresh has set page to 1 in the meantime, page no longer equals 3 and
                        // is left alone.
                        if (page1 > 1 && page == page1) {
                            page = page1 - 1;
                        }
                        commonUtils.dismiss();
                        if (getActivity() != null) {
                            Toast.makeText(getActivity(), "无法连接到网络", Toast.LENGTH_SHORT).show();
                        }
                    }

                    @Override
                    public void onResponse(Object response, int id) {
                        final String string = response.toString();
                        Log.e("list------",string);
                        // Closes the indicator before parsing, so it also closes when the response
                        // reports a non-zero code or is not valid JSON.
                        commonUtils.dismiss();
                        try {
                            JSONObject json = new JSONObject(string);
                            // optInt yields 0 when "code" is absent, so such a response takes the
                            // success branch and goes to Gson.
                            int code = json.optInt("code");
                            String msg = json.optString("msg");
                            if (code == 0) {
                                no_date.setVisibility(View.GONE);
                                Gson gson = new Gson();
                                Has_Bean hasBean = gson.fromJson(string, Has_Bean.class);
                                // Used only by the append branch; page 1 takes getList() directly.
                                ArrayList<Has_Bean.DatasBean.ListBean> pageList = (ArrayList<Has_Bean.DatasBean.ListBean>) hasBean.getDatas().getList();
                                totalCount = hasBean.getDatas().getTotal();
                                // With a total of 0 and a success code, the visibility and label
                                // are left as they were, and an empty list still replaces the
                                // adapter on page 1.
                                if(totalCount > 0){
                                    listView.setVisibility(View.VISIBLE);
                                    listView2.setVisibility(View.GONE);
                                    swipeRefreshView.setVisibility(View.VISIBLE);
                                    swipeRefreshView2.setVisibility(View.GONE);
                                    // The label gets the account prefix for member_type 2 and the
                                    // institution prefix for 1, followed by the server total, for
                                    // example 37.
                                    if(member_type == 2){
                                        knx_ecg_result_2.setText("本账号待审核：" + totalCount);
                                    }else if(member_type == 1){
                                        knx_ecg_result_2.setText("本机构待审核：" + totalCount);
                                    }
                                }
                                // Page 1 builds a fresh adapter over the new list, so earlier rows
                                // and the selection are dropped. Later pages append to the same
                                // list object the adapter already holds.
                                if (page1 == 1) {
                                    list = (ArrayList<Has_Bean.DatasBean.ListBean>) hasBean.getDatas().getList();
                                    adapter = new DiagnosticYesAdapter(getActivity(), list, 2);
                                    listView.setAdapter(adapter);
                                } else {
                                    list.addAll(pageList);
                                    adapter.notifyDataSetChanged();
                                }
                                // Set again after each successful response. The listener reads the
                                // list field when clicked, so it always sees the list that is
                                // current at that time.
                                listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                                    @Override
                                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                                        // Repeated taps in quick succession are dropped by
                                        // ListViewUtils.isNotFastClick.
                                        if (ListViewUtils.isNotFastClick()) {
                                            // Only entries whose status is "2" or "4" and whose
                                            // read_status is "0" are marked read. Null fields skip
                                            // the request, but the detail screen still opens.
                                            if (list.get(position).getStatus() != null && (list.get(position).getStatus().equals("2") || list.get(position).getStatus().equals("4")) ) {
                                                if (list.get(position).getRead_status() != null && list.get(position).getRead_status().equals("0")) {
                                                    String notice_id = list.get(position).getNotice_id();
                                                    // The request is sent, and the detail activity below
                                                    // is started without waiting for its response.
                                                    loadMessage(type, notice_id,position);
                                                }
                                            }
                                            // Highlights the tapped row. notifyDataSetInvalidated
                                            // makes the list rebuild its rows with the new
                                            // selection.
                                            adapter.setSelectItem(position);
                                            adapter.notifyDataSetInvalidated();
                                            // Clears any load-more indicator that is still showing
                                            // before the detail screen opens.
                                            swipeRefreshView.setLoading(false);
                                            Intent intent = new Intent();
                                            intent.setClass(getActivity(), EcgMessageDetailsActivity.class);
                                            intent.putExtra("ecg_id", list.get(position).getEcg_id());
                                            startActivity(intent);
                                        }
                                    }
                                });
                            } else {
                                // A non-zero code on page 1 means nothing to show, so the empty
                                // panel replaces the list and the count is shown as 0. On later
                                // pages it only shows a "no more data" toast.
                                if (page1 == 1) {
                                    if(member_type == 2){
                                        knx_ecg_result_2.setText("本账号待审核：" + 0);
                                    }else if(member_type == 1){
                                        knx_ecg_result_2.setText("本机构待审核：" + 0);
                                    }
                                    no_date.setVisibility(View.VISIBLE);
                                    // Removing the item listener and the panel's retry listener
                                    // means taps on the empty state do nothing until a new load
                                    // succeeds.
                                    listView.setOnItemClickListener(null);
                                    swipeRefreshView.setVisibility(View.GONE);
                                    listView.setVisibility(View.GONE);
                                    imageview_dia.setBackgroundResource(R.drawable.icon_member_news_nulldata);
                                    tv_message.setText("无数据");
                                    yes.setOnClickListener(null);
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
     * Same request and paging as the plain loader, plus the "name" parameter. The label is
     * prefixed with the query, for example "smith" followed by the account count text. Its
     * callbacks never dismiss the loading indicator and show no toast on failure.
     */
    private void initHttp(final int page1, final String searchName) {
        String url;
        if(Sputil.get(getActivity(),"loginType","").equals("test")){
            url ="https://test.service.example"+Urls.ecg_community;
        }else {
            url ="https://www.service.example"+Urls.ecg_community;
        }
        OkHttpUtils
                .post()
                .url(url)
                .addParams("name",searchName)
                .addParams("status",tag)
                .addParams("member_type",""+member_type)
                .addParams("page",""+page1)
                .build()
                .execute(new Callback() {
                    @Override
                    public Object parseNetworkResponse(Response response, int id) throws Exception {
                        return response.body().string();
                    }

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // Same rollback rule as the plain loader: only a failed load-more whose
                        // page is still current lowers page by one.
                        if (page1 > 1 && page == page1) {
                            page = page1 - 1;
                        }
                    }

                    @Override
                    public void onResponse(Object response, int id) {
                        String string = response.toString();
                        Log.e("------","-------------"+string);
                        try {
                            JSONObject json = new JSONObject(string);
                            int code = json.optInt("code");
                            String msg = json.optString("msg");
                            if (code == 0) {
                                no_date.setVisibility(View.GONE);
                                Gson gson = new Gson();
                                Has_Bean hasBean = gson.fromJson(string, Has_Bean.class);
                                ArrayList<Has_Bean.DatasBean.ListBean> pageList = (ArrayList<Has_Bean.DatasBean.ListBean>) hasBean.getDatas().getList();
                                totalCount = hasBean.getDatas().getTotal();
                                // Only the search pair is made visible here. The callers that
                                // start a search have already hidden the plain pair.
                                if(totalCount > 0){
                                    listView2.setVisibility(View.VISIBLE);
                                    swipeRefreshView2.setVisibility(View.VISIBLE);
                                    if(member_type == 2){
                                        knx_ecg_result_2.setText(searchName + "本账号待审核：" + totalCount);
                                    }else if(member_type == 1){
                                        knx_ecg_result_2.setText(searchName + "本机构待审核：" + totalCount);
                                    }
                                }
                                // Page 1 replaces list2 and points the shared adapter field at a
                                // new adapter over it. An append on a later page then notifies
                                // that search adapter.
                                if (page1 == 1) {
                                    list2 = (ArrayList<Has_Bean.DatasBean.ListBean>) hasBean.getDatas().getList();
                                    adapter = new DiagnosticYesAdapter(getActivity(), list2, 2);
                                    listView2.setAdapter(adapter);
                                } else {
                                    list2.addAll(pageList);
                                    adapter.notifyDataSetChanged();
                                }
                                // This tap handler differs from the plain list's only in using
                                // list2 and not clearing a load-more indicator.
                                listView2.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                                    @Override
                                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                                        if (ListViewUtils.isNotFastClick()) {
                                            if (list2.get(position).getStatus() != null && (list2.get(position).getStatus().equals("2") || list2.get(position).getStatus().equals("4"))) {
                                                if (list2.get(position).getRead_status() != null && list2.get(position).getRead_status().equals("0")) {
                                                    String notice_id = list2.get(position).getNotice_id();
                                                    loadMessage(type, notice_id, position);
                                                }
                                            }
                                            adapter.setSelectItem(position);
                                            adapter.notifyDataSetInvalidated();
                                            Intent intent = new Intent();
                                            intent.setClass(getActivity(), EcgMessageDetailsActivity.class);
                                            intent.putExtra("ecg_id", list2.get(position).getEcg_id());
                                            startActivity(intent);
                                        }
                                    }
                                });
                            } else {
                                // No results on page 1 shows the empty panel with its own image
                                // and text, sets the query-prefixed count to 0, and removes the
                                // retry listener from the panel.
                                if (page1 == 1) {
                                    no_date.setVisibility(View.VISIBLE);
                                    swipeRefreshView2.setVisibility(View.GONE);
                                    listView2.setVisibility(View.GONE);
                                    imageview_dia.setBackgroundResource(R.drawable.img_nspection_personnel_nav_normal);
                                    tv_message.setText("无结果");
                                    if (member_type == 2) {
                                        knx_ecg_result_2.setText(searchName + "本账号待审核：" + 0);
                                    } else if (member_type == 1) {
                                        knx_ecg_result_2.setText(searchName + "本机构待审核：" + 0);
                                    }
                                    yes.setOnClickListener(null);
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
     * Cancel leaves search mode: the plain pair is shown again, page 1 of the plain list is
     * requested, and the search box is cleared. searchName keeps the old query until a new search
     * or a popup choice.
     */
    @Override
    public void onClick(View v) {
       switch (v.getId()){
           case R.id.cancle:
               no_date.setVisibility(View.GONE);
               swipeRefreshView2.setVisibility(View.GONE);
               listView2.setVisibility(View.GONE);
               swipeRefreshView.setVisibility(View.VISIBLE);
               listView.setVisibility(View.VISIBLE);
               page = 1;
               initHttp(page);
               searchEditText.setText("");
               cancle.setVisibility(View.GONE);
               knx_search.setVisibility(View.VISIBLE);
               break;
           default:
               break;
       }

    }


    /**
     * Handles the two items of the filter popup. Each choice clears the search, resets page, sets
     * member_type for later requests and labels, sets tag1 for the next popup, shows the loading
     * indicator and requests page 1 of the plain list. A successful response with a positive total
     * switches the view back to the plain pair.
     */
    class OnClickLintener implements View.OnClickListener{

        @Override
        public void onClick(View v) {
            switch (v.getId()){
               //搜索个人
                case R.id.me:
                    searchEditText.setText("");
                    searchName = "";
                    page=1;
                    // 2 selects the personal-account view; the label prefix and all later requests
                    // follow it.
                    member_type = 2;
                    tag1 = 1;
                    // Shows the loading indicator. Only the callbacks of initHttp(int) close
                    // it.
                    commonUtils.add();
                    initHttp(page);
                    popWinShare.dismiss();
                    break;
                // 搜索机构
                case R.id.other:
                    searchEditText.setText("");
                    searchName = "";
                    page=1;
                    // 1 selects the institution view; the label prefix and all later requests
                    // follow it.
                    member_type = 1;
                    tag1 = 2;
                    commonUtils.add();
                    initHttp(page);
                    popWinShare.dismiss();
                    break;
            }
        }
    }


    /**
     * Runs only when the fragment becomes visible again. The plain list is requested again from
     * page 1.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            // Unlike the offline branch of initView, this branch does not reset the count label,
            // and its retry listener sends no broadcast.
            if(ProjectUtil.isNetworkAvailable(getActivity())) {
                no_date.setVisibility(View.GONE);
                swipeRefreshView2.setVisibility(View.GONE);
                listView2.setVisibility(View.GONE);
                swipeRefreshView.setVisibility(View.VISIBLE);
                listView.setVisibility(View.VISIBLE);
                page = 1;
                initHttp(page);
            }else {
                no_date.setVisibility(View.VISIBLE);
                swipeRefreshView2.setVisibility(View.GONE);
                listView2.setVisibility(View.GONE);
                swipeRefreshView.setVisibility(View.GONE);
                listView.setVisibility(View.GONE);
                imageview_dia.setBackgroundResource(R.drawable.img_nav_nowifi);
                tv_message.setText("无网络，点击屏幕重新加载");
                // Replaces any retry listener attached earlier with one that only reloads page 1
                // or shows the offline toast again.
                yes.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if(ProjectUtil.isNetworkAvailable(getActivity())) {
                            no_date.setVisibility(View.GONE);
                            swipeRefreshView2.setVisibility(View.GONE);
                            listView2.setVisibility(View.GONE);
                            swipeRefreshView.setVisibility(View.VISIBLE);
                            listView.setVisibility(View.VISIBLE);
                            page = 1;
                            initHttp(page);
                        }else {
                            no_date.setVisibility(View.VISIBLE);
                            swipeRefreshView2.setVisibility(View.GONE);
                            listView2.setVisibility(View.GONE);
                            swipeRefreshView.setVisibility(View.GONE);
                            listView.setVisibility(View.GONE);
                            MyToast toast = MyToast.makeText(getActivity(), "无法连接到网络", Toast.LENGTH_SHORT);
                            toast.setGravity(Gravity.CENTER, 0, 0);
                            toast.show();
                        }
                    }
                });
            }
        }
    }



    /**
     * Marks one notice as read by POSTing type and notice_id. Its response arrives after the
     * detail screen has already been started by the item tap.
     */
    private void loadMessage(final String type, final String strid, final int Selectpostion) {
        String url;
        if(Sputil.get(getActivity(),"loginType","").equals("test")){
            url ="https://test.service.example"+Urls.REEDMESSAGE;
        }else {
            url ="https://www.service.example"+Urls.REEDMESSAGE;
        }
        OkHttpUtils
                .post()
                .url(url)
                .addParams(
                    "type",type)
                .addParams(
                    "notice_id",strid)
                .build()
                .execute(new Callback() {
                    @Override
                    public Object parseNetworkResponse(Response response, int id) throws Exception {
                        return response.body().string();
                    }

                    // A failed request is ignored, so the entry stays unread and can be sent again
                    // on the next tap.
                    @Override
                    public void onError(Call call, Exception e, int id) {

                    }

                    @Override
                    public void onResponse(Object response, int id) {
                        final String string = response.toString();
                        Log.e("string", string);
                        try {
                            JSONObject json = new JSONObject(string);
                            int code = json.optInt("code");
                            String msg = json.optString("msg");
                            // On success the plain list is reloaded from page 1 so the entry shows
                            // as read, and "MESSAGES" is broadcast to other listeners in the app.
                            if (code == 0) {
                                page = 1;
                                initHttp(page);
                                Intent intent = new Intent();
                                intent.setAction("MESSAGES");
                                getActivity().sendBroadcast(intent);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
    }



    /**
     * Requests the pending-review count for the current member_type. On code 0 with a datas
     * object, it writes "待审核：" plus the returned value to the count label, without the account or
     * institution prefix.
     */
    private void initEcgCommunityCount() {   //待审核数量接口
        String url;
        if(Sputil.get(getActivity(),"loginType","").equals("test")){
            url ="https://test.service.example"+Urls.EcgCommunityCount;
        }else {
            url ="https://www.service.example"+Urls.EcgCommunityCount;
        }
        OkHttpUtils
                .post()
                .url(url)
                .addParams("member_type",""+member_type)
                .build()
                .execute(new com.zhy.http.okhttp.callback.Callback() {
                    @Override
                    public Object parseNetworkResponse(Response response, int id) throws Exception {
                        return response.body().string();
                    }

                    @Override
                    public void onError(Call call, Exception e, int id) {

                    }

                    @Override
                    public void onResponse(Object response, int id) {
                        String string = response.toString();
                        Log.e("--------","-----"+string);
                        Gson gson = new Gson();
                        // The body goes straight to Gson with no JSON pre-check, and a failure is
                        // silently ignored by onError.
                        EcgResultBean ecgResult = gson.fromJson(string, EcgResultBean.class);
                        int code = ecgResult.getCode();
                        if(code == 0){
                            if(ecgResult.getDatas() != null){
                                EcgResultBean.DatasBean datas = ecgResult.getDatas();
                                knx_ecg_result_2.setText("待审核："+datas.getEcg_result_2());
                            }
                        }
                    }
                });



    }
}

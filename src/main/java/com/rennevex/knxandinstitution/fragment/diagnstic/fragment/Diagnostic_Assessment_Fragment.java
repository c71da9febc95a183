/*
 * Shows a paged list of ECG records requested with status "4" from the ecg_community endpoint,
 * plus a second list for name searches. The two request paths share the page counter, the
 * member_type filter and one adapter field. initHttp(page) fills listView from list, and
 * initHttp(page, str) fills listView2 from list2; each replaces its list on page 1 and appends on
 * later pages. Pull-to-refresh resets page to 1, load-more increments it after 1.2 s, and a failed
 * load-more steps it back. Tapping an unread item with status 2 or 4 posts a read mark through
 * loadMessage, which reloads page 1 on success, and then opens the detail screen with that item's
 * ecg_id.
 */
package com.rennevex.knxandinstitution.fragment.diagnstic.fragment;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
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
 * Each time a host shows this fragment, onHiddenChanged arms the timeout message and reloads page
 * 1 of the main list, so the list is rebuilt on every show.
 */
public class Diagnostic_Assessment_Fragment extends Fragment implements View.OnClickListener {
    private View view;
    private LinearLayout yes;
    private LinearLayout vip_relative;
    private ListView listView,listView2;
    /**
     * list backs the main listView and list2 backs the search listView2. On a page-1 response each
     * is replaced by the parsed list rather than cleared, so the adapter built at that moment
     * holds the new instance.
     */
    private ArrayList<Has_Bean.DatasBean.ListBean> list , list2;
    /**
     * Both lists use this one field. Whichever request last got a page-1 response owns it, and
     * every response for a later page calls notifyDataSetChanged on whatever adapter the field
     * holds at that time.
     */
    private DiagnosticYesAdapter adapter;
    /**
     * Taken from datas.total of the latest successful response. The label is only updated when it
     * is above zero, so a zero total leaves the previous label text in place.
     */
    private int total;
    /**
     * Holds the last submitted search text, which is sent as "name" by initHttp(page, str). Search
     * refresh and search load-more reuse it, and the popup filter clears it.
     */
    private String str;
    /**
     * Shared by both request paths. A request for page 1 replaces its list, and a higher page
     * appends. onError in each path rolls it back only when it still equals the failed page.
     */
    private int page = 1;
    private RelativeLayout no_date;
    /**
     * Sent as the "status" parameter on every list request from both paths.
     */
    private final String tag = "4";
    /**
     * Passed as the "type" parameter when loadMessage marks a tapped item as read.
     */
    private String type = "notice_ecg";
    /**
     * Set to true by any parsed main-list response, whatever its code. Only
     * mHandlerConnectionTimeOut reads it.
     */
    private boolean mServerResponse = false;
    /**
     * Fires 10 s after the fragment is shown (see onHiddenChanged), and at once when a main-list
     * request fails. It shows the retry message
     * only if no main-list response has been parsed yet. mServerResponse is set but never cleared,
     * so after the first parsed response this does nothing.
     */
    private Handler mHandlerConnectionTimeOut = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if(!mServerResponse){
                no_date.setVisibility(View.VISIBLE);
                tv_message.setText("无法加载数据，点击刷新");
                yes.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        no_date.setVisibility(View.GONE);
                        page = 1;
                        initHttp(page);
                    }
                });
            }
        }
    };
    /**
     * Created only by add(), which runs only on the first networked load in initView. The list
     * callbacks therefore check for null before dismissing it.
     */
    private Dialog dialog;//加载数据

    private TextView cancle;
    private TextView knx_ecg_result_2;
    private ImageView imageview_dia;//有无数据图表

    private TextView tv_message;

    private SearchEditText searchEditText;//输入框
    private TextView knx_search;//搜索

    private LinearLayout shaixuan;//筛选
    private MenuPopwindow popWinShare;

    /**
     * Switched between 2 and 1 by the popup filter. It picks the account-wide or institution-wide
     * label prefix, and it is sent with every list request.
     */
    private int member_type = 2;
    /**
     * Passed to MenuPopwindow when the filter popup opens. OnClickLintener keeps it at 1 when
     * member_type is 2 and at 2 when member_type is 1.
     */
    private int tag1 = 1;

    /**
     * swipeRefreshView wraps the main list and swipeRefreshView2 wraps the search list. Each
     * branch below shows one and hides the other, so only one pull or load gesture is active at a
     * time.
     */
    private SwipeRefreshView swipeRefreshView,swipeRefreshView2;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The view must be inflated before initView, because initView looks up every child from it
        // and may start the first request at once.
        view = inflater.inflate(R.layout.diagnostic_yes_frag,container,false);
        initView();
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();

    }

    /**
     * Binds the views and attaches every listener. It then starts the first page-1 load behind the
     * loading dialog, or shows the no-network placeholder with tap-to-retry when no network is
     * available.
     */
    private void initView(){
        yes = view.findViewById(R.id.yes);
        vip_relative = view.findViewById(R.id.vip_relative);
        swipeRefreshView2 = view.findViewById(R.id.sr2);
        listView2 = view.findViewById(R.id.lv2);
        tv_message = view.findViewById(R.id.tv_message);
        imageview_dia = view.findViewById(R.id.imageview_dia);

        knx_search = view.findViewById(R.id.knx_search);
        list2 = new ArrayList<>();

        cancle = view.findViewById(R.id.cancle);
        cancle.setOnClickListener(this);
        searchEditText = view.findViewById(R.id.activity_main_input_edittext);
        searchEditText.setHintTextColor(Color.parseColor("#a9a9a9"));
        searchEditText.setTextColor(Color.parseColor("#474747"));
        searchEditText.setText("");
        searchEditText.setHint("请输入受检人员注册号或姓名");

        swipeRefreshView = view.findViewById(R.id.srl);
        no_date = view.findViewById(R.id.no_date);
        listView = view.findViewById(R.id.lv);
        knx_ecg_result_2 = view.findViewById(R.id.knx_ecg_result_2);

        shaixuan = view.findViewById(R.id.shaixuan);

        // A new popup is built on every tap, sized 133 by 104 dp converted to pixels. It gets a
        // fresh OnClickLintener and the current tag1.
        shaixuan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Diagnostic_Assessment_Fragment.OnClickLintener listener = new Diagnostic_Assessment_Fragment.OnClickLintener();
                popWinShare = new MenuPopwindow(getActivity(), listener, DisplayUtil.dip2px(getActivity(), 133.0f), DisplayUtil.dip2px(getActivity(), 104.0f),tag1);
                // Dismisses the popup when its content loses focus. setFocusable below lets the
                // popup take focus in the first place.
                popWinShare.getContentView().setOnFocusChangeListener(new View.OnFocusChangeListener() {
                    @Override
                    public void onFocusChange(View view, boolean hasFocus) {
                        if(!hasFocus){
                            popWinShare.dismiss();
                        }
                    }
                });
                popWinShare.setFocusable(true);
                popWinShare.showAsDropDown(shaixuan, 0, 0);
                popWinShare.update();
            }
        });

        // Clearing the field with the delete control only swaps the buttons back. It starts no
        // reload, so the search list stays on screen until cancle or another action switches
        // views.
        searchEditText.setOnDelClickListener(new SearchEditText.OnDelClickListener() {
            @Override
            public void onDelClick() {
                cancle.setVisibility(View.GONE);
                knx_search.setVisibility(View.VISIBLE);
            }
        });

        // Handles the keyboard's action key with the same steps as the knx_search button, except
        // that it hides the keyboard with toggleSoftInput. Returning false leaves the event
        // unconsumed.
        searchEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {//搜索
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if(ProjectUtil.isNetworkAvailable(getActivity())){
                    // The text is captured into str before the request so that later search
                    // refreshes and load-mores resend the same name. An empty field is still sent,
                    // as an empty name.
                    str = searchEditText.getText().toString();
                    page = 1;
                    // The search list is shown before the request is sent. A successful response
                    // then lands on a visible list, and page 1 makes it replace list2.
                    swipeRefreshView2.setVisibility(View.VISIBLE);
                    listView2.setVisibility(View.VISIBLE);

                    swipeRefreshView.setVisibility(View.GONE);
                    listView.setVisibility(View.GONE);

                    ((InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE)).toggleSoftInput(0,InputMethodManager.HIDE_NOT_ALWAYS);//隐藏键盘
                    initHttp(page,str);

                    cancle.setVisibility(View.GONE);
                    knx_search.setVisibility(View.VISIBLE);

                }else{
                    MyToast myToast = MyToast.makeText(getActivity(), "无法连接到网络", Toast.LENGTH_SHORT);
                    myToast.setGravity(Gravity.CENTER, 0, 0);
                    myToast.show();
                }
                return false;
            }
        });

        knx_search.setOnClickListener(new View.OnClickListener() {//搜索
            @Override
            public void onClick(View view) {
                // Runs the same search sequence as the editor action, but hides the keyboard
                // through the edit field's window token.
                if(ProjectUtil.isNetworkAvailable(getActivity())){
                    str = searchEditText.getText().toString();
                    page = 1;
                    swipeRefreshView2.setVisibility(View.VISIBLE);
                    listView2.setVisibility(View.VISIBLE);
                    swipeRefreshView.setVisibility(View.GONE);
                    listView.setVisibility(View.GONE);
                    ((InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(searchEditText.getWindowToken(), 0);//隐藏键盘
                    initHttp(page,str);

                    cancle.setVisibility(View.GONE);
                    knx_search.setVisibility(View.VISIBLE);
                }else{
                    MyToast myToast = MyToast.makeText(getActivity(), "无法连接到网络", Toast.LENGTH_SHORT);
                    myToast.setGravity(Gravity.CENTER, 0, 0);
                    myToast.show();
                }
            }
        });

        list = new ArrayList<>();

        // Runs the first load only when a network is available. Otherwise the placeholder shows
        // the no-network image and a zero count, and the retry tap below takes over.
        if(ProjectUtil.isNetworkAvailable(getActivity())){
            page = 1;
            // The loading dialog opens before the request so that the main-list callback, which
            // dismisses it, always finds it showing.
            add();
            initHttp(page);
        }else{
            no_date.setVisibility(View.VISIBLE);

            imageview_dia.setBackgroundResource(R.drawable.img_nav_nowifi);
            tv_message.setText("无网络，点击屏幕重新加载");
            knx_ecg_result_2.setText("已审核：0");
            // Retry tap. With a network it restores the main list, reloads page 1 and broadcasts
            // MESSAGESNUM with CurrentItem 0. Without one it keeps the placeholder and shows a
            // toast.
            yes.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if(ProjectUtil.isNetworkAvailable(getActivity())){
                        no_date.setVisibility(View.GONE);
                        swipeRefreshView.setVisibility(View.VISIBLE);
                        swipeRefreshView2.setVisibility(View.GONE);

                        listView.setVisibility(View.VISIBLE);
                        listView2.setVisibility(View.GONE);
                        page = 1;
                        initHttp(page);

                        Intent intent = new Intent();
                        intent.setAction("MESSAGESNUM");
                        intent.putExtra("CurrentItem",0);
                        getActivity().sendBroadcast(intent);

                    }else{
                        no_date.setVisibility(View.VISIBLE);
                        swipeRefreshView.setVisibility(View.GONE);
                        listView.setVisibility(View.GONE);
                        listView2.setVisibility(View.GONE);
                        MyToast myToast = MyToast.makeText(getActivity(), "无法连接到网络", Toast.LENGTH_SHORT);
                        myToast.setGravity(Gravity.CENTER, 0, 0);
                        myToast.show();
                    }
                }
            });
        }

        swipeRefreshView.setProgressBackgroundColorSchemeResource(android.R.color.white);
        swipeRefreshView.setColorSchemeResources(R.color.colorAccent, R.color.colorPrimary, R.color.colorPrimaryDark);
        // Main-list pull-to-refresh. The MESSAGESNUM broadcast goes out at once; the reload of
        // page 1 and the clearing of the search text follow 1200 ms later.
        swipeRefreshView.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                Intent intent = new Intent();
                intent.setAction("MESSAGESNUM");
                intent.putExtra("CurrentItem",0);
                getActivity().sendBroadcast(intent);
                new Random();
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        searchEditText.setText("");
                        page = 1;
                        initHttp(page);
                        // The spinner stops as soon as the request is sent, not when the response
                        // arrives.
                        swipeRefreshView.setRefreshing(false);
                    }
                },1200);
            }
        });
        // Main-list load-more. After 1200 ms it advances page and requests it. If that request
        // fails, onError moves page back, so a later retry asks for the same page again.
        swipeRefreshView.setOnLoadListener(new SwipeRefreshView.OnLoadListener() {
            @Override
            public void onLoad() {
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        page++;
                        initHttp(page);
                        swipeRefreshView.setLoading(false);
                    }
                },1200);
            }
        });

        swipeRefreshView2.setProgressBackgroundColorSchemeResource(android.R.color.white);
        swipeRefreshView2.setColorSchemeResources(R.color.colorAccent, R.color.colorPrimary, R.color.colorPrimaryDark);
        // Search-list refresh. It reloads page 1 with the saved str and returns early if the
        // fragment was detached during the 1200 ms delay.
        swipeRefreshView2.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                new Random();
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if(getActivity() == null){
                            return;
                        }
                        Intent intent = new Intent();
                        intent.setAction("MESSAGESNUM");
                        intent.putExtra("CurrentItem",0);
                        getActivity().sendBroadcast(intent);
                        page = 1;
                        initHttp(page,str);
                        swipeRefreshView2.setRefreshing(false);
                    }
                },1200);
            }
        });
        // Search-list load-more. It advances the shared page and requests the next page for the
        // saved str, and failures roll page back as in the main path.
        swipeRefreshView2.setOnLoadListener(new SwipeRefreshView.OnLoadListener() {
            @Override
            public void onLoad() {
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        page++;
                        initHttp(page,str);
                        swipeRefreshView2.setLoading(false);
                    }
                },1200);
            }
        });
    }


    /**
     * Loads one page of the main list. Inside the callbacks, page is this parameter, not the
     * field, so each response is judged by the page it asked for, even if the field changed in the
     * meantime.
     */
    private void initHttp(int page){
        String url = "" ;
        // The test host is used when the stored loginType is "test"; any other value, including a
        // missing one, selects the production host.
        if(Sputil.get(getActivity(), "loginType","").equals("test")){
            url = "https://staging.heartservice.example" + Urls.ecg_community;
        }else{
            url = "https://www.heartservice.example" + Urls.ecg_community;
        }

        OkHttpUtils.post().url(url)
                .addParams("status",tag)
                .addParams("page",page + "")
                .addParams("member_type",member_type + "")
                .build()
                .execute(new Callback() {
                    @Override
                    public Object parseNetworkResponse(Response response, int id) throws Exception {
                        // Reads the whole body as a string here, so onResponse receives a String
                        // that is then parsed as JSON.
                        return response.body().string();
                    }

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // Only a failed load-more rolls back, and only if no newer action moved
                        // the field. For example, load-more sets the field to 4 and the request
                        // fails, so the field returns to 3. If a refresh had set it to 1
                        // meanwhile, it stays 1.
                        if (page > 1 && Diagnostic_Assessment_Fragment.this.page == page) {
                            Diagnostic_Assessment_Fragment.this.page = page - 1;
                        }
                        if(dialog != null){
                            dialog.dismiss();
                        }
                        // Sends the timeout message immediately instead of waiting 10 s. The retry
                        // placeholder appears unless an earlier main-list response was already
                        // parsed.
                        mHandlerConnectionTimeOut.sendEmptyMessage(101);
                    }

                    @Override
                    public void onResponse(Object response, int id) {
                        String string = response.toString();
                        // The loading dialog opened by add() is closed here or in onError, and
                        // only by a main-list callback.
                        if(dialog != null){
                            dialog.dismiss();
                        }
                        Log.e("list------",string);
                        try {
                            JSONObject jsonObject = new JSONObject(string);
                            // optInt returns 0 when "code" is missing, so a reply with no code is
                            // handled as success. Every non-zero code takes the empty or no-more
                            // branch.
                            int code = jsonObject.optInt("code");
                            jsonObject.optString("msg");

                            if(code == 0){
                                // Marks that the server answered, so pending timeout messages stop
                                // showing the retry placeholder.
                                mServerResponse = true;
                                no_date.setVisibility(View.GONE);
                                swipeRefreshView2.setVisibility(View.GONE);
                                swipeRefreshView.setVisibility(View.VISIBLE);
                                listView.setVisibility(View.VISIBLE);
                                listView2.setVisibility(View.GONE);

                                Gson gson = new Gson();
                                Has_Bean has_bean = gson.fromJson(string,Has_Bean.class);
                                total = has_bean.getDatas().getTotal();
                                // With a total of 0 the label is left as it was. A member_type
                                // other than 1 or 2 also leaves it unchanged.
                                if(total > 0){
                                    if(member_type == 2){
                                        knx_ecg_result_2.setText("本账号已审核：" + total);
                                    }else if(member_type == 1){
                                        knx_ecg_result_2.setText("本机构已审核：" + total);
                                    }

                                }
                                ArrayList<Has_Bean.DatasBean.ListBean> pageList = (ArrayList<Has_Bean.DatasBean.ListBean>) has_bean.getDatas().getList();
                                // Page 1 installs a new list and adapter, which also drops the
                                // previous selection highlight. Later pages append to list, which
                                // the adapter already holds.
                                if(page == 1){
                                    list = (ArrayList<Has_Bean.DatasBean.ListBean>) has_bean.getDatas().getList();
                                    adapter = new DiagnosticYesAdapter(getActivity(),list,2);
                                    listView.setAdapter(adapter);
                                }else{
                                    list.addAll(pageList);
                                    adapter.notifyDataSetChanged();
                                }

                                // The listener is reattached on every response, but it reads list
                                // at click time, so it always indexes the current list.
                                listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                                    @Override
                                    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                                        // The fast-click guard keeps a double tap from sending two
                                        // read marks and starting two detail screens.
                                        if (ListViewUtils.isNotFastClick()) {
                                            // The read mark is sent only when status is "2" or "4"
                                            // and read_status is "0". The null checks come first
                                            // so that a missing field skips the mark instead of
                                            // throwing, and the detail screen still opens.
                                            if(list.get(i).getStatus() != null){
                                                if(list.get(i).getStatus().equals("2") || list.get(i).getStatus().equals("4")){
                                                    if(list.get(i).getRead_status() != null){
                                                        if(list.get(i).getRead_status().equals("0")){
                                                            loadMessage(type,list.get(i).getNotice_id(),i);
                                                        }
                                                    }
                                                }
                                            }
                                            // Highlights the tapped row. notifyDataSetInvalidated
                                            // makes the list redraw all rows with the new
                                            // selection.
                                            adapter.setSelectItem(i);
                                            adapter.notifyDataSetInvalidated();
                                            swipeRefreshView.setLoading(false);
                                            Intent intent = new Intent();
                                            intent.setClass(getActivity(), EcgMessageDetailsActivity.class);
                                            // Only the record's ecg_id is handed to the detail
                                            // screen, which has to look up the rest itself.
                                            intent.putExtra("ecg_id",list.get(i).getEcg_id());
                                            startActivity(intent);
                                        }
                                    }
                                });

                            }else{
                                // A non-zero code on page 1 means no data: the list is hidden and
                                // the empty placeholder appears with the count reset to 0. On
                                // later pages only a no-more-data toast is shown.
                                mServerResponse = true;
                                if(page == 1){//加载数据失败或者加载是无数据
                                    if(member_type == 2){
                                        knx_ecg_result_2.setText("本账号已审核：0");
                                    }else if(member_type == 1){
                                        knx_ecg_result_2.setText("本机构已审核：0");
                                    }
                                    no_date.setVisibility(View.VISIBLE);
                                    listView.setOnItemClickListener(null);
                                    swipeRefreshView.setVisibility(View.GONE);
                                    listView.setVisibility(View.GONE);
                                    imageview_dia.setBackgroundResource(R.drawable.icon_member_news_nulldata);
                                    tv_message.setText("无数据");
                                    // Removes any retry handler so that tapping the empty-data
                                    // placeholder does nothing.
                                    yes.setOnClickListener(null);
                                }else{
                                    Toast.makeText(getActivity(),"没有更多的数据！",Toast.LENGTH_SHORT).show();
                                }
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                    }
                });
    }

    /**
     * Searches by name using the same status, page and member_type parameters. Its error path
     * shows a toast only; it never touches mServerResponse, the timeout handler or the loading
     * dialog.
     */
    private void initHttp(int page,String str){
        String url = "" ;
        if(Sputil.get(getActivity(), "loginType","").equals("test")){
            url = "https://staging.heartservice.example" + Urls.ecg_community;
        }else{
            url = "https://www.heartservice.example" + Urls.ecg_community;
        }

        OkHttpUtils.post().url(url)
                .addParams("name",str)
                .addParams("status",tag)
                .addParams("page",page + "")
                .addParams("member_type",member_type + "")//会员类型，1：机构；2：个人，默认：2
                .build()
                .execute(new Callback() {
                    @Override
                    public Object parseNetworkResponse(Response response, int id) throws Exception {
                        return response.body().string();
                    }

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // Uses the same rollback rule as the main path: a failed page above 1 is
                        // undone only while the field still equals it.
                        if (page > 1 && Diagnostic_Assessment_Fragment.this.page == page) {
                            Diagnostic_Assessment_Fragment.this.page = page - 1;
                        }
                        // Returns before the toast when the fragment is detached, because building
                        // it needs the activity.
                        if (getActivity() == null) {
                            return;
                        }
                        MyToast myToast = MyToast.makeText(getActivity(), "无法连接到网络", Toast.LENGTH_SHORT);
                        myToast.setGravity(Gravity.CENTER, 0, 0);
                        myToast.show();
                    }

                    @Override
                    public void onResponse(Object response, int id) {
                        String string = response.toString();
                            Log.e("------","-------------" + string);
                        try {
                            JSONObject jsonObject = new JSONObject(string);
                            int code = jsonObject.optInt("code");
                            jsonObject.optString("msg");

                            // As in the main path, a missing code counts as 0 and is handled as
                            // success.
                            if(code == 0){
                                no_date.setVisibility(View.GONE);
                                swipeRefreshView.setVisibility(View.GONE);
                                swipeRefreshView2.setVisibility(View.VISIBLE);
                                listView.setVisibility(View.GONE);
                                listView2.setVisibility(View.VISIBLE);

                                Gson gson = new Gson();
                                Has_Bean has_bean = gson.fromJson(string,Has_Bean.class);
                                total = has_bean.getDatas().getTotal();
                                if(total > 0){
                                    listView2.setVisibility(View.VISIBLE);
                                    swipeRefreshView2.setVisibility(View.VISIBLE);
                                    if(member_type == 2){
                                        // The count label is prefixed with the search text, for
                                        // example "abc" followed by the account prefix and the
                                        // total.
                                        knx_ecg_result_2.setText(str + "本账号已审核：" + total);
                                    }else if(member_type == 1){
                                        knx_ecg_result_2.setText(str + "本机构已审核：" + total);
                                    }
                                }
                                ArrayList<Has_Bean.DatasBean.ListBean> pageList = (ArrayList<Has_Bean.DatasBean.ListBean>) has_bean.getDatas().getList();
                                // Page 1 replaces list2 and points the shared adapter field at a
                                // new adapter for listView2.
                                if(page == 1){
                                    list2 = (ArrayList<Has_Bean.DatasBean.ListBean>) has_bean.getDatas().getList();
                                    adapter = new DiagnosticYesAdapter(getActivity(),list2,2);
                                    listView2.setAdapter(adapter);
                                }else{
                                    list2.addAll(pageList);
                                    adapter.notifyDataSetChanged();
                                }

                                // Uses the same read-mark and detail-screen sequence as the main
                                // list, but indexes list2.
                                listView2.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                                    @Override
                                    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                                        if (ListViewUtils.isNotFastClick()) {
                                            if(list2.get(i).getStatus() != null){
                                                if(list2.get(i).getStatus().equals("2") || list2.get(i).getStatus().equals("4")){
                                                    if(list2.get(i).getRead_status() != null){
                                                        if(list2.get(i).getRead_status().equals("0")){
                                                            loadMessage(type,list2.get(i).getNotice_id(),i);//已读未读
                                                        }
                                                    }
                                                }
                                            }
                                            adapter.setSelectItem(i);
                                            adapter.notifyDataSetInvalidated();
                                            Intent intent = new Intent();
                                            intent.setClass(getActivity(), EcgMessageDetailsActivity.class);
                                            intent.putExtra("ecg_id",list2.get(i).getEcg_id());
                                            startActivity(intent);
                                        }
                                    }
                                });
                            }else{
                                // An empty search result uses its own icon and message, and the
                                // label shows the search text with a zero count.
                                if(page == 1){//加载数据失败或者加载是无数据
                                    no_date.setVisibility(View.VISIBLE);
                                    if(member_type == 2){
                                        knx_ecg_result_2.setText(str + "本账号已审核：0");
                                    }else if(member_type == 1){
                                        knx_ecg_result_2.setText(str + "本机构已审核：0");
                                    }
                                    listView2.setOnItemClickListener(null);
                                    swipeRefreshView2.setVisibility(View.GONE);
                                    listView2.setVisibility(View.GONE);
                                    imageview_dia.setBackgroundResource(R.drawable.img_nspection_personnel_nav_normal);
                                    tv_message.setText("无结果");
                                    yes.setOnClickListener(null);
                                }else{
                                    Toast.makeText(getActivity(),"没有更多的数据！",Toast.LENGTH_SHORT).show();
                                }
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                    }
                });
    }

    @Override
    public void onClick(View view) {
        // cancle leaves search mode. It restores the main list, reloads page 1 and clears the
        // field.
        switch (view.getId()){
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

        }
    }

    /**
     * Handles the two filter entries. Each one sets member_type and tag1 together, clears the
     * search, reloads page 1 of the main list and closes the popup. The list views are only
     * swapped back when a successful response arrives.
     */
    class OnClickLintener implements View.OnClickListener{

        @Override
        public void onClick(View view) {
            switch (view.getId()){
                case R.id.me:
                    searchEditText.setText("");
                    str = "";
                    page = 1;
                    member_type = 2;
                    tag1 = 1;
                    initHttp(page);
                    popWinShare.dismiss();
                    break;

                case R.id.other:
                    searchEditText.setText("");
                    str = "";
                    page = 1;
                    member_type = 1;
                    tag1 = 2;
                    initHttp(page);
                    popWinShare.dismiss();
                    break;

            }
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {

        super.onHiddenChanged(hidden);

        if(!hidden){
            // A new delayed message is queued on every show and earlier ones are not removed. Each
            // of them still checks mServerResponse when it fires.
            mHandlerConnectionTimeOut.sendEmptyMessageDelayed(101, 10000L);
            // With a network it always returns to the main list and reloads page 1, which drops
            // any search view that was open.
            if(ProjectUtil.isNetworkAvailable(getActivity())){
                Log.e("log_tag","---1");
                no_date.setVisibility(View.GONE);
                swipeRefreshView2.setVisibility(View.GONE);
                listView2.setVisibility(View.GONE);
                swipeRefreshView.setVisibility(View.VISIBLE);
                listView.setVisibility(View.VISIBLE);
                page = 1;
                initHttp(page);
            }else{
                no_date.setVisibility(View.VISIBLE);
                swipeRefreshView2.setVisibility(View.GONE);
                listView2.setVisibility(View.GONE);
                swipeRefreshView.setVisibility(View.GONE);
                listView.setVisibility(View.GONE);
                imageview_dia.setBackgroundResource(R.drawable.img_nav_nowifi);
                tv_message.setText("无网络，点击屏幕重新加载");
                // The retry tap here restores only the main list's views before reloading. Unlike
                // the initView version, it sends no broadcast.
                yes.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if(ProjectUtil.isNetworkAvailable(getActivity())){
                            no_date.setVisibility(View.GONE);
                            swipeRefreshView.setVisibility(View.VISIBLE);
                            listView.setVisibility(View.VISIBLE);
                            page = 1;
                            initHttp(page);
                        }else{
                            no_date.setVisibility(View.VISIBLE);
                            swipeRefreshView.setVisibility(View.GONE);
                            listView.setVisibility(View.GONE);
                            MyToast myToast = MyToast.makeText(getActivity(), "无法连接到网络", Toast.LENGTH_SHORT);
                            myToast.setGravity(Gravity.CENTER, 0, 0);
                            myToast.show();
                        }
                    }
                });
            }
        }
    }

    /**
     * Marks a notice as read by posting type and notice_id. On code 0 it reloads page 1 of the
     * main list, whichever list was tapped, and broadcasts MESSAGES.
     */
    private void loadMessage(String type,String notice_id, final int pos){
        String url = "" ;
        if(Sputil.get(getActivity(), "loginType","").equals("test")){
            url = "https://staging.heartservice.example" + Urls.REEDMESSAGE;
        }else{
            url = "https://www.heartservice.example" + Urls.REEDMESSAGE;
        }

        OkHttpUtils.post().url(url)
                .addParams("type",type)
                .addParams("notice_id",notice_id)
                .build()
                .execute(new Callback() {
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
                        Log.e("string",string);
                        try {
                            JSONObject jsonObject = new JSONObject(string);
                            int code = jsonObject.optInt("code");
                            jsonObject.optString("msg");

                            if(code == 0){
                                // Reloading from page 1 refreshes the tapped row's read state, but
                                // it also discards any pages appended by load-more.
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
     * Shows a modal loading dialog centred on screen that taps outside do not close. It stays
     * until a main-list response or request failure dismisses it.
     */
    public void add()
    {
        // Hides the placeholder so that it does not show behind the dialog.
        no_date.setVisibility(View.GONE);

        // The layout is inflated with no parent because the dialog supplies its own window.
        View loadingView = LayoutInflater.from(getActivity()).inflate(R.layout.loadings, null);
        dialog = new Dialog(getActivity(), R.style.common_dialog);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setContentView(loadingView);
        dialog.show();
        Window mWindow = dialog.getWindow();
        // Removing the decor padding lets the loading layout fill the dialog window without an
        // inset.
        mWindow.getDecorView().setPadding(0, 0, 0, 0);
        final WindowManager.LayoutParams params = mWindow.getAttributes();
        params.gravity = Gravity.CENTER;// 设置Dialog在布局中的位置
        mWindow.setAttributes(params);
    }

    /**
     * Posts member_type to the EcgCommunityCount endpoint. When the code is 0 and datas is
     * present, it sets the label to the reviewed count from ecg_result_3.
     */
    private void initEcgCommunityCount(){
        String url = "" ;
        if(Sputil.get(getActivity(), "loginType","").equals("test")){
            url = "https://staging.heartservice.example" + Urls.EcgCommunityCount;
        }else{
            url = "https://www.heartservice.example" + Urls.EcgCommunityCount;
        }

        OkHttpUtils.post().url(url)
                .addParams("member_type",member_type + "")//会员类型，1：机构；2：个人，默认：2
                .build()
                .execute(new Callback() {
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
                        Log.e("--------","-----" + string);

                        Gson gson = new Gson();
                        EcgResultBean ecgResultBean = gson.fromJson(string,EcgResultBean.class);
                        // A body that is not valid JSON for EcgResultBean makes fromJson throw
                        // here, because this method has no try block.
                        if(ecgResultBean.getCode() == 0){
                            if(ecgResultBean.getDatas() != null){
                                EcgResultBean.DatasBean datasBean = ecgResultBean.getDatas();
                                knx_ecg_result_2.setText("已审核：" + datasBean.getEcg_result_3());
                            }
                        }
                    }
                });
    }
}

/*
 * Shows a paged list of pending-evaluation records (status 0) from the ecg_community endpoint.
 * There are two views: a main list for the current member_type, and a search list filtered by a
 * typed name. initView wires the controls and loads page 1. initHttp(page) fills list and
 * listView, while initHttp(page, name) fills list2 and listView2. Both share the page, total and
 * adapter fields, so the visibility toggles made before each call decide which list the user sees.
 * Tapping a row asks for storage permission, then downLoad saves that row's ECG file and opens
 * QingDanActivity with the saved file's path.
 */
package com.rennevex.knxandinstitution.fragment.diagnstic.fragment;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Environment;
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
import com.rennevex.knxandinstitution.ecg.member_playback.QingDanActivity;
import com.rennevex.knxandinstitution.fragment.diagnstic.adapter.DiagnosticNoAdapter;
import com.rennevex.knxandinstitution.presenter.Urls;
import com.rennevex.knxandinstitution.utils.CommonUtils;
import com.rennevex.knxandinstitution.utils.DisplayUtil;
import com.rennevex.knxandinstitution.utils.ListViewUtils;
import com.rennevex.knxandinstitution.utils.MyToast;
import com.rennevex.knxandinstitution.utils.PerUtils;
import com.rennevex.knxandinstitution.utils.ProjectUtil;
import com.rennevex.knxandinstitution.utils.Sputil;
import com.rennevex.knxandinstitution.view.SearchEditText;
import com.rennevex.knxandinstitution.view.SwipeRefreshView;
import com.rennevex.knxandinstitution.widget.MenuPopwindow;
import com.google.gson.Gson;
import com.hjq.permissions.OnPermissionCallback;
import com.hjq.permissions.Permission;
import com.hjq.permissions.XXPermissions;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.Callback;
import com.zhy.http.okhttp.callback.FileCallBack;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

//待评估
public class Diagnostic_No_Fragment extends Fragment implements View.OnClickListener {
    /**
     * Root view inflated in onCreateView; initView finds every child from it, so initView must run
     * only after inflation.
     */
    private View view;
    /**
     * swipeRefreshView wraps the main listView and swipeRefreshView2 wraps the search listView2;
     * each handler shows one pair and hides the other before it starts a load.
     */
    private SwipeRefreshView swipeRefreshView, swipeRefreshView2;
    /**
     * Empty-state panel, shown when there is no network or when a first page comes back with a
     * non-zero code; every successful response hides it again.
     */
    private RelativeLayout no_date;
    private ListView listView, listView2;
    /**
     * Backs the main listView. A first page replaces it with the list parsed from the response,
     * later pages append to it, and row taps read it by position.
     */
    private ArrayList<Has_Bean.DatasBean.ListBean> list;
    /**
     * Backs the search listView2 in the same way: replaced on a first search page, appended to on
     * later pages, read by position on taps.
     */
    private ArrayList<Has_Bean.DatasBean.ListBean> list2;
    /**
     * One adapter field serves both lists; it holds whichever adapter the most recent first-page
     * load built, and later-page appends notify that adapter.
     */
    private DiagnosticNoAdapter adapter;
    /**
     * One-based number of the page last asked for, shared by both lists; every switch of view,
     * refresh or new search sets it back to 1 before loading.
     */
    private int page = 1;
    /**
     * Total count from the last successful response; only a value above zero updates the header
     * text and list visibility.
     */
    private int total;
    private TextView knx_ecg_result_2, tv_message, cancle;
    private ImageView imageview_dia;
    /**
     * yes is the outer container; in the no-network branches it gets a click listener that retries
     * the load, and an empty first page clears that listener.
     */
    private LinearLayout yes, shaixuan;
    /**
     * Rebuilt on every tap of shaixuan, so it always carries the tag1 value current at that
     * moment.
     */
    private MenuPopwindow popWinShare;
    private SearchEditText searchEditText;
    private TextView knx_search;
    /**
     * Name last submitted from the search box; search refresh and search load-more send it again,
     * and both menu choices reset it to an empty string.
     */
    private String searchText;
    private String member_id;
    private final String tag = "0";
    /**
     * Starts at 2; the menu switches it between 2 and 1, it is sent with every list request, and
     * it picks which header wording is written.
     */
    private int member_type = 2;
    /**
     * Moves with member_type (1 while member_type is 2, 2 while it is 1) and is handed to each new
     * MenuPopwindow.
     */
    private int tag1 = 1;
    /**
     * File name of the most recent download, rebuilt in downLoad for each tap.
     */
    private String tempName;
    /**
     * Created in initView with the host activity; add() runs before a search-row download, and
     * dismiss() runs in both download callbacks.
     */
    private CommonUtils commonUtils;
    /**
     * Inflates the layout and wires it through initView before returning, so every view field is
     * set by the time any listener can fire.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.diagnostic_yes_frag, container, false);
        initView();
        return view;
    }

    /**
     * Nothing reloads here; reloads come from onHiddenChanged, the refresh and load listeners, and
     * the search and menu controls.
     */
    @Override
    public void onResume() {
        super.onResume();

    }

    /**
     * Finds the views, registers all listeners and makes the first load; list, list2 and
     * commonUtils are created here, before any callback that reads them can run.
     */
    private void initView() {
        yes = (LinearLayout) view.findViewById(R.id.yes);
        commonUtils = new CommonUtils(getActivity());
        swipeRefreshView2 = (SwipeRefreshView) view.findViewById(R.id.sr2);
        tv_message = (TextView) view.findViewById(R.id.tv_message);
        knx_ecg_result_2 = (TextView) view.findViewById(R.id.knx_ecg_result_2);
        imageview_dia = (ImageView) view.findViewById(R.id.imageview_dia);
        listView2 = (ListView) view.findViewById(R.id.lv2);
        list2 = new ArrayList<>();
      knx_search = (TextView) view.findViewById(R.id.knx_search);
        cancle = (TextView) view.findViewById(R.id.cancle);
        cancle.setOnClickListener(this);
        searchEditText = (SearchEditText) view.findViewById(R.id.activity_main_input_edittext);
        // Sets the grey hint and text colours and an empty box, with a hint asking for a
        // registration number or name.
        searchEditText.setHintTextColor(Color.parseColor("#a9a9a9"));
        searchEditText.setTextColor(Color.parseColor("#474747"));
        searchEditText.setText("");
        searchEditText.setHint("请输入受检人员注册号或姓名");
        swipeRefreshView = (SwipeRefreshView) view.findViewById(R.id.srl);
        no_date = (RelativeLayout) view.findViewById(R.id.no_date);
        listView = (ListView) view.findViewById(R.id.lv);
        shaixuan = (LinearLayout) view.findViewById(R.id.shaixuan);
        // Filter button: opens the menu whose two items are handled by OnClickLintener to switch
        // member_type.
        shaixuan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                OnClickLintener lintener = new OnClickLintener();
                // Size is given as 133 by 104 dp, converted by DisplayUtil.dip2px for this
                // activity; a fresh listener and the current tag1 go with each new popup.
                popWinShare = new MenuPopwindow(getActivity(), lintener, DisplayUtil.dip2px(getActivity(), 133), DisplayUtil.dip2px(getActivity(), 104),tag1);
                //监听窗口的焦点事件，点击窗口外面则取消显示
                popWinShare.getContentView().setOnFocusChangeListener(new View.OnFocusChangeListener() {
                    @Override
                    public void onFocusChange(View view, boolean hasFocus) {
                        if (!hasFocus) {
                            popWinShare.dismiss();
                        }
                    }
                });
                //设置默认获取焦点
                popWinShare.setFocusable(true);
                //以某个控件的x和y的偏移量位置开始显示窗口
                popWinShare.showAsDropDown(shaixuan, 0, 0);
                //如果窗口存在，则更新
                popWinShare.update();
            }
        });

        // Clearing the search box puts the search button back in place of cancle.
        searchEditText.setOnDelClickListener(new SearchEditText.OnDelClickListener() {
            @Override
            public void onDelClick() {
                cancle.setVisibility(View.GONE);
                knx_search.setVisibility(View.VISIBLE);
            }
        });
        // Keyboard action does the same search as the search button.
        searchEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {

            @Override
            public boolean onEditorAction(TextView v, int actionId,
                                          KeyEvent event) {
                // When offline only a centred toast appears; the current list and page are left as
                // they were.
                if (ProjectUtil.isNetworkAvailable(Diagnostic_No_Fragment.this.getActivity())) {
                    searchText = searchEditText.getText().toString();
                    // A new search starts again at page 1, so its response replaces list2 rather
                    // than appending to it.
                    page = 1;
                    no_date.setVisibility(View.GONE);
                    swipeRefreshView2.setVisibility(View.VISIBLE);
                    listView2.setVisibility(View.VISIBLE);
                    swipeRefreshView.setVisibility(View.GONE);
                    listView.setVisibility(View.GONE);
                    InputMethodManager imm = (InputMethodManager) Diagnostic_No_Fragment.this.getActivity().
                            getSystemService(Context.INPUT_METHOD_SERVICE);
                    // toggleSoftInput flips the keyboard's current state, while the search button
                    // path calls hideSoftInputFromWindow to close it.
                    imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
                    initHttp(page, searchText);
                    cancle.setVisibility(View.GONE);
                    knx_search.setVisibility(View.VISIBLE);

                } else {
                    MyToast toast = MyToast.makeText(getActivity(), "无法连接到网络", Toast.LENGTH_SHORT);
                    toast.setGravity(Gravity.CENTER, 0, 0);
                    toast.show();
                }
                // Returning false leaves the action unconsumed, so the editor's default handling
                // still runs after the search starts.
                return false;
            }
        });
        // Search button: switches to the search list and loads page 1 filtered by the box text.
        knx_search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (ProjectUtil.isNetworkAvailable(Diagnostic_No_Fragment.this.getActivity())) {
                    searchText = searchEditText.getText().toString();
                    page = 1;
                    no_date.setVisibility(View.GONE);
                    swipeRefreshView2.setVisibility(View.VISIBLE);
                    listView2.setVisibility(View.VISIBLE);
                    swipeRefreshView.setVisibility(View.GONE);
                    listView.setVisibility(View.GONE);
                    InputMethodManager imm = (InputMethodManager) Diagnostic_No_Fragment.this.getActivity()
                            .getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(searchEditText.getWindowToken(), 0);
                    initHttp(page, searchText);
                    cancle.setVisibility(View.GONE);
                    knx_search.setVisibility(View.VISIBLE);
                } else {
                    MyToast toast = MyToast.makeText(getActivity(), "无法连接到网络", Toast.LENGTH_SHORT);
                    toast.setGravity(Gravity.CENTER, 0, 0);
                    toast.show();
                }
            }
        });


        // Fresh empty list before the first load, so later code that clears or reads list never
        // finds it null.
        list = new ArrayList<Has_Bean.DatasBean.ListBean>();
        // First load: with a network, shows the main list and requests page 1; without one, shows
        // the no-network panel and a retry on tap.
        if (ProjectUtil.isNetworkAvailable(getActivity())) {
            no_date.setVisibility(View.GONE);
            swipeRefreshView.setVisibility(View.VISIBLE);
            swipeRefreshView2.setVisibility(View.GONE);
            listView.setVisibility(View.VISIBLE);
            listView2.setVisibility(View.GONE);
            page = 1;
            initHttp(page);
        } else {
            no_date.setVisibility(View.VISIBLE);
            swipeRefreshView2.setVisibility(View.GONE);
            listView2.setVisibility(View.GONE);
            swipeRefreshView.setVisibility(View.GONE);
            listView.setVisibility(View.GONE);
            // No-network state: an offline image and a tap-to-reload message, with the header
            // count set to zero.
            imageview_dia.setBackgroundResource(R.drawable.img_nav_nowifi);
            tv_message.setText("无网络，点击屏幕重新加载");
            knx_ecg_result_2.setText("待评估：0");
            // Retry on tap: if the network is back, reloads main page 1 and broadcasts MESSAGESNUM
            // with CurrentItem 0; otherwise keeps the panel and shows a toast.
            yes.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (ProjectUtil.isNetworkAvailable(Diagnostic_No_Fragment.this.getActivity())) {
                        no_date.setVisibility(View.GONE);
                        swipeRefreshView.setVisibility(View.VISIBLE);
                        swipeRefreshView2.setVisibility(View.GONE);
                        listView.setVisibility(View.VISIBLE);
                        listView2.setVisibility(View.GONE);
                        page = 1;
                        initHttp(page);
                        Intent intent = new Intent();
                        intent.setAction("MESSAGESNUM");
                        intent.putExtra("CurrentItem", 0);
                        getActivity().sendBroadcast(intent);
                    } else {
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
        // White spinner background and three theme colours for the main list's pull-to-refresh.
        swipeRefreshView.setProgressBackgroundColorSchemeResource(android.R.color.white);
        // 设置下拉刷新的按钮的颜色
        swipeRefreshView.setColorSchemeResources(R.color.colorAccent,
                R.color.colorPrimary, R.color.colorPrimaryDark);
        swipeRefreshView.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // The MESSAGESNUM broadcast with CurrentItem 2 is sent at once, before the delayed
                // reload.
                Intent intent = new Intent();
                intent.setAction("MESSAGESNUM");
                intent.putExtra("CurrentItem", 2);
                getActivity().sendBroadcast(intent);
                Random random = new Random();
                // After 1200 ms, reloads page 1 and stops the spinner right after starting the
                // asynchronous request, so the spinner ends before the reply arrives.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        page = 1;
                        initHttp(page);
                        swipeRefreshView.setRefreshing(false);
                    }
                }, 1200);
            }
        });
        // Load-more: after 1200 ms, asks for the next page, for example page 2 becomes 3, and
        // stops the footer spinner at once.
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
                }, 1200);
            }
        });

        swipeRefreshView2.setProgressBackgroundColorSchemeResource(android.R.color.white);
        // 设置下拉刷新的按钮的颜色
        swipeRefreshView2.setColorSchemeResources(R.color.colorAccent,
                R.color.colorPrimary, R.color.colorPrimaryDark);
        // Search list refresh: same 1200 ms delay, but the broadcast is sent only inside the
        // delayed task and only while the fragment still has an activity.
        swipeRefreshView2.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                Random random = new Random();
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (getActivity() == null) {
                            return;
                        }
                        Intent intent = new Intent();
                        intent.setAction("MESSAGESNUM");
                        intent.putExtra("CurrentItem", 2);
                        getActivity().sendBroadcast(intent);
                        page = 1;
                        // Resends the saved searchText, not the current box text, so a refresh
                        // repeats the last submitted search.
                        initHttp(page, searchText);
                        swipeRefreshView2.setRefreshing(false);
                    }
                }, 1200);
            }
        });
        // Search load-more: increments the shared page and asks for it with the same searchText.
        swipeRefreshView2.setOnLoadListener(new SwipeRefreshView.OnLoadListener() {
            @Override
            public void onLoad() {
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        page++;
                        initHttp(page, searchText);
                        swipeRefreshView2.setLoading(false);
                    }
                }, 1200);
            }
        });
    }

    /**
     * Requests one page of the main list. The parameter shadows the page field, so the callbacks
     * below see the page number this request was made with, not whatever the field holds when the
     * reply arrives.
     */
    private void initHttp(final int page) {
        String url = "";
        // Host is the test server when the saved loginType is "test", and the www host for any
        // other value, including an empty one.
        if (Sputil.get(getActivity(), "loginType", "").equals("test")) {
            url = "https://test.server.example" + Urls.ecg_community;
        } else {
            url = "https://www.server.example" + Urls.ecg_community;
        }
        OkHttpUtils.post()
                .url(url)
                .addParams("status", "0")
                .addParams("page", page + "")
                .addParams("member_type", member_type + "")//member_type=2:我的患者列表member_type=1:其他患者列表
                .build()
                .execute(new Callback() {
                    @Override
                    public Object parseNetworkResponse(Response response, int id) throws Exception {
                        // The body is read as a string here, and that string is what onResponse
                        // receives.
                        return response.body().string();
                    }

                    @Override
                    public void onResponse(Object response, int id) {
                        String string = response.toString();
                        Log.e("string", "------" + string);
                        try {
                            Has_Bean inspectBean;
                            JSONObject jsonObject1 = new JSONObject(string);
                            int code1 = jsonObject1.optInt("code");
                            String msg1 = jsonObject1.optString("msg");
                            // Code 0 is the success path; any other code is handled as no data.
                            if (code1 == 0) {
                                no_date.setVisibility(View.GONE);
                                Gson gson = new Gson();
                                inspectBean = gson.fromJson(string, Has_Bean.class);
                                // This local holds only the
                                // rows of this response and is what later pages append.
                                ArrayList<Has_Bean.DatasBean.ListBean> pageList = (ArrayList<Has_Bean.DatasBean.ListBean>) inspectBean.getDatas().getList();
                                total = inspectBean.getDatas().getTotal();
                                // Only a positive total shows the main list and updates the
                                // header; for example member_type 1 with total 7 gives "本机构待评估：7".
                                // A total of 0 leaves the header as it was.
                                if (total > 0) {
                                    swipeRefreshView2.setVisibility(View.GONE);
                                    swipeRefreshView.setVisibility(View.VISIBLE);
                                    listView.setVisibility(View.VISIBLE);
                                    listView2.setVisibility(View.GONE);
                                    if (member_type==2){
                                        knx_ecg_result_2.setText("本账号待评估：" + total);
                                    }else if (member_type==1){
                                        knx_ecg_result_2.setText("本机构待评估：" + total);
                                    }
                                }
                                // Page 1 takes the parsed list itself and builds a new adapter on
                                // it; later pages append the response rows and notify the shared
                                // adapter.
                                if (page == 1) {
                                    list = (ArrayList<Has_Bean.DatasBean.ListBean>) inspectBean.getDatas().getList();
                                    adapter = new DiagnosticNoAdapter(getActivity(), list, 0);
                                    listView.setAdapter(adapter);
                                } else {
                                    list.addAll(pageList);
                                    adapter.notifyDataSetChanged();
                                }
                                swipeRefreshView.setRefreshing(false);
                                // The tap listener is set again after each successful page; it
                                // reads list at tap time, so appended rows are reachable by
                                // position.
                                listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                                    @Override
                                    public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
                                        // A tap goes on only when ListViewUtils.isNotFastClick
                                        // returns true; otherwise it is ignored.
                                        if (ListViewUtils.isNotFastClick()) {
                                            XXPermissions.with(getActivity())
                                                    .permission(Permission.WRITE_EXTERNAL_STORAGE)
                                                    .request(new OnPermissionCallback() {
                                                        @Override
                                                        public void onGranted(List<String> permissions, boolean allGranted) {
                                                            if (allGranted){
                                                                // Marks the tapped row and invalidates the adapter
                                                                // so rows redraw with the highlight, then downloads
                                                                // that row's ecg_data for its member_id.
                                                                adapter.setSelectItem(position);
                                                                adapter.notifyDataSetInvalidated();
                                                                //文件下载
                                                                downLoad(list.get(position).getMember_id(), list.get(position).getEcg_data());
                                                            }
                                                        }
                                                        @Override
                                                        public void onDenied(List<String> permissions, boolean doNotAskAgain) {
                                                            // On denial, PerUtils shows a dialog explaining why
                                                            // storage access is needed.
                                                            PerUtils.setPresentationDialog(permissions, getActivity(),"存储权限","用于心电文件的存储/上传/回放，以及健康档案/日记/意见反馈时选取系统相册图片。如您拒绝授权，将无法使用相关服务");
                                                        }
                                                    });
                                        }
                                    }
                                });
                            } else {
                                // A first page that fails shows the empty state; a later page only
                                // shows a "no more data" toast, and page is not stepped back here,
                                // so the next load-more asks for the page after it.
                                if (page == 1) {
                                    no_date.setVisibility(View.VISIBLE);
                                    // Clears only when an adapter exists; for example, if the very
                                    // first load fails, adapter is still null and nothing is
                                    // cleared.
                                    if (list != null) {
                                        if (list != null) {
                                            if (adapter != null) {
                                                list.clear();
                                                adapter.notifyDataSetChanged();
                                            }
                                        }
                                    }
                                    // Removing the tap listener stops taps from reading rows that
                                    // are no longer there.
                                    listView.setOnItemClickListener(null);
                                    if (member_type==2){
                                        knx_ecg_result_2.setText("本账号待评估：0");
                                    }else if (member_type==1){
                                        knx_ecg_result_2.setText("本机构待评估：0");
                                    }
                                    imageview_dia.setBackgroundResource(R.drawable.icon_member_news_nulldata);
                                    tv_message.setText("无数据");
                                    // The empty-data panel takes no taps, unlike the no-network
                                    // panel, which retries.
                                    yes.setOnClickListener(null);
                                } else {
                                    Toast.makeText(getActivity(), "没有更多的数据！", Toast.LENGTH_SHORT).show();
                                }
                            }

                        } catch (JSONException e) {
                            // A body that is not a JSON object ends here; it is only logged, and
                            // the screen keeps its previous state.
                            e.printStackTrace();
                        }

                    }


                    // A failed request leaves list and header as they were. A failed later page
                    // lowers the page number again so the next load asks for it once more.
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        if (page > 1) {
                            // Example: the field is at 3 and the request for page 3 fails, so the
                            // field goes back to 2 and the next load-more asks for 3 again. If a
                            // refresh has already reset the field to 1, the equality check leaves
                            // it alone. A failed page 1 shows nothing.
                            if (Diagnostic_No_Fragment.this.page == page) {
                                Diagnostic_No_Fragment.this.page = page - 1;
                            }
                            if (getActivity() != null) {
                                Toast.makeText(getActivity(), "无法连接到网络", Toast.LENGTH_SHORT).show();
                            }
                        }
                    }
                });
    }

    //文件下载
    private void downLoad(String memberId, String url) {
        if(url.indexOf("http")==-1 &&url.indexOf("https")==-1){
            url = "https://www.server.example" + url;
        }
        // Example: member "123" gives "n123_" followed by the current milliseconds and ".bin"; the
        // time part keeps repeated downloads of one member from sharing a name.
        tempName = "n" + memberId + "_" + System.currentTimeMillis() + ".bin";
        // Saves the file under a "doctor" folder at the root of external storage, which is why a
        // tap first asks for write permission.
        OkHttpUtils.get()
                .url(url)
                .build()
                .execute(new FileCallBack(Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + "doctor", tempName) {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // On failure, dismisses the commonUtils indicator and shows a toast; no
                        // activity is started.
                        commonUtils.dismiss();
                        Toast.makeText(getActivity(), "下载失败，请检查网络状状态", Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onResponse(File response, int id) {
                        // On success, opens QingDanActivity with isUpload and msgcen set to "yes"
                        // and dir set to the saved file.
                        commonUtils.dismiss();
                        Intent intent = new Intent();
                        intent.setClass(getActivity(), QingDanActivity.class);
                        intent.putExtra("isUpload", "yes");
                        // The path is taken from the file this callback saved, which has the
                        // folder and name given to FileCallBack above.
                        intent.putExtra("dir", response.getAbsolutePath());
                        intent.putExtra("msgcen", "yes");
                        startActivity(intent);
                    }
                });
    }
    /**
     * Search variant of the list request: the same flow, plus a "name" parameter. Results go to
     * list2 and listView2, and the header is prefixed with the searched name.
     */
    private void initHttp(final int page,String name) {
        String url = "";
        if(Sputil.get(getActivity(),"loginType","").equals("test")){
            url = "https://test.server.example" +Urls.ecg_community;
        }else {
            url = "https://www.server.example" +Urls.ecg_community;
        }
        OkHttpUtils.post()
                .url(url)
                .addParams("name",name)
                .addParams("status", "0")
                .addParams("page", page + "")
                .addParams("member_type", member_type + "")//member_type=2:我的患者列表member_type=1:其他患者列表
                .build()
                .execute(new Callback() {
                    @Override
                    public Object parseNetworkResponse(Response response, int id) throws Exception {
                        return response.body().string();
                    }

                    @Override
                    public void onResponse(Object response, int id) {
                        String string = response.toString();
                        try {
                            Has_Bean inspectBean;
                            JSONObject jsonObject1 = new JSONObject(string);
                            int code1 = jsonObject1.optInt("code");
                            String msg1 = jsonObject1.optString("msg");
                            if (code1 == 0) {
                                no_date.setVisibility(View.GONE);
                                Gson gson = new Gson();
                                inspectBean = gson.fromJson(string, Has_Bean.class);
                                ArrayList<Has_Bean.DatasBean.ListBean> newList = (ArrayList<Has_Bean.DatasBean.ListBean>) inspectBean.getDatas().getList();
                                total = inspectBean.getDatas().getTotal();
                                // A positive total shows the search list and sets the header. For
                                // example name "abc", member_type 2 and total 4 give
                                // "abc本账号待评估：4". The main list's visibility is not changed here.
                                if (total > 0) {
                                    listView2.setVisibility(View.VISIBLE);
                                    swipeRefreshView2.setVisibility(View.VISIBLE);
                                    if (member_type==2){
                                        knx_ecg_result_2.setText(name+"本账号待评估：" + total);
                                    }else if (member_type==1){
                                        knx_ecg_result_2.setText(name+"本机构待评估：" + total);
                                    }
                                }
                                // Page 1 replaces list2 and points the shared adapter at it; later
                                // pages append the new rows to list2.
                                if (page == 1) {
                                    list2 = (ArrayList<Has_Bean.DatasBean.ListBean>) inspectBean.getDatas().getList();
                                    adapter = new DiagnosticNoAdapter(getActivity(), list2, 0);
                                    listView2.setAdapter(adapter);
                                } else {
                                    list2.addAll(newList);
                                    adapter.notifyDataSetChanged();
                                }
                                listView2.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                                    @Override
                                    public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
                                        if (ListViewUtils.isNotFastClick()) {
                                            // Unlike the main list, a search-row tap also checks
                                            // the network before asking for permission; offline
                                            // taps do nothing.
                                            if (ProjectUtil.isNetworkAvailable(getActivity())) {
                                                XXPermissions.with(getActivity())
                                                        .permission(Permission.WRITE_EXTERNAL_STORAGE)
                                                        .request(new OnPermissionCallback() {
                                                            @Override
                                                            public void onGranted(List<String> permissions, boolean allGranted) {
                                                                if (allGranted){
                                                                    adapter.setSelectItem(position);
                                                                    adapter.notifyDataSetInvalidated();
                                                                    //文件下载
                                                                    commonUtils.add();
                                                                    downLoad(list2.get(position).getMember_id(), list2.get(position).getEcg_data());
                                                                }
                                                            }
                                                            @Override
                                                            public void onDenied(List<String> permissions, boolean doNotAskAgain) {
                                                                PerUtils.setPresentationDialog(permissions, getActivity(),"存储权限","用于心电文件的存储/上传/回放，以及健康档案/日记/意见反馈时选取系统相册图片。如您拒绝授权，将无法使用相关服务");
                                                            }
                                                        });
                                            }
                                        }
                                    }
                                });
                            } else {
                                // A failed first search page shows the no-result state with its
                                // own image and text; list2 and its adapter are not cleared.
                                if (page == 1) {
                                    no_date.setVisibility(View.VISIBLE);
                                    if (member_type==2){
                                        knx_ecg_result_2.setText(name+"本账号待评估：0");
                                    }else if (member_type==1){
                                        knx_ecg_result_2.setText(name+"本机构待评估：0");
                                    }
                                    imageview_dia.setBackgroundResource(R.drawable.img_nspection_personnel_nav_normal);
                                    tv_message.setText("无结果");
                                    yes.setOnClickListener(null);
                                } else {
                                    Toast.makeText(getActivity(), "没有更多的数据！", Toast.LENGTH_SHORT).show();
                                }
                            }

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                    }


                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // Same page roll-back as the main list: only a failed later page whose
                        // number still matches the field is stepped back by one.
                        if (page > 1) {
                            if (Diagnostic_No_Fragment.this.page == page) {
                                Diagnostic_No_Fragment.this.page = page - 1;
                            }
                            if (getActivity() != null) {
                                Toast.makeText(getActivity(), "无法连接到网络", Toast.LENGTH_SHORT).show();
                            }
                        }
                    }
                });
    }
    /**
     * Cancel returns to the main list at page 1 and empties the search box; searchText itself is
     * kept until a menu choice or new search overwrites it.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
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



    //frag自带方法，判断frag是否隐藏和显示
    @Override
    public void onHiddenChanged(boolean hidden) {
        // Runs when the fragment is shown or hidden; only on becoming visible does it reload main
        // page 1, or show the no-network panel with a retry.
        super.onHiddenChanged(hidden);
        if (!hidden) {
            if (ProjectUtil.isNetworkAvailable(getActivity())) {
                no_date.setVisibility(View.GONE);
                swipeRefreshView.setVisibility(View.VISIBLE);
                swipeRefreshView2.setVisibility(View.GONE);
                listView.setVisibility(View.VISIBLE);
                listView2.setVisibility(View.GONE);
                page = 1;
                initHttp(page);
            } else {
                no_date.setVisibility(View.VISIBLE);
                swipeRefreshView2.setVisibility(View.GONE);
                listView2.setVisibility(View.GONE);
                swipeRefreshView.setVisibility(View.GONE);
                listView.setVisibility(View.GONE);
                imageview_dia.setBackgroundResource(R.drawable.img_nav_nowifi);
                tv_message.setText("无网络，点击屏幕重新加载");
                // This retry reloads main page 1 but, unlike the one set in initView, sends no
                // broadcast and does not set the header to zero.
                yes.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (ProjectUtil.isNetworkAvailable(getActivity())) {
                            no_date.setVisibility(View.GONE);
                            swipeRefreshView.setVisibility(View.VISIBLE);
                            swipeRefreshView2.setVisibility(View.GONE);
                            listView.setVisibility(View.VISIBLE);
                            listView2.setVisibility(View.GONE);
                            page = 1;
                            initHttp(page);
                        } else {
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
     * Posts member_type to the count endpoint and, on code 0 with non-null datas, writes
     * ecg_result_1 into the header; errors change nothing.
     */
    private void initEcgCommunityCount() {
        String url = "";
        if(Sputil.get(getActivity(),"loginType","").equals("test")){
            url = "https://test.server.example" +Urls.EcgCommunityCount;
        }else {
            url = "https://www.server.example"+Urls.EcgCommunityCount;
        }
        OkHttpUtils.post()
                .url(url)
                .addParams("member_type", member_type + "")
                .build()
                .execute(new Callback() {
                    @Override
                    public Object parseNetworkResponse(Response response, int id) throws Exception {
                        return response.body().string();
                    }

                    @Override
                    public void onResponse(Object response, int id) {
                        String string = response.toString();
                        Log.e("--------", "-----" + string);
                        Gson gson = new Gson();
                        EcgResultBean bean = gson.fromJson(string, EcgResultBean.class);
                        if (bean.getCode() == 0 && bean.getDatas() != null) {
                            EcgResultBean.DatasBean datas = bean.getDatas();
                            knx_ecg_result_2.setText("待评估：" + datas.getEcg_result_1());
                        }

                    }

                    @Override
                    public void onError(Call call, Exception e, int id) {

                    }
                });
    }
    //    选择列表
    class OnClickLintener implements View.OnClickListener {
        /**
         * Popup menu handler: each item clears the search state, picks member_type and tag1,
         * reloads main page 1 and closes the popup. The main list is shown again only when that
         * response has a positive total.
         */
        @Override
        public void onClick(View view) {
            switch (view.getId()) {
                // "me" sets member_type 2 and tag1 1; "other" below sets member_type 1 and tag1 2.
                case R.id.me://本账号
                    searchEditText.setText("");
                    searchText = "";
                    page = 1;
                    member_type = 2;
                    tag1 = 1;
                    initHttp(page);
                    popWinShare.dismiss();
                    break;
                case R.id.other://机构心电
                    searchEditText.setText("");
                    searchText = "";
                    page = 1;
                    member_type = 1;
                    tag1 = 2;
                    initHttp(page);
                    popWinShare.dismiss();
                    break;
            }
        }
    }
}

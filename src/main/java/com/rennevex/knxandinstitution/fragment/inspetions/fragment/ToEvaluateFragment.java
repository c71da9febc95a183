/*
 * Shows one member's ECG records as a paged list fetched by POST from a server, and caches them in
 * a local LitePal table so they can be shown offline. onCreateView reads the filters and member_id
 * from the fragment arguments and wires the views. It then either loads page 1 or falls back to
 * the cache. onResume, the broadcast receiver and pull-to-refresh all restart at page 1, while
 * scrolling to the end asks for the next page. initHttp is the single fetch path: it shares the
 * page counter, list2 and adapter with those callers, replaces or appends rows, rewrites the cache
 * and switches between the list, empty and error layouts.
 */
package com.rennevex.knxandinstitution.fragment.inspetions.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.rennevex.knxandinstitution.R;
import com.rennevex.knxandinstitution.bean.ToEvaluateInfoBean;
import com.rennevex.knxandinstitution.bean.ToEvaluatrDataBaseBean;
import com.rennevex.knxandinstitution.fragment.inspetions.adapter.NotEvaAdapter;
import com.rennevex.knxandinstitution.presenter.Urls;
import com.rennevex.knxandinstitution.utils.ProjectUtil;
import com.rennevex.knxandinstitution.utils.Sputil;
import com.rennevex.knxandinstitution.view.SwipeRefreshView;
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
 * 待评价
 */

public class ToEvaluateFragment extends Fragment {

    private View view;
    ListView all_order_listview;
    RelativeLayout have_relative;
    RelativeLayout no_date;
    /**
     * Sent as the status request filter; starts from the arguments and is replaced by the value
     * carried in each EcgDataInspetionNot broadcast.
     */
    private String status;
    /**
     * Sent as the date_long request filter, with the same lifecycle as status.
     */
    private String date_long;
    /**
     * Next page to request; 1 means the list is rebuilt, higher values append. The load listener
     * raises it, and onError lowers it again for a failed later page.
     */
    private int page = 1;
    private SwipeRefreshView swipeRefreshView;
    /**
     * Rows shown once the network has answered: replaced on page 1, extended on later pages, and
     * copied into the cache after each non-empty page.
     */
    private ArrayList<ToEvaluateInfoBean> list2;
    private String member_id;
    private EcgDataTAGReceiver ecgReceiver;
    private NotEvaAdapter adapter;
    /**
     * Cached rows for member_id, used as the adapter source only when offline, and read again
     * inside initHttp to find the rows to delete.
     */
    private List<ToEvaluateInfoBean> ToEvaluateList;
   private TextView buy;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_have_evaluated, container, false);
        list2 = new ArrayList<>();
        if (ecgReceiver != null) {
            getActivity().unregisterReceiver(ecgReceiver);
        }
        ecgReceiver = new EcgDataTAGReceiver();
        IntentFilter intentFilter = new IntentFilter("EcgDataInspetionNot");
        // This is paired with the unregister in onDestroy, or above when the view is built again.
        // The receiver lives from view creation until the fragment is destroyed.
        getActivity().registerReceiver(ecgReceiver, intentFilter);
        // The fragment must be created with an arguments bundle; absent keys give null, which is
        // then sent as a request parameter.
        Bundle bundle = getArguments();
        status = bundle.getString("status");
        date_long = bundle.getString("date_long");
        member_id = bundle.getString("member_id");
        no_date = (RelativeLayout) view.findViewById(R.id.no_date1);
        have_relative = (RelativeLayout) view.findViewById(R.id.have_relative);
        swipeRefreshView = (SwipeRefreshView) view.findViewById(R.id.srl);
        all_order_listview = (ListView) view.findViewById(R.id.all_order_listview1);
        buy= (TextView) view.findViewById(R.id.buy);
        // A click only sends an ECGDOCTOR broadcast from the host activity; this fragment's own
        // receiver listens for a different action and does not react to it.
        buy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent=new Intent();
                intent.setAction("ECGDOCTOR");
                getActivity().sendBroadcast(intent);
            }
        });
        // Only rows whose member equals member_id match. This offline cache is shown when there is
        // no network.
        ToEvaluateList = DataSupport.where(" 1 = 1  and member = ?", member_id).find(ToEvaluateInfoBean.class);
        // Online, the cache read above is not shown and page 1 is fetched instead; offline, the
        // size of the cache alone decides between the list and the empty layout.
        if (ProjectUtil.isNetworkAvailable(getActivity())) {
            page = 1;
            initHttp(page);
        } else {
            if (ToEvaluateList.size() != 0) {
                Log.e("------------status-1", "------------" + ToEvaluateList.size());
                no_date.setVisibility(View.GONE);
                swipeRefreshView.setVisibility(View.VISIBLE);
                all_order_listview.setVisibility(View.VISIBLE);
                // The offline adapter wraps ToEvaluateList rather than list2, so clearing list2
                // later does not empty this list.
                adapter = new NotEvaAdapter(getActivity(), ToEvaluateList);
                all_order_listview.setVisibility(View.VISIBLE);
                all_order_listview.setAdapter(adapter);
            } else {
                swipeRefreshView.setVisibility(View.GONE);
                all_order_listview.setVisibility(View.GONE);
                no_date.setVisibility(View.VISIBLE);
                have_relative.setVisibility(View.GONE);
            }
        }

        swipeRefreshView.setProgressBackgroundColorSchemeResource(android.R.color.white);
        swipeRefreshView.setColorSchemeResources(R.color.colorAccent, R.color.colorPrimary, R.color.colorPrimaryDark);
        swipeRefreshView.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                new Random();
                // The reload waits 1200 ms; the activity check covers the fragment being detached
                // during that wait, before it broadcasts NewInspetionNUM and restarts at page 1.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (getActivity() == null) {
                            return;
                        }
                        Intent intent = new Intent();
                        intent.setAction("NewInspetionNUM");
                        getActivity().sendBroadcast(intent);
                        page = 1;
                        initHttp(page);
                        // The spinner is stopped as soon as the request is started, not when its
                        // answer arrives.
                        swipeRefreshView.setRefreshing(false);
                    }
                }, 1200);
            }
        });
        swipeRefreshView.setOnLoadListener(new SwipeRefreshView.OnLoadListener() {
            @Override
            public void onLoad() {
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // The counter is raised before the request; an empty later page leaves it
                        // raised, so the next load asks for the page after it.
                        page++;
                        initHttp(page);
                        swipeRefreshView.setLoading(false);
                    }
                }, 1200);
            }
        });
        return view;
    }

    /**
     * 接收广播
     */
    class EcgDataTAGReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Missing extras give null, which replaces the current filters.
            String status_phone = intent.getStringExtra("status");
            String date_phone = intent.getStringExtra("date_long");
            // Emptying the shown rows first keeps stale results from the old filters off screen
            // while page 1 is fetched again; offline, no request follows.
            if (list2!=null&&list2.size()!=0){
                list2 .clear();
                if (adapter != null) {
                    adapter.notifyDataSetChanged();
                }
            }
            status = status_phone;
            date_long = date_phone;
            if (ProjectUtil.isNetworkAvailable(getActivity())) {
                page = 1;
                initHttp(page);
            }
        }
    }

    @Override
    public void onDestroy() {
        getActivity().unregisterReceiver(ecgReceiver);
        super.onDestroy();
    }

    @Override
    public void onResume() {
        // Each return to the foreground while online drops every loaded page and starts again from
        // page 1.
        if (ProjectUtil.isNetworkAvailable(getActivity())) {
            if (list2!=null&&list2.size()!=0){
                list2 .clear();
                if (adapter != null) {
                    adapter.notifyDataSetChanged();
                }
            }
            page = 1;
            initHttp(page);
        }
        super.onResume();
    }

    /**
     * Posts the current status, date_long and member_id with the given page. The callbacks capture
     * this page so they can compare it with the field, which may have moved by the time they run.
     */
    private void initHttp(final int page) {
        String url ;
        // Only the stored value test selects the test host; any other value, including the empty
        // default, selects the production host.
        if (Sputil.get(getActivity(), "loginType" ,"").equals("test")) {
            url = "https://test.ecgservice.example" + Urls.Ecglist;
        } else {
            url = "https://www.ecgservice.example" + Urls.Ecglist;
        }
        OkHttpUtils
                .post()
                .url(url)
                .addParams("status", status)
                .addParams("date_long", date_long)
                .addParams("member", member_id)
                .addParams("page", page + "")
                .build()
                .execute(new Callback() {
                    @Override
                    public Object parseNetworkResponse(Response response,int id) throws Exception {
                        // The raw body text is returned here and arrives in onResponse as data.
                        return response.body().string();
                    }

                    @Override
                    public void onError(Call call, Exception e,int id) {
                        // Rolls back only a failed later page, and only if no newer load has moved
                        // the counter. For example, page 3 fails while the field is still 3, so it
                        // becomes 2 and the next scroll asks for page 3 again; a failed page 1
                        // leaves it at 1.
                        if (page > 1 && ToEvaluateFragment.this.page == page) {
                            ToEvaluateFragment.this.page = page - 1;
                        }
                        // The callback can run after the fragment is detached; then no toast is
                        // shown.
                        if (getActivity() == null) {
                            return;
                        }
                        Toast.makeText(getActivity(), "网络请求异常", Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onResponse(Object data,int id) {
                        String responseStr = data.toString();
                        Log.e("------0", responseStr);
                        JSONObject jsonObject = null;
                        try {
                            jsonObject = new JSONObject(responseStr);
                            // optInt gives 0 for a missing code, so a reply without it is handled
                            // as a success.
                            int code = jsonObject.optInt("code");
                            if (code == 0) {
                                ToEvaluatrDataBaseBean orderInfo = new Gson().fromJson(responseStr, ToEvaluatrDataBaseBean.class);
                                //先查询出数据。。。。格式化存数据库
                                String member = member_id;
                                // The cache is refreshed by deleting every row whose member
                                // equals member_id and then saving the whole of list2, including
                                // pages loaded earlier. This runs before the emptiness check,
                                // except on an empty later page, so afterwards the cache mirrors
                                // list2, or is empty when the first page has no items.
                                ToEvaluateList = DataSupport.where(" 1 = 1  and member = ?", member).find(ToEvaluateInfoBean.class);
                                // For example, with 5 cached rows, page 1 returning no items
                                // deletes all 5 and saves nothing, while page 2 returning no items
                                // deletes nothing.
                                if (ToEvaluateList != null && ToEvaluateList.size() != 0
                                        && (page == 1 || (orderInfo.getDatas() != null && orderInfo.getDatas().size() != 0))) {
                                    for (int p = 0; p < ToEvaluateList.size(); p++) {
                                        ToEvaluateList.get(p).delete();
                                        Log.e("------------status-1j", "------------" + p);
                                    }
                                }
                                if ((orderInfo.getDatas() != null && orderInfo.getDatas().size() != 0)) {
                                    swipeRefreshView.setVisibility(View.VISIBLE);
                                    no_date.setVisibility(View.GONE);
                                    have_relative.setVisibility(View.GONE);
                                    all_order_listview.setVisibility(View.VISIBLE);
                                    ArrayList<ToEvaluateInfoBean> list1 = (ArrayList<ToEvaluateInfoBean>) orderInfo.getDatas();
                                    // On page 1, list2 becomes the response list itself and a new
                                    // adapter is set, which drops earlier rows; later pages append
                                    // to list2 and notify the adapter that already wraps it.
                                    if (page == 1) {
                                        list2 = (ArrayList<ToEvaluateInfoBean>) orderInfo.getDatas();
                                        adapter = new NotEvaAdapter(getActivity(), list2);
                                        all_order_listview.setAdapter(adapter);
                                    } else {
                                        list2.addAll(list1);
                                        adapter.notifyDataSetChanged();
                                    }
                                    // Item clicks are accepted but do nothing.
                                    all_order_listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                                        @Override
                                        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                                        }
                                    });
                                    for (int i = 0; i < list2.size(); i++) {
                                        // Each row is copied into a new bean before save(), so the
                                        // objects held by the adapter are not themselves written.
                                        ToEvaluateInfoBean files = new ToEvaluateInfoBean(list2.get(i).getEcg_id(),
                                                list2.get(i).getEcg_data(),
                                                list2.get(i).getMember(),
                                                list2.get(i).getDiag_time(),
                                                list2.get(i).getDiagnosis(),
                                                list2.get(i).getEmergency(),
                                                list2.get(i).getRequest_time(),
                                                list2.get(i).getStatus(),
                                                list2.get(i).getVerify_time(),
                                                list2.get(i).getMember_name(),
                                                list2.get(i).getImage_name(),
                                                list2.get(i).getCp_status(),
                                                list2.get(i).getBase_ind(),
                                                list2.get(i).getPhys_sign());
                                        files.save();
                                        Log.e("------------status-1s", "------------" + i);
                                    }
                                } else {
                                    // An empty first page shows the no-data layout; an empty later
                                    // page keeps the rows already shown and reports that there is
                                    // no more data.
                                    if (page == 1) {
                                        swipeRefreshView.setVisibility(View.GONE);
                                        all_order_listview.setVisibility(View.GONE);
                                        no_date.setVisibility(View.VISIBLE);
                                        have_relative.setVisibility(View.GONE);
                                    } else {
                                        Toast.makeText(getActivity(), "没有更多的数据！", Toast.LENGTH_SHORT).show();
                                        return;
                                    }
                                }
                        }else{
                            // A non-zero code hides both the list and the no-data view and shows
                            // have_relative instead; the cache is left untouched.
                            swipeRefreshView.setVisibility(View.GONE);
                            all_order_listview.setVisibility(View.GONE);
                            no_date.setVisibility(View.GONE);
                            have_relative.setVisibility(View.VISIBLE);
                        }
                        } catch (JSONException e) {
                            // A body that is not valid JSON is only logged, so views, list2 and
                            // the cache keep their previous state.
                            e.printStackTrace();
                    }
                }
    });
    }
}

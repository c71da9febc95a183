/*
 * Shows a paged list of ECG records fetched from the server, filtered by status, date_long and a
 * start/stop date pair that come first from the fragment arguments and later from "EcgDataTAG"
 * broadcasts. Every load goes through initHttp with a page number: page 1 builds a new adapter
 * over the returned rows, and later pages append to list2 and notify the existing adapter.
 * Pull-to-refresh reloads page 1 after a 1200 ms delay and broadcasts "EcgDataBaseNUM", while the
 * load-more gesture increments page after the same delay. The server's code and row count decide
 * which of the list, the no_date layout and the have_relative layout is visible. The receiver
 * registered in onCreateView is removed in onDestroyView, so the two calls must stay paired.
 */
package com.rennevex.knxandinstitution.fragment.ecg.fragment;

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
import com.rennevex.knxandinstitution.bean.EcgDataBaseBean;
import com.rennevex.knxandinstitution.bean.EcgDatasInfoBean;
import com.rennevex.knxandinstitution.fragment.ecg.EcgMessageDetailsActivity;
import com.rennevex.knxandinstitution.fragment.ecg.fragment.adapter.HeveBeenEvaAdapter;
import com.rennevex.knxandinstitution.presenter.Urls;
import com.rennevex.knxandinstitution.utils.ListViewUtils;
import com.rennevex.knxandinstitution.utils.ProjectUtil;
import com.rennevex.knxandinstitution.utils.Sputil;
import com.rennevex.knxandinstitution.view.SwipeRefreshView;
import com.google.gson.Gson;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.Callback;

import java.util.ArrayList;
import java.util.Random;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

public class HaveBeenEvaluatedFragment extends Fragment {

    ListView all_order_listview;
    private String date_long;
    private String start_date;
    private String stop_date;
    private String status;
    private View view;
    /**
     * Page last requested. onError rolls it back only while it still equals the failed page, so a
     * failed page 3 leaves it at 2 and the next load-more asks for 3 again.
     */
    private int page = 1;
    /**
     * Rows behind the adapter. A page 1 result replaces them and later pages append to them, and
     * item clicks read ecg_id from this list by position.
     */
    private ArrayList<EcgDatasInfoBean> list2;
    private HeveBeenEvaAdapter adapter;
    private EcgDataTAGReceiver ecgReceiver;
    private SwipeRefreshView swipeRefreshView;
    private TextView buy;
    /**
     * no_date is shown when page 1 returns no rows and have_relative when the server code is
     * non-zero. Each branch hides the other one.
     */
    RelativeLayout no_date, have_relative;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_have_evaluated, container, false);
        list2 = new ArrayList<>();
        ecgReceiver = new EcgDataTAGReceiver();
        IntentFilter itFilter = new IntentFilter("EcgDataTAG");         //监听广播ACTION
        // The receiver is registered on the activity, so onDestroyView must unregister it from
        // that same activity.
        getActivity().registerReceiver(ecgReceiver, itFilter);
        Bundle bundle = getArguments();
        // getArguments must supply a bundle, because a fragment created without arguments fails
        // here.
        status = bundle.getString("status");
        date_long = bundle.getString("date_long");
        stop_date = bundle.getString("stop_date");
        start_date = bundle.getString("start_date");
        initView();
        // With no network no request is sent, and the layouts stay as inflated until a refresh or
        // a filter broadcast.
        if (ProjectUtil.isNetworkAvailable(getActivity())) {
            page = 1;
            initHttp(page);
        }
        //设置背景色
        swipeRefreshView.setProgressBackgroundColorSchemeResource(android.R.color.white);
        //设置进度动画的颜色
        swipeRefreshView.setColorSchemeResources(R.color.colorAccent, R.color.colorPrimary, R.color.colorPrimaryDark);
        swipeRefreshView.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            //设置刷新监听
            @Override
            public void onRefresh() {
                Random random = new Random();
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        Intent intent4 = new Intent();
                        intent4.setAction("EcgDataBaseNUM");
                        // The fragment may have been detached during the 1200 ms delay, so the
                        // broadcast and the reload only happen while an activity is attached.
                        if (getActivity() != null) {
                            getActivity().sendBroadcast(intent4);
                            page = 1;
                            initHttp(page);
                        }
                        // The spinner stops as soon as the request is sent, not when it returns.
                        // The rows change later in onResponse.
                        swipeRefreshView.setRefreshing(false);
                    }
                }, 1200);

            }
        });
        swipeRefreshView.setOnLoadListener(new SwipeRefreshView.OnLoadListener() {
            @Override
            public void onLoad() {
                //swipeRefreshView延时1200毫秒设置loading为false
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // page is raised before the request, so a failed page depends on onError's
                        // rollback to be fetched again.
                        page++;
                        initHttp(page);
                        swipeRefreshView.setLoading(false);
                    }
                }, 1200);
            }
        });
        return view;
    }

    private void initView() {
        no_date = view.findViewById(R.id.no_date1);
        have_relative = view.findViewById(R.id.have_relative);
        swipeRefreshView = view.findViewById(R.id.srl);
        all_order_listview = view.findViewById(R.id.all_order_listview1);
        buy = view.findViewById(R.id.buy);
        buy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent4 = new Intent();
                intent4.setAction("ECGDOCTOR");
                getActivity().sendBroadcast(intent4);
            }
        });
    }

    /**
     * The parameter shadows the field. The callbacks compare the page they were sent with against
     * the field to tell whether the request is still the latest one.
     */
    private void initHttp(final int page) {
        String localUrl;
        // A stored loginType of "test" selects the test host. Any other stored value, or none,
        // selects the production host.
        if (Sputil.get(getActivity(), "loginType", "").equals("test")) {
            localUrl = "https://test.server.example" + Urls.Ecglist;
        } else {
            localUrl = "https://www.server.example" + Urls.Ecglist;
        }
        OkHttpUtils.post().url(localUrl)
                .addParams("status", status)
                .addParams("date_long", date_long)
                .addParams("page", page + "")
                .addParams("start_date", "" + start_date)
                .addParams("stop_date", "" + stop_date)
                .build().execute(new Callback() {
            @Override
            public Object parseNetworkResponse(Response response, int id) throws Exception {
                // The body is read as a string here, and onResponse receives that String as its
                // response object.
                return response.body().string();
            }

            @Override
            public void onError(Call call, Exception e, int id) {
                if (page > 1 && HaveBeenEvaluatedFragment.this.page == page) {
                    HaveBeenEvaluatedFragment.this.page--;
                }
                if (getActivity() != null) {
                    Toast.makeText(getActivity(), "网络请求异常", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onResponse(Object response, int id) {
                String jsonData = response.toString();
                Log.e("------0", jsonData);
                JSONObject jsonObject2 = null;
                try {
                    jsonObject2 = new JSONObject(jsonData);
                    int code = jsonObject2.optInt("code");

                    // Code 0 means the request succeeded. Only then is the whole body parsed again
                    // with Gson into EcgDataBaseBean.
                    if (code == 0) {
                        EcgDataBaseBean message = new Gson().fromJson(jsonData, EcgDataBaseBean.class);
                        if (message.getDatas() != null && message.getDatas().size() != 0) {
                            swipeRefreshView.setVisibility(View.VISIBLE);
                            no_date.setVisibility(View.GONE);
                            have_relative.setVisibility(View.GONE);
                            all_order_listview.setVisibility(View.VISIBLE);
                            ArrayList<EcgDatasInfoBean> list = (ArrayList<EcgDatasInfoBean>) message.getDatas();
                            // adapter == null also rebuilds when a later page succeeds before any
                            // page 1 result, for example after page 1 failed.
                            if (page == 1 || adapter == null) {
                                // list2 now refers to the list Gson produced, so later pages are
                                // appended to that instance.
                                list2 = (ArrayList<EcgDatasInfoBean>) message.getDatas();
                                adapter = new HeveBeenEvaAdapter(getActivity(), list2);
                                all_order_listview.setAdapter(adapter);
                            } else {
                                list2.addAll(list);
                                adapter.notifyDataSetChanged();
                            }
                            // The listener is attached again on every non-empty result. It reads
                            // list2 at click time, so positions from appended pages resolve
                            // correctly.
                            all_order_listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                                @Override
                                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                                    if (ListViewUtils.isNotFastClick()) {
                                        Intent intent = new Intent();
                                        intent.setClass(getActivity(), EcgMessageDetailsActivity.class);
                                        intent.putExtra("ecg_id", list2.get(position).getEcg_id());
                                        startActivity(intent);
                                    }

                                }
                            });
                        } else {
                            // An empty first page shows no_date. An empty later page only shows a
                            // toast and leaves the visible rows unchanged.
                            if (page == 1) {
                                swipeRefreshView.setVisibility(View.GONE);
                                all_order_listview.setVisibility(View.GONE);
                                no_date.setVisibility(View.VISIBLE);
                                have_relative.setVisibility(View.GONE);
                            } else {
                                Toast.makeText(getActivity(), "没有更多的数据！", Toast.LENGTH_SHORT).show();
                            }
                        }
                    } else {
                        // A non-zero code shows have_relative whatever page was requested.
                        swipeRefreshView.setVisibility(View.GONE);
                        all_order_listview.setVisibility(View.GONE);
                        no_date.setVisibility(View.GONE);
                        have_relative.setVisibility(View.VISIBLE);
                    }
                } catch (JSONException e) {
                    // Malformed JSON is only logged, and the views keep their previous state.
                    e.printStackTrace();
                }

            }
        });
    }

    /**
     * Replaces all four filters with the broadcast's extras, where a missing extra becomes null.
     * It clears the rows at once so old results disappear, then reloads page 1 if the network is
     * available.
     */
    class EcgDataTAGReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            String status1;
            String date_long1;
            status1 = intent.getStringExtra("status");
            date_long1 = intent.getStringExtra("date_long");
            stop_date = intent.getStringExtra("stop_date");
            start_date = intent.getStringExtra("start_date");
            if (list2 != null && list2.size() != 0) {
                list2.clear();
                if (adapter != null) {
                    adapter.notifyDataSetChanged();
                }
            }
            status = status1;
            date_long = date_long1;
            if (ProjectUtil.isNetworkAvailable(getActivity())) {
                page = 1;
                initHttp(page);
            }

        }
    }


    /**
     * Reloads page 1 with the current filters when the network is available, without changing
     * them.
     */
    class MyReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (ProjectUtil.isNetworkAvailable(getActivity())) {
                page = 1;
                initHttp(page);
            }

        }
    }

    @Override
    public void onDestroyView() {
        // The receiver lives as long as the view, so a closed screen no longer answers the filter broadcasts.
        getActivity().unregisterReceiver(ecgReceiver);
        super.onDestroyView();
    }
}

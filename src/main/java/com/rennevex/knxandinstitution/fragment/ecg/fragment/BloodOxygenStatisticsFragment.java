/*
 * Shows a paged, pull-to-refresh list of statistics rows that the server returns for a status and
 * a date_long filter. The filters start from the fragment arguments and are replaced when an
 * "OxyDataTAG" broadcast arrives; each change resets paging and reloads page 1. The page field is
 * shared by the first load, pull-to-refresh, load-more and broadcast paths. initHttp posts the
 * filters with a page number, and its callback either rebuilds the list for page 1 or appends to
 * it. The receiver is registered in onCreateView and unregistered in onDestroyView, so it only
 * answers while the view exists.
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
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.rennevex.knxandinstitution.R;
import com.rennevex.knxandinstitution.bean.BloodOxygenStatisticsBean;
import com.rennevex.knxandinstitution.fragment.ecg.fragment.adapter.BloodOxygenStatisticsAdapter;
import com.rennevex.knxandinstitution.presenter.Urls;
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

public class BloodOxygenStatisticsFragment extends Fragment {
    private View view;
    private SwipeRefreshView swipeRefreshView;
    private RelativeLayout no_date;
    private String status;
    private String date_long;
    private ListView all_order_listview;
    /**
     * Rows backing the list: replaced on a page-1 response, appended to on later pages, and
     * emptied when a filter broadcast arrives.
     */
    private ArrayList<BloodOxygenStatisticsBean.DatasBean> list2;
    /**
     * Last page asked for. First load, refresh and broadcast set it to 1, load-more raises it, and
     * onError lowers it when the latest later-page request fails.
     */
    private int page = 1;
    private BloodOxygenStatisticsAdapter oxygentAdapter;
    private EcgDataTAGReceiver ecgReceiver;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_blood_oxygen_statistics, container, false);
        ecgReceiver = new EcgDataTAGReceiver();
        IntentFilter intentFilterTAG = new IntentFilter("OxyDataTAG");
        // Registered before the arguments are read and paired with the unregister in
        // onDestroyView; the action string must match what the senders broadcast.
        getActivity().registerReceiver(ecgReceiver, intentFilterTAG);
        Bundle arguments = getArguments();
        // getArguments must return a bundle, so the fragment has to be created with arguments; a
        // missing key leaves that filter null, and it is posted as is.
        status = arguments.getString("status");
        date_long = arguments.getString("date_long");
        initView();
        return view;
    }

    private void initView() {
        no_date = view.findViewById(R.id.bp_empty);
        swipeRefreshView = view.findViewById(R.id.srl);
        all_order_listview = view.findViewById(R.id.all_order_listview1);

        // With no network the first page is never requested, so the list stays empty until a
        // refresh or a filter broadcast.
        if (ProjectUtil.isNetworkAvailable(getActivity())) {
            page = 1;
            initHttp(page);
        }
        swipeRefreshView.setProgressBackgroundColorSchemeResource(android.R.color.white);
        swipeRefreshView.setColorSchemeResources(R.color.colorAccent,
                R.color.colorPrimary,
                R.color.colorPrimaryDark);
        swipeRefreshView.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                Random random = new Random();
                // The 1200 ms delay keeps the spinner showing; the fragment may be detached by the
                // time the runnable fires, hence the getActivity check.
                new Handler().postDelayed(new Runnable() {
                    public void run() {
                        if (getActivity() == null) {
                            return;
                        }
                        //发送广播
                        Intent intent = new Intent();
                        intent.setAction("MESSAGES");
                        getActivity().sendBroadcast(intent);

                        // Refresh always restarts at page 1, so its response replaces the rows
                        // instead of appending.
                        page = 1;
                        initHttp(page);

                        swipeRefreshView.setRefreshing(false);

                    }
                }, 1200);
            }
        });
        swipeRefreshView.setOnLoadListener(new SwipeRefreshView.OnLoadListener() {
            @Override
            public void onLoad() {
                new Handler().postDelayed(new Runnable() {
                    public void run() {

                        // The page is raised before the request is sent; if that request fails,
                        // onError lowers it again so the next load retries the same page.
                        page++;
                        initHttp(page);
                        swipeRefreshView.setLoading(false);

                    }
                }, 1200);
            }
        });

    }
    /**
     * The parameter shadows the field, which lets the callback compare the page it asked for with
     * the field's current value.
     */
    private void initHttp(final int page) {
        String urlEnvironment;
        // A stored loginType of "test" picks the staging host; any other value, including the
        // empty default, picks the production host.
        if (Sputil.get(getActivity(), "loginType", "").equals("test")) {
            urlEnvironment = "https://staging.heartdata.example";
        } else {
            urlEnvironment = "https://www.heartdata.example";
        }
        String url = urlEnvironment + Urls.Sp_List;

        OkHttpUtils.post().url(url)
                .addParams("status", status)
                .addParams("date_long", date_long)
                .addParams("page", page + "").build().execute(new Callback() {
            @Override
            public Object parseNetworkResponse(Response response, int id) throws Exception {
                return response.body().string();
            }

            @Override
            public void onError(Call call, Exception e, int id) {
                // Rolls back only when the failed page is above 1 and is still the latest one
                // asked for. Example: the field is 3 and the request for 3 fails, so the field
                // becomes 2 and the next load asks for 3 again; if a refresh has meanwhile set the
                // field to 1, 3 differs from 1 and nothing changes.
                if (page > 1 && page == BloodOxygenStatisticsFragment.this.page) {
                    BloodOxygenStatisticsFragment.this.page--;
                }
                if (getActivity() != null) {
                    Toast.makeText(getActivity(),"网络请求异常",Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onResponse(Object response, int id) {
                String res = response.toString();
                Log.e("------0", res);
                try {
                    JSONObject jsonObject = new JSONObject(res);
                    // optInt yields 0 when "code" is absent or not numeric, so such a body takes
                    // the success branch.
                    int code = jsonObject.optInt("code");

                    if (code == 0) {
                        Gson gson = new Gson();
                        BloodOxygenStatisticsBean statistics = gson.fromJson(res, BloodOxygenStatisticsBean.class);
                        if (statistics.getDatas() != null && statistics.getDatas().size() != 0) {
                            swipeRefreshView.setVisibility(View.VISIBLE);
                        no_date.setVisibility(View.GONE);
                        all_order_listview.setVisibility(View.VISIBLE);
                        ArrayList<BloodOxygenStatisticsBean.DatasBean> datas = (ArrayList<BloodOxygenStatisticsBean.DatasBean>) statistics.getDatas();
                            // Page 1, or no list yet, builds a new adapter over the response list;
                            // a later page appends to it, e.g. 10 rows plus a second page of 10
                            // gives 20 rows and one notify.
                            if (page==1 || list2 == null){
                                list2= (ArrayList<BloodOxygenStatisticsBean.DatasBean>) statistics.getDatas();
                                oxygentAdapter=new BloodOxygenStatisticsAdapter(getActivity(),list2);
                                all_order_listview.setAdapter(oxygentAdapter);
                            }else {
                                list2.addAll(datas);
                                oxygentAdapter.notifyDataSetChanged();
                            }

                            all_order_listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                                @Override
                                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                                }
                            });
                    } else {
                            // An empty first page swaps the list for the empty-state view; an
                            // empty later page only shows a toast and keeps the rows already on
                            // screen.
                            if (page == 1) {
                                swipeRefreshView.setVisibility(View.GONE);
                                all_order_listview.setVisibility(View.GONE);
                                no_date.setVisibility(View.VISIBLE);
                            }else {
                                Toast.makeText(getActivity(),"没有更多的数据！",Toast.LENGTH_SHORT).show();
                            }
                        }

                    }else {
                        // A non-zero code hides the refresh view, the list and the empty-state
                        // view, so the screen shows none of them.
                        swipeRefreshView.setVisibility(View.GONE);
                        all_order_listview.setVisibility(View.GONE);
                        no_date.setVisibility(View.GONE);
                    }

                } catch (JSONException e) {
                    // A body that is not JSON is only logged, leaving every view as it was.
                    e.printStackTrace();
                }

            }

        });
    }
    /**
     * 接受广播
     */
    class EcgDataTAGReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Absent extras give null, and that null becomes the new filter.
            String status = intent.getStringExtra("status");
            String date_long = intent.getStringExtra("date_long");
            // Old rows are cleared first so they disappear even when no reload follows for lack of
            // network.
            if (list2 != null && list2.size() != 0) {
                list2.clear();
                oxygentAdapter.notifyDataSetChanged();
            }
            BloodOxygenStatisticsFragment.this.status = status;
            BloodOxygenStatisticsFragment.this.date_long = date_long;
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

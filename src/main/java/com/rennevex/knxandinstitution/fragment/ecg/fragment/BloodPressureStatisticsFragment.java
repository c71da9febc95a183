/*
 * Shows a paged, pull-to-refresh list of statistics rows fetched from the server for a status and
 * a date_long filter, using the Bp_List endpoint and a "bpDataTAG" broadcast. The filters come
 * from the fragment arguments at first and are swapped when that broadcast arrives, which resets
 * paging and reloads page 1. One page field is shared by the initial load, pull-to-refresh,
 * load-more and the broadcast. initHttp posts the filters and page, and its callback rebuilds the
 * list for page 1 or appends for later pages. The receiver's lifetime runs from onCreateView to
 * onDestroyView.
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
import com.rennevex.knxandinstitution.fragment.ecg.fragment.adapter.BloodPressureStatisticsAdapter;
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

public class BloodPressureStatisticsFragment extends Fragment {

    private View view;
    private SwipeRefreshView swipeRefreshView;
    private RelativeLayout no_date;
    private String status;
    private String date_long;
    ListView all_order_listview;
    /**
     * Rows shown in the list: replaced by a page-1 response, extended by later pages, and cleared
     * when a filter broadcast comes in.
     */
    private ArrayList<BloodOxygenStatisticsBean.DatasBean> list2;
    /**
     * Most recent page requested. Reset to 1 by the first load, refresh and broadcast, raised by
     * load-more, and lowered by onError when the newest later-page request fails.
     */
    private int page = 1;
    private BloodPressureStatisticsAdapter oxygentAdapter;
    private EcgDataTAGReceiver ecgReceiver;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_blood_pressure_statistics, container, false);

        ecgReceiver = new EcgDataTAGReceiver();
        IntentFilter intentFilterTAG = new IntentFilter("bpDataTAG");
        // Registration happens before the arguments are read and is undone in onDestroyView;
        // senders must broadcast exactly this action for the filters to change.
        getActivity().registerReceiver(ecgReceiver, intentFilterTAG);
        Bundle arguments = getArguments();
        // The fragment must be created with an arguments bundle, since getArguments is used
        // without a check; an absent key makes that filter null.
        status = arguments.getString("status");
        date_long = arguments.getString("date_long");
        initView();
        return view;
    }

    private void initView() {
        no_date = view.findViewById(R.id.bp_empty);
        swipeRefreshView = view.findViewById(R.id.srl);
        all_order_listview = view.findViewById(R.id.all_order_listview1);

        // If the network is down no request is made here, and the list stays empty until a refresh
        // or broadcast triggers one.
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
                // The runnable runs 1200 ms later, when the fragment may already be detached,
                // which is why getActivity is checked first.
                new Handler().postDelayed(new Runnable() {
                    public void run() {
                        if (getActivity() == null) {
                            return;
                        }
                        //发送广播
                        Intent intent = new Intent();
                        intent.setAction("MESSAGES");
                        getActivity().sendBroadcast(intent);

                        // Resetting to page 1 makes the response rebuild the list rather than add
                        // to it.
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

                        // Raised before sending; a failed request is rolled back in onError so the
                        // following load asks for the same page again.
                        page++;
                        initHttp(page);
                        swipeRefreshView.setLoading(false);

                    }
                }, 1200);
            }
        });
    }

    /**
     * The parameter hides the field on purpose of comparison: the callback checks the page it
     * requested against the field's value at reply time.
     */
    private void initHttp(final int page) {
        String urlEnvironment;
        // Only a stored loginType equal to "test" selects the staging host; anything else,
        // including the empty default, selects production.
        if (Sputil.get(getActivity(), "loginType", "").equals("test")) {
            urlEnvironment = "https://staging.heartdata.example";
        } else {
            urlEnvironment = "https://www.heartdata.example";
        }
        String url = urlEnvironment + Urls.Bp_List;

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
                // The counter is lowered only for a failed page above 1 that is still current.
                // Example: field 4, request for 4 fails, field drops to 3 and the next load
                // requests 4 again; after a refresh has set the field to 1, 4 is not equal to 1
                // and the field stays.
                if (page > 1 && page == BloodPressureStatisticsFragment.this.page) {
                    BloodPressureStatisticsFragment.this.page--;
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
                    // A missing or non-numeric "code" reads as 0 through optInt and counts as
                    // success.
                    int code = jsonObject.optInt("code");

                    if (code == 0) {
                        Gson gson = new Gson();
                        // The response is parsed into the same bean type the list holds, so both
                        // the new-list and append paths share one row type.
                        BloodOxygenStatisticsBean statistics = gson.fromJson(res, BloodOxygenStatisticsBean.class);
                        if (statistics.getDatas() != null && statistics.getDatas().size() != 0) {
                            swipeRefreshView.setVisibility(View.VISIBLE);
                            no_date.setVisibility(View.GONE);
                            all_order_listview.setVisibility(View.VISIBLE);
                            ArrayList<BloodOxygenStatisticsBean.DatasBean> datas = (ArrayList<BloodOxygenStatisticsBean.DatasBean>) statistics.getDatas();
                            // A first page, or a list not built yet, gets a fresh adapter over the
                            // response list; later pages are appended, e.g. 15 rows plus 15 more
                            // gives 30 and one notify.
                            if (page==1 || list2 == null){
                                list2= (ArrayList<BloodOxygenStatisticsBean.DatasBean>) statistics.getDatas();
                                oxygentAdapter=new BloodPressureStatisticsAdapter(getActivity(),list2);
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
                            // When the first page is empty the empty-state view replaces the list;
                            // an empty later page just shows a toast and leaves the loaded rows in
                            // place.
                            if (page == 1) {
                                swipeRefreshView.setVisibility(View.GONE);
                                all_order_listview.setVisibility(View.GONE);
                                no_date.setVisibility(View.VISIBLE);
                            }else {
                                Toast.makeText(getActivity(),"没有更多的数据！",Toast.LENGTH_SHORT).show();
                            }

                        }
                    } else {
                        // With a non-zero code all three views are hidden, so neither rows nor the
                        // empty-state view show.
                        swipeRefreshView.setVisibility(View.GONE);
                        all_order_listview.setVisibility(View.GONE);
                        no_date.setVisibility(View.GONE);
                    }

                } catch (JSONException e) {
                    // A reply that fails to parse as JSON is only logged; the views keep their
                    // current state.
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
            // Missing extras read as null and are stored as the new filters.
            String status = intent.getStringExtra("status");
            String date_long = intent.getStringExtra("date_long");
            // Rows are cleared before any reload, so stale rows vanish even if the network check
            // below skips the request.
            if (list2 != null && list2.size() != 0) {
                list2.clear();
                oxygentAdapter.notifyDataSetChanged();
            }
            BloodPressureStatisticsFragment.this.status = status;
            BloodPressureStatisticsFragment.this.date_long = date_long;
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

/*
 * Lists one member's ECG records fetched page by page from a server, filtered by status and
 * date_long. It copies the loaded list into the local database so the list can still be shown
 * offline. onCreateView reads the filters and the member from the arguments and registers a
 * receiver for "EcgDataInspetion" that swaps the filters and reloads. It then either requests page
 * 1 or, with no network, shows the cached rows. Pull-to-refresh and load-more call initHttp after
 * a 1200 ms delay, and onResume also clears the list and reloads page 1 when online.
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
import java.util.List;
import java.util.Random;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;
import org.litepal.crud.DataSupport;

public class NewAuditedEcgFragment extends Fragment {

    /**
     * status and date_long are sent to the server as filters; they come from the arguments first
     * and are later replaced by broadcasts. member_id selects both the server rows and the cached
     * rows.
     */
    private String status,member_id,date_long;
    private SwipeRefreshView swipeRefreshView;
    private TextView buy;
    RelativeLayout no_date,have_relative;
    ListView all_order_listview;
    /**
     * Holds every row loaded since the last page-1 response; it backs the adapter and the item
     * clicks.
     */
    private ArrayList<EcgDatasInfoBean> list2;
    private HeveBeenEvaAdapter adapter;
    /**
     * Cached rows read from the local database for member_id; shown directly only on the offline
     * path.
     */
    private List<EcgDatasInfoBean> songs;
    /**
     * The last page requested: reset to 1 by refresh, resume and filter changes, raised by
     * load-more, and lowered again when a later page fails.
     */
    private int page=1;
    private EcgDataTAGReceiver ecgReceiver ;
    private View view;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_have_evaluated, container, false);
        list2=new ArrayList<>();
        //广播
        if (ecgReceiver != null) {
            getActivity().unregisterReceiver(ecgReceiver);
        }
        ecgReceiver = new EcgDataTAGReceiver();
        IntentFilter intentFilter_listener = new IntentFilter("EcgDataInspetion");
        getActivity().registerReceiver(ecgReceiver, intentFilter_listener);
        //获取传进来的参数
        Bundle bundle = this.getArguments();
        status=bundle.getString("status");
        date_long=bundle.getString("date_long");
        member_id=bundle.getString("member_id");
        no_date=(RelativeLayout)view.findViewById(R.id.no_date1);
        have_relative=(RelativeLayout)view.findViewById(R.id.have_relative);
        swipeRefreshView=(SwipeRefreshView) view.findViewById(R.id.srl);
        all_order_listview=(ListView) view.findViewById(R.id.all_order_listview1);
        //列表无数据呈现出去发现按钮
        buy=(TextView) view.findViewById(R.id.buy);
        buy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //通知去发现页面广播
                Intent inten=new Intent();
                inten.setAction("ECGDOCTOR");//action与接收器相同
                getActivity().sendBroadcast(inten);
            }
        });
        //列表加载
        songs = DataSupport.where(" 1 = 1  and member = ?", member_id).find(EcgDatasInfoBean.class);
        // Online, page 1 is requested and onResponse decides what shows. Offline, the cached rows
        // are shown as one block with no paging.
        if (ProjectUtil.isNetworkAvailable(getActivity())){
            page=1;
            initHttp(page);
        }else {
            if (songs.size()!=0){
                no_date.setVisibility(View.GONE);
                swipeRefreshView.setVisibility(View.VISIBLE);
                all_order_listview.setVisibility(View.VISIBLE);
                adapter =new HeveBeenEvaAdapter(getActivity(),songs);
                all_order_listview.setVisibility(View.VISIBLE);
                all_order_listview.setAdapter(adapter);
            }else {
                swipeRefreshView.setVisibility(View.GONE);
                all_order_listview.setVisibility(View.GONE);
                no_date.setVisibility(View.VISIBLE);
                have_relative.setVisibility(View.GONE);
            }
        }
        //设置刷新时动画的颜色
        swipeRefreshView.setProgressBackgroundColorSchemeResource(android.R.color.white);
        swipeRefreshView.setColorSchemeResources(R.color.colorAccent, R.color.colorPrimary, R.color.colorPrimaryDark);
        swipeRefreshView.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                Random random = new Random();
                // The fragment may have lost its activity during the 1200 ms delay, so the null
                // check stops the broadcast and the request from running without one.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (getActivity() == null) {
                            return;
                        }
                        //向下拉刷新界面，数字小标也跟着刷新
                        Intent intent=new Intent();
                        intent.setAction("NewInspetionNUM");//action与接收器相同
                        // Sent before the reload, whether or not the reload later succeeds.
                        getActivity().sendBroadcast(intent);
                        page=1;
                        initHttp(page);
                        // The spinner stops as soon as the request is sent; the response arrives
                        // later through the callback.
                        swipeRefreshView.setRefreshing(false);
                    }
                },1200);
            }
        });
        swipeRefreshView.setOnLoadListener(new SwipeRefreshView.OnLoadListener() {
            @Override
            public void onLoad() {
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // page is raised before the request; if that request fails, onError steps
                        // it back so the next load-more asks for the same page again.
                        page++;
                        initHttp(page);
                        swipeRefreshView.setLoading(false);
                    }
                },1200);
            }
        });
        return view;
    }

    @Override
    public void onResume() {
        if (ProjectUtil.isNetworkAvailable(getActivity())){
            // Clearing list2 and notifying the adapter empties the visible list at once, before
            // the page-1 response installs a new adapter.
            if (list2!=null&&list2.size()!=0){
                list2.clear();
                if (adapter != null) {
                    adapter.notifyDataSetChanged();
                }
            }
            page=1;
            // Offline, resume leaves the current list as it is.
            initHttp(page);
        }
        super.onResume();
    }

    /**
     * The parameter shadows the field. Inside the callbacks, page is the page this request asked
     * for, while NewAuditedEcgFragment.this.page is the field, which may have moved on since.
     */
    private void initHttp(int page) {
        String url="";
        // The stored loginType selects the base host: "test" picks the test server and any other
        // value the release server; Urls.Ecglist is appended in both cases.
        if (Sputil.get(getActivity(),"loginType","").equals("test")){
            url= "https://test-server.example"+ Urls.Ecglist;
        }else {
            url= "https://release-server.example"+ Urls.Ecglist;
        }
        OkHttpUtils
                .post()
                .url(url)
                .addParams("status", status)
                .addParams("date_long", date_long)
                .addParams("member", member_id)
                .addParams("page",""+page)
                .build()
                .execute(new Callback() {
                    @Override
                    public Object parseNetworkResponse(Response response, int id) throws Exception {
                        // The raw body string becomes the response object that onResponse
                        // receives.
                        return response.body().string();
                    }

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // Steps back only while the field still equals the failed page. For
                        // example, field 3 and a failed request for page 3 give field 2; if a
                        // refresh has since reset the field to 1, it is left alone. A failure of
                        // page 1 never changes it.
                        if (page > 1 && NewAuditedEcgFragment.this.page == page) {
                            NewAuditedEcgFragment.this.page = page - 1;
                        }
                        // The toast needs a context, so nothing is shown once the fragment has
                        // lost its activity.
                        if (getActivity() == null) {
                            return;
                        }
                        Toast.makeText(getActivity(),"网络请求异常",Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onResponse(Object response, int id) {
                        String result = response.toString();
                        Log.e("------0",result);
                        try {
                            // optInt gives 0 when "code" is missing, so such a body also takes the
                            // success branch.
                            int result_code = new JSONObject(result).optInt("code");
                            switch (result_code){
                                case 0://表请求成功
                                    EcgDataBaseBean waitCompleted = new Gson().fromJson(result, EcgDataBaseBean.class);
                                    boolean hasDatas = waitCompleted.getDatas() != null;
                                    // hasRows is true only for a non-null, non-empty datas list,
                                    // so the later hasDatas&hasRows test gives the same result as
                                    // hasRows.
                                    boolean hasRows = hasDatas && waitCompleted.getDatas().size() != 0;
                                    // A code-0 response with datas, or an empty first page, clears
                                    // this member's cached rows. The cache is refilled
                                    // only in the non-empty branch.
                                    songs = DataSupport.where(" 1 = 1  and member = ?", member_id).find(EcgDatasInfoBean.class);
                                    //先删除数据库数据
                                    if ((hasRows || page==1) && songs !=null&&songs.size()!=0){
                                        for (int i=0;i<songs.size();i++){
                                            songs.get(i).delete();
                                        }
                                    }
                                    if (hasDatas&hasRows){
                                        swipeRefreshView.setVisibility(View.VISIBLE);
                                        no_date.setVisibility(View.GONE);
                                        have_relative.setVisibility(View.GONE);
                                        all_order_listview.setVisibility(View.VISIBLE);
                                        ArrayList<EcgDatasInfoBean> datas =(ArrayList<EcgDatasInfoBean>) waitCompleted.getDatas();
                                        // page here is the requested page: a page-1 response
                                        // replaces list2 and the adapter, while later pages append
                                        // to the list the current adapter already holds.
                                        if (page==1){
                                            list2 = (ArrayList<EcgDatasInfoBean>) waitCompleted.getDatas();
                                            adapter=new HeveBeenEvaAdapter(getActivity(),list2);
                                            all_order_listview.setAdapter(adapter);
                                        }else {
                                            // Relies on an adapter set by an earlier page-1
                                            // response in this view.
                                            list2.addAll(datas);
                                            adapter.notifyDataSetChanged();
                                        }
                                        //储存数据到本地数据库
                                        Log.e("-------list2--","----------"+list2.size());
                                        // Each save writes all of list2, not just the new page,
                                        // which is why the member's rows were deleted first. Page
                                        // 1 with 10 rows saves 10; page 2 with 5 more rows deletes
                                        // those and saves all 15.
                                        for (int i=0;i<list2.size();i++){
                                            EcgDatasInfoBean ecg =new EcgDatasInfoBean(list2.get(i).getEcg_id(),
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
                                            ecg.save();
                                        }
                                        //点击跳转详情
                                        all_order_listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                                            @Override
                                            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                                                if (ListViewUtils.isNotFastClick()){
                                                    Intent in=new Intent();
                                                    in.setClass(getActivity(),EcgMessageDetailsActivity.class);
                                                    in.putExtra("ecg_id",list2.get(position).getEcg_id());
                                                    startActivity(in);
                                                }
                                            }
                                        });
                                    }else {
                                        // An empty first page shows the empty panel. An empty
                                        // later page keeps the list and shows only a toast; the
                                        // page field stays at that page, so the next load-more
                                        // asks for the one after it.
                                        if (page==1){
                                            swipeRefreshView.setVisibility(View.GONE);
                                            all_order_listview.setVisibility(View.GONE);
                                            no_date.setVisibility(View.VISIBLE);
                                            have_relative.setVisibility(View.GONE);
                                        }else {
                                            Toast.makeText(getActivity(),"没有更多的数据！",Toast.LENGTH_SHORT).show();
                                        }
                                    }
                                    break;
                                // Any non-zero code hides the list and the empty panel and shows
                                // have_relative instead; the cache is left unchanged.
                                default:
                                    swipeRefreshView.setVisibility(View.GONE);
                                    all_order_listview.setVisibility(View.GONE);
                                    no_date.setVisibility(View.GONE);
                                    have_relative.setVisibility(View.VISIBLE);
                                    break;
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
    }

    @Override
    public void onDestroy() {
        getActivity().unregisterReceiver(ecgReceiver);
        super.onDestroy();
    }

    /**
     * Handles "EcgDataInspetion" broadcasts: the status and date_long extras replace the current
     * filters, and list2 is emptied. Page 1 is requested only when online; offline, only the
     * filters change for the next load.
     */
    class EcgDataTAGReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            // A missing extra gives null, and that null then replaces the current filter.
            String status=intent.getStringExtra("status");
            String date_long=intent.getStringExtra("date_long");
            if (list2 !=null&&list2.size()!=0){
                list2.clear();
                if (adapter != null) {
                    adapter.notifyDataSetChanged();
                }
            }
            NewAuditedEcgFragment.this.status=status;
            NewAuditedEcgFragment.this.date_long=date_long;
            if (ProjectUtil.isNetworkAvailable(getActivity())){
                page=1;
                initHttp(page);
            }
        }
    }
}

/*
 * Shows one member's assessment records as a paged, pull-to-refresh list, loaded by POST requests
 * and displayed through HasAdapter. onCreateView and onHiddenChanged both go through initView,
 * which finds the views, wires the refresh and load-more listeners, and then either asks initHttp
 * for page 1 or shows a tap-to-retry panel when offline. initHttp replaces the list on page 1 and
 * appends on later pages, broadcasts a count for other screens, and installs the row click
 * handler. The shared field page holds the last requested page, and loadMessage marks an unread
 * record as read and then reloads page 1.
 */
package com.rennevex.knxandinstitution.fragment.inspetions.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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
import com.rennevex.knxandinstitution.bean.Has_Bean;
import com.rennevex.knxandinstitution.fragment.inspetions.adapter.HasAdapter;
import com.rennevex.knxandinstitution.presenter.Urls;
import com.rennevex.knxandinstitution.result.DiagnosisResultActivity;
import com.rennevex.knxandinstitution.utils.ListViewUtils;
import com.rennevex.knxandinstitution.utils.MyToast;
import com.rennevex.knxandinstitution.utils.ProjectUtil;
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

public class AssessmentFragment extends Fragment {

    private View view;
    private HasAdapter adapter;
    /**
     * Panel shown for the offline and empty cases; its image and text are only set for the offline
     * case.
     */
    private RelativeLayout no_date;
    private TextView tv_message;
    private ListView listView;
    private LinearLayout yes;
    /**
     * Read from the fragment arguments and sent with every list request.
     */
    private String member_id;
    private ImageView imageview_dia;
    private SwipeRefreshView swipeRefreshView;
    /**
     * Backing list shared with the adapter; a page-1 response replaces this field with a new list,
     * so the adapter is rebuilt at the same time.
     */
    private ArrayList<Has_Bean.DatasBean> list;
    /**
     * Fixed value sent as the "status" parameter of every list request.
     */
    private final String tag = "4";
    /**
     * Last requested page: load-more raises it before the request is sent, and a failed later page
     * lowers it again.
     */
    private int page = 1;
    /**
     * Sent as the "type" parameter when a record is marked read.
     */
    private String type = "notice_ecg";
    public AssessmentFragment() {

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.has_been_comp_frag, container, false);
        yes = (LinearLayout)view.findViewById(R.id.yes);
        // The fragment must be created with arguments, because a null getArguments() would throw
        // here.
        member_id = getArguments().getString("member_id");
        initView();
        return view;
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Each time the fragment is shown again while online, views and listeners are rebound and
        // page 1 is reloaded; while offline, the existing state stays as it is.
        if (!hidden) {
            if(ProjectUtil.isNetworkAvailable(getActivity())){
                initView();
            }
        }
    }

    /**
     * Creates the list on first use; a list already shown stays until page 1 replaces it. When
     * online, page 1 is requested right away.
     */
    private void initView() {
        swipeRefreshView = (SwipeRefreshView) view.findViewById(R.id.srl);
        no_date = (RelativeLayout)view.findViewById(R.id.no_date);
        listView = (ListView)view.findViewById(R.id.lv);
        tv_message = (TextView) view.findViewById(R.id.tv_message);
        imageview_dia = (ImageView) view.findViewById(R.id.imageview_dia);
        if (list == null) {
            list = new ArrayList<>();
        }
        if(ProjectUtil.isNetworkAvailable(getActivity())){
            // Resetting the counter here makes the next load-more ask for page 2.
            page = 1;
            initHttp(page);
        }else{
            no_date.setVisibility(View.VISIBLE);
            imageview_dia.setBackgroundResource(R.drawable.img_nav_nowifi);
            tv_message.setText("无网络，点击屏幕重新加载");
            // Each tap checks the network again, so the user can retry as often as needed without
            // leaving the screen.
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
                        MyToast info = MyToast.makeText(getActivity(),"无法连接到网络",Toast.LENGTH_SHORT);
                        info.setGravity(Gravity.CENTER,0,0);
                        info.show();
                    }
                }
            });
        }

        swipeRefreshView.setProgressBackgroundColorSchemeResource(android.R.color.white);
        // 设置下拉圆圈上的颜色
        swipeRefreshView.setColorSchemeResources(R.color.colorAccent, R.color.colorPrimary, R.color.colorPrimaryDark);
        // 下拉时触发SwipeRefreshLayout的下拉动画，动画完毕之后就会回调这个方法
        swipeRefreshView.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {

            @Override
            public void onRefresh() {
                Random random = new Random();
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        page = 1;
                        // 更新数据更新完后调用该方法结束刷新
                        initHttp(page);
                        swipeRefreshView.setRefreshing(false);
                    }
                }, 1200);
            }
        });

        // Each load-more raises page by one (1 to 2, then 3) before requesting it. A short page-1
        // reply removes this listener, and initView sets it again.
        swipeRefreshView.setOnLoadListener(new SwipeRefreshView.OnLoadListener() {

            @Override
            public void onLoad() {
                // 更新数据
                // 更新完后调用该方法结束刷新
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        page += 1;
                        initHttp(page);
                        swipeRefreshView.setLoading(false);
                    }
                }, 1200);
            }
        });


    }

    /**
     * page1 is the page fixed for this request, while the field page may change before the reply
     * arrives.
     */
    private void initHttp(final int page1) {
        Log.e("----------",member_id+"-----"+page+"---------" + "https://www.ecgportal.example" + Urls.ecg_community);
        OkHttpUtils.post().url("https://www.ecgportal.example" + Urls.ecg_community).addParams("member_id",member_id).addParams("status",tag).addParams("page",page1+"").build().execute(new Callback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                // Rolls back only if no newer request has moved page. For example, load-more sets
                // 2, the request fails, page returns to 1, and the next load-more asks for 2
                // again; page-1 failures never change it.
                if (page1 > 1 && page == page1) {
                    page = page1 - 1;
                }
                if (getActivity() != null) {
                    Toast.makeText(getActivity(),"加载失败，请稍后重试",Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onResponse(Object response, int id) {
                // The fragment may be detached by the time the reply arrives, so all UI work is
                // skipped then.
                if (getActivity() == null) {
                    return;
                }
                final String string = response.toString();
                Log.e("string",string);
                try {
                    JSONObject jsonObject = new JSONObject(string);
                    int code = jsonObject.optInt("code");
                    // Only code 0 is treated as data; any other code takes the empty or no-more
                    // path below.
                    if(code == 0){
                        no_date.setVisibility(View.GONE);
                        listView.setVisibility(View.VISIBLE);
                        Gson gson = new Gson();
                        Has_Bean has_bean = gson.fromJson(string, Has_Bean.class);
                        ArrayList<Has_Bean.DatasBean> newData = (ArrayList<Has_Bean.DatasBean>) has_bean.getDatas();
                        Intent intent = new Intent();
                        intent.setAction("InspetionNewsMESSAGESNUM");
                        // The count broadcast is the first record's already_result, or "0" when
                        // the page is empty.
                        if(newData.size()>0){
                            intent.putExtra("assessmentNum",newData.get(0).getAlready_result());
                        }else{
                            intent.putExtra("assessmentNum",newData.size()+"");
                        }

                        getActivity().sendBroadcast(intent);
                        // On page 1, fewer than 10 rows (say 7) means there is nothing more to
                        // load, so load-more is switched off. Later pages are added onto the same
                        // list object that the adapter already holds.
                        if (page1 == 1) {
                            list = (ArrayList<Has_Bean.DatasBean>) has_bean.getDatas();
                            if (list.size() < 10) {
                                swipeRefreshView.setOnLoadListener(null);
                            }
                            adapter = new HasAdapter(getActivity(), list,2);
                            listView.setAdapter(adapter);
                        } else {
                            list.addAll(newData);
                            adapter.notifyDataSetChanged();
                        }

                        swipeRefreshView.setRefreshing(false);
                        // Set again after every successful reply; it reads the list field at click
                        // time, so it sees the rows currently shown.
                        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                            @Override
                            public void onItemClick(AdapterView<?> parent, View itemView,
                                                    int position, long itemId) {
                                // Fast repeat taps are ignored. A mark-read request is sent only
                                // for a record with status "2" or "4" and read_status "0", and the
                                // null checks prevent equals on a missing value. The detail screen
                                // opens at once either way, receiving the record as "resultData".
                                if (ListViewUtils.isNotFastClick()) {
                                    if(list.get(position).getStatus() != null){
                                        if(list.get(position).getStatus().equals("2") || list.get(position).getStatus().equals("4")){
                                            if(list.get(position).getRead_status() != null){
                                                if(list.get(position).getRead_status().equals("0")){
                                                    loadMessage(type, list.get(position).getNotice_id(), position);
                                                }
                                            }
                                        }
                                    }
                                    adapter.setSelectItem(position);
                                    adapter.notifyDataSetInvalidated();
                                    Intent intent = new Intent();
                                    intent.setClass(getActivity(), DiagnosisResultActivity.class);
                                    Bundle bundle = new Bundle();
                                    bundle.putSerializable("resultData", list.get(position));
                                    intent.putExtras(bundle);
                                    getActivity().startActivity(intent);
                                }
                            }
                        });
                    }else{
                        // On page 1, the count is broadcast as "0", the empty panel is shown and
                        // the retry tap is cleared. On later pages only a toast appears, and page
                        // keeps the value that load-more set.
                        if(page1 == 1){
                            Intent intent = new Intent();
                            intent.setAction("InspetionNewsMESSAGESNUM");
                            intent.putExtra("assessmentNum","0");
                            getActivity().sendBroadcast(intent);
                            no_date.setVisibility(View.VISIBLE);
                            yes.setOnClickListener(null);
                        }else{
                            Toast.makeText(getActivity(),"没有更多的数据！",Toast.LENGTH_SHORT).show();
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }

            @Override
            public Object parseNetworkResponse(Response response, int id) throws Exception {
                // Runs off the main thread; the body string becomes the response object that
                // onResponse reads with toString().
                return response.body().string();
            }
        });
    }

    /**
     * Posts the type and notice id. On success it reloads page 1 so the read state is refreshed,
     * which drops rows from later pages, and sends the "MESSAGES" broadcast. A failure leaves the
     * list unchanged.
     */
    private void loadMessage(String type1, String noticeId, final int position) {

        OkHttpUtils.post().url("https://www.ecgportal.example" + Urls.REEDMESSAGE).addParams("type",type1).addParams("notice_id",noticeId).build().execute(new Callback() {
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
                    String msg = jsonObject.optString("msg");
                    if(code == 0){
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

            @Override
            public Object parseNetworkResponse(Response response, int id) throws Exception {
                return response.body().string();
            }
        });
    }
}

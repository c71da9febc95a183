/*
 * Shows a paged list of records fetched with status "2" for the member id from the fragment
 * arguments, and opens a tapped record in DiagnosisResultActivity. onCreateView reads the id and
 * calls initView, which binds the views, loads page 1 or shows a no-network retry panel, and
 * registers refresh and load-more listeners that go through initHttp. The callback of initHttp
 * replaces the list on page 1, appends later pages and broadcasts a count under "yesnum". Tapping
 * an unread result with status "2" or "4" also calls loadMessage. When that call succeeds, page 1
 * is reloaded and "MESSAGES" is broadcast.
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

public class HasBeenCompletedFragment extends Fragment {
    private View view;
    private RelativeLayout no_date;
    /**
     * Page requested by the current or next call to initHttp. Refresh and loadMessage reset it to
     * 1, pull-up adds one, and a failed later page rolls it back.
     */
    private int page = 1;
    private SwipeRefreshView swipeRefreshView;
    private ListView listView;
    private HasAdapter adapter;
    /**
     * Rows behind the adapter. Item taps read this field at tap time, so they always see the
     * latest page-1 replacement.
     */
    private ArrayList<Has_Bean.DatasBean> list;
    private String member_id;

    private final String tag = "2";
    private TextView tv_message;
    private ImageView imageview_dia;
    private LinearLayout yes;
    /**
     * Type value that loadMessage sends with each notice id.
     */
    private String type = "notice_ecg";

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.has_been_comp_frag, container, false);
        yes = (LinearLayout) view.findViewById(R.id.yes);

        // Arguments must be set when the fragment is created, or this throws. The id is posted
        // with every list request.
        member_id = getArguments().getString("member_id");
        initView();
        return view;
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Showing the fragment again with a network rebuilds it through initView, which
        // re-registers the listeners and reloads page 1.
        if (!hidden) {
            if (ProjectUtil.isNetworkAvailable(getActivity())) {
                initView();
            }
        }
    }

    private void initView() {
        swipeRefreshView = (SwipeRefreshView) view.findViewById(R.id.srl);
        no_date = (RelativeLayout) view.findViewById(R.id.no_date);
        listView = (ListView) view.findViewById(R.id.lv);
        tv_message = (TextView) view.findViewById(R.id.tv_message);
        imageview_dia = (ImageView) view.findViewById(R.id.imageview_dia);
        // The list starts empty on the first initView. Re-entry from onHiddenChanged keeps the
        // list the adapter holds until page 1 replaces it.
        if (list == null) {
            list = new ArrayList<>();
        }
        // With a network, page 1 loads now. Without one, the empty panel shows a no-network image,
        // and tapping its yes area checks again before reloading.
        if (ProjectUtil.isNetworkAvailable(getActivity())) {
            page = 1;
            initHttp(page);
        } else {
            no_date.setVisibility(View.VISIBLE);
            imageview_dia.setBackgroundResource(R.drawable.img_nav_nowifi);
            tv_message.setText("无网络，点击屏幕重新加载");
            yes.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // On retry success the panel hides and page 1 loads. Otherwise the list is
                    // hidden and a centered toast appears.
                    if (ProjectUtil.isNetworkAvailable(getActivity())) {
                        no_date.setVisibility(View.GONE);
                        swipeRefreshView.setVisibility(View.VISIBLE);
                        listView.setVisibility(View.VISIBLE);
                        page = 1;
                        initHttp(page);
                    } else {
                        no_date.setVisibility(View.VISIBLE);
                        swipeRefreshView.setVisibility(View.GONE);
                        listView.setVisibility(View.GONE);
                        MyToast toast = MyToast.makeText(getActivity(), "无法连接到网络", Toast.LENGTH_SHORT);
                        toast.setGravity(Gravity.CENTER, 0, 0);
                        toast.show();
                    }
                }
            });
        }
        //去除了了原有的旋转进度条的颜色
        swipeRefreshView.setProgressBackgroundColorSchemeResource(android.R.color.white);
        //设置进度条滚动颜色渐变
        swipeRefreshView.setColorSchemeResources(R.color.colorAccent, R.color.colorPrimary, R.color.colorPrimaryDark);
        //实现下拉刷新监听
        swipeRefreshView.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {

                Random random = new Random();
                // After 1200 ms, page 1 is requested and the spinner is stopped at once, before
                // the response replaces the list.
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

        //实现上拉加载监听
        swipeRefreshView.setOnLoadListener(new SwipeRefreshView.OnLoadListener() {

            @Override
            public void onLoad() {

                // After the same delay, the counter advances, e.g. from 2 to 3, before requesting,
                // and the loading state is cleared immediately.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        page = page + 1;
                        initHttp(page);
                        swipeRefreshView.setLoading(false);
                    }
                }, 1200);
            }
        });
    }

    /**
     * Posts member_id, status "2" and the page to the community endpoint. The callback parses the
     * string body into rows and broadcasts the count.
     */
    private void initHttp(final int page) {
        final String url;
        url = "https://www.ecg-server.example" + Urls.ecg_community;
        Log.e("----------", member_id + "-----" + this.page + "---------" + url);
        OkHttpUtils.post().url(url).addParams("member_id", member_id).addParams("status", "2").addParams("page", page + "").build().execute(new Callback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                // Only a failed later page whose number still matches the counter is rolled back.
                // For example, a failed page 2 resets the counter to 1. No message is shown in
                // this case.
                if (page > 1 && HasBeenCompletedFragment.this.page == page) {
                    HasBeenCompletedFragment.this.page = page - 1;
                }
            }

            @Override
            public Object parseNetworkResponse(Response response, int id) throws Exception {
                return response.body().string();
            }

            @Override
            public void onResponse(Object response, int id) {
                String string = response.toString();
                Log.e("string", string);
                // The response is logged even when the fragment has detached. Returning here
                // avoids using a null activity for the broadcast or the adapter.
                if (getActivity() == null) {
                    return;
                }

                try {
                    JSONObject jsonObject = new JSONObject(string);
                    int code = jsonObject.optInt("code");
                    if (code == 0) {
                        no_date.setVisibility(View.GONE);
                        listView.setVisibility(View.VISIBLE);
                        Gson gson = new Gson();
                        Has_Bean has_bean = gson.fromJson(string, Has_Bean.class);
                        ArrayList<Has_Bean.DatasBean> datas = (ArrayList<Has_Bean.DatasBean>) has_bean.getDatas();
                        Intent data = new Intent();
                        data.setAction("InspetionNewsMESSAGESNUM");
                        // The broadcast count is taken from the first row, and an empty page sends
                        // "0".
                        if (datas.size() > 0) {
                            data.putExtra("yesnum", datas.get(0).getAlready_result());
                        } else {
                            data.putExtra("yesnum", "" + datas.size());
                        }
                        getActivity().sendBroadcast(data);


                        // Page 1 builds a new adapter in mode 2. Fewer than 10 rows drops the
                        // pull-up listener until initView sets it again.
                        if (page == 1) {
                            list = (ArrayList<Has_Bean.DatasBean>) has_bean.getDatas();
                            if (list.size() < 10) {
                                swipeRefreshView.setOnLoadListener(null);
                            }
                            adapter = new HasAdapter(getActivity(), list, 2);
                            listView.setAdapter(adapter);
                        } else {
                            // Later pages are appended to the list the adapter already holds.
                            list.addAll(datas);
                            adapter.notifyDataSetChanged();
                        }

                        swipeRefreshView.setRefreshing(false);

                        // Reassigned on each response, but it reads the list field when tapped, so
                        // positions match the current rows.
                        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                            @Override
                            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                                if (ListViewUtils.isNotFastClick()) {
                                    // 未读的诊断结果先标记为已读
                                    if (list.get(position).getStatus() != null && (list.get(position).getStatus().equals("2") || list.get(position).getStatus().equals("4")) && list.get(position).getRead_status() != null && list.get(position).getRead_status().equals("0")) {
                                        // Reached only for status "2" or "4" with read_status "0".
                                        // For example, status "4" with read_status "0" calls
                                        // loadMessage, while read_status "1" or null skips it. The
                                        // result screen opens either way.
                                        final int pos = position;
                                        loadMessage(type, list.get(position).getNotice_id(), pos);
                                    }
                                    adapter.setSelectItem(position);
                                    adapter.notifyDataSetInvalidated();

                                    Intent intent = new Intent();
                                    intent.setClass(getActivity(), DiagnosisResultActivity.class);
                                    Bundle bundle = new Bundle();
                                    // The whole row is passed to the result screen as a
                                    // Serializable under "resultData".
                                    bundle.putSerializable("resultData", list.get(position));
                                    intent.putExtras(bundle);
                                    getActivity().startActivity(intent);
                                }
                            }
                        });


                    } else {
                        // A non-zero code on page 1 broadcasts "0", shows the empty panel, hides
                        // the list and clears the retry tap. On later pages it only shows a
                        // no-more-data toast.
                        if (page == 1) {
                            Intent data = new Intent();
                            data.setAction("InspetionNewsMESSAGESNUM");
                            data.putExtra("yesnum", "0");
                            getActivity().sendBroadcast(data);
                            no_date.setVisibility(View.VISIBLE);
                            listView.setVisibility(View.GONE);
                            yes.setOnClickListener(null);
                        } else {
                            Toast.makeText(getActivity(), "没有更多的数据！", Toast.LENGTH_SHORT).show();
                        }
                    }
                } catch (JSONException e) {
                    // A body that is not JSON is only logged, and the current rows stay.
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Posts the type and notice id to the read-message endpoint. An error is ignored.
     */
    private void loadMessage(String type, String id, final int position) {
        String url = "https://www.ecg-server.example" + Urls.REEDMESSAGE;
        OkHttpUtils.post().url(url).addParams("type", type).addParams("notice_id", id).build().execute(new Callback() {
            @Override
            public void onError(Call call, Exception e, int id) {

            }

            @Override
            public Object parseNetworkResponse(Response response, int id) throws Exception {
                return response.body().string();
            }

            @Override
            public void onResponse(Object response, int id) {
                String string = response.toString();
                Log.e("string", string);
                try {
                    JSONObject jsonObject = new JSONObject(string);
                    int code = jsonObject.optInt("code");
                    String msg = jsonObject.optString("msg");
                    // On success, page 1 is reloaded so the list shows the server's current rows,
                    // and "MESSAGES" is broadcast.
                    if (code == 0) {
                        page = 1;
                        initHttp(page);
                        Intent data = new Intent();
                        data.setAction("MESSAGES");
                        getActivity().sendBroadcast(data);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }
}

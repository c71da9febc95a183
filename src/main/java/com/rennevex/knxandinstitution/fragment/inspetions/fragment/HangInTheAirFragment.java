/*
 * Shows a paged list of records fetched with status "0" for the member id passed in the fragment
 * arguments, and opens a tapped record by first downloading its data file. onCreateView reads the
 * member id and calls initView, which binds the views, loads page 1 when the network is up or
 * shows a retry panel otherwise, and registers pull-to-refresh and pull-up-to-load listeners. The
 * listeners and the retry panel all go through initHttp, which shares the page counter and the
 * list with its callback: page 1 replaces the list and adapter, and later pages append to it. Each
 * successful response also broadcasts a count under "nonum". Tapping a row runs downLoad, which
 * saves the file and starts QingDanActivity with its path.
 */
package com.rennevex.knxandinstitution.fragment.inspetions.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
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
import com.rennevex.knxandinstitution.ecg.member_playback.QingDanActivity;
import com.rennevex.knxandinstitution.fragment.inspetions.adapter.HasAdapter;
import com.rennevex.knxandinstitution.presenter.Urls;
import com.rennevex.knxandinstitution.utils.CommonUtils;
import com.rennevex.knxandinstitution.utils.ListViewUtils;
import com.rennevex.knxandinstitution.utils.MyToast;
import com.rennevex.knxandinstitution.utils.ProjectUtil;
import com.rennevex.knxandinstitution.view.SwipeRefreshView;
import com.google.gson.Gson;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.Callback;
import com.zhy.http.okhttp.callback.FileCallBack;

import java.io.File;
import java.util.ArrayList;
import java.util.Random;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

public class HangInTheAirFragment extends Fragment {
    private View view;
    private RelativeLayout no_date;
    /**
     * Page that the current or next request asks for, starting at 1. Refresh resets it, pull-up
     * adds one, and a failed later page rolls it back.
     */
    private int page = 1;
    private SwipeRefreshView swipeRefreshView;
    private ListView listView;
    private HasAdapter adapter;
    /**
     * Rows behind the adapter. A page-1 response replaces them, later pages extend them, and the
     * item click listener reads them at tap time.
     */
    private ArrayList<Has_Bean.DatasBean> list;
    private String member_id;
    private CommonUtils commonUtils;
    /**
     * Name of the file most recently requested by downLoad, rebuilt on each call.
     */
    private String tempName;

    private final String tag = "0";
    private TextView tv_message;
    private ImageView imageview_dia;
    private LinearLayout yes;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.hang_in_the_air_frag, container, false);
        yes = (LinearLayout) view.findViewById(R.id.yes);

        // The fragment must be created with arguments, or this line throws. The member id is sent
        // with every list request.
        member_id = getArguments().getString("member_id");
        initView();
        return view;
    }

    private void initView() {
        // commonUtils.add is called before each download, and dismiss is called in both download
        // callbacks.
        commonUtils = new CommonUtils(getActivity());
        swipeRefreshView = (SwipeRefreshView) view.findViewById(R.id.srl);
        no_date = (RelativeLayout) view.findViewById(R.id.no_date);
        listView = (ListView) view.findViewById(R.id.lv);
        tv_message = (TextView) view.findViewById(R.id.tv_message);
        imageview_dia = (ImageView) view.findViewById(R.id.imageview_dia);
        // The list starts empty when the view is first built. onHiddenChanged calls initView again, so
        // a re-shown fragment reloads from page 1.
        if (list == null) {
            list = new ArrayList<>();
        }
        // With a network, page 1 loads at once. Without one, the empty panel shows a no-network
        // image and message, and its yes area retries when tapped.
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
                    // The retry checks the network again. On success it hides the panel and
                    // reloads page 1; otherwise it hides the list and shows a centered toast.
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
                // After a 1200 ms delay, page 1 is requested again and the spinner is stopped
                // right away, before the response arrives; the response then replaces the list.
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

                // After the same delay the counter moves to the next page before the request, e.g.
                // from 1 to 2, and the loading state is cleared at once.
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
     * Builds the download URL from ecg_data and saves the file under the doctor folder of external
     * storage. When the save finishes, it opens QingDanActivity.
     */
    private void downLoad(String member_id, String ecg_data) {
        final String url;
        // Only when ecg_data contains neither "http" nor "https" is it treated as a path and given
        // the host prefix. For example, "/ecg/a.bin" becomes the host plus "/ecg/a.bin", while a
        // full URL is used as is.
        if (ecg_data.indexOf("http") == -1 && ecg_data.indexOf("https") == -1) {
            url = "https://www.ecg-server.example" + ecg_data;
        } else {
            url = ecg_data;
        }
        // The current time keeps names distinct for the same member, e.g. member "12" at 5000 ms
        // gives "n12_5000.bin".
        tempName = "n" + member_id + "_" + System.currentTimeMillis() + ".bin";
        OkHttpUtils
                .get()
                .url(url)
                .build()
                .execute(new FileCallBack(Environment.getExternalStorageDirectory().getAbsolutePath() + "/doctor", tempName)
                {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // Both outcomes dismiss whatever commonUtils.add started before the
                        // request.
                        commonUtils.dismiss();
                        Toast.makeText(getActivity(), "下载失败，请检查网络状状态", Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onResponse(File file, int id) {
                        commonUtils.dismiss();
                        Intent intent = new Intent();
                        intent.setClass(getActivity(), QingDanActivity.class);
                        intent.putExtra("isUpload", "yes");
                        // The path is taken from the file this callback saved, which has the
                        // folder and name given to FileCallBack above.
                        intent.putExtra("dir", file.getAbsolutePath());
                        intent.putExtra("msgcen", "yes");
                        startActivity(intent);

                    }
                });
    }

    /**
     * Posts member_id, status "0" and the page number to the community endpoint. The callback
     * reads the body as a string, then updates the list, the adapter and the broadcast count.
     */
    private void initHttp(final int page) {
        final String url;
        url = "https://www.ecg-server.example" + Urls.ecg_community;

        OkHttpUtils.post().url(url).addParams("member_id", member_id).addParams("status", "0").addParams("page", page + "").build().execute(new Callback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                // The page parameter is the one this request used. A failed later page rolls the
                // counter back only if no newer request has changed it. For example, a failed page
                // 3 sets the counter back to 2, so the next pull-up asks for page 3 again.
                if (page > 1 && HangInTheAirFragment.this.page == page) {
                    HangInTheAirFragment.this.page = page - 1;
                }
                if (getActivity() != null) {
                    Toast.makeText(getActivity(), "加载失败，请检查网络状态", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public Object parseNetworkResponse(Response response, int id) throws Exception {
                return response.body().string();
            }

            @Override
            public void onResponse(Object response, int id) {
                // Callbacks can arrive after the fragment has left its activity. Returning here
                // avoids broadcasting or building an adapter with a null context.
                if (getActivity() == null) {
                    return;
                }
                String string = response.toString();
                Log.e("string", string);

                try {
                    JSONObject jsonObject = new JSONObject(string);
                    int code = jsonObject.optInt("code");
                    String msg = jsonObject.optString("msg");
                    if (code == 0) {
                        no_date.setVisibility(View.GONE);
                        listView.setVisibility(View.VISIBLE);
                        Gson gson = new Gson();
                        Has_Bean has_bean = gson.fromJson(string, Has_Bean.class);
                        ArrayList<Has_Bean.DatasBean> datas = (ArrayList<Has_Bean.DatasBean>) has_bean.getDatas();
                        Intent data = new Intent();
                        data.setAction("InspetionNewsMESSAGESNUM");
                        // The count comes from a field of the first row, so an empty page sends
                        // "0".
                        if (datas.size() > 0) {
                            data.putExtra("nonum", datas.get(0).getDont_already_result());
                        } else {
                            data.putExtra("nonum", "" + datas.size());
                        }
                        getActivity().sendBroadcast(data);
                        // Page 1 replaces the list and the adapter. With fewer than 10 rows, the
                        // pull-up listener is removed, so no later page is requested until
                        // initView registers it again.
                        if (page == 1) {
                            list = (ArrayList<Has_Bean.DatasBean>) has_bean.getDatas();
                            if (list.size() < 10) {
                                swipeRefreshView.setOnLoadListener(null);
                            }
                            adapter = new HasAdapter(getActivity(), list, 0);
                            listView.setAdapter(adapter);
                        } else {
                            // Later pages append to the same list the adapter holds, so
                            // notifyDataSetChanged is enough.
                            list.addAll(datas);
                            adapter.notifyDataSetChanged();
                        }
                        swipeRefreshView.setRefreshing(false);
                        // The listener is set again on every response. It reads the list field at
                        // tap time, so position maps to the current rows.
                        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                            @Override
                            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                                // Taps that pass the fast-click check mark the row as selected,
                                // then start the download for that row's member id and data path.
                                if (ListViewUtils.isNotFastClick()) {
                                    adapter.setSelectItem(position);
                                    adapter.notifyDataSetInvalidated();

                                    commonUtils.add();
                                    downLoad(list.get(position).getMember_id(), list.get(position).getEcg_data());
                                }
                            }
                        });


                    } else {
                        // A non-zero code on page 1 means there are no rows. The count is
                        // broadcast as "0", the empty panel shows, and its retry tap is cleared.
                        // On later pages a non-zero code only reports that no more data exists.
                        if (page == 1) {
                            Intent data = new Intent();
                            data.setAction("InspetionNewsMESSAGESNUM");
                            data.putExtra("nonum", "0");
                            getActivity().sendBroadcast(data);
                            no_date.setVisibility(View.VISIBLE);
                            yes.setOnClickListener(null);
                        } else {
                            Toast.makeText(getActivity(), "没有更多的数据！", Toast.LENGTH_SHORT).show();
                        }
                    }

                } catch (JSONException e) {
                    // Malformed JSON is only logged, and the list stays as it was.
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // When the fragment is shown again with a network, it is rebuilt through initView, which
        // re-registers the listeners and reloads page 1. Without a network, nothing changes.
        if (!hidden) {
            if (ProjectUtil.isNetworkAvailable(getActivity())) {
                initView();
            }
        }
    }
}

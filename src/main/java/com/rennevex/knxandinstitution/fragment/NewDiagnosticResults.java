/*
 * Shows three tabs over a ViewPager, with the tab titles carrying counts fetched from a server.
 * initEcgCommunityCount posts to the count endpoint, parses the JSON into EcgResultBean and, when
 * the code is 0, rebuilds the tabs, the adapter and the listeners, then moves the pager to
 * CurrentItem. CurrentItem comes from the "CurrentItem" extra of a received broadcast, or is reset
 * to 0 when the fragment is shown again. When no network is available on a reshow, the same tabs
 * are built with fixed titles and no counts.
 */
package com.rennevex.knxandinstitution.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.rennevex.knxandinstitution.R;
import com.rennevex.knxandinstitution.bean.EcgResultBean;
import com.rennevex.knxandinstitution.fragment.diagnstic.adapter.MyFragmentStatePagerAdapter;
import com.rennevex.knxandinstitution.fragment.diagnstic.fragment.Diagnostic_Assessment_Fragment;
import com.rennevex.knxandinstitution.fragment.diagnstic.fragment.Diagnostic_No_Fragment;
import com.rennevex.knxandinstitution.fragment.diagnstic.fragment.Diagnostic_Yes_Fragment;
import com.rennevex.knxandinstitution.presenter.Urls;
import com.rennevex.knxandinstitution.utils.ProjectUtil;
import com.rennevex.knxandinstitution.utils.Sputil;
import com.google.android.material.tabs.TabLayout;
import com.google.gson.Gson;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.Callback;

import okhttp3.Call;
import okhttp3.Response;

public class NewDiagnosticResults extends Fragment {
    private TabLayout mTabLayout;
    /**
     * Replaced on every rebuild and handed to the adapter as its page titles.
     */
    String[] tabTitle;
    private ViewPager mViewPager1;
    private View view;
    /**
     * The three titles are overwritten whole on each rebuild, with or without counts.
     */
    String title1 = "";
    String title2 = "";
    String title3 = "";
    /**
     * Page index to select after the next successful fetch; 0 unless a broadcast supplied another
     * value.
     */
    private int CurrentItem = 0;
    private Diagnostic_Yes_Fragment hasBeenCompletedFragment;
    private Diagnostic_No_Fragment hangInTheAirFragment;
    private Diagnostic_Assessment_Fragment diagnosticAssessmentFragment;
    /**
     * Kept as a field so onDestroyView unregisters the same instance that onCreateView registered.
     */
    private MyReceiver receiver;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.diagnostic_new_results, container, false);
        receiver = new MyReceiver();
        // A "MESSAGESNUM" broadcast triggers a refresh of the counts. The receiver is registered
        // on the activity, not on this view, and unregistered when this view is destroyed.
        IntentFilter intentFilter = new IntentFilter("MESSAGESNUM");
        getActivity().registerReceiver(receiver, intentFilter);
        initView();
        return view;
    }

    @Override
    public void onDestroyView() {
        // Each onCreateView registers a new receiver, so this call keeps at most one registered
        // for each view's lifetime.
        getActivity().unregisterReceiver(receiver);
        super.onDestroyView();
    }

    /**
     * Only binds the pager and tab bar; tabs and the adapter are created later, by a reshow or a
     * fetch.
     */
    private void initView() {
        mViewPager1 = view.findViewById(R.id.mViewPager1);
        mTabLayout = view.findViewById(R.id.mTabLayout);
    }
    class MyReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // A missing extra gives 0, the first page.
            CurrentItem = intent.getIntExtra("CurrentItem", 0);
            initEcgCommunityCount();
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            CurrentItem = 0;
            // With a network the counts are fetched; without one the tabs are built at once from
            // fixed titles.
            if (ProjectUtil.isNetworkAvailable(getActivity())) {
                initEcgCommunityCount();
            } else {
                // Clearing first keeps repeated reshows from piling up tabs: the bar always ends
                // with exactly three.
                if (mTabLayout != null) {
                    mTabLayout.removeAllTabs();
                }
                title1 = "已审核";
                title2 = "待审核";
                title3 = "待评估";
                tabTitle = new String[]{title1, title2, title3};
                for (int i = 0; i < tabTitle.length; i++) {
                    mTabLayout.addTab(mTabLayout.newTab().setText(tabTitle[i]));
                }
                mTabLayout.setTabGravity(TabLayout.GRAVITY_FILL);
                mTabLayout.setSelectedTabIndicatorColor(Color.parseColor("#7ad07f"));
                mTabLayout.setTabTextColors(Color.GRAY, Color.parseColor("#7ad07f"));

                // A new adapter over the child fragment manager is created on each reshow, using
                // the new titles.
                MyFragmentStatePagerAdapter myFragmentStatePagerAdapter = new MyFragmentStatePagerAdapter(getActivity(), getChildFragmentManager(), tabTitle);

                mViewPager1.setAdapter(myFragmentStatePagerAdapter);
                mViewPager1.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(mTabLayout));
                // setOnTabSelectedListener replaces any earlier listener, so a tab tap moves the
                // pager to the same position.
                mTabLayout.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
                    @Override
                    public void onTabSelected(TabLayout.Tab tab) {
                        mViewPager1.setCurrentItem(tab.getPosition());
                    }

                    @Override
                    public void onTabUnselected(TabLayout.Tab tab) {

                    }

                    @Override
                    public void onTabReselected(TabLayout.Tab tab) {

                    }
                });

                // This offline path does not move the pager to CurrentItem; it only logs the
                // value.
                Log.e("-------", "----------" + CurrentItem);
                myFragmentStatePagerAdapter.notifyDataSetChanged();
            }
        }
    }

    private void initEcgCommunityCount() {
        if (mTabLayout != null) {
            // Tabs are cleared before the request is sent; if the request fails or the code is not
            // 0, no tabs are added back.
            mTabLayout.removeAllTabs();
        }
        // A stored loginType of "test" selects the test host; any other value, including the
        // default "", selects the other host.
        final String loginTypeEcg = Sputil.get(getActivity(), "loginType", "");
        String net = "";
        if (loginTypeEcg.equals("test")) {//测试
            net = "https://test.server.example";
        } else {//正式
            net = "https://www.server.example";
        }
        String url = net + Urls.EcgCommunityCount;
        OkHttpUtils.post().url(url).build().execute(new Callback() {
            @Override
            public Object parseNetworkResponse(Response response, int i) throws Exception {
                // The body is read to a String here, and that String is the object that onResponse
                // receives.
                String string = response.body().string();
                return string;
            }

            @Override
            public void onResponse(Object response, int i) {
                // The response can arrive after the fragment is detached, when getActivity and
                // getChildFragmentManager can no longer be used, so it is dropped then.
                if (!isAdded()) {
                    return;
                }
                String string = response.toString();
                Log.e("--------", "-----" + string);
                Gson gson = new Gson();
                EcgResultBean ecgResultBean = gson.fromJson(string, EcgResultBean.class);
                int code = ecgResultBean.getCode();
                if (code == 0) {
                    if (ecgResultBean.getDatas() != null) {
                        EcgResultBean.DatasBean datas = ecgResultBean.getDatas();
                        // The titles take the counts in reverse field order: the first tab shows
                        // ecg_result_3 and the third ecg_result_1; with counts 5, 2 and 0 the
                        // titles end in (5), (2) and (0).
                        title1 = "已审核（" + datas.getEcg_result_3() + "）";
                        title2 = "待审核（" + datas.getEcg_result_2() + "）";
                        title3 = "待评估（" + datas.getEcg_result_1() + "）";

                        tabTitle = new String[]{title1, title2, title3};
                        for (int i1 = 0; i1 < tabTitle.length; i1++) {
                            mTabLayout.addTab(mTabLayout.newTab().setText(tabTitle[i1]));
                        }
                        mTabLayout.setTabGravity(TabLayout.GRAVITY_FILL);
                        mTabLayout.setSelectedTabIndicatorColor(Color.parseColor("#7ad07f"));
                        mTabLayout.setTabTextColors(Color.GRAY, Color.parseColor("#7ad07f"));

                        MyFragmentStatePagerAdapter myFragmentStatePagerAdapter = new MyFragmentStatePagerAdapter(getActivity(), getChildFragmentManager(), tabTitle);

                        mViewPager1.setAdapter(myFragmentStatePagerAdapter);
                        mViewPager1.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(mTabLayout));
                        mTabLayout.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
                            @Override
                            public void onTabSelected(TabLayout.Tab tab) {
                                mViewPager1.setCurrentItem(tab.getPosition());
                            }

                            @Override
                            public void onTabUnselected(TabLayout.Tab tab) {

                            }

                            @Override
                            public void onTabReselected(TabLayout.Tab tab) {

                            }
                        });
                        // ViewPager clamps the index to the page range, so a broadcast value above
                        // 2 selects the last page.
                        mViewPager1.setCurrentItem(CurrentItem);
                    }
                }
            }

            // Errors are ignored, so the tab bar stays as cleared above.
            @Override
            public void onError(Call call, Exception e1, int i) {

            }


        });

    }

}

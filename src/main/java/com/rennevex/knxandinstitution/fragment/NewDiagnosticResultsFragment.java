/*
 * Shows a tab bar of three clickable rows, each with a label (tv1, tv4, tv7) and an indicator
 * (view1 to view3), above three child screens stacked in R.id.fc. A tap recolors the labels,
 * leaves only its own indicator visible and shows one child through switchFragment. initFragment
 * resets the bar to the first row, replaces all three children with new instances in one
 * transaction and then shows "assessment". onHiddenChanged repeats initView and initFragment on
 * every reshow, so tab choices and child state do not survive hiding.
 */
package com.rennevex.knxandinstitution.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.rennevex.knxandinstitution.R;
import com.rennevex.knxandinstitution.bean.EcgResultBean;
import com.rennevex.knxandinstitution.fragment.diagnstic.fragment.Diagnostic_Assessment_Fragment;
import com.rennevex.knxandinstitution.fragment.diagnstic.fragment.Diagnostic_No_Fragment;
import com.rennevex.knxandinstitution.fragment.diagnstic.fragment.Diagnostic_Yes_Fragment;
import com.rennevex.knxandinstitution.presenter.Urls;
import com.rennevex.knxandinstitution.utils.Sputil;
import com.google.gson.Gson;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.Callback;

import okhttp3.Call;
import okhttp3.Response;

public class NewDiagnosticResultsFragment extends Fragment implements View.OnClickListener {

    private View view;
    private RelativeLayout have_been_evaluated, pending_evaluation, not_evaluated;
    private Diagnostic_No_Fragment hangInTheAirFragment;
    private Diagnostic_Yes_Fragment hasBeenCompletedFragment;
    private Diagnostic_Assessment_Fragment diagnosticAssessmentFragment;
    /**
     * Set in initFragment; switchFragment dereferences it, so clicks must come after initFragment
     * has run.
     */
    private FragmentManager manager = null;
    /**
     * Row indicators; the code keeps exactly one of them VISIBLE and the others GONE.
     */
    private View view1, view2, view3;
    private TextView tv1, tv4, tv7;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.diagnostic_new_results_fragment, container, false);
        initView();
        initFragment();
        return view;
    }

    /**
     * Binds the labels, the indicators and the three rows, and makes this fragment the click
     * listener of each row; onHiddenChanged calls it again on every reshow.
     */
    private void initView() {
        tv1 = view.findViewById(R.id.tv1);
        tv4 = view.findViewById(R.id.tv4);
        tv7 = view.findViewById(R.id.tv7);
        view1 = view.findViewById(R.id.view1);
        view2 = view.findViewById(R.id.view2);
        view3 = view.findViewById(R.id.view3);
        have_been_evaluated = view.findViewById(R.id.have_been_evaluated);
        pending_evaluation = view.findViewById(R.id.pending_evaluation);
        not_evaluated = view.findViewById(R.id.not_evaluated);
        have_been_evaluated.setOnClickListener(this);
        pending_evaluation.setOnClickListener(this);
        not_evaluated.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Each case paints its own label green and the others grey, then shows its indicator; for
        // example pending_evaluation turns tv4 green, shows view2 and switches to "wancheng".
        switch (v.getId()) {
            case R.id.have_been_evaluated:
                tv1.setTextColor(Color.parseColor("#6ece74"));
                tv4.setTextColor(Color.parseColor("#a9a9a9"));
                tv7.setTextColor(Color.parseColor("#a9a9a9"));
                view1.setVisibility(View.VISIBLE);
                view2.setVisibility(View.GONE);
                view3.setVisibility(View.GONE);
                switchFragment("assessment");
                break;
            case R.id.pending_evaluation:
                tv1.setTextColor(Color.parseColor("#a9a9a9"));
                tv4.setTextColor(Color.parseColor("#6ece74"));
                tv7.setTextColor(Color.parseColor("#a9a9a9"));
                view1.setVisibility(View.GONE);
                view2.setVisibility(View.VISIBLE);
                view3.setVisibility(View.GONE);
                switchFragment("wancheng");
                break;
            case R.id.not_evaluated:
                tv1.setTextColor(Color.parseColor("#a9a9a9"));
                tv4.setTextColor(Color.parseColor("#a9a9a9"));
                tv7.setTextColor(Color.parseColor("#6ece74"));
                view1.setVisibility(View.GONE);
                view2.setVisibility(View.GONE);
                view3.setVisibility(View.VISIBLE);
                switchFragment("weiwancheng");
                break;

        }
    }

    /**
     * Shows one child and hides the other two in a single transaction; a name matching no branch
     * commits an empty transaction that changes nothing.
     */
    public void switchFragment(String fragmentName) {
        FragmentTransaction transaction = manager.beginTransaction();
        if ("wancheng".equals(fragmentName)) {
            transaction.show(hasBeenCompletedFragment);
            transaction.hide(hangInTheAirFragment);
            transaction.hide(diagnosticAssessmentFragment);
        } else if ("weiwancheng".equals(fragmentName)) {
            transaction.show(hangInTheAirFragment);
            transaction.hide(hasBeenCompletedFragment);
            transaction.hide(diagnosticAssessmentFragment);
        } else if ("assessment".equals(fragmentName)) {
            transaction.show(diagnosticAssessmentFragment);
            transaction.hide(hangInTheAirFragment);
            transaction.hide(hasBeenCompletedFragment);
        }
        // Runs after the add transaction committed just before it, since one manager executes
        // transactions in commit order.
        transaction.commit();
    }

    private void initFragment() {
        // Puts the bar back on the first row to match the "assessment" screen shown at the end of
        // this method.
        tv1.setTextColor(Color.parseColor("#6ece74"));
        tv4.setTextColor(Color.parseColor("#a9a9a9"));
        tv7.setTextColor(Color.parseColor("#a9a9a9"));
        view1.setVisibility(View.VISIBLE);
        view2.setVisibility(View.GONE);
        view3.setVisibility(View.GONE);
        manager = getChildFragmentManager();
        FragmentTransaction transaction = manager.beginTransaction();
        // After a recreation the restored screens are found by tag and replaced as well.
        if (hasBeenCompletedFragment == null) {
            // The fields are null only on the first call of an instance, which after recreation
            // can find restored children under these tags.
            for (String tag : new String[]{"wancheng", "weiwancheng", "assessment"}) {
                Fragment old = manager.findFragmentByTag(tag);
                if (old != null) {
                    transaction.remove(old);
                }
            }
        }
        // A reshow replaces the three screens of the last show with new ones.
        if (hasBeenCompletedFragment != null) {
            transaction.remove(hasBeenCompletedFragment);
            transaction.remove(hangInTheAirFragment);
            transaction.remove(diagnosticAssessmentFragment);
        }
        // Within one transaction the removals run before these adds, so afterwards each tag
        // resolves to the new instance.
        hasBeenCompletedFragment = new Diagnostic_Yes_Fragment();
        transaction.add(R.id.fc, hasBeenCompletedFragment, "wancheng");
        hangInTheAirFragment = new Diagnostic_No_Fragment();
        transaction.add(R.id.fc, hangInTheAirFragment, "weiwancheng");
        diagnosticAssessmentFragment = new Diagnostic_Assessment_Fragment();
        transaction.add(R.id.fc, diagnosticAssessmentFragment, "assessment");
        transaction.commit();
        // Queued after the add transaction, so the show and hide operations find the new children
        // already added.
        switchFragment("assessment");
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Every reshow rebinds the views, returns to the first tab and puts three new screen
        // instances in R.id.fc in place of the old ones.
        if (!hidden) {
            initView();
            initFragment();
        }
    }

    /**
     * Posts to the count endpoint on the host chosen by the stored loginType ("test" or any other
     * value) and parses the reply into EcgResultBean; nothing in the response is applied to the
     * views.
     */
    private void initEcgCommunityCount() {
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
                // Reads the body to a String, which becomes the object passed to onResponse.
                String string = response.body().string();
                return string;
            }

            @Override
            public void onResponse(Object response, int i) {
                String string = response.toString();
                Log.e("--------", "-----" + string);
                Gson gson = new Gson();
                EcgResultBean ecgResultBean = gson.fromJson(string, EcgResultBean.class);
                int code = ecgResultBean.getCode();
                if (code == 0) {
                    if (ecgResultBean.getDatas() != null) {
                        ecgResultBean.getDatas();
                    }
                }
            }

            @Override
            public void onError(Call call, Exception e1, int i) {

            }


        });

    }
    /**
     * onReceive has an empty body, so a delivered broadcast has no effect.
     */
    class MyReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {

        }
    }
}

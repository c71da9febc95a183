/*
 * Shows a results screen with two header labels and three radio buttons, where a tap recolors its
 * own group and shows one of three child screens stacked in R.id.fc while hiding the other two.
 * initFragment looks up or creates the children in the child fragment manager under three tags,
 * and switchFragment then picks the visible one. manager and the three child fields are set by
 * initFragment and read by switchFragment, so initFragment must run before any click is handled.
 * Each reshow reruns initId and initFragment, resetting the controls and showing the "assessment"
 * child.
 */
package com.rennevex.knxandinstitution.fragment;

import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.rennevex.knxandinstitution.R;
import com.rennevex.knxandinstitution.fragment.diagnstic.fragment.Diagnostic_Assessment_Fragment;
import com.rennevex.knxandinstitution.fragment.diagnstic.fragment.Diagnostic_No_Fragment;
import com.rennevex.knxandinstitution.fragment.diagnstic.fragment.Diagnostic_Yes_Fragment;

public class DiagnosticResults extends Fragment implements View.OnClickListener {

    private View view;
    private RadioButton have_been_evaluated, pending_evaluation, not_evaluated;
    private Diagnostic_No_Fragment hangInTheAirFragment;
    private Diagnostic_Yes_Fragment hasBeenCompletedFragment;
    private Diagnostic_Assessment_Fragment diagnosticAssessmentFragment;
    /**
     * Null until initFragment runs; switchFragment dereferences it without a check.
     */
    private FragmentManager manager = null;
    /**
     * Header label pair whose colors and backgrounds are always set together, one as active and
     * one as inactive.
     */
    private TextView yichu, daichu;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the container attaches the returned view itself; initId
        // reads its children from this view, so it must run after inflation.
        view = inflater.inflate(R.layout.diagnostic_results, container, false);
        initId();
        initFragment();
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Binds the five controls, gives them their starting look (yichu active, have_been_evaluated
     * checked with white text) and makes this fragment their click listener; onHiddenChanged calls
     * it again, so every reshow returns to this look.
     */
    private void initId() {
        have_been_evaluated = view.findViewById(R.id.have_been_evaluated);
        pending_evaluation = view.findViewById(R.id.pending_evaluation);
        not_evaluated = view.findViewById(R.id.not_evaluated);
        daichu = view.findViewById(R.id.daichu);
        yichu = view.findViewById(R.id.yichu);
        yichu.setTextColor(Color.parseColor("#7ad07f"));
        daichu.setTextColor(Color.parseColor("#ffffff"));
        // The starting pair uses the draw_yes3/draw_no3 backgrounds, while a later tap on yichu
        // sets draw_yes1 for it.
        yichu.setBackgroundResource(R.drawable.draw_yes3);
        daichu.setBackgroundResource(R.drawable.draw_no3);
        // setChecked does not fire the OnClickListener, so no screen switch happens here; the
        // visible child comes from initFragment.
        have_been_evaluated.setChecked(true);
        have_been_evaluated.setTextColor(Color.parseColor("#ffffff"));
        pending_evaluation.setTextColor(Color.parseColor("#6ece74"));
        not_evaluated.setTextColor(Color.parseColor("#6ece74"));
        yichu.setOnClickListener(this);
        daichu.setOnClickListener(this);
        have_been_evaluated.setOnClickListener(this);
        pending_evaluation.setOnClickListener(this);
        not_evaluated.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Each case repaints its whole group so only the tapped control looks selected, then shows
        // one child; the other group keeps its colors. For example, tapping pending_evaluation
        // makes its text white, the other two green, and shows "wancheng".
        switch (v.getId()) {
            case R.id.yichu:
                yichu.setTextColor(Color.parseColor("#7ad07f"));
                daichu.setTextColor(Color.parseColor("#ffffff"));
                yichu.setBackgroundResource(R.drawable.draw_yes1);
                daichu.setBackgroundResource(R.drawable.draw_no3);
                // yichu and pending_evaluation both lead to "wancheng", daichu and not_evaluated
                // to "weiwancheng", and only have_been_evaluated to "assessment".
                switchFragment("wancheng");
                break;
            case R.id.daichu:
                yichu.setTextColor(Color.parseColor("#ffffff"));
                daichu.setTextColor(Color.parseColor("#7ad07f"));
                yichu.setBackgroundResource(R.drawable.draw_no);
                daichu.setBackgroundResource(R.drawable.draw_yes);
                switchFragment("weiwancheng");
                break;
            case R.id.have_been_evaluated:
                have_been_evaluated.setTextColor(Color.parseColor("#ffffff"));
                pending_evaluation.setTextColor(Color.parseColor("#6ece74"));
                not_evaluated.setTextColor(Color.parseColor("#6ece74"));
                switchFragment("assessment");
                break;
            case R.id.pending_evaluation:
                pending_evaluation.setTextColor(Color.parseColor("#ffffff"));
                have_been_evaluated.setTextColor(Color.parseColor("#6ece74"));
                not_evaluated.setTextColor(Color.parseColor("#6ece74"));
                switchFragment("wancheng");
                break;
            case R.id.not_evaluated:
                not_evaluated.setTextColor(Color.parseColor("#ffffff"));
                have_been_evaluated.setTextColor(Color.parseColor("#6ece74"));
                pending_evaluation.setTextColor(Color.parseColor("#6ece74"));
                switchFragment("weiwancheng");
                break;

        }
    }

    /**
     * Builds one transaction that shows one child and hides the other two, so at most one is
     * visible afterwards. A name matching no branch commits an empty transaction and leaves the
     * visibility unchanged; the three child fields must be non-null.
     */
    public void switchFragment(String fragmentName) {
        FragmentTransaction transaction = manager.beginTransaction();
        if ("wancheng".equals(fragmentName)) {
            transaction.show(hasBeenCompletedFragment);
            transaction.hide(hangInTheAirFragment);
            transaction.hide(diagnosticAssessmentFragment);
        }else if ("weiwancheng".equals(fragmentName)) {
            transaction.show(hangInTheAirFragment);
            transaction.hide(hasBeenCompletedFragment);
            transaction.hide(diagnosticAssessmentFragment);
        }else if ("assessment".equals(fragmentName)) {
            transaction.show(diagnosticAssessmentFragment);
            transaction.hide(hangInTheAirFragment);
            transaction.hide(hasBeenCompletedFragment);
        }
        // Transactions committed to the same manager run in commit order, so a switch queued right
        // after initFragment's adds applies to children that are already added.
        transaction.commit();
    }

    /**
     * Uses the child fragment manager and reuses screens already added under the three tags.
     * commit is asynchronous, so any adds take effect when the manager runs its pending transactions.
     */
    private void initFragment() {
        // The child manager places the three screens inside this fragment's own view, in R.id.fc.
        manager = getChildFragmentManager();
        FragmentTransaction transaction = manager.beginTransaction();
        // Each tag must hold only its matching class, or this cast throws ClassCastException.
        hasBeenCompletedFragment = (Diagnostic_Yes_Fragment) manager.findFragmentByTag("wancheng");
        if (hasBeenCompletedFragment == null) {
            hasBeenCompletedFragment = new Diagnostic_Yes_Fragment();
            // All three children share the container R.id.fc, so they lie on top of each other and
            // only show/hide decides which one is seen.
            transaction.add(R.id.fc, hasBeenCompletedFragment, "wancheng");
        }
        hangInTheAirFragment = (Diagnostic_No_Fragment) manager.findFragmentByTag("weiwancheng");
        if (hangInTheAirFragment == null) {
            hangInTheAirFragment = new Diagnostic_No_Fragment();
            transaction.add(R.id.fc, hangInTheAirFragment, "weiwancheng");
        }
        diagnosticAssessmentFragment = (Diagnostic_Assessment_Fragment) manager.findFragmentByTag("assessment");
        if (diagnosticAssessmentFragment == null) {
            diagnosticAssessmentFragment = new Diagnostic_Assessment_Fragment();
            transaction.add(R.id.fc, diagnosticAssessmentFragment, "assessment");
        }
        transaction.commit();
        // Queued after the add transaction above, so the show and hide operations find the
        // children already added.
        switchFragment("assessment");
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Every time this fragment is shown again, the views are reset to their initial state.
        // initFragment then reuses the screens already added to R.id.fc and shows "assessment".
        if (!hidden) {
            initId();
            initFragment();
        }
    }
}

/*
 * Shows one member's medical history, received as a serializable "med_history" entry inside the
 * "bean" bundle. It is laid out as three stacks of name/value rows: basic health indicators,
 * medical history and life habits, each with its own value background. An empty-data layout is
 * shown when no bean arrives and hidden once any of the three lists adds rows. It is forced back
 * on when the "type" extra is "kong". onCreate reads the extras and lists before initView builds
 * the rows, and onDestroy clears the lists and the row containers.
 */
package com.rennevex.knxandinstitution.fragment.ecg.health_files;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.rennevex.knxandinstitution.R;
import com.rennevex.knxandinstitution.utils.Utils;

import java.util.ArrayList;
import java.util.List;

public class HealthDetailsActivity extends Activity {

    private RelativeLayout activity_health_details_return;
    private LinearLayout ll_basic_health;
    private LinearLayout ll_medical_history;
    private LinearLayout ll_life_habit;
    private RelativeLayout rl_kongshuju;

    /**
     * The bean and the three lists start non-null. onCreate replaces the lists with whatever the
     * bean's getters return.
     */
    private HealthRecordBean.DatasBean.MemberMrBean.MedHistoryBean med_history = new HealthRecordBean.DatasBean.MemberMrBean.MedHistoryBean();
    private List<HealthRecordBean.DatasBean.MemberMrBean.MedHistoryBean.BasicHealthIndicatorsBean> basic_health_indicators = new ArrayList<>();
    private List<HealthRecordBean.DatasBean.MemberMrBean.MedHistoryBean.LifeHabitBean> life_habit = new ArrayList<>();
    private List<HealthRecordBean.DatasBean.MemberMrBean.MedHistoryBean.MedicalHistoryBean> medical_history = new ArrayList<>();
    private String type;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Utils.setDarkStatusBarText(HealthDetailsActivity.this, true,R.color.new_title_color);

        setContentView(R.layout.activity_health_details);

        rl_kongshuju = (RelativeLayout) findViewById(R.id.rl_kongshuju);

        type = getIntent().getStringExtra("type");

        // The bean arrives inside a nested Bundle under "bean". Without that bundle, med_history
        // keeps the default bean created above.
        Bundle bundleExtra = getIntent().getBundleExtra("bean");
        if (bundleExtra != null) {
            med_history = (HealthRecordBean.DatasBean.MemberMrBean.MedHistoryBean) bundleExtra.getSerializable("med_history");
        }


        // getSerializable yields null when the key is missing, which takes the empty-data branch.
        // The three lists then keep their initial empty values.
        if (med_history != null) {
            basic_health_indicators = med_history.getBasic_health_indicators();
            life_habit = med_history.getLife_habit();
            medical_history = med_history.getMedical_history();
        } else {
            rl_kongshuju.setVisibility(View.VISIBLE);
        }

        initView();
    }


    private void initView() {


        activity_health_details_return = (RelativeLayout) findViewById(R.id.activity_health_details_return);

        ll_basic_health = (LinearLayout) findViewById(R.id.ll_basic_health);
        ll_medical_history = (LinearLayout) findViewById(R.id.ll_medical_history);
        ll_life_habit = (LinearLayout) findViewById(R.id.ll_life_habit);


        // The bean's getters may return null, so each block checks its list before reading its
        // size.
        if (basic_health_indicators != null) {

            if (basic_health_indicators.size()>0){
                rl_kongshuju.setVisibility(View.GONE);
            }

            for (int i = 0; i < basic_health_indicators.size(); i++) {
                // Inflating with a null parent means the item root's layout attributes are not
                // applied, so each row gets the container's default layout parameters when added.
                View inflate = getLayoutInflater().inflate(R.layout.item_health_details_basic, null);
                TextView tv_medical_type = (TextView) inflate.findViewById(R.id.tv_medical_type);
                TextView tv_zhengzhuang = (TextView) inflate.findViewById(R.id.tv_zhengzhuang);
                tv_medical_type.setText(basic_health_indicators.get(i).getName());
                tv_zhengzhuang.setText(basic_health_indicators.get(i).getValue());
                // The value background marks the section: label_del here, bg_health_orange for
                // medical history and bg_health_blue for life habits.
                tv_zhengzhuang.setBackgroundResource(R.drawable.label_del);
                ll_basic_health.addView(inflate);
            }
        }
        if (medical_history != null) {

            if (medical_history.size()>0){
                rl_kongshuju.setVisibility(View.GONE);
            }

            for (int i = 0; i < medical_history.size(); i++) {
                View inflate = getLayoutInflater().inflate(R.layout.item_health_details_basic, null);
                TextView tv_medical_type = (TextView) inflate.findViewById(R.id.tv_medical_type);
                TextView tv_zhengzhuang = (TextView) inflate.findViewById(R.id.tv_zhengzhuang);
                tv_medical_type.setText(medical_history.get(i).getName());
                tv_zhengzhuang.setText(medical_history.get(i).getValue());
                tv_zhengzhuang.setBackgroundResource(R.drawable.bg_health_orange);
                ll_medical_history.addView(inflate);
            }
        }
        if (life_habit != null) {

            if (life_habit.size()>0){
                rl_kongshuju.setVisibility(View.GONE);
            }

            for (int i = 0; i < life_habit.size(); i++) {
                View inflate = getLayoutInflater().inflate(R.layout.item_health_details_basic, null);
                TextView tv_medical_type = (TextView) inflate.findViewById(R.id.tv_medical_type);
                TextView tv_zhengzhuang = (TextView) inflate.findViewById(R.id.tv_zhengzhuang);
                tv_medical_type.setText(life_habit.get(i).getName());
                tv_zhengzhuang.setText(life_habit.get(i).getValue());
                tv_zhengzhuang.setBackgroundResource(R.drawable.bg_health_blue);
                ll_life_habit.addView(inflate);
            }

        }

        // This check runs after all three lists are processed, so "kong" shows the empty-data
        // layout even when rows were added.
        if (type!=null){
            if ("kong".equals(type)){
                rl_kongshuju.setVisibility(View.VISIBLE);
            }
        }



        initListener();

    }

    private void initListener() {
        // The return button finishes the activity without setting a result.
        activity_health_details_return.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    protected void onDestroy() {

        // Uses the same null checks as initView. Each block clears its list and removes the
        // inflated rows before super.onDestroy() runs.
        if (medical_history != null) {
            medical_history.clear();
            ll_medical_history.removeAllViews();
        }

        if (life_habit != null) {
            life_habit.clear();
            ll_life_habit.removeAllViews();
        }

        if (basic_health_indicators != null) {
            basic_health_indicators.clear();
            ll_basic_health.removeAllViews();
        }

        super.onDestroy();
    }
}

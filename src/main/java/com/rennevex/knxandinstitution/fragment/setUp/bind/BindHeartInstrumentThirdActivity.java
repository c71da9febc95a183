/*
 * Third binding screen, which only carries sn_belt and tag forward: tapping next opens
 * BindHeartInstrumentFourthActivity with both extras and closes this screen.
 */
package com.rennevex.knxandinstitution.fragment.setUp.bind;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import com.rennevex.knxandinstitution.R;
import com.rennevex.knxandinstitution.fragment.inspetions.oxygen.OxygenAddActivity;
import com.rennevex.knxandinstitution.utils.ListViewUtils;
import com.rennevex.knxandinstitution.utils.Utils;

/**
 * 绑定心电仪
 */
public class BindHeartInstrumentThirdActivity extends AppCompatActivity {
    /**
     * Both extras are null when the launching intent omits them, and they are passed on unchanged.
     */
    private String sn_belt;
    private String tag;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Utils.setDarkStatusBarText(this, true, R.color.new_title_color);
        setContentView(R.layout.activity_bind_heart_instrument_third);
        sn_belt = getIntent().getStringExtra("sn_belt");
        tag = getIntent().getStringExtra("tag");
        OxygenAddActivity.addOxyActivity(this);
        findViewById(R.id.activity_return).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        findViewById(R.id.btn_next).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A tap rejected by isNotFastClick is ignored, so a double tap cannot open the
                // fourth screen twice.
                if (!ListViewUtils.isNotFastClick()) {
                    return;
                }
                Intent intent = new Intent(BindHeartInstrumentThirdActivity.this, BindHeartInstrumentFourthActivity.class);
                intent.putExtra("sn_belt", sn_belt);
                intent.putExtra("tag", tag);
                startActivity(intent);
                // Finishing makes back on the fourth screen skip this step.
                finish();
            }
        });
    }
}

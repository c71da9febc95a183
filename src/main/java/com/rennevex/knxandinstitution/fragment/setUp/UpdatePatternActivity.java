/*
 * Lets the user pick one of two ECG modes, stored in the "ECGTAG" preference as "resting" or
 * "dynamic_ecg". initId highlights the current choice and wires both buttons. Either button saves
 * its value and closes the screen.
 */
package com.rennevex.knxandinstitution.fragment.setUp;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;

import com.rennevex.knxandinstitution.R;
import com.rennevex.knxandinstitution.utils.Sputil;
import com.rennevex.knxandinstitution.utils.Utils;

public class UpdatePatternActivity extends Activity {

    private Button resting_ecg, dynamic_ecg;
    private RelativeLayout relativeLayout_return;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Utils.setDarkStatusBarText(this, true, R.color.new_title_color);
        setContentView(R.layout.activity_update_pattern);

        initId();
    }

    private void initId() {
        resting_ecg = findViewById(R.id.resting_ecg);
        dynamic_ecg = findViewById(R.id.dynamic_ecg);

        relativeLayout_return = (RelativeLayout) findViewById(R.id.activity_forapp_return);

        relativeLayout_return.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // A missing value counts as "resting" through the default argument. The selected button
        // gets the filled background with white text, and the other gets the grey one. A stored
        // value matching neither string restyles no button, so both stay as the layout defines
        // them.
        if (Sputil.get(this, "ECGTAG", "resting").equals("resting")) {
            resting_ecg.setBackgroundResource(R.drawable.new_addmember_button);
            resting_ecg.setTextColor(Color.parseColor("#ffffff"));
            dynamic_ecg.setBackgroundResource(R.drawable.new_addmember_button_eee);
            dynamic_ecg.setTextColor(Color.parseColor("#666666"));
        } else if (Sputil.get(this, "ECGTAG", "resting").equals("dynamic_ecg")) {
            dynamic_ecg.setBackgroundResource(R.drawable.new_addmember_button);
            dynamic_ecg.setTextColor(Color.parseColor("#ffffff"));
            resting_ecg.setBackgroundResource(R.drawable.new_addmember_button_eee);
            resting_ecg.setTextColor(Color.parseColor("#666666"));
        }

        resting_ecg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Saving and finishing happen together, with no separate confirm step. The
                // highlight is never refreshed because the screen closes at once.
                Sputil.save(UpdatePatternActivity.this, "ECGTAG", "resting");
                finish();
            }
        });

        dynamic_ecg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Sputil.save(UpdatePatternActivity.this, "ECGTAG", "dynamic_ecg");
                finish();
            }
        });
    }
}

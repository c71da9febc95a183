/*
 * Lets the user pick male or female with two radio buttons, preselected from the "name" extra, and
 * returns the choice as "男" or "女" in the "date" result extra. The nan and nv rows forward their
 * taps to the buttons, and the back row finishes without a result.
 */
package com.rennevex.knxandinstitution.fragment.ecg;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.rennevex.knxandinstitution.R;
import com.rennevex.knxandinstitution.utils.Utils;
import com.rennevex.knxandinstitution.view.ClearTextView;

public class EditSexActivity extends Activity {

    private RelativeLayout relativeLayout;
    private EditText names;
    private TextView save;
    private ClearTextView phone_num_et;
    private RadioButton men, women;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Utils.setDarkStatusBarText( this, true, R.color.new_title_color);
        setContentView(R.layout.activity_sex);
        // Only the exact strings "男" and "女" preselect a button; any other value, or a missing
        // extra, leaves both buttons in the state the layout gives them.
        String date = getIntent().getStringExtra("name");
        relativeLayout = (RelativeLayout) findViewById(R.id.activity_editpassword_return);
        phone_num_et = (ClearTextView) findViewById(R.id.phone_num_et);
        men = (RadioButton) findViewById(R.id.men);
        women = (RadioButton) findViewById(R.id.women);
        if (date != null) {
            if ("男".equals(date)) {
                men.setChecked(true);
                // Each branch sets both buttons explicitly, so exactly one is checked after a
                // prefill.
                women.setChecked(false);
            } else if ("女".equals(date)) {
                women.setChecked(true);
                men.setChecked(false);
            }
        }

        // Tapping a row checks only its own button; whether the other button is cleared depends on
        // how the layout groups them.
        findViewById(R.id.nan).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                men.setChecked(true);
            }
        });
        findViewById(R.id.nv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                women.setChecked(true);
            }
        });

        relativeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        save = (TextView) findViewById(R.id.save);
        save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // If neither button is checked, RESULT_OK is still returned but without a "date"
                // extra, so the caller must handle a missing value.
                Intent intent = new Intent();
                // The male button is tested first, so it wins if both are ever checked.
                if (men.isChecked()) {
                    intent.putExtra("date", "男");
                } else if (women.isChecked()) {
                    intent.putExtra("date", "女");
                }
                setResult(RESULT_OK, intent);
                finish();
            }
        });
    }
}

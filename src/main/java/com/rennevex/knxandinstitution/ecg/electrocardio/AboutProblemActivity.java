/*
 * Shows the static activity_about_problem layout under a status bar styled by
 * Utils.setDarkStatusBarText, and closes itself when the activity_return view is tapped.
 */
package com.rennevex.knxandinstitution.ecg.electrocardio;

import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import com.rennevex.knxandinstitution.R;
import com.rennevex.knxandinstitution.utils.Utils;

public class AboutProblemActivity extends AppCompatActivity{


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Utils.setDarkStatusBarText(this, true, R.color.new_title_color);
        setContentView(R.layout.activity_about_problem);

        // finish() returns to whichever screen started this one; no result is set.
        findViewById(R.id.activity_return).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

    }

}

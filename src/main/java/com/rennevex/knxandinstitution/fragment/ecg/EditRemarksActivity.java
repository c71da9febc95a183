/*
 * Shows a remarks editor prefilled from the "beizhu" extra and returns its non-empty text to the
 * caller as the "date" result extra; the back row finishes without a result.
 */
package com.rennevex.knxandinstitution.fragment.ecg;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.rennevex.knxandinstitution.R;
import com.rennevex.knxandinstitution.utils.Utils;
import com.rennevex.knxandinstitution.view.AnFQNumEditText;

public class EditRemarksActivity extends Activity {

    private RelativeLayout relativeLayout;
    private EditText names;
    private TextView save;
    private AnFQNumEditText phone_num_et;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Utils.setDarkStatusBarText( this, true, R.color.new_title_color);
        setContentView(R.layout.activity_remarks);
        String date = getIntent().getStringExtra("beizhu");
        relativeLayout = findViewById(R.id.activity_editpassword_return);
        phone_num_et = findViewById(R.id.phone_num_et);
        // Each setter returns the view so the calls chain, and show() is called only after every
        // option has been set.
        phone_num_et.setEtHint("请输入受检人员既往病史、疾病诊断、用药情况等")
                .setEtMinHeight(200)
                .setLength(200)
                .setType("Percentage")
                .setLineColor("#ffffff")
                .show();
        phone_num_et.setTextSize();
        if (date != null) {
            phone_num_et.setText(date);
            // Places the cursor after the prefilled remark, using the length of the extra's text.
            phone_num_et.setSelection(date.length());
        }
        relativeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        save = findViewById(R.id.save);
        save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // str() supplies the text for both the empty check and the result; an empty remark
                // shows a toast and keeps the screen open.
                if (!phone_num_et.str().equals("")) {
                    Intent intent = new Intent();
                    intent.putExtra("date", phone_num_et.str());
                    setResult(RESULT_OK, intent);
                    finish();
                }else{
                    Toast.makeText(EditRemarksActivity.this,"备注未填写！",Toast.LENGTH_SHORT).show();
                }
            }
        });
    }
}

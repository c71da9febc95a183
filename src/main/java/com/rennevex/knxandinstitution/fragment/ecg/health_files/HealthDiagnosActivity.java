/*
 * Screen for editing one diagnosis text. onCreate reads the extras, fills the field and wires the
 * back and save buttons. Save trims the text, shows a toast for an empty one and otherwise hands
 * it to saveDiagnosis. saveDiagnosis picks the test or live host from the stored loginType and
 * posts the form. A reply with code 0 sets RESULT_OK and finishes; any other code shows the
 * reply's msg.
 */
package com.rennevex.knxandinstitution.fragment.ecg.health_files;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.rennevex.knxandinstitution.R;
import com.rennevex.knxandinstitution.presenter.Urls;
import com.rennevex.knxandinstitution.utils.ListViewUtils;
import com.rennevex.knxandinstitution.utils.Sputil;
import com.rennevex.knxandinstitution.utils.Utils;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.builder.PostFormBuilder;
import com.zhy.http.okhttp.callback.Callback;

import org.json.JSONException;
import org.json.JSONObject;

import okhttp3.Call;
import okhttp3.Response;

/**
 * Edits the diagnosis of a member's health record ("diagnosis", "mr_id", "member" extras). Saving
 * posts it to mr_save (a record without mr_id is created there) and returns RESULT_OK, so the
 * record screen reloads.
 */
public class HealthDiagnosActivity extends Activity {
    private EditText et_diagnosis;
    private String mr_id;
    private String member;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Utils.setDarkStatusBarText(this, true, R.color.new_title_color);
        setContentView(R.layout.activity_health_diagnos);
        String diagnosis = getIntent().getStringExtra("diagnosis");
        mr_id = getIntent().getStringExtra("mr_id");
        member = getIntent().getStringExtra("member");
        et_diagnosis = (EditText) findViewById(R.id.et_diagnosis);
        // Putting the cursor after the existing text lets the user keep typing at its end. Without
        // a diagnosis extra the field keeps its layout default.
        if (diagnosis != null) {
            et_diagnosis.setText(diagnosis);
            et_diagnosis.setSelection(diagnosis.length());
        }
        findViewById(R.id.activity_health_diagnos_return).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        Button btn_save = (Button) findViewById(R.id.btn_save_diagnos);
        btn_save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (ListViewUtils.isNotFastClick()) {
                    // Text of only whitespace counts as empty, and the trimmed text is what gets
                    // sent.
                    if ("".equals(et_diagnosis.getText().toString().trim())) {
                        Toast.makeText(HealthDiagnosActivity.this, "请输入诊断", Toast.LENGTH_SHORT).show();
                    } else {
                        saveDiagnosis(et_diagnosis.getText().toString().trim());
                    }
                }
            }
        });
    }

    private void saveDiagnosis(String diagnosis) {
        String url;
        // Any loginType other than "test", including the empty default when nothing is stored,
        // selects the live host.
        if (Sputil.get(this, "loginType", "").equals("test")) {
            url = "https://test.records.example" + Urls.AddHealthZhenduan;
        } else {
            url = "https://api.records.example" + Urls.AddHealthZhenduan;
        }
        // A null member is sent as an empty member_id rather than left out.
        PostFormBuilder builder = OkHttpUtils.post().url(url)
                .addParams("member_id", member == null ? "" : member)
                .addParams("diagnosis", diagnosis);
        // Null and empty mr_id are treated alike: the parameter is simply not sent.
        if (mr_id != null && !"".equals(mr_id)) {
            builder.addParams("mr_id", mr_id);
        }
        builder.build().execute(new Callback() {
            @Override
            public Object parseNetworkResponse(Response response, int id) throws Exception {
                // The raw body text becomes the response object that onResponse parses.
                return response.body().string();
            }

            @Override
            public void onError(Call call, Exception e, int id) {
                // A network failure only shows a toast, and the screen stays open with the text
                // kept so the user can save again.
                Toast.makeText(HealthDiagnosActivity.this, "网络异常，请检查您的网络", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onResponse(Object response, int id) {
                try {
                    JSONObject jsonObject = new JSONObject(response.toString());
                    // optInt gives 0 when "code" is missing, so a JSON reply without a code is
                    // taken as success.
                    if (jsonObject.optInt("code") == 0) {
                        setResult(RESULT_OK);
                        finish();
                    } else {
                        Toast.makeText(HealthDiagnosActivity.this, jsonObject.optString("msg"), Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    // A body that is not a JSON object is only logged: no message is shown and the
                    // screen stays open.
                    e.printStackTrace();
                }
            }
        });
    }
}

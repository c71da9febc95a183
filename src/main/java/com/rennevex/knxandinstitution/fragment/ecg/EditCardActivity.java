/*
 * Edits an ID number. The field is prefilled from the "name" extra with the cursor at its end.
 * Save rejects empty input first, then requires RegexUtils.isIDCard18 to pass, and returns the
 * text under extra "date" with RESULT_OK; each failure shows its own toast. The back button
 * finishes without setting a result.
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
import com.rennevex.knxandinstitution.utils.RegexUtils;
import com.rennevex.knxandinstitution.utils.Utils;
import com.rennevex.knxandinstitution.view.ClearTextView;

public class EditCardActivity extends Activity {

	private RelativeLayout relativeLayout;
	private ClearTextView phone_num_et;
	private EditText names;
	private TextView save;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Utils.setDarkStatusBarText(EditCardActivity.this, true, R.color.new_title_color);
		setContentView(R.layout.activity_card);
		String name=getIntent().getStringExtra("name");
		relativeLayout = (RelativeLayout) findViewById(R.id.activity_editpassword_return);
		phone_num_et= (ClearTextView) findViewById(R.id.phone_num_et);
		if(name!=null){
			phone_num_et.setText(name);
			phone_num_et.setSelection(phone_num_et.length());
		}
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
				// The empty check comes first so that a blank field gets the "cannot be empty"
				// message rather than the format error.
				if (!phone_num_et.getText().toString().equals("")) {
					if(RegexUtils.isIDCard18(phone_num_et.getText().toString())){
						Intent intent = new Intent();
						intent.putExtra("date", phone_num_et.getText().toString());
						setResult(RESULT_OK, intent);
						finish();
					}else{
						Toast.makeText(EditCardActivity.this, "社保号输入有误！", Toast.LENGTH_SHORT).show();
					}
				} else {
					Toast.makeText(EditCardActivity.this, "社保号不能为空！", Toast.LENGTH_SHORT).show();
				}
			}
		});
	}
}

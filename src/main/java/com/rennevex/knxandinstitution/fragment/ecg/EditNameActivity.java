/*
 * Edits a person's name and returns it to the caller under extra "date" with RESULT_OK. The field
 * is prefilled from the "name" extra. Save requires non-empty text that
 * PasswordVerification.isName accepts, and otherwise shows a toast stating the expected rule. A
 * checkbox fills the field with the fixed name "匿名".
 */
package com.rennevex.knxandinstitution.fragment.ecg;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.rennevex.knxandinstitution.R;
import com.rennevex.knxandinstitution.utils.PasswordVerification;
import com.rennevex.knxandinstitution.utils.Utils;
import com.rennevex.knxandinstitution.view.ClearTextView;

public class EditNameActivity extends Activity {

	private RelativeLayout relativeLayout;
	private ClearTextView phone_num_et;
	private TextView save;
	private CheckBox cb_edit_name;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Utils.setDarkStatusBarText(EditNameActivity.this, true, R.color.new_title_color);
		setContentView(R.layout.activity_name);
		String  name=getIntent().getStringExtra("name");
		String  tag=getIntent().getStringExtra("tag");
		relativeLayout = (RelativeLayout) findViewById(R.id.activity_editpassword_return);
		phone_num_et= (ClearTextView) findViewById(R.id.phone_num_et);
		cb_edit_name = (CheckBox) findViewById(R.id.cb_edit_name);
		// With tag "edit" the checkbox is hidden, so that screen cannot switch to the fixed name.
		if(tag != null && tag.equals("edit")){
			cb_edit_name.setVisibility(View.GONE);
		}
		if(name!=null ){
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
				// Both conditions must hold; the toast text, not this code, is what states the 1
				// to 20 character limit.
				if (!phone_num_et.getText().toString().equals("")&&PasswordVerification.isName(phone_num_et.getText().toString())) {
					Intent intent = new Intent();
					intent.putExtra("date", phone_num_et.getText().toString());
					setResult(RESULT_OK, intent);
					finish();
				} else {
					Toast.makeText(EditNameActivity.this, "姓名为必填项，且限定1~20个汉字或字符", Toast.LENGTH_SHORT).show();
				}
			}
		});
		cb_edit_name.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				// Checking replaces whatever was typed with "匿名". Unchecking clears the field
				// completely, including a real name typed earlier, and restores the hint.
				if(isChecked){
					phone_num_et.setText("匿名");
					phone_num_et.setSelection(phone_num_et.length());
				}else{
					phone_num_et.setText("");
					phone_num_et.setHint("请输入真实姓名");
				}
			}
		});
	}
}

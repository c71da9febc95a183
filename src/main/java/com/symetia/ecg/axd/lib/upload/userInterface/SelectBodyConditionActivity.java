/*
 * Shows the body-condition form: a pacemaker yes/no/unknown choice, twelve symptom check boxes and
 * a free-text field of up to 100 characters. onCreate restores the previous answers from three
 * intent extras, then wires the back, save and check-box listeners; the save listener reads the
 * widgets back and returns the result. Check box 1 is exclusive: checking it clears the others,
 * and checking any other clears it. Checked boxes are drawn in #ffffff and unchecked ones in
 * #717171, and since setChecked alone leaves the colour unchanged, every place in this file that
 * changes a box's state also sets its colour.
 */
package com.symetia.ecg.axd.lib.upload.userInterface;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.symetia.ecg.axd.lib.R;

/**
 * 选择体征界面
 */

public class SelectBodyConditionActivity extends Activity implements View.OnClickListener {
	private RelativeLayout backLayout, physicalConditionLayout;
	private Button startCollectingButton;
	private TextView physicalStateText;
	/**
	 * Trimmed free text; filled from the intent in onCreate and overwritten by the save listener.
	 */
	String physicalConditionEditText;
	/**
	 * Symptom labels, each ended by "；"; replaced by the intent extra in onCreate, which is null
	 * if the extra is absent.
	 */
	String physicalConditionString = "";
    /**
     * Pacemaker answer: "1" yes, "0" no, "-1" unknown; onCreate replaces this initial value with
     * the intent extra.
     */
    String pacemakerInd = "-1";
    private String defaultPacemakerInd = "1";

	/**
	 * These widgets are package-private because the save listener and the text watcher read and
	 * write them directly.
	 */
	EditText otherEditText;
	TextView countText;
	RadioButton yesRadio,noRadio,notKnowRadio;
	/**
	 * Box 1 is the exclusive no-discomfort option; boxes 2 to 12 are symptoms that can be
	 * combined.
	 */
	CheckBox heartRateCheckBox1,heartRateCheckBox2,heartRateCheckBox3,
			heartRateCheckBox4,heartRateCheckBox5,heartRateCheckBox6,
			heartRateCheckBox7, heartRateCheckBox8, heartRateCheckBox9,
			heartRateCheckBox10,heartRateCheckBox11,heartRateCheckBox12;

	/**
	 * Created at construction, before any view exists; it only touches countText when the text
	 * changes, which happens after onCreate has set it.
	 */
	TextWatcher textWatcher = new CharCountTextWatcher(this);

/**
 * Restores the last answers and wires the listeners. Views must be looked up after setContentView,
 * and the text watcher is attached before the saved text is set, so the counter shows that text's
 * length straight away.
 */
@Override
protected void onCreate(Bundle savedInstanceState) {
	super.onCreate(savedInstanceState);
	setContentView(R.layout.select_body_condition);

	// Missing extras leave these fields null; each use below checks for null or compares against a
	// literal first.
	physicalConditionString = getIntent().getStringExtra("heart_physicalConditionString");
	physicalConditionEditText = getIntent().getStringExtra("heart_physicalConditionEditText");
	pacemakerInd = getIntent().getStringExtra("pacemaker_ind");

	backLayout = findViewById(R.id.activity_editpassword_return);
	physicalConditionLayout = findViewById(R.id.electrocardiogram_physicalCondition);
	physicalStateText = findViewById(R.id.electrocardiogram_physical_state);
	startCollectingButton = findViewById(R.id.electrocardiogram_startCollecting);

	otherEditText = (EditText)findViewById(R.id.et_other);
	countText = (TextView)findViewById(R.id.tv_num);
	yesRadio = (RadioButton)findViewById(R.id.yes);
	noRadio = (RadioButton)findViewById(R.id.no);
	notKnowRadio = (RadioButton)findViewById(R.id.not_know);
	heartRateCheckBox1=(CheckBox)findViewById(R.id.ecgHeartRate_CheckBox1);
	heartRateCheckBox2=(CheckBox)findViewById(R.id.ecgHeartRate_CheckBox2);
	heartRateCheckBox3=(CheckBox)findViewById(R.id.ecgHeartRate_CheckBox3);
	heartRateCheckBox4=(CheckBox)findViewById(R.id.ecgHeartRate_CheckBox4);
	heartRateCheckBox5=(CheckBox)findViewById(R.id.ecgHeartRate_CheckBox5);
	heartRateCheckBox6=(CheckBox)findViewById(R.id.ecgHeartRate_CheckBox6);
	heartRateCheckBox7=(CheckBox)findViewById(R.id.ecgHeartRate_CheckBox7);
	heartRateCheckBox8=(CheckBox)findViewById(R.id.ecgHeartRate_CheckBox8);
	heartRateCheckBox9=(CheckBox)findViewById(R.id.ecgHeartRate_CheckBox9);
	heartRateCheckBox10=(CheckBox)findViewById(R.id.ecgHeartRate_CheckBox10);
	heartRateCheckBox11=(CheckBox)findViewById(R.id.ecgHeartRate_CheckBox11);
	heartRateCheckBox12=(CheckBox)findViewById(R.id.ecgHeartRate_CheckBox12);
	// Registered before setText below, so restoring e.g. a 12-character note shows "（12/100）" at
	// once.
	otherEditText.addTextChangedListener(textWatcher);

	// All twelve boxes report to this activity's onClick, which enforces the rule for box 1.
	heartRateCheckBox1.setOnClickListener(this);
	heartRateCheckBox2.setOnClickListener(this);
	heartRateCheckBox3.setOnClickListener(this);
	heartRateCheckBox4.setOnClickListener(this);
	heartRateCheckBox5.setOnClickListener(this);
	heartRateCheckBox6.setOnClickListener(this);
	heartRateCheckBox7.setOnClickListener(this);
	heartRateCheckBox8.setOnClickListener(this);
	heartRateCheckBox9.setOnClickListener(this);
	heartRateCheckBox10.setOnClickListener(this);
	heartRateCheckBox11.setOnClickListener(this);
	heartRateCheckBox12.setOnClickListener(this);

	// set the listener for button of 保存
	startCollectingButton.setOnClickListener(new BodyConditionSaveListener(this));
    // Back finishes without setResult, so the caller gets Activity.RESULT_CANCELED and no extras.
    backLayout.setOnClickListener(new BodyConditionBackListener(this));
    // The no-op listener makes this layout clickable, so its taps are consumed without effect.
    physicalConditionLayout.setOnClickListener(new BodyConditionNoopListener(this));


    // Null or empty text leaves the field as the layout defines it.
    if(physicalConditionEditText!=null&&!"".equals(physicalConditionEditText)){
		otherEditText.setText(physicalConditionEditText);
	}
	// Any other value, including null, checks no radio button here; the save listener then keeps
	// that value unless the user picks one.
	if("0".equals(pacemakerInd)){
		noRadio.setChecked(true);
	}else if ("1".equalsIgnoreCase(pacemakerInd)){
		yesRadio.setChecked(true);
	}else if ("-1".equalsIgnoreCase(pacemakerInd)){
		notKnowRadio.setChecked(true);
	}

	// Stored labels are split on the full-width semicolon, and each piece must equal a box label
	// exactly; e.g. "肩背不适；呼吸困难；" yields two pieces, because split drops the trailing empty one,
	// and checks boxes 2 and 5. Pieces that match no label are ignored. setChecked does not call
	// click listeners, so the colour is set here by hand.
	if(!TextUtils.isEmpty(physicalConditionString)){
	String[] split = physicalConditionString.split("；");
		for (int i = 0; i <split.length ; i++) {
			if(split[i].equals("无明显不适")){
				heartRateCheckBox1.setChecked(true);
				heartRateCheckBox1.setTextColor(Color.parseColor("#ffffff"));
			}
			if(split[i].equals("肩背不适")){
				heartRateCheckBox2.setChecked(true);
				heartRateCheckBox2.setTextColor(Color.parseColor("#ffffff"));
			}
			if(split[i].equals("上腹痛")){
				heartRateCheckBox3.setChecked(true);
				heartRateCheckBox3.setTextColor(Color.parseColor("#ffffff"));
			}
			if(split[i].equals("头晕、黑蒙")){
				heartRateCheckBox4.setChecked(true);
				heartRateCheckBox4.setTextColor(Color.parseColor("#ffffff"));
			}
			if(split[i].equals("呼吸困难")){
				heartRateCheckBox5.setChecked(true);
				heartRateCheckBox5.setTextColor(Color.parseColor("#ffffff"));
			}
			if(split[i].equals("乏力")){
				heartRateCheckBox6.setChecked(true);
				heartRateCheckBox6.setTextColor(Color.parseColor("#ffffff"));
			}
			if(split[i].equals("恶心、呕吐")){
				heartRateCheckBox7.setChecked(true);
				heartRateCheckBox7.setTextColor(Color.parseColor("#ffffff"));
			}
			if(split[i].equals("咽部不适")){
				heartRateCheckBox8.setChecked(true);
				heartRateCheckBox8.setTextColor(Color.parseColor("#ffffff"));
			}
			if(split[i].equals("大汗")){
				heartRateCheckBox9.setChecked(true);
				heartRateCheckBox9.setTextColor(Color.parseColor("#ffffff"));
			}
			if(split[i].equals("胸闷、胸痛")){
				heartRateCheckBox10.setChecked(true);
				heartRateCheckBox10.setTextColor(Color.parseColor("#ffffff"));
			}
			if(split[i].equals("心悸、心慌")){
				heartRateCheckBox11.setChecked(true);
				heartRateCheckBox11.setTextColor(Color.parseColor("#ffffff"));
			}
			if(split[i].equals("咳血")){
				heartRateCheckBox12.setChecked(true);
				heartRateCheckBox12.setTextColor(Color.parseColor("#ffffff"));
			}
		}
	}
}
	/**
	 * 勾选框的选择事件
	 */
	@Override
	public void onClick(View v) {
		BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();

		// By the time this runs, a CheckBox has already toggled itself, so isChecked below reports
		// the new state; the clicked id selects which rule applies.
		int id = v.getId();
		// Box 1 is forced back to checked, so tapping it again does not clear it, and boxes 2 to
		// 12 are unchecked and greyed; e.g. with boxes 3 and 7 checked, a tap on box 1 leaves only
		// box 1 checked.
		if (id == R.id.ecgHeartRate_CheckBox1) {
			heartRateCheckBox1.setChecked(true);
			heartRateCheckBox1.setTextColor(Color.parseColor("#ffffff"));
			heartRateCheckBox2.setChecked(false);
			heartRateCheckBox2.setTextColor(Color.parseColor("#717171"));
			heartRateCheckBox3.setChecked(false);
			heartRateCheckBox3.setTextColor(Color.parseColor("#717171"));
			heartRateCheckBox4.setChecked(false);
			heartRateCheckBox4.setTextColor(Color.parseColor("#717171"));
			heartRateCheckBox5.setChecked(false);
			heartRateCheckBox5.setTextColor(Color.parseColor("#717171"));
			heartRateCheckBox6.setChecked(false);
			heartRateCheckBox6.setTextColor(Color.parseColor("#717171"));
			heartRateCheckBox7.setChecked(false);
			heartRateCheckBox7.setTextColor(Color.parseColor("#717171"));
			heartRateCheckBox8.setChecked(false);
			heartRateCheckBox8.setTextColor(Color.parseColor("#717171"));
			heartRateCheckBox9.setChecked(false);
			heartRateCheckBox9.setTextColor(Color.parseColor("#717171"));
			heartRateCheckBox10.setChecked(false);
			heartRateCheckBox10.setTextColor(Color.parseColor("#717171"));
			heartRateCheckBox11.setChecked(false);
			heartRateCheckBox11.setTextColor(Color.parseColor("#717171"));
			heartRateCheckBox12.setChecked(false);
			heartRateCheckBox12.setTextColor(Color.parseColor("#717171"));
		} else if (id == R.id.ecgHeartRate_CheckBox2) {
			// A symptom box clears box 1 first, then recolours itself by its new state; unchecking
			// a symptom does not re-check box 1, so every box can end up unchecked.
			if(heartRateCheckBox1.isChecked()){
				heartRateCheckBox1.setChecked(false);
				heartRateCheckBox1.setTextColor(Color.parseColor("#717171"));
			}
			if(heartRateCheckBox2.isChecked()){
				heartRateCheckBox2.setTextColor(Color.parseColor("#ffffff"));
			}else{
				heartRateCheckBox2.setTextColor(Color.parseColor("#717171"));
			}
		} else if (id == R.id.ecgHeartRate_CheckBox3) {
			// Boxes 3 to 12 repeat the box 2 rule, each for its own box.
			if(heartRateCheckBox1.isChecked()){
				heartRateCheckBox1.setChecked(false);
				heartRateCheckBox1.setTextColor(Color.parseColor("#717171"));
			}
			if(heartRateCheckBox3.isChecked()){
				heartRateCheckBox3.setTextColor(Color.parseColor("#ffffff"));
			}else{
				heartRateCheckBox3.setTextColor(Color.parseColor("#717171"));
			}
		} else if (id == R.id.ecgHeartRate_CheckBox4) {
			if(heartRateCheckBox1.isChecked()){
				heartRateCheckBox1.setChecked(false);
				heartRateCheckBox1.setTextColor(Color.parseColor("#717171"));
			}
			if(heartRateCheckBox4.isChecked()){
				heartRateCheckBox4.setTextColor(Color.parseColor("#ffffff"));
			}else{
				heartRateCheckBox4.setTextColor(Color.parseColor("#717171"));
			}
		} else if (id == R.id.ecgHeartRate_CheckBox5) {
			if(heartRateCheckBox1.isChecked()){
				heartRateCheckBox1.setChecked(false);
				heartRateCheckBox1.setTextColor(Color.parseColor("#717171"));
			}
			if(heartRateCheckBox5.isChecked()){
				heartRateCheckBox5.setTextColor(Color.parseColor("#ffffff"));
			}else{
				heartRateCheckBox5.setTextColor(Color.parseColor("#717171"));
			}
		} else if (id == R.id.ecgHeartRate_CheckBox6) {
			if(heartRateCheckBox1.isChecked()){
				heartRateCheckBox1.setChecked(false);
				heartRateCheckBox1.setTextColor(Color.parseColor("#717171"));
			}
			if(heartRateCheckBox6.isChecked()){
				heartRateCheckBox6.setTextColor(Color.parseColor("#ffffff"));
			}else{
				heartRateCheckBox6.setTextColor(Color.parseColor("#717171"));
			}
		} else if (id == R.id.ecgHeartRate_CheckBox7) {
			if(heartRateCheckBox1.isChecked()){
				heartRateCheckBox1.setChecked(false);
				heartRateCheckBox1.setTextColor(Color.parseColor("#717171"));
			}
			if(heartRateCheckBox7.isChecked()){
				heartRateCheckBox7.setTextColor(Color.parseColor("#ffffff"));
			}else{
				heartRateCheckBox7.setTextColor(Color.parseColor("#717171"));
			}
		} else if (id == R.id.ecgHeartRate_CheckBox8) {
			if(heartRateCheckBox1.isChecked()){
				heartRateCheckBox1.setChecked(false);
				heartRateCheckBox1.setTextColor(Color.parseColor("#717171"));
			}
			if(heartRateCheckBox8.isChecked()){
				heartRateCheckBox8.setTextColor(Color.parseColor("#ffffff"));
			}else{
				heartRateCheckBox8.setTextColor(Color.parseColor("#717171"));
			}
		} else if (id == R.id.ecgHeartRate_CheckBox9) {
			if(heartRateCheckBox1.isChecked()){
				heartRateCheckBox1.setChecked(false);
				heartRateCheckBox1.setTextColor(Color.parseColor("#717171"));
			}
			if(heartRateCheckBox9.isChecked()){
				heartRateCheckBox9.setTextColor(Color.parseColor("#ffffff"));
			}else{
				heartRateCheckBox9.setTextColor(Color.parseColor("#717171"));
			}
		} else if (id == R.id.ecgHeartRate_CheckBox10) {
			if(heartRateCheckBox1.isChecked()){
				heartRateCheckBox1.setChecked(false);
				heartRateCheckBox1.setTextColor(Color.parseColor("#717171"));
			}
			if(heartRateCheckBox10.isChecked()){
				heartRateCheckBox10.setTextColor(Color.parseColor("#ffffff"));
			}else{
				heartRateCheckBox10.setTextColor(Color.parseColor("#717171"));
			}
		} else if (id == R.id.ecgHeartRate_CheckBox11) {
			if(heartRateCheckBox1.isChecked()){
				heartRateCheckBox1.setChecked(false);
				heartRateCheckBox1.setTextColor(Color.parseColor("#717171"));
			}
			if(heartRateCheckBox11.isChecked()){
				heartRateCheckBox11.setTextColor(Color.parseColor("#ffffff"));
			}else{
				heartRateCheckBox11.setTextColor(Color.parseColor("#717171"));
			}
		} else if (id == R.id.ecgHeartRate_CheckBox12) {
			if(heartRateCheckBox1.isChecked()){
				heartRateCheckBox1.setChecked(false);
				heartRateCheckBox1.setTextColor(Color.parseColor("#717171"));
			}
			if(heartRateCheckBox12.isChecked()){
				heartRateCheckBox12.setTextColor(Color.parseColor("#ffffff"));
			}else{
				heartRateCheckBox12.setTextColor(Color.parseColor("#717171"));
			}
		}
	}
}

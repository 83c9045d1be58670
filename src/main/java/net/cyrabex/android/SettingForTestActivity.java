/*
 * Builds a test settings screen with a three-option radio group, a user-defined URL field and a
 * confirm button, each wired to a listener object that receives this activity. The radio buttons,
 * the URL field, settingValue and selectedMode are package-visible, so listener classes in this
 * package can reach them.
 */
package net.cyrabex.android;

import android.os.Bundle;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import net.cyrabex.android.base.BaseActivity;

public class SettingForTestActivity extends BaseActivity {

	private RadioGroup modeGroup;
	RadioButton radioOne;
	RadioButton radioTwo;
	RadioButton radioThree;

	EditText urlEditText;

	
	String settingValue;

	/**
	 * This is the mode in effect until the radio listener changes it.
	 */
	int selectedMode = 1;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.setting_for_test_activity);

		modeGroup = (RadioGroup) findViewById(R.id.setting_radio_group);
		radioOne = (RadioButton) findViewById(R.id.radio_one);
		radioTwo = (RadioButton) findViewById(R.id.radio_two);
		radioThree = (RadioButton) findViewById(R.id.radio_three);

		modeGroup.setOnCheckedChangeListener(new SettingForTestRadioListener(
				this));

		urlEditText = (EditText) findViewById(R.id.user_defined_url);
		// This is a click listener, not a text watcher, so it fires when the field is tapped, not
		// while the user types.
		urlEditText.setOnClickListener(new SettingForTestResetListener(this));

		
		((Button)findViewById(R.id.confirm_button)).setOnClickListener(new SettingForTestConfirmListener(this));
	}
}

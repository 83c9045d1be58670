/*
 * Shows the outcome of a key update from the intent's result extra. The text "false" selects the
 * failure layout; anything else, including a missing extra, selects the success layout. Each
 * visible button is wired to the single clickListener, and the back key is swallowed so back does
 * not close the screen.
 */
package net.cyrabex.android.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import net.cyrabex.android.R;
import net.cyrabex.android.base.BaseActivity;

public class UpdateResultActivity extends BaseActivity  {
	
	private ImageView resultIcon;
	
	private TextView titleText;
	
	private TextView messageText;
	
	private LinearLayout successPanel;
	
	private LinearLayout failurePanel;
	
	private Button successButton;
	
	Button retryButton;
	
	Button homeButton;
	
	boolean success;
	
	/**
	 * One listener instance serves the success, retry and home buttons alike.
	 */
	private View.OnClickListener clickListener = new UpdateResultClickListener(UpdateResultActivity.this);

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		this.setContentView(R.layout.update_result);
		this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);  
		
		Intent intent = this.getIntent();
		String result = intent.getStringExtra("result");
		if (result != null && result.equals("false")) {
			this.success = false;
		} else {
			this.success = true;
		}
		
		resultIcon = (ImageView) this.findViewById(R.id.result_icon);
		titleText = (TextView) this.findViewById(R.id.result_title);
		messageText = (TextView) this.findViewById(R.id.message_text);
		successPanel = (LinearLayout) this.findViewById(R.id.success_panel);
		failurePanel = (LinearLayout) this.findViewById(R.id.failure_panel);
		successButton = (Button) this.findViewById(R.id.success_button);
		retryButton = (Button) this.findViewById(R.id.retry_button);
		homeButton = (Button) this.findViewById(R.id.home_button);

		
		if (success) {
			successPanel.setVisibility(View.VISIBLE);
			// INVISIBLE rather than GONE keeps the hidden panel's space in the layout.
			failurePanel.setVisibility(View.INVISIBLE);
			resultIcon.setImageResource(R.drawable.success);
			titleText.setText(this.getString(R.string.update_success));
			messageText.setText(this.getString(R.string.qpos_mode_update_success));
			successButton.setText(this.getString(R.string.start_use));
			successButton.setOnClickListener(clickListener);
		} else {
			successPanel.setVisibility(View.INVISIBLE);
			failurePanel.setVisibility(View.VISIBLE);
			resultIcon.setImageResource(R.drawable.fail);
			titleText.setText(this.getString(R.string.update_failed));
			messageText.setText(this.getString(R.string.qpos_mode_update_failed));
			// On failure, the retry button is relabelled with the back text and the home button
			// with the contact text.
			retryButton.setText(this.getString(R.string.back));
			retryButton.setOnClickListener(clickListener);
			homeButton.setText(this.getString(R.string.contact_qf));
			homeButton.setOnClickListener(clickListener);
		}

	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		// Back is consumed here; every other key goes to the superclass.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			return true;
		}

		return super.onKeyDown(keyCode, event);
	}
}

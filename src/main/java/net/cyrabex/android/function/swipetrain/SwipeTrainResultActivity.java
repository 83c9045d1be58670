/*
 * Result screen of swipe training. It reads the swipeSuccess count from the intent and shows it as
 * a percentage with matching button labels and an analytics event. Try again starts a new
 * SwipeTrainActivity and closes this screen. Back, from the button or the key, closes this screen
 * and the entry screen if it is still open.
 */
package net.cyrabex.android.function.swipetrain;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import net.cyrabex.android.R;
import net.cyrabex.android.base.BaseActivity;
import net.cyrabex.android.base.BaseApplication;
import net.cyrabex.android.util.AnalyticsHelper;

public class SwipeTrainResultActivity extends BaseActivity implements
		View.OnClickListener {

	private Button tryAgainButton;
	private Button backButton;
	private TextView resultText;

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.bt_tryagain:
			AnalyticsHelper.onEvent(this,"SWIPE_TRAIN_TRY_AGAIN");
			Intent intent = new Intent(this, SwipeTrainActivity.class);
			startActivity(intent);
			finish();
			break;
		case R.id.bt_back:
			AnalyticsHelper.onEvent(this,"SWIPE_TRAIN_BACK");
			closeFlow();
			
			break;
		default:
			break;
		}
	}

	/**
	 * Finishes this screen, then the SwipeTrainDefaultActivity if the application still finds one
	 * by class name, so both screens of the flow close.
	 */
	private void closeFlow() {
		finish();
		if(BaseApplication.instance.findActivity(SwipeTrainDefaultActivity.class.getName()) != null)
		{
			BaseApplication.instance.findActivity(SwipeTrainDefaultActivity.class.getName()).finish();
		}
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_swipetrain_result);

		tryAgainButton = (Button) findViewById(R.id.bt_tryagain);
		tryAgainButton.setOnClickListener(this);
		backButton = (Button) findViewById(R.id.bt_back);
		backButton.setOnClickListener(this);
		resultText = (TextView) findViewById(R.id.tv_result);

		// A missing extra counts as 0, and counts 0 to 5 map to 0%, 20%, 40%, 60%, 80% and 99%.
		// Counts 0 to 2 share white text and the first label pair, while 3, 4 and 5 each get their
		// own labels and keep the layout's text colour. Any other value leaves the layout's text
		// and labels unchanged and logs no event.
		switch (getIntent().getIntExtra("swipeSuccess", 0)) {
		case 0:
			AnalyticsHelper.onEvent(this,"SWIPE_TRAIN_SUCESS_0");
			resultText.setText("0%");
			resultText.setTextColor(getResources().getColor(R.color.colorWhite));
			tryAgainButton.setText(getString(R.string.try_again_0));
			backButton.setText(getString(R.string.back_0));
			break;
		case 1:
			AnalyticsHelper.onEvent(this,"SWIPE_TRAIN_SUCESS_1");
			resultText.setText("20%");
			resultText.setTextColor(getResources().getColor(R.color.colorWhite));
			tryAgainButton.setText(getString(R.string.try_again_0));
			backButton.setText(getString(R.string.back_0));
			break;
		case 2:
			AnalyticsHelper.onEvent(this,"SWIPE_TRAIN_SUCESS_2");
			resultText.setText("40%");
			resultText.setTextColor(getResources().getColor(R.color.colorWhite));
			tryAgainButton.setText(getString(R.string.try_again_0));
			backButton.setText(getString(R.string.back_0));
			break;
		case 3:
			AnalyticsHelper.onEvent(this,"SWIPE_TRAIN_SUCESS_3");
			resultText.setText("60%");
			tryAgainButton.setText(getString(R.string.try_again_1));
			backButton.setText(getString(R.string.back_1));
			break;
		case 4:
			AnalyticsHelper.onEvent(this,"SWIPE_TRAIN_SUCESS_4");
			resultText.setText("80%");
			tryAgainButton.setText(getString(R.string.try_again_2));
			backButton.setText(getString(R.string.back_2));
			break;
		case 5:
			AnalyticsHelper.onEvent(this,"SWIPE_TRAIN_SUCESS_5");
			resultText.setText("99%");
			tryAgainButton.setText(getString(R.string.try_again_3));
			backButton.setText(getString(R.string.back_3));
			break;

		default:
			break;
		}

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Every key is consumed: back closes the flow, while home and all other keys are swallowed
		// without reaching the base class.
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			closeFlow();
			return true;
		case KeyEvent.KEYCODE_HOME:
			return true;
		default:
			break;
		}

		return true;
	}

}

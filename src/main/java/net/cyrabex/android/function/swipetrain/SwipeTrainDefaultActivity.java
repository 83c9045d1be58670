/*
 * Entry screen for swipe training. The iconback extra, false when absent, picks which of two back
 * controls is shown, and each of them only finishes this screen. The start button hands off to
 * SwipeTrainStartListener.
 */
package net.cyrabex.android.function.swipetrain;

import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;

import net.cyrabex.android.R;
import net.cyrabex.android.base.BaseActivity;

public class SwipeTrainDefaultActivity extends BaseActivity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_swipetrain_default);

		// When true, the close icon in ll_left is shown; otherwise the ll_back button is shown.
		if( getIntent().getBooleanExtra("iconback", false) ){
			findViewById(R.id.ll_left).setVisibility(View.VISIBLE);
			findViewById(R.id.ll_back).setVisibility(View.GONE);
			findViewById(R.id.iv_back_close).setOnClickListener(new SwipeTrainDefaultCloseListener(this));
		}else{
			findViewById(R.id.ll_left).setVisibility(View.GONE);
			findViewById(R.id.ll_back).setVisibility(View.VISIBLE);
			findViewById(R.id.btn_back).setOnClickListener(new SwipeTrainDefaultBackListener(this));
		}
		
		((Button)findViewById(R.id.bt_start)).setOnClickListener(new SwipeTrainStartListener(this));
	}
}

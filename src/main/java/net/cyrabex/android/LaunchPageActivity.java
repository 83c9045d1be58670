/*
 * Shows the launch page without a title bar, loads two page-indicator drawables sized to their
 * minimum dimensions, and sends clicks on the skip text and the enter button to separate listener
 * objects that each receive this activity. An analytics event is recorded every time the page is
 * created.
 */
package net.cyrabex.android;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import net.cyrabex.android.base.BaseActivity;
import net.cyrabex.android.util.AnalyticsHelper;

public class LaunchPageActivity extends BaseActivity {

	TextView skipText;
	private Button enterButton;
	Drawable selectedDot;
	Drawable unselectedDot;
	boolean launched = false;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Window features must be requested before setContentView, because Android rejects them
		// once content has been added.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.launchpage_layout);
		selectedDot = getResources().getDrawable(R.drawable.page_indicator);
		unselectedDot = getResources()
				.getDrawable(R.drawable.page_indicator_focused);

		// Set bounds for our drawables
		selectedDot.setBounds(0, 0, selectedDot.getMinimumWidth(),
				selectedDot.getMinimumHeight());
		unselectedDot.setBounds(0, 0, unselectedDot.getMinimumWidth(),
				unselectedDot.getMinimumHeight());
		skipText = (TextView) findViewById(R.id.guide_left_text);
		// The listeners get the activity itself, so they can reach its package-visible fields and
		// methods.
		skipText.setOnClickListener(new LaunchPageToggleListener(this));
		enterButton = (Button) findViewById(R.id.launch_enter_btn);
		enterButton.setOnClickListener(new LaunchPageCloseListener(this));

		AnalyticsHelper.onEvent(this, "ACTIVE_APPEAR");
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

}

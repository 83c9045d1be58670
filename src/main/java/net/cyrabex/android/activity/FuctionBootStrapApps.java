/*
 * Shows the app guide layout, gives the guide button and the skip button each a listener object
 * built with this activity, and opens the qianfang.register private preferences into a field.
 */
package net.cyrabex.android.activity;

import android.content.SharedPreferences;
import android.os.Bundle;

import net.cyrabex.android.R;
import net.cyrabex.android.base.BaseActivity;

public class FuctionBootStrapApps extends BaseActivity {
	private SharedPreferences prefs;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_guide_app);
		findViewById(R.id.btn_guidetrade).setOnClickListener(
				new FunctionBootStrapAppsConfirmListener(this));
		prefs = getSharedPreferences("qianfang.register", MODE_PRIVATE);

		// skip button
		findViewById(R.id.btn_skip).setOnClickListener(new FunctionBootStrapAppsCancelListener(this));
	}

}

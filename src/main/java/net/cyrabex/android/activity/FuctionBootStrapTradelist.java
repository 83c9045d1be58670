/*
 * Shows the trade list guide layout with listener objects on the guide and skip buttons. On
 * creation it passes HAVE_READ_GUID_TRADELIST to Utils.setPrefTrue on the qianfang.register
 * preferences, before either button is pressed, so leaving through skip does not bypass it.
 */
package net.cyrabex.android.activity;

import android.content.SharedPreferences;
import android.os.Bundle;

import net.cyrabex.android.R;
import net.cyrabex.android.base.BaseActivity;
import net.cyrabex.android.util.Utils;

public class FuctionBootStrapTradelist extends BaseActivity {
	private SharedPreferences prefs;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_guide_tradelist);
		findViewById(R.id.btn_guidetrade).setOnClickListener(
				new FunctionBootStrapTradelistConfirmListener(this));
		prefs = getSharedPreferences("qianfang.register", MODE_PRIVATE);

		Utils.setPrefTrue(prefs, "HAVE_READ_GUID_TRADELIST");
		// 跳过按钮
		findViewById(R.id.btn_skip).setOnClickListener(
				new FunctionBootStrapTradelistCancelListener(this));
	}

}

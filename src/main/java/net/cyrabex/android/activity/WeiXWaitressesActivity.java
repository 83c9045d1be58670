/*
 * Tries to open a fixed web address directly in the app whose package is set on the intent. The
 * screen keeps its own layout with a back button in case that launch fails.
 */
package net.cyrabex.android.activity;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import net.cyrabex.android.R;
import net.cyrabex.android.util.Toaster;

public class WeiXWaitressesActivity extends Activity {

	private IWXAPI wxApi;


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.weixin_waitresses);
		this.wxApi = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID", false);
		
		try {
			Intent open_weixin = new Intent("android.intent.action.VIEW");
			open_weixin.setData(Uri
					.parse("http://weixin.qq.com/r/EXAMPLE_CODE"));
			open_weixin.setPackage("com.tencent.mm");
			startActivity(open_weixin);
		} catch (Throwable e) {
			// Any failure to start the activity lands here, but the long toast appears only when
			// the IWXAPI client reports that the app is not installed.
			if (!wxApi.isWXAppInstalled()) {
				Toaster.showLongToast(this, "请先安装微信");
			}
		}
		findViewById(R.id.back_button).setOnClickListener(
				new WeiBoFinishListener(this));
	}

}

/*
 * Builds the more-settings screen: list items that each open a listener object, WeChat and Umeng
 * share setup, the app version text and a log upload path. uploadLog either shows dialog 1 when
 * offline or starts MoreSetLoadTask on a thread; buildLogArray fills appInfoArray, which
 * handleMessage sends on message 1 through LogUploadRequest, with the reply going to
 * responseHandler. The requesting flag stops a second upload from starting until resetRequesting
 * clears it.
 */
package net.cyrabex.android.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.tencent.mm.sdk.openapi.b;
import com.tencent.mm.sdk.openapi.e;
import com.tencent.mm.sdk.openapi.f;
import com.tencent.mm.sdk.openapi.n;
import com.umeng.socialize.controller.RequestType;
import com.umeng.socialize.controller.UMServiceFactory;
import com.umeng.socialize.controller.UMSocialService;
import com.umeng.socialize.controller.UMSsoHandler;
import com.umeng.socialize.controller.UMWXHandler;

import java.util.ArrayList;

import net.cyrabex.android.R;
import net.cyrabex.android.apis.json.LogUploadRequest;
import net.cyrabex.android.base.AppConfig;
import net.cyrabex.android.base.BaseActivity;
import net.cyrabex.android.base.BaseApplication;
import net.cyrabex.android.beans.AccountInfo;
import net.cyrabex.android.util.Toaster;
import net.cyrabex.android.util.Utils;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 更多设置界面activity
 * 
 */
public class MoreSetActivity extends BaseActivity implements Handler.Callback, f {
	/**
	 * Filled by buildLogArray and serialized in handleMessage case 1; it must be set before that
	 * message arrives, since it is read there without a null check.
	 */
	JSONArray appInfoArray;
	/**
	 * True while an upload is pending; handleMessage sets it and resetRequesting clears it.
	 */
	boolean requesting;

	/**
	 * Created in onCreate with this activity as callback, so its messages reach handleMessage on
	 * the thread that made it.
	 */
	Handler handler;

	private e wxApi;

	UMSocialService socialService;

	@SuppressLint("HandlerLeak")
	private Handler responseHandler = new MoreSetResultHandler(this);

	// 把日志记录转换成上传用的JSON数组
	static void buildLogArray(MoreSetActivity activity, ArrayList list) {
		// Starts a fresh array on each call, one object per list entry. Each AccountInfo record
		// carries the log fields under reused getters: bank name as appver, account number as
		// message, holder as networktype, branch as osver, phone as timestamp, id number as uid;
		// os is always android. An entry that fails to build is skipped.
		activity.appInfoArray = new JSONArray();
		for (int i = 0; i < list.size(); i++) {
			AccountInfo record = (AccountInfo) list.get(i);
			String appVer = record.getBankName();
			String message = record.getAccountNumber();
			String networkType = record.getAccountHolder();
			String osVer = record.getBranchName();
			String timestamp = record.getPhoneNumber();
			String uid = record.getIdNumber();
			JSONObject object = new JSONObject();
			try {
				object.put("appver", appVer);
				object.put("message", message);
				object.put("networktype", networkType);
				object.put("os", "android");
				object.put("osver", osVer);
				object.put("timestamp", timestamp);
				object.put("uid", uid);
				activity.appInfoArray.put(object);
			} catch (Exception e) {
			}
		}
	}

	// 无网络时弹出提示，否则在后台线程中处理日志
	static void uploadLog(MoreSetActivity activity) {
		if (!Utils.isNetworkAvailable(activity)) {
			activity.showDialog(1);
		} else {
			new Thread(new MoreSetLoadTask(activity)).start();
		}
	}

	/**
	 * Clears the pending flag; always returns false.
	 */
	static boolean resetRequesting(MoreSetActivity activity) {
		activity.requesting = false;
		return false;
	}

	// 微信回调结果提示
	@Override
	public final void a(b resp) {
		String result = "";

		// Maps the integer read from resp to one of four fixed toast texts: -4, -2, 0, or any
		// other value.
		switch (resp.a) {
		case -4:
			result = "权限决绝";
			break;
		case -2:
			result = "用户取消";
			break;
		case 0:
			result = "成功";
			break;
		default:
			result = "位置";
			break;
		}
		Toast.makeText(this, result, Toast.LENGTH_LONG).show();
	}

	@Override
	public boolean handleMessage(Message msg) {
		// Case 2 shows dialog 1 and cases 3 to 5 only show toasts; returning false lets the
		// Handler's own handleMessage run as well.
		switch (msg.what) {
		case 1:
			// A repeated request is ignored while an upload is pending.
			if (!requesting) {
				requesting = true;
				Utils.showProgress(MoreSetActivity.this,
						MoreSetActivity.this.getString(R.string.upload_log));

				Bundle bundle = new Bundle();
				// The whole array goes as one JSON string under the json key.
				bundle.putString("json", appInfoArray.toString());
				LogUploadRequest uploadRequest = new LogUploadRequest();
				uploadRequest.execute(bundle, responseHandler);
			}
			break;
		case 2:
			showDialog(1);
			break;
		case 3:
			Toaster.showLongToast(this, getString(R.string.pwd_change_failed));
			break;
		case 4:
			Toaster.showLongToast(this, getString(R.string.pwd_changed));
			break;
		case 5:
			Toaster.showLongToast(this, getString(R.string.request_failed));
			break;
		default:
			break;
		}
		return false;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		/** 使用SSO授权必须添加如下代码 */
		UMSsoHandler ssoHandler = socialService.getConfig().getSinaSsoHandler();
		// Only results with this request code are passed on, and only when the service has an SSO
		// handler; socialService must already be set by onCreate.
		if (ssoHandler != null && requestCode == 64132) {
			ssoHandler.authorizeCallBack(requestCode, resultCode, data);
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Window features must be requested before setContentView.
		getWindow().requestFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_new_more);
		handler = new Handler(this);

		wxApi = n.a(this, "YOUR_WX_APP_ID");
		wxApi.a("YOUR_WX_APP_ID");
		wxApi.a(getIntent(), this);

		// The share service is looked up under the cyrabex descriptor; both WeChat custom
		// platforms below are added to it with their own label, icon, a boolean passed as false
		// then true, and a separate click listener.
		socialService = UMServiceFactory.getUMSocialService("cyrabex", RequestType.SOCIAL);
		// 微信分享
		UMWXHandler.WX_APPID = "YOUR_WX_APP_ID";
		// Static fields on UMWXHandler, set before the handler is obtained.
		UMWXHandler.CONTENT_URL = AppConfig.shareUrl;
		UMWXHandler wxHandler = UMServiceFactory.getUMWXHandler(this);
		wxHandler.addWXCustomPlatform(socialService, getString(R.string.wx_friendchat), R.drawable.wx_share, false, new MoreSetPlatformClickListener(this));
		wxHandler.addWXCustomPlatform(socialService, getString(R.string.wx_qzone1), R.drawable.wx_share_icon, true, new MoreSetPlatformClickAltListener(this));

		((TextView) findViewById(R.id.btn_txt))
				.setText(getString(R.string.more_settings));
		findViewById(R.id.btn_close).setOnClickListener(
				new MoreSetCloseListener(this));

		TextView versionCode = (TextView) findViewById(R.id.version_code);
		try {
			// Shows the file_name string followed by versionName; if either lookup fails, the
			// stack trace is printed and the text stays as the layout left it.
			versionCode.setText(getResources().getString(R.string.file_name)
					+ getPackageManager().getPackageInfo(getPackageName(), 0).versionName);
		} catch (Resources.NotFoundException e) {
			e.printStackTrace();
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}

		// 使用帮助
		((LinearLayout) findViewById(R.id.item_help))
				.setOnClickListener(new MoreSetHelpListener(this));

		((LinearLayout) findViewById(R.id.item_agreement))
				.setOnClickListener(new MoreSetAgreementListener(this));

		// 问题反馈
		((LinearLayout) findViewById(R.id.item_recommend))
				.setOnClickListener(new MoreSetRecommendListener(this));

		// 关注微博
		((LinearLayout) findViewById(R.id.item_weibo))
				.setOnClickListener(new MoreSetWeiboListener(this));

		// 产品简介
		((LinearLayout) findViewById(R.id.item_product_brief))
				.setOnClickListener(new MoreSetProductBriefListener(this));

		// 修改密码
		((LinearLayout) findViewById(R.id.item_change_pwd))
				.setOnClickListener(new MoreSetChangePwdListener(this));
		// When the session reports password change as blocked, both the item and its divider line
		// are hidden.
		if (BaseApplication.instance.userSession.isPwdChangeBlocked()) {
			findViewById(R.id.item_change_pwd).setVisibility(View.GONE);
			findViewById(R.id.item_change_pwd_toastline).setVisibility(View.GONE);
		}
		// 交易模式
		((LinearLayout) findViewById(R.id.item_set_task)).setOnClickListener(new MoreSetTaskListener(this));
	}

}

/*
 * Shows the registration preview: trade limits, tariff and the agreement checkbox. onCreate starts
 * a TradeInfoRunnable thread and reads the channel name from the manifest meta-data. Message 10
 * splits tradeInfo into four fields, stores them in preferences and renders them with colored
 * spans. On destroy, unless skipUpload is set, a stored mobile number of at least 11 characters
 * triggers a channel upload whose reply goes to queryHandler.
 */
package net.cyrabex.android.register.activity;

import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;

import net.cyrabex.android.R;
import net.cyrabex.android.activity.RegActivity;
import net.cyrabex.android.base.BaseApplication;
import net.cyrabex.android.request.ChannelUploadRequest;
import net.cyrabex.android.util.Utils;
import net.cyrabex.android.util.AnalyticsHelper;

public class PreviewActivity extends RegActivity implements Handler.Callback {
	Button nextButton;
	private View contentView;
	private View loadingView;
	Handler handler;
	/**
	 * handleMessage needs four ';'-separated fields: per-trade amount, monthly amount, tariff and
	 * device price. The initial "" splits into one element, so parts[1] would throw.
	 */
	String tradeInfo = "";
	String pendingMobile = null;
	public String channel = "";
	/**
	 * Static, so it is shared by all instances; when true, onDestroy sends no upload.
	 */
	public static boolean skipUpload = false;
	private CheckBox agreeBox;

	/**
	 * Receives the response of the channel upload sent from onDestroy.
	 */
	private Handler queryHandler = new ChannelUploadHandler(this);

	/**
	 * Colors length characters starting at start; start + length must not exceed text.length(), or
	 * setSpan throws.
	 */
	private void setColoredSpan(int viewId, int colorId, int start,
			int length, String text) {
		TextView tv = (TextView)findViewById(viewId);
		SpannableString ss = new SpannableString(text);
		ss.setSpan(
				new ForegroundColorSpan(this.getResources().getColor(colorId)),
				start, start + length, 33);
		tv.setText(ss);
	}

	static void showMessage(PreviewActivity activity, String message) {
		Utils.showAlert(activity, message);
	}

	/**
	 * Uses the application instance rather than this activity, so it can be static.
	 */
	protected static boolean isNetworkAvailable() {
		return Utils.isNetworkAvailable(BaseApplication.instance);
	}

	/** Reads the UMENG_CHANNEL meta-data entry, or "" when it is missing. */
	private String readChannel() {
		String channel = "";

		ApplicationInfo appInfo;
		try {
			// 128 is PackageManager.GET_META_DATA; without it appInfo.metaData would be null.
			appInfo = this.getPackageManager()
					.getApplicationInfo(this.getPackageName(), 128);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
			appInfo = null;
		}
		if (appInfo == null || appInfo.metaData == null
				|| (!appInfo.metaData.containsKey("UMENG_CHANNEL"))) {
			return channel;
		}

		channel = appInfo.metaData.getString("UMENG_CHANNEL");

		return channel;
	}

	@Override
	protected final void initViews() {
		this.contentView = findViewById(R.id.content);
		this.loadingView = findViewById(R.id.progressbar);

		Button backButton = (Button) findViewById(R.id.reg_back);
		backButton.setOnClickListener(new PreviewBackClickListener(this));
		backButton.setText(getString(R.string.back_step));

		this.nextButton = ((Button) findViewById(R.id.next));
		this.nextButton.setOnClickListener(new PreviewNextClickListener(this));

		this.agreeBox = ((CheckBox) findViewById(R.id.checkbox_preview_agree));
		this.agreeBox.setOnCheckedChangeListener(new PreviewAgreeCheckedListener(this));
	}

	@Override
	protected final void initData() {
	}

	@Override
	protected final void saveData() {
		SharedPreferences.Editor editor = this.preferences.edit();
		editor.putString("pertradeamount",
				getString(R.string.pertradeamount));
		editor.putString("monthtradeamount",
				getString(R.string.monthtradeamount));
		editor.commit();
	}

	@Override
	public boolean handleMessage(Message msg) {
		boolean handled = false;

		switch (msg.what) {
		case 10:
			// 8 is View.GONE, so the content is hidden while the loading view is shown.
			this.contentView.setVisibility(8);

			this.loadingView.setVisibility(View.VISIBLE);

			SharedPreferences.Editor editor = this.preferences.edit();

			// perTrade;monthTrade;tariff;devicePrice
			String[] parts = this.tradeInfo.split(";");

			String pertradeamount = parts[0];
			String monthtradeamount = parts[1];
			String tariff = parts[2];
			String devicePrice = parts[3];

			editor.putString("perTrade", pertradeamount);
			editor.putString("monthTrade", monthtradeamount);
			editor.putString("tariff", tariff);
			editor.putString("devicePrice", devicePrice);
			editor.commit();

			// Read back right after commit, so these equal the parsed values unless a field was
			// null.
			pertradeamount = this.preferences.getString("perTrade", this
					.getResources().getString(R.string.pertradeDefault));
			monthtradeamount = this.preferences.getString("monthTrade",
					this.getResources().getString(R.string.MonthTradeDefault));
			tariff = this.preferences.getString("tariff", this.getResources()
					.getString(R.string.TariffDefault));

			// Each label prefix must have exactly the start offset's length: 8 for the trade
			// amounts and 7 for the tariff. With per-trade "500", characters 8 to 11 are colored.
			setColoredSpan(R.id.pertradeamount,
					R.color.font_green, 8, pertradeamount.length(),
					new StringBuilder(String.valueOf(this.getResources().getString(R.string.middle_pay_pertrade))).append(
							pertradeamount).append(this.getResources().getString(R.string.priceUnit))
							.toString());
			setColoredSpan(R.id.monthtradeamount,
					R.color.font_green, 8, monthtradeamount.length(),
					new StringBuilder(String.valueOf(this.getResources().getString(R.string.middle_pay_monthtrade)))
							.append(monthtradeamount).append(this.getResources().getString(R.string.priceUnit)).toString());
			setColoredSpan(R.id.tariff, R.color.orange88,
					7, tariff.length(),
					new StringBuilder(String.valueOf(this.getResources().getString(R.string.middle_pay_tariff_rate)))
							.append(tariff).toString());
		}

		return handled;
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		this.setContentView(R.layout.reg_preveiw);
		super.onCreate(savedInstanceState);
		// Created after super.onCreate on the main thread, so message 10 is handled on the UI
		// thread.
		this.handler = new Handler(this);
		AnalyticsHelper.onEvent(this, "REGISTER_START");
		MobclickAgent.updateOnlineConfig(this);

		// The runnable gets this activity and runs while onCreate continues; channel is read after
		// the thread starts.
		Thread thread = new Thread(new TradeInfoRunnable(this));
		thread.start();
		channel = readChannel();
	}

	@Override
	protected void onDestroy() {
		if (!skipUpload) {
			String mobile = getSavedValue("mobile");
			// The mobile number must be at least 11 characters; the upload reply reaches
			// queryHandler while the activity is being destroyed.
			if ((!mobile.equals(""))
					&& (mobile.length() >= 11)) {
				ChannelUploadRequest request = new ChannelUploadRequest(this.preferences, channel);
				request.execute(null, this.queryHandler);
			}
		}
		super.onDestroy();
	}
}

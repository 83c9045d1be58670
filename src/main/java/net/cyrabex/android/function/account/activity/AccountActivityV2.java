/*
 * Drives the merchant account screen, which runs inside a QfMainActivity parent and shows the shop
 * rating summary, the latest settlement entry, fee and limit figures, an unread-message badge and
 * a set of menu entries. Most entry taps go through the parent's startSwipeOperate with this
 * activity's handler and an int code, and handleMessage switches on that code: 0 refreshes the
 * page, 1 to 5 open screens or menu targets, 6 and 7 report a failed request, 8 and 9 load the
 * avatar and background, and 10 opens the editor or reloads shop info. A refresh queues up to
 * three API requests, each guarded by its own loading flag, and their replies go to three separate
 * handler objects. Static helpers take the activity as an argument and work on its package-visible
 * views. Shared state in BaseApplication and AppConfig carries session data, fee values and change
 * flags between screens.
 */
package net.cyrabex.android.function.account.activity;

import android.annotation.SuppressLint;
import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.PendingIntent;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.Request.Method;
import com.android.volley.toolbox.ImageRequest;
import com.androidquery.AQuery;
import com.androidquery.util.AQUtility;
import com.cyrabex.android.presenter.function.clientmanager.BirthdayReminderReceiver_;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;

import net.cyrabex.android.R;
import net.cyrabex.android.activity.AnnounceActivity;
import net.cyrabex.android.activity.AppMainWebActivity;
import net.cyrabex.android.activity.QfMainActivity;
import net.cyrabex.android.activity.QingSuanListActivity;
import net.cyrabex.android.activity.QuotaPreviewActivity;
import net.cyrabex.android.base.AppConfig;
import net.cyrabex.android.base.BaseActivity;
import net.cyrabex.android.base.BaseApplication;
import net.cyrabex.android.base.StoragePaths;
import net.cyrabex.android.beans.MerchantInfo;
import net.cyrabex.android.beans.SettlementInfo;
import net.cyrabex.android.apis.json.CreditInfoResponse;
import net.cyrabex.android.apis.json.ShopInfoResponse;
import net.cyrabex.android.apis.json.ShopRatingResponse;
import net.cyrabex.android.engine.core.ApiRequest;
import net.cyrabex.android.util.AnalyticsHelper;
import net.cyrabex.android.util.QfLog;
import net.cyrabex.android.util.ShareInfoProvider;
import net.cyrabex.android.util.Toaster;
import net.cyrabex.android.util.Utils;
import net.cyrabex.android.view.CircleImageView;
import net.cyrabex.android.view.RoundedImageView;

/**
 * Account page that implements Handler.Callback so that its own handler, built in onCreate, routes
 * every navigation and refresh code through handleMessage.
 */
@SuppressLint("SimpleDateFormat")
public class AccountActivityV2 extends BaseActivity implements Handler.Callback {
	private TextView subAccountNoView;
	/**
	 * Id of the tapped menu view; the case 3 branch of handleMessage switches on it, so it must be
	 * set before that message is handled.
	 */
	int selectedMenuId;
	private TextView subAccountNameView;
	/**
	 * Each loading flag is set just before its request is queued, and a refresh skips any request
	 * whose flag is still set, so repeated refreshes do not queue duplicates; isAnyLoading
	 * combines all three.
	 */
	boolean isShopInfoLoading;
	boolean isCommentLoading;
	boolean isSettleLoading;
	CircleImageView shopLogo;
	RoundedImageView headImage;
	TextView pageViewsView;
	LinearLayout starsContainer;
	TextView totalView;
	LinearLayout emptyLayout;
	private RelativeLayout settleRelativeLayout;
	TextView settleAmountView;
	/**
	 * Server-side today and tomorrow as yyyy-MM-dd strings, computed once by the first refresh;
	 * refreshSettleInfo compares expected dates against them to print today or tomorrow instead of
	 * a month and day.
	 */
	private String tomorrowDate;
	TextView feeView;
	ProgressBar progressBar;
	/**
	 * When true, onSettleClick shows a no-record toast instead of opening the settlement list.
	 */
	protected boolean hasNoSettleRecord;
	/**
	 * Set when the edit menu entry starts a shop-info round trip and cleared in onPause.
	 */
	boolean isRefreshPending;
	/**
	 * Holds whichever of the explanation or request-failed dialogs onCreateDialog built last; the
	 * failure cases in handleMessage check it so a second dialog is not shown over a visible one.
	 */
	AlertDialog confirmDialog = null;
	AlertDialog changePwdDialog = null;
	LinearLayout settleInfoLayout;
	private TextView settleDateView;
	private TextView settleTimeView;
	TextView settleStatusView;
	private TextView settleStatusTextView;

	private TextView unreadBadgeView;
	private String todayDate;
	/* 商户信息 -- shop info */
	MerchantInfo shopInfo;
	/* 清算信息 -- latest settlement info */
	SettlementInfo settleInfo;
	private AQuery imageLoader;
	long lastRefreshTime;
	/**
	 * Read by message 10: when true the editor opens and the flag is cleared, otherwise shop info
	 * is requested again.
	 */
	boolean hasPendingEdit;
	String cacheKey = null;
	/**
	 * SimpleDateFormat is not thread-safe, so this shared instance must stay on the handler's
	 * thread, where handleMessage uses it.
	 */
	@SuppressLint("SimpleDateFormat")
	private SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");

	/**
	 * Assigned only at the end of onCreate, so every path that posts to it, including the
	 * startSwipeOperate calls and onResume, relies on onCreate having finished.
	 */
	Handler handler;

	/**
	 * Makes the first onResume always start a refresh; later resumes refresh only when
	 * BaseApplication.refreshBalance is set.
	 */
	private boolean isFirstResume = true;

	/**
	 * Turns a yyyy-MM-dd string into a month-day plus Chinese weekday label, with the 星期 weekday
	 * prefix shortened to 周; text that fails to parse is logged and yields an empty string.
	 */
	@SuppressLint("SimpleDateFormat")
	private static String formatWeekday(String dateText) {
		Date date = null;
		try {
			date = new SimpleDateFormat("yyyy-MM-dd").parse(dateText);
		} catch (ParseException e) {
			e.printStackTrace();
		}
		String weekday = "";
		if (date != null) {
			weekday = new SimpleDateFormat("MM-dd E", Locale.CHINA)
					.format(date);
		}
		if (null == weekday) {
			weekday = "";
		}

		return weekday.replaceAll("星期", "周");
	}

	/**
	 * Writes the bitmap as JPEG at quality 100, flushing only when compress reports success and
	 * closing the stream in finally; a missing directory or I/O error is printed and swallowed, so
	 * callers get no signal of failure.
	 */
	static void saveBitmap(Bitmap bitmap, String path) {
		File file = new File(path);
		try {
			FileOutputStream stream = new FileOutputStream(file);
			try {
				if (bitmap.compress(Bitmap.CompressFormat.JPEG, 100, stream)) {
					stream.flush();
				}
			} finally {
				stream.close();
			}
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/**
	 * The number passed to startSwipeOperate is the number handleMessage uses for this entry (3,
	 * the menu case). The parent must be QfMainActivity, because the cast is unchecked.
	 */
	static void openMenuEntry(AccountActivityV2 activity) {
		// Offline, the network dialog replaces the navigation and no code is sent.
		if (!Utils.isNetworkAvailable(activity)) {
			activity.showDialog(DIALOG_NET_UNAVAILABLE);
		} else {
			((QfMainActivity) activity.getParent()).startSwipeOperate(activity.handler, 3);
		}
	}

	/**
	 * 显示评分星级、访问量和评论总数
	 */
	static void showCommentSummary(AccountActivityV2 activity, Bundle bundle) {
		// Any exception, such as a missing or non-numeric average, is caught and printed, and
		// since parsing happens first the stars and counts are then left as they were.
		try {
			String average = bundle.getString("average");
			String total = bundle.getString("total");
			String pageViews = bundle.getString("pageviews");
			// Rounds half up by adding 0.5 before truncating: an average of 3.6 becomes 4.1 and
			// draws 4 stars, while 3.4 becomes 3.9 and draws 3.
			int stars = (int) (Double.valueOf(average) + 0.5);
			// Old stars are always cleared, so a rounded count of zero leaves the container empty.
			activity.starsContainer.removeAllViews();
			// The container is only ever made visible here, never hidden, so an earlier visible
			// state persists when the new count is zero.
			if (stars > 0) {
				activity.starsContainer.setVisibility(View.VISIBLE);
			}
			for (int i = 0; i < stars; i++) {
				ImageView star = new ImageView(activity);
				star.setImageResource(R.drawable.star_insert_selected);
				activity.starsContainer.addView(star);
			}
			QfLog.logError("pagevisit = " + pageViews);
			// Empty or missing counts leave the previous text in place rather than blanking it.
			if (!TextUtils.isEmpty(pageViews)) {
				activity.pageViewsView.setText(pageViews);
			}
			if (!TextUtils.isEmpty(total)) {
				activity.totalView.setText(total);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 判断当前数据是否满足最基本显示要求
	 */
	protected static boolean isSettleDataIncomplete(HashMap<String, Object> data) {
		// True when the map is null or lacks any of id, bankaccount or status, the three values
		// refreshSettleInfo and the settlement-list code need; other keys may be absent.
		return (data == null || data != null && data.get("id") == null
				|| data.get("bankaccount") == null || data.get("status") == null);

	}

	/**
	 * Copies ten string entries into a new SettlementInfo, leaving a field null when its key is
	 * missing; the map must be non-null and each present value must be a String or the cast throws
	 * ClassCastException.
	 */
	protected static SettlementInfo parseSettleInfo(
			HashMap<String, Object> data) {
		SettlementInfo info = new SettlementInfo();

		info.setBankAccount((String) data.get("bankaccount"));
		info.setStatus((String) data.get("status"));
		info.setName((String) data.get("name"));
		info.setPayAmount((String) data.get("payamt"));
		info.setBankName((String) data.get("bankname"));
		info.setAccountTimeId((String) data.get("id"));
		info.setPayDate((String) data.get("paydate"));
		info.setExpectDate((String) data.get("expectdate"));
		info.setPeriodStart((String) data.get("start"));
		info.setPeriodEnd((String) data.get("end"));

		return info;
	}

	/**
	 * Passes 5, the value of the help-center case in handleMessage; offline it shows the network
	 * dialog instead.
	 */
	static void openHelpCenter(AccountActivityV2 activity) {
		if (!Utils.isNetworkAvailable(activity)) {
			activity.showDialog(DIALOG_NET_UNAVAILABLE);
		} else {
			((QfMainActivity) activity.getParent()).startSwipeOperate(activity.handler, 5);
		}
	}

	/**
	 * The four fee and ratio values fall back to "0" when their key is absent, while the five
	 * limit values are copied as-is and become null when absent; these static fields are then read
	 * by showFeeInfo and other screens.
	 */
	static void saveFeeInfo(HashMap map) {
		AppConfig.creditMaxFee = map.containsKey("creditmaxfee") ? (String) map.get("creditmaxfee") : "0";
		AppConfig.maxFee = map.containsKey("maxfee") ? (String) map.get("maxfee") : "0";
		AppConfig.creditRatio = map.containsKey("creditratio") ? (String) map.get("creditratio") : "0";
		AppConfig.feeRatio = map.containsKey("feeratio") ? (String) map.get("feeratio") : "0";
		BaseApplication.monthCreditRemainAmt = (String) map.get("month_credit_remain_amt");
		BaseApplication.singleLimit = (String) map.get("amt_per_credit");
		BaseApplication.monthlyTotal = (String) map.get("month_amt_credit");
		BaseApplication.cashLimit = (String) map.get("amt_per_debit");
		BaseApplication.monthAmtDebit = (String) map.get("month_amt_debit");
	}

	/**
	 * Passes 1, the value of the announcement-list case in handleMessage; offline it shows the
	 * network dialog instead.
	 */
	static void openNotifyList(AccountActivityV2 activity) {
		if (!Utils.isNetworkAvailable(activity)) {
			activity.showDialog(DIALOG_NET_UNAVAILABLE);
		} else {
			((QfMainActivity) activity.getParent()).startSwipeOperate(activity.handler, 1);
		}
	}

	/**
	 * 检查显示帮助
	 */
	final void showGuideIfNeeded() {
		// The guide appears only when no update suggestion is pending, neither the unread badge
		// nor the settlement hint is visible, and a guide manager exists, so it never overlaps
		// those indicators.
		if ((BaseApplication.selectionItem == null || BaseApplication.selectionItem.equals(""))
				&& findViewById(R.id.fl_badge)
						.getVisibility() != View.VISIBLE
				&& findViewById(R.id.iv_settle_hint)
						.getVisibility() != View.VISIBLE
				&& BaseApplication.guideManager != null) {
			BaseApplication.guideManager.showGuide();
		}
	}

	/**
	 * AlarmManager.cancel matches pending intents by action, component and data, so this only
	 * removes an alarm scheduled with the same action and receiver class; request code 0 and flags
	 * 0 must match how the alarm was created.
	 */
	static void cancelBirthdayReminder(AccountActivityV2 activity) {
		QfLog.logError("取消");
		Intent intent = new Intent("com.cyrabex.android.presenter.function.clientmanager");
		intent.setClass(activity, BirthdayReminderReceiver_.class);
		PendingIntent broadcast = PendingIntent.getBroadcast(activity, 0, intent, 0);
		((AlarmManager) activity.getSystemService(Context.ALARM_SERVICE)).cancel(broadcast);
	}

	/**
	 * Shows the fee ratio as a percentage and the per-credit limit; the fee line is skipped when
	 * feeRatio is null or empty.
	 */
	static void showFeeInfo(AccountActivityV2 activity) {
		if (AppConfig.feeRatio != null && !AppConfig.feeRatio.equals("")) {
			try {
				// Multiplies the stored fraction by 100, so a feeRatio of "0.5" becomes "50.0"; a
				// non-numeric value throws and the raw string is shown instead.
				String fee = "" + Float.valueOf(AppConfig.feeRatio) * 100.0F;
				QfLog.logError("fee" + fee);
				activity.feeView.setText(activity.getString(R.string.settle_fee_ratio, fee));
			} catch (Exception e) {
				activity.feeView.setText(AppConfig.feeRatio);
			}
		}
		String amount = Utils.formatAmount(BaseApplication.singleLimit);
		activity.settleAmountView.setText(activity.getString(R.string.settle_amount_per_credit, amount));
	}

	/**
	 * Uses INVISIBLE rather than GONE, so the info layout keeps its space while the empty view is
	 * shown.
	 */
	static void showEmptySettleInfo(AccountActivityV2 activity) {
		activity.emptyLayout.setVisibility(View.VISIBLE);
		activity.settleInfoLayout.setVisibility(View.INVISIBLE);
		activity.settleStatusView.setVisibility(View.INVISIBLE);
	}

	/**
	 * The three reply handlers are built during field initialization with this activity, before
	 * onCreate runs, so they may only touch views once onCreate has assigned them.
	 */
	@SuppressLint("HandlerLeak")
	private Handler commentSummaryHandler = new AccountMessageHandler(this);

	@SuppressLint("HandlerLeak")
	private Handler shopInfoHandler = new MerchantInfoCallback(this);

	@SuppressLint("HandlerLeak")
	private Handler settleInfoHandler = new AccountDataHandler(this);
	/**
	 * Set first thing in onDestroy; handleMessage drops every message once it is true.
	 */
	boolean isDestroyed;

	/**
	 * 打开商户信息编辑窗
	 */
	final void openShopEdit() {
		// The current shopInfo is handed to the editor as the merchant_info extra, so it should be
		// loaded before this is called; the edit menu path ensures that by refreshing first.
		AnalyticsHelper.onEvent(this, "EDIT_SHOP");

		Intent intent = new Intent(AccountActivityV2.this, AccountEditActivity.class);
		intent.putExtra("merchant_info", shopInfo);
		startActivity(intent);
	}

	/**
	 * True while any of the shop-info, comment or settlement requests is outstanding; used to keep
	 * the progress bar visible and to refuse editing mid-load.
	 */
	final boolean isAnyLoading() {
		return isSettleLoading || isCommentLoading || isShopInfoLoading;
	}

	/**
	 * Sets the loading flag and shows the progress bar before queuing, so a refresh arriving
	 * before the reply does not queue a second request; the response object serves as both success
	 * and error listener.
	 */
	private void requestShopInfo() {
		isShopInfoLoading = true;
		if (progressBar.getVisibility() != View.VISIBLE) {
			progressBar.setVisibility(View.VISIBLE);
		}
		ShopInfoResponse response = new ShopInfoResponse(shopInfoHandler);
		ApiRequest request = new ApiRequest(Method.GET, null,
				AppConfig.apiBaseUrl + "/shop/v1/get_info", response, response);
		engine.addToQueue(request);
	}

	/**
	 * Sends code 0, the refresh case, through the parent; unlike the other entry points it does
	 * nothing at all when offline.
	 */
	private void checkMerchantStatus() {
		if (Utils.isNetworkAvailable(this)) {
			QfLog.logError("AccountActivity调用Controll方法");
			((QfMainActivity) getParent()).startSwipeOperate(handler, 0);
		}
	}

	/**
	 * 加载头像信息
	 */
	final void loadHeadImage() {
		// Volley's ImageRequest with max width and height 0 decodes at full size, RGB_565 uses two
		// bytes per pixel, and disabling the cache makes a changed avatar at an unchanged URL
		// download again.
		QfLog.logError("展示头像url为：" + shopInfo.getHeadURL());
		try {
			if (shopInfo != null && shopInfo.getHeadURL() != null
					&& !shopInfo.equals("") && !shopInfo.getHeadURL().equals("null")) {
				String photoUrl = shopInfo.getHeadURL();
				QfLog.logError("准备请求头像url");
				// The listener objects hold this activity and receive the decoded bitmap or the
				// error.
				ImageRequest request = new ImageRequest(photoUrl,
						new AvatarBitmapListener(this), 0, 0, Bitmap.Config.RGB_565,
						new AvatarErrorListener(this));
				request.setShouldCache(false);

				engine.addToQueue(request);
			}
		} catch (Exception e) {

		}
	}

	/**
	 * 加载背景图片
	 */
	final void loadBackgroundImage() {
		// Same request setup as loadHeadImage but for the background URL; any exception is
		// swallowed, so a bad URL simply leaves the old image.
		try {
			if (shopInfo != null && shopInfo.getBackgroundURL() != null
					&& !shopInfo.equals("") && !shopInfo.getBackgroundURL().equals("null")) {
				String backUrl = shopInfo.getBackgroundURL();
				ImageRequest request = new ImageRequest(backUrl,
						new BackgroundBitmapListener(this), 0, 0,
						Bitmap.Config.RGB_565, new BackgroundErrorListener(this));
				request.setShouldCache(false);

				engine.addToQueue(request);
			}
		} catch (Exception e) {

		}
	}

	/**
	 * Hides both the sub-account hint entry and its more-text view.
	 */
	private void hideSubAccountHint() {
		View view = findViewById(R.id.sub_account_hint_entry);
		TextView hint = (TextView) findViewById(R.id.tv_sub_account_more);

		hint.setVisibility(View.GONE);
		view.setVisibility(View.GONE);
	}

	/**
	 * A tap while settlement data is still loading is ignored.
	 */
	protected final void onSettleClick() {
		if (isSettleLoading) {
			return;
		}

		// An operator id that is non-empty and not "0" marks a sub-account, which is refused; only
		// the main account gets the no-record check, the network check and then code 2, the
		// settlement-list case.
		if (BaseApplication.instance.userSession.getOperatorId() != null
				&& !BaseApplication.instance.userSession.getOperatorId().equals("")
				&& !BaseApplication.instance.userSession.getOperatorId()
						.equals("0")) {
			Toaster.showDelayedToast(this, "对不起，权限不足");
			return;
		} else {
			if (hasNoSettleRecord) {
				Toaster.showDelayedToast(this, "对不起，暂无清算记录");
			} else if (!Utils.isNetworkAvailable(this)) {
				this.showDialog(DIALOG_NET_UNAVAILABLE);
			} else {
				((QfMainActivity) getParent()).startSwipeOperate(handler, 2);
			}
		}
	}

	/**
	 * One to nine shows the digit, anything above nine shows "N", and zero or a negative count
	 * hides the badge while keeping its space: 5 shows "5", 12 shows "N".
	 */
	public final void setUnreadBadge(int count) {
		if (count > 0) {
			this.findViewById(R.id.fl_badge).setVisibility(View.VISIBLE);
			if (count > 9) {
				unreadBadgeView.setText("N");
			} else {
				unreadBadgeView.setText(String.valueOf(count));
			}
		} else {
			this.findViewById(R.id.fl_badge).setVisibility(View.INVISIBLE);
		}
	}

	public final void refreshPromotionEntry() {
		// Hidden and detached first, so the entry only shows when a matching config is found on
		// this pass, not because of an earlier one.
		findViewById(R.id.lintiao_promotion_entry).setVisibility(View.GONE);
		findViewById(R.id.lintiao_promotion_divider).setVisibility(View.GONE);
		findViewById(R.id.lintiao_promotion_entry).setOnClickListener(null);
		// An exception, such as a config with a null app key, ends the scan early and whatever
		// state was reached stays.
		try {
			if (BaseApplication.merchantConfigs != null) {
				for (int i = 0; i < BaseApplication.merchantConfigs.size(); i++) {
					if (BaseApplication.merchantConfigs.get(i).getAppKey()
							.equals("M_XIANELINTIAO")) {
						findViewById(R.id.lintiao_promotion_entry)
								.setVisibility(View.VISIBLE);
						findViewById(R.id.lintiao_promotion_divider)
								.setVisibility(View.VISIBLE);
						findViewById(R.id.lintiao_promotion_entry)
								.setOnClickListener(new LintiaoClickListener(this));
					}
				}
			}
		} catch (Exception e) {

		}
	}

	/**
	 * Sends code 4, the quota-preview case; offline it shows the network dialog instead.
	 */
	protected final void onQuotaClick() {
		if (!Utils.isNetworkAvailable(this)) {
			this.showDialog(DIALOG_NET_UNAVAILABLE);
		} else {
			((QfMainActivity) getParent()).startSwipeOperate(handler, 4);
		}
	}

	/**
	 * Requires settleInfo and its status to be non-null, which isSettleDataIncomplete checks
	 * before a reply is accepted; it colors the status, fills the period, status text and payout
	 * time, and then swaps the empty view for the info layout.
	 */
	protected final void refreshSettleInfo() {
		QfLog.logError("显示最近清算信息1");
		// Paid status is blue, unpaid and refund-redone are red, and every other status gets the
		// caution color.
		String status = settleInfo.getStatus();
		settleStatusView.setText(status);
		if (status.equals("已划款")) {
			settleStatusView.setTextColor(getResources().getColor(R.color.blue));
		} else if (status.equals("未划款")) {
			settleStatusView
					.setTextColor(getResources().getColor(R.color.red));
		} else if (status.equals("退票重划")) {
			settleStatusView
					.setTextColor(getResources().getColor(R.color.red));
		}else{
			settleStatusView.setTextColor(getResources().getColor(R.color.caution));
		}
		
		QfLog.logError("显示最近清算信息2");
		
		//设定当前显示日期为清算区间
		String periodStart = settleInfo.getPeriodStart();
		// A single-day period shows one label, otherwise both ends are joined with " ~ "; if
		// either end is missing or empty the date view is cleared.
		String periodEnd = settleInfo.getPeriodEnd();
		if(settleDateView != null){
			if(periodStart != null && periodEnd != null && !periodStart.equals("") && !periodEnd.equals("")){
				if(periodStart.equals(periodEnd)){
					settleDateView.setText(formatWeekday(periodStart));
				}else{
					settleDateView.setText(formatWeekday(periodStart) + " ~ "+formatWeekday(periodEnd));
				}
			}else{
				settleDateView.setText("");
			}
		}
		
		QfLog.logError("显示最近清算信息3");
		//设定今日状态
		if (settleInfo.getStatus().equals("已划款")) {
			settleStatusTextView.setText(getResources().getString(
					R.string.have_settled));
		} else if (settleInfo.getStatus().equals("未划款")) {
			settleStatusTextView.setText(getResources().getString(
					R.string.no_settled));
		} else if (settleInfo.getStatus().equals("已延迟")) {
			settleStatusTextView.setText(getResources().getString(
					R.string.delay));
		} else if (settleInfo.getStatus().equals("退票重划")) {
			settleStatusTextView.setText(getResources().getString(
					R.string.refund_settled));
		}else if (settleInfo.getStatus().equals("退票暂延迟")) {
			settleStatusTextView.setText(getResources().getString(
					R.string.delay));
		}
		QfLog.logError("显示最近清算信息4");
		//显示最近的清算时间
		try {

			String settleStatus = settleInfo.getStatus();
			String expectDate = settleInfo.getExpectDate();
			
			//已延迟和退票暂延迟的时候settleTimeView显示为空
			if (settleStatus.equals("已延迟") || settleStatus.equals("退票暂延迟")){
				// The two delayed statuses have no payout time, so the time view is blanked.
				settleTimeView.setText("");
			} else if (settleStatus.equals("未划款")) {
				if (expectDate == null || expectDate.equals("")) {
					settleTimeView.setText("");
				} else {
					
					Date expectDay = new SimpleDateFormat("yyyy-MM-dd")
							.parse(expectDate);
					SimpleDateFormat sdfTime = new SimpleDateFormat("MM月dd日",
							Locale.CHINA);
					String time = sdfTime.format(expectDay);
					// todayDate and tomorrowDate are filled by the first refresh; if they are
					// still null neither check matches and the month-day label is kept.
					if (expectDate.equals(tomorrowDate)) {
						time = "明天";
					} else if (expectDate.equals(todayDate)) {
						time = "今天";
					}
					settleTimeView.setText(time + "下午六点");
				
				}
			} else if (settleStatus.equals("已划款") || settleStatus.equals("退票重划")) {
					// Parses and reformats the expected date so comparison uses a normalized
					// yyyy-MM-dd string; a value matching tomorrowDate, for example, prints 明天
					// followed by the fixed afternoon time.
					Date expectDay = new SimpleDateFormat("yyyy-MM-dd")
							.parse(expectDate);
					SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
					String date = sdf.format(expectDay);
					SimpleDateFormat sdfTime = new SimpleDateFormat("MM月dd日",
							Locale.CHINA);
					String time = sdfTime.format(expectDay);
					if (date.equals(tomorrowDate)) {
						time = "明天";
					} else if (date.equals(todayDate)) {
						time = "今天";
					}
					settleTimeView.setText(time + "下午六点");
			}
		} catch (ParseException e) {
			QfLog.logError("异常了！");
			QfLog.logException(e);

		}
		QfLog.logError("显示最近清算信息5");
		QfLog.logError("显示最近清算信息");
		// Reached even after a ParseException, which is logged and only leaves the time view
		// untouched.
		emptyLayout.setVisibility(View.INVISIBLE);
		settleInfoLayout.setVisibility(View.VISIBLE);
		settleStatusView.setVisibility(View.VISIBLE);
	}

	/**
	 * Returns false in every case; the handler is a plain Handler, so no further handling follows.
	 */
	@Override
	public boolean handleMessage(Message msg) {
		// Replies and posted codes that arrive after onDestroy are dropped here, so no view of a
		// destroyed activity is touched.
		if (isDestroyed) {
			return false;
		}

		String subAccountName = BaseApplication.instance.userSession.getUserName();
		String subAccountNo = BaseApplication.instance.userSession.getOperatorId();
		switch (msg.what) {
		case 0: /* 刷新页面 */
			QfLog.logError("走刷新流程,isPageLoading的值 = " + isAnyLoading());
			{
				
					 String subName = BaseApplication.instance.userSession
							.getUserName();
					 String subNo = BaseApplication.instance.userSession
							.getOperatorId();
	
					// The fixed label is overwritten whenever a user name exists.
					subAccountNameView.setText("子账号0203");
					if (subName != null) {
						subAccountNameView.setText(subName);
					}
	
					if (subName != null && !subName.equals("") && subNo != null
							&& !subNo.equals("") && !subNo.equals("null") && !subNo.equals("0")) {
						this.findViewById(R.id.tv_account_sub_no).setVisibility(
								View.VISIBLE);
						// Pads single-digit operator ids to two digits, so "7" is shown as 子帐号07;
						// longer ids are shown unchanged.
						if (subNo.length() == 1) {
							subNo = "0" + subNo;
						}
						subAccountNoView.setText("子帐号" + subNo);
						hideSubAccountHint();
					} else {
						// This one user id hides the sub-account hint even for a main account;
						// every other main account sees the hint and has the sub-number hidden.
						if ("55084".equals(BaseApplication.instance.userSession.getUserId())) {
							this.hideSubAccountHint();
						} else {
							View view = findViewById(R.id.sub_account_hint_entry);
							TextView hint = (TextView) findViewById(R.id.tv_sub_account_more);
		
							hint.setVisibility(View.VISIBLE);
							view.setVisibility(View.VISIBLE);
							this.findViewById(R.id.tv_account_sub_no).setVisibility(
									View.INVISIBLE);
						}
					}
		
					// Each of the three requests below is queued only if its own flag is clear, so
					// a refresh while one is in flight only re-issues the ones that have finished.
					if (!isCommentLoading) {
						// 获取评论
						isCommentLoading = true;
						if (progressBar.getVisibility() != View.VISIBLE) {
							progressBar.setVisibility(View.VISIBLE);
						}
						ShopRatingResponse response = new ShopRatingResponse(
								commentSummaryHandler);
						ApiRequest request = new ApiRequest(Method.GET, null,
								AppConfig.apiBaseUrl + "/shop/v1/comment/summary",
								response, response);
						engine.addToQueue(request);
					}
		
					// 更新商户信息页面信息
					if (!isShopInfoLoading) {
						requestShopInfo();
					}
		
					if (!isSettleLoading) {
						
						// Computed once from the server calendar so that today and tomorrow follow
						// server time rather than the device clock.
						if (tomorrowDate == null || tomorrowDate.equals("")) {
							Calendar calendar = Utils.getServerCalendar();
							Date today = calendar.getTime();
							this.todayDate = dateFormat.format(today);
							calendar.add(Calendar.DAY_OF_MONTH, 1);
							Date date = calendar.getTime();
							this.tomorrowDate = dateFormat.format(date);
							
						}
		
						isSettleLoading = true;
						if (progressBar.getVisibility() != View.VISIBLE) {
							progressBar.setVisibility(View.VISIBLE);
						}
		
						CreditInfoResponse response = new CreditInfoResponse(
								settleInfoHandler);
						ApiRequest request = new ApiRequest(
								Method.GET,
								null,
								AppConfig.apiBaseUrl
										+ "/merchant/v1/risk_settleinfo",
								response, response);
						engine.addToQueue(request);
					}
		
					// When another screen has stored a resume target in globalData, the refresh
					// also reopens that activity.
					if (BaseApplication.instance.globalData.containsKey("isResume")
							&& (Boolean) BaseApplication.instance.globalData.get("isResume")) {
						QfLog.logError("在商户页面跳转到店铺相册页面");
						Class resumeClass = (Class) BaseApplication.instance.globalData
								.get("resumeClass");
						Intent resumeIntent = new Intent(this, resumeClass);
						startActivity(resumeIntent);
					}
				}
			break;

		case 1: /* 公告列表 */
			Intent bulletIntent = new Intent(this, AnnounceActivity.class);
			this.startActivity(bulletIntent);
			break;

		case 2: /* 清算列表 */
			// Hides the settlement hint before showGuideIfNeeded runs, since that hint being
			// visible would block the guide.
			this.findViewById(R.id.iv_settle_hint).setVisibility(View.GONE);
			this.showGuideIfNeeded();
			if (settleInfo != null) {
				String settleAccountId = settleInfo.getAccountTimeId();
				String settleStatus = settleInfo.getStatus();
				if (settleAccountId != null && settleStatus != null) {
					String merchantId = BaseApplication.instance.userSession.getUserId();
					QfLog.logError("保存最近清算数据数据到本地");
					// Stores the latest settlement as "id:status" under
					// "<merchantId>_latest_qingsuan", for example "12:" followed by the status for
					// settlement id 12; commit writes synchronously before the list opens.
					BaseApplication.dataEngine.prefs
							.edit()
							.putString(merchantId + "_latest_qingsuan",
									settleAccountId + ":" + settleStatus)
							.commit();
				}
			}

			Intent settleListIntent = new Intent(this, QingSuanListActivity.class);
			this.startActivity(settleListIntent);
			break;

		case 3: /* 菜单入口 */
			Intent menuIntent = new Intent();
			// Sub-accounts, detected by the same operator-id rule as onSettleClick, are refused
			// the album and the shop editor.
			switch (selectedMenuId) {
			case R.id.ll_edit_sub_shop:
				if (subAccountName != null && !subAccountName.equals("") && subAccountNo != null
						&& !subAccountNo.equals("") && !subAccountNo.equals("null") && !subAccountNo.equals("0")) {
					Toaster.showLongToast(this,
							getString(R.string.have_no_privilege));
				} else {
					AnalyticsHelper.onEvent(this, "SHOP_ALBUM");

					Intent intent = new Intent(this, ShopAlbumActivity.class);
					intent.putExtra("page_level", 1);
					this.startActivity(intent);
				}
				break;

			case R.id.ll_edit_shop:
				if (subAccountName != null && !subAccountName.equals("") && subAccountNo != null
						&& !subAccountNo.equals("") && !subAccountNo.equals("null") && !subAccountNo.equals("0")) {
					Toaster.showLongToast(this,
							getString(R.string.have_no_privilege));
				} else if (!isAnyLoading()) {
					// Instead of opening the editor directly, code 10 is posted so the editor
					// opens or shop info is fetched first, depending on hasPendingEdit.
					isRefreshPending = true;
					handler.sendEmptyMessage(10);
				} else {
					Toaster.showLongToast(this,
							getString(R.string.pls_wait_for_awhile));
				}
				break;

			case R.id.ll_shop_preview:
				try {
					AnalyticsHelper.onEvent(this, "PREVIEW");
					Bundle extra = new Bundle();
					String merchantId = BaseApplication.instance.userSession.getUserId();

					ShareInfoProvider helper = ShareInfoProvider
							.getInstance(this);
					// The merchant id must parse as an int; a non-numeric id throws, is caught and
					// printed, and no page opens.
					String code = helper.encodeId(Integer
							.parseInt(merchantId));

					extra.putString("webURL", "http://shop.payments.example/merchant/" + code);
					extra.putString("titleName", getString(R.string.menu_shop_show));
					extra.putInt("iconId", R.drawable.ic_launcher);
					menuIntent.setClass(this, AppMainWebActivity.class);
					menuIntent.putExtras(extra);

					startActivity(menuIntent);
				} catch (Exception e) {
					e.printStackTrace();
				}

				break;

			case R.id.ll_share_entry:
				AnalyticsHelper.onEvent(this, "SHOP_SHARE");

				// The share screen opens with a fade in and out instead of the default transition.
				menuIntent.setClass(this, ShareDialogActivity.class);
				startActivity(menuIntent);
				overridePendingTransition(android.R.anim.fade_in,
						android.R.anim.fade_out);
				break;

			case R.id.iv_edit_comment_arrow:
				try {
					AnalyticsHelper.onEvent(this, "SHOP_EVALUATION");

					Bundle extra = new Bundle();
					String merchantId = BaseApplication.instance.userSession.getUserId();

					ShareInfoProvider helper = ShareInfoProvider
							.getInstance(this);
					String code = helper.encodeId(Integer
							.parseInt(merchantId));

					extra.putString("webURL", "http://shop.payments.example/bcomms/" + code);
					extra.putString("titleName", getString(R.string.menu_btu_qr));
					extra.putInt("iconId", R.drawable.ic_launcher);
					menuIntent.setClass(this, AppMainWebActivity.class);
					menuIntent.putExtras(extra);

					startActivity(menuIntent);
				} catch (Exception e) {
					e.printStackTrace();
				}

				break;
			default:
				break;
			}
			break;

		case 5: /* 帮助中心 */
			Bundle extras = new Bundle();
			extras.putString("webURL",
					"https://payments.example/mobile/partials/");
			extras.putString("titleName", getString(R.string.helper_center));
			extras.putInt("iconId", R.drawable.ic_launcher);
			Intent helpIntent = new Intent(this, AppMainWebActivity.class);
			helpIntent.putExtras(extras);
			this.startActivity(helpIntent);
			break;

		case 4: /* 额度预览 */
			Intent quoteIntent = new Intent(this, QuotaPreviewActivity.class);
			this.startActivity(quoteIntent);
			break;

		case 6:
		case 7: /* 请求失败 */
			// The bar is hidden only when nothing else is loading, so a failure in one request
			// does not hide progress for another still running.
			if (!isAnyLoading()) {
				progressBar.setVisibility(View.INVISIBLE);
			}
			// Avoids stacking a second request-failed dialog while confirmDialog is already on
			// screen.
			if (confirmDialog == null
					|| (confirmDialog != null && !confirmDialog.isShowing())) {
				this.showDialog(DIALOG_REQUEST_FAILED);
			}
			break;
		case 8: /* 加载头像url */
			this.loadHeadImage();
			break;
		case 9: /* 加载背景图 */
			this.loadBackgroundImage();
			break;
		case 10: /* 打开编辑页或重新请求商户信息 */
			// Clearing the flag after opening means a later code 10 re-requests shop info instead
			// of opening the editor again.
			if (hasPendingEdit) {
				this.openShopEdit();
				hasPendingEdit = false;
			} else {
				requestShopInfo();
			}
			
			break;
		default:
			break;
		}

		return false;
	}

	/** 界面入口 **/
	@Override
	public void onCreate(Bundle savedInstanceState) {
		// Sets up the progress bar, clears the photo cache, wires every entry's listener and
		// finally creates the handler; the bar ends up invisible until a refresh starts.
		QfLog.logError("AccountActivityV2的onCreate被调用");
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_account_new);

		progressBar = (ProgressBar) findViewById(R.id.progress_bar);
		// 设置loading宽度
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		// Makes the progress bar 10 pixels wider than the screen.
		int width = dm.widthPixels + 10;
		ViewGroup.LayoutParams params = progressBar.getLayoutParams();

		params.width = width;
		progressBar.setLayoutParams(params);

		shopInfo = new MerchantInfo();

		// Cleaning the photo cache with both size limits at zero asks AQuery to trim that
		// directory; any failure is ignored.
		try {
			imageLoader = new AQuery(this);
			// 清空头像缓存目录
			String cachePictureDir = StoragePaths.getUserPhotoCacheDirectory();
			if (cachePictureDir != null) {
				AQUtility.cleanCache(new File(cachePictureDir), 0, 0);
			}
		} catch (Exception e) {

		}

		shopLogo = (CircleImageView) findViewById(R.id.iv_account_photo);
		headImage = (RoundedImageView) findViewById(R.id.iv_background_photo);
		subAccountNoView = (TextView) findViewById(R.id.tv_account_sub_no);
		subAccountNameView = (TextView) findViewById(R.id.tv_account_sub_name);

		starsContainer = (LinearLayout) findViewById(R.id.ll_account_stars);
		pageViewsView = (TextView) findViewById(R.id.tv_account_access_count);
		totalView = (TextView) findViewById(R.id.tv_account_stars_amount);

		// One shared listener serves the album, edit, preview, share and comment entries; the
		// tapped view's id decides the target in case 3.
		AccountV2ClickListener menuListener = new AccountV2ClickListener(this);

		// 跳店铺相册
		this.findViewById(R.id.ll_edit_sub_shop).setOnClickListener(menuListener);
		// 跳商户资料管理
		this.findViewById(R.id.ll_edit_shop).setOnClickListener(
				menuListener);
		// 店铺预览
		this.findViewById(R.id.ll_shop_preview).setOnClickListener(menuListener);
		// 分享
		this.findViewById(R.id.ll_share_entry).setOnClickListener(menuListener);
		this.findViewById(R.id.ll_read_count_entry).setOnClickListener(
				new ShopPvClickListener(this));
		// 店铺评价
		this.findViewById(R.id.iv_edit_comment_arrow).setOnClickListener(
				menuListener);
		this.findViewById(R.id.ll_shop_auth_entry).setOnClickListener(
				new ShopExampleClickListener(this));
		settleAmountView = (TextView) findViewById(R.id.tv_settle_amount);
		feeView = (TextView) findViewById(R.id.tv_settle_fee);
		settleStatusTextView = (TextView) findViewById(R.id.tv_qingsuan_state);
		settleDateView = (TextView) findViewById(R.id.tv_qingsuan_date);
		settleTimeView = (TextView) findViewById(R.id.tv_settlement_time);
		settleStatusView = (TextView) findViewById(R.id.tv_settle_state);

		emptyLayout = (LinearLayout) findViewById(R.id.llt_empty_view);
		settleInfoLayout = (LinearLayout) findViewById(R.id.llt_info);
		settleRelativeLayout = (RelativeLayout) findViewById(R.id.rl_qingsuan_content);

		settleRelativeLayout.setOnClickListener(new LatestQsClickListener(this));

		// 升级提示
		if (BaseApplication.selectionItem != null && !BaseApplication.selectionItem.equals("")) {
			RelativeLayout updateEntry = (RelativeLayout) findViewById(R.id.suggest_update_entry);
			updateEntry.setVisibility(View.VISIBLE);
			this.findViewById(R.id.suggest_update_divider).setVisibility(View.VISIBLE);
			updateEntry.setOnClickListener(new SuggestUpdateClickListener(this));
		}

		this.findViewById(R.id.sub_account_hint_entry).setOnClickListener(
				new MyAccountClickListener(this));

		this.refreshPromotionEntry();

		// 消息剩余条数
		unreadBadgeView = (TextView) findViewById(R.id.tv_badge);
		this.setUnreadBadge(BaseApplication.instance.getRecordCount());
		this.findViewById(R.id.rl_notification_entry).setOnClickListener(new NotifyClickListener(this));

		this.findViewById(R.id.rl_contact_service).setOnClickListener(
				new ContactServiceClickListener(this));
		/**
		 * 更多设置
		 */
		this.findViewById(R.id.ll_more_setting_entry).setOnClickListener(
				new MoreSettingsClickListener(this));
		/**
		 * 退出帐号
		 */
		LinearLayout logout = (LinearLayout) findViewById(R.id.tv_account_logout);
		logout.setOnClickListener(new AccountLogoutListener(this));
		// Created after all listeners are attached, so no tap handled before this point may post
		// to it.
		handler = new Handler(this);

		progressBar.setVisibility(View.INVISIBLE);
	}

	// 对话框函数
	final static int DIALOG_NET_UNAVAILABLE = 1;
	/**
	 * Dialog ids passed to showDialog; DIALOG_NET_UNAVAILABLE is built by BaseActivity.
	 */
	final static int DIALOG_SHOW_EXPLANATION = 2;
	final static int DIALOG_REQUEST_FAILED = 3;

	@Override
	protected Dialog onCreateDialog(int id) {

		switch (id) {
		case DIALOG_NET_UNAVAILABLE:
			// The network dialog is built by BaseActivity and is not stored in confirmDialog.
			return super.onCreateDialog(id);
		case DIALOG_SHOW_EXPLANATION:
			// Both custom dialogs are stored in confirmDialog, so it reflects the most recently
			// built one.
			confirmDialog = new AlertDialog.Builder(this)
					.setMessage(
							getResources().getString(
									R.string.risk_explain_example))
					.setPositiveButton(
							R.string.ensure,
							new ConfirmDialogListener(this))
					.setNegativeButton(
							getResources().getString(R.string.cancel),
							new DismissDialogListener(this)).create();
			break;
		case DIALOG_REQUEST_FAILED:
			confirmDialog = new AlertDialog.Builder(this)
					.setMessage(
							getResources().getString(R.string.requst_over_time))
					.setPositiveButton(
							R.string.ensure,
							new RetryDialogListener(this))
					.setNegativeButton(
							getResources().getString(R.string.cancel),
							new NoopDialogListener(this)).create();
			break;
		default:
			break;
		}

		return confirmDialog;
	}

	@Override
	protected void onDestroy() {
		// Flagged before anything else so that queued replies reaching handleMessage are ignored
		// during and after teardown.
		isDestroyed = true;

		if (imageLoader != null) {
			imageLoader.recycle(shopLogo);
		}
		super.onDestroy();
	}

	/**
	 * Clears isRefreshPending whenever the screen leaves the foreground.
	 */
	@Override
	protected void onPause() {
		super.onPause();
		isRefreshPending = false;
	}

	@Override
	protected void onResume() {
		super.onResume();

		// The password prompt appears only when uploadFlag is 1, changePwdFlag is non-zero and the
		// stored change_pwd flag is true; remind later has no listener and just dismisses.
		QfLog.logError("登录接口的返回：" + AppConfig.uploadFlag + " == init接口："
				+ AppConfig.changePwdFlag);
		// 修改密码提示, 值为2时不可取消
		if (AppConfig.uploadFlag == 1
				&& AppConfig.changePwdFlag != 0) {
			if (BaseApplication.dataEngine.getBoolean("change_pwd")) {
				DialogInterface.OnClickListener changePwdListener = new ChangePwdDialogListener(this);
				AlertDialog.Builder builder = new AlertDialog.Builder(this);
				builder.setMessage(
						getResources().getString(R.string.changed_password_hint))
						.setNegativeButton(getString(R.string.go_change_password), changePwdListener)
						.setPositiveButton(getString(R.string.remind_later), null);
				changePwdDialog = builder.create();
				if (AppConfig.changePwdFlag == 2) {
					changePwdDialog.setCancelable(false);
					changePwdDialog.setCanceledOnTouchOutside(false);
				}
				changePwdDialog.show();
			}
		}
		// The first resume clears refreshBalance and always refreshes; later resumes refresh only
		// if another screen set refreshBalance.
		if (isFirstResume) {
			BaseApplication.refreshBalance = false;
			isFirstResume = false;
			checkMerchantStatus();
		} else {
			if (BaseApplication.refreshBalance) {
				BaseApplication.refreshBalance = false;
				checkMerchantStatus();
			}
			// Each change flag is reset before its code is posted, so the avatar or background is
			// reloaded once per change rather than on every resume.
			if (AppConfig.avatarChanged) {
				AppConfig.avatarChanged = false;
				handler.sendEmptyMessage(8);
			}

			if (AppConfig.backgroundChanged) {
				AppConfig.backgroundChanged = false;
				handler.sendEmptyMessage(9);
			}
		}
	}
}

/*
 * Shows the account screen: sub-account labels, settlement status, quota amounts, a message badge
 * and the user's avatar, plus entry points to related screens. onCreate binds views and click
 * listeners, then asks the parent QfMainActivity to run startSwipeOperate with mainHandler and
 * REFRESH, so work arrives in handleMessage keyed by message code. REFRESH sends a GET to the
 * risk_settleinfo endpoint whose CreditInfoResponse reports to requestHandler, and it also loads
 * the avatar. Changing the avatar goes from the IMAGE_CAPTURE item dialog to the camera or
 * gallery, then the system crop activity, then a JPEG saved as the user id plus avatar.jpg in the
 * pictures directory, then UploadAvatarTask. The flags requesting, uploading and avatarLoading
 * block duplicate work, and the static helpers let listeners and tasks clear them.
 */
package net.cyrabex.android.account;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;

import com.android.volley.Request.Method;

import net.cyrabex.android.R;
import net.cyrabex.android.apis.json.CreditInfoResponse;
import net.cyrabex.android.base.AppConfig;
import net.cyrabex.android.engine.core.ApiRequest;
import net.cyrabex.android.activity.QfMainActivity;
import net.cyrabex.android.activity.QingSuanListActivity;
import net.cyrabex.android.activity.QuotaPreviewActivity;
import net.cyrabex.android.base.BaseActivity;
import net.cyrabex.android.base.BaseApplication;
import net.cyrabex.android.object.ShanxingView;
import net.cyrabex.android.util.DensityUtils;
import net.cyrabex.android.util.Utils;
import net.cyrabex.android.util.Toaster;
import net.cyrabex.android.util.QfLog;
import net.cyrabex.android.base.StoragePaths;
import net.cyrabex.android.beans.SettlementInfo;

import org.apache.http.client.methods.HttpPost;

/**
 * 账户管理页面
 */
public class AccountActivity extends BaseActivity implements Handler.Callback {

	/**
	 * Dialog id 1; onCreateDialog hands it to the superclass. Dialog ids, message codes and
	 * activity request codes are separate number spaces, so the value 1 appearing again as CAMERA
	 * or ACCOUNT_GET_SETTLEMENT does not clash.
	 */
	protected static final int SHOW_DIALOG = 1;
	/**
	 * Message codes 11 and 12 for handleMessage; they sit above the literal codes 3 to 10 handled
	 * there.
	 */
	private static final int REFRESH_AVATAR_FAIL = 11;
	private static final int IMAGE_CAPTURE = 12;
	/**
	 * Set first in onDestroy; from then on handleMessage returns at once, so late messages touch
	 * no views.
	 */
	private boolean destroyed;
	/**
	 * Built in onCreate with this activity as its callback and passed to the parent's
	 * startSwipeOperate, so every routed code ends up in handleMessage.
	 */
	Handler mainHandler;

	// 账户头像
	private ImageView avatarView;
	/**
	 * Written by openCamera before the camera starts; the CAMERA result crops from this path
	 * because the camera is told to write its photo here.
	 */
	String cameraFilePath;
	/**
	 * Request codes for startActivityForResult: CAMERA 1, CROP 2, CHOOSE_PICTURE 3;
	 * onActivityResult switches on them.
	 */
	private static final int CAMERA = 1;
	private static final int CROP = 2;
	/**
	 * True while an AvatarDownloadRunnable is running; loadAvatar checks it so only one download
	 * thread starts, and finishAvatarLoading clears it.
	 */
	boolean avatarLoading;
	/**
	 * Set in the CROP result to the saved avatar file; buildAvatarFiles reads it as the upload's
	 * file part.
	 */
	String avatarFilePath;
	private static final int CHOOSE_PICTURE = 3;
	/**
	 * Shown by message 10 when non-null, and recycled in onDestroy.
	 */
	Bitmap avatarBitmap;
	HttpPost uploadPost;
	/**
	 * Asks the system crop activity for a square 1:1 crop scaled to 180 by 180 pixels. Because
	 * return-data is true, the cropped bitmap comes back in the result's "data" extra, which the
	 * CROP branch of onActivityResult saves and uploads.
	 */
	private void startCrop(Uri uri) {
		final Intent intent = new Intent("com.android.camera.action.CROP");
		intent.setDataAndType(uri, "image/*");
		intent.putExtra("crop", "true");
		intent.putExtra("aspectX", 1);
		intent.putExtra("aspectY", 1);
		intent.putExtra("outputX", 180);
		intent.putExtra("outputY", 180);
		intent.putExtra("return-data", true);
		this.startActivityForResult(intent, CROP);
	}

	private TextView subAccountText;
	private TextView subAccountIdText;
	String emptyMessage;
	/**
	 * Guards against a second UploadAvatarTask; set in the CROP result and cleared through
	 * finishUploading.
	 */
	boolean uploading;
	private static final int CALL_SERVICE_DIALOG = 0;
	/**
	 * Walks the view tree depth first. Groups recurse into their children, and each TextView leaf,
	 * including subclasses such as buttons, gets the sub_account_avatar_font size. onPrepareDialog
	 * uses it on the call-service dialog's decor view.
	 */
	private void applyTextSize(View view) {
		if (view instanceof ViewGroup) {
			final ViewGroup viewGroup = (ViewGroup) view;
			final int childCount = viewGroup.getChildCount();
			for (int i = 0; i < childCount; ++i) {
				final View child = viewGroup.getChildAt(i);
				applyTextSize(child);
			}
		} else if (view instanceof TextView) {
			final float textSize = getResources()
					.getDimension(R.dimen.sub_account_avatar_font);
			// getDimension returns pixels, so the value is turned into sp and set with
			// COMPLEX_UNIT_SP, giving roughly the same pixel size as the dimension.
			final int sp = DensityUtils.pxToSp(this, textSize);
			TextView tv = (TextView) view;
			tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, sp);
		}
	}

	/**
	 * Returns true when the map is null or has no non-null value for any of id, bankaccount or
	 * status. These are the fields that toSettlementInfo copies into the account time id, bank
	 * account and status that updateSettlementStatus compares.
	 */
	protected static boolean isAccountInvalid(HashMap accountInfo) {
		boolean invalid = false;
		if (accountInfo == null 
				|| accountInfo.get("id") == null
				|| accountInfo.get("bankaccount") == null 
				|| accountInfo.get("status") == null 
				) {
			invalid = true;
		}
		return invalid;
	}

	ProgressBar loadingBar;
	private TextView monthRemainText;
	// 月信用卡额度
	private TextView monthCreditText;
	// 信用卡单笔额度
	private TextView perCreditText;
	// 借记卡单笔额度
	private TextView perDebitText;
	/**
	 * Uses the same yyyy-MM-dd pattern as the expectdate strings, so the formatted day strings can
	 * be compared to them with equals.
	 */
	private SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
	/**
	 * tomorrowDate and todayDate are filled once, on the first REFRESH, from the server calendar;
	 * updateSettlementStatus matches expect dates against them.
	 */
	private String tomorrowDate;
	private String todayDate;
	private LinearLayout settlementLayout;
	/**
	 * Display width plus 10 pixels; onCreate sets the loading bar's width to it.
	 */
	private int screenWidth;

	/**
	 * Lets onResume tell the resume that follows onCreate apart from later returns to this screen.
	 */
	private boolean firstResume = true;

	/**
	 * Builds the path as the pictures directory string, then the user id, then avatar.jpg, with no
	 * separator added. For example, directory "/sdcard/Pictures/" and user "123" give
	 * "/sdcard/Pictures/123avatar.jpg". An existing file is shown at once; otherwise one
	 * background download starts. A null directory does nothing, and every exception is swallowed,
	 * so a failure leaves the current image.
	 */
	private void loadAvatar() {
		try {
			BitmapDrawable drawable = null;
			String dir = StoragePaths.getPicturesDirectory();
			if (dir != null) {
				final String name = BaseApplication.instance.userSession
						.getUserId();
				final String path = dir + name + "avatar.jpg";
				File file = new File(path);
				if (file.exists()) {
					drawable = new BitmapDrawable(path);
					avatarView.setImageDrawable(drawable);
				} else {
					// A download already in flight will report back itself, so no second thread is
					// started.
					if (avatarLoading) {
						return;
					}
					avatarLoading = true;
					new Thread(new AvatarDownloadRunnable(this)).start();
				}
			}
		} catch (Exception e) {

		}
	}

	private TextView badge;

	ProgressDialog progressDialog;

	private View emptyView;
	/**
	 * Checked by openSettlementList; when true it only shows the no-records toast and does not
	 * open the list.
	 */
	protected boolean hasNoRecords;
	/**
	 * True from the moment REFRESH queues the settlement request until finishRequesting. While
	 * set, later REFRESH messages skip the request, and openSettlementList shows a wait toast.
	 */
	boolean requesting;
	/**
	 * Recorded just before the settlement request is queued.
	 */
	long requestStartTime;
	/**
	 * Receives the settlement response, because REFRESH builds its CreditInfoResponse around this
	 * handler.
	 */
	private Handler requestHandler = new SettlementHandler(this);

	/**
	 * Writes the bitmap as a JPEG at quality 100. flush runs only when compress reports success,
	 * the stream is always closed, and IO errors are only printed.
	 */
	static void saveBitmap(Bitmap bitmap, String filePath) {
		File file = new File(filePath);
		FileOutputStream fos;
		try {
			fos = new FileOutputStream(file);
			try {
				if (bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos)) {
					fos.flush();
				}
			} finally {
				fos.close();
			}
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	// 输入：2013-03-12 输出：03-12 周二
	private static String formatDate(String dateString) {
		// Parses yyyy-MM-dd. On ParseException date stays null and the method returns an empty
		// string. Otherwise the "MM-dd E" pattern with Locale.CHINA gives a long weekday such as
		// 星期二, and the replaceAll shortens it to 周二.
		String mothdayFullWeekStrString = "";
		Date date = null;
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
		try {
			date = format.parse(dateString);
		} catch (ParseException e) {
			e.printStackTrace();
		}
		if (date != null) {
			// 月日星期
			mothdayFullWeekStrString = new SimpleDateFormat("MM-dd E",
					Locale.CHINA).format(date);
		}
		return mothdayFullWeekStrString == null ? "" : mothdayFullWeekStrString
				.replaceAll("星期", "周");
	}

	// 以下静态方法供本页面的监听器和任务使用
	static void finishRequesting(AccountActivity activity) {
		// Clearing the flag lets the next REFRESH queue a request and stops openSettlementList
		// from answering with the wait toast.
		activity.requesting = false;
	}

	/**
	 * Copies the quota response into the static fields that refreshAmounts reads. month_amt_credit
	 * fills monthlyTotal. Every value is cast to String, so a non-string entry
	 * throws ClassCastException.
	 */
	static void saveQuota(HashMap map) {
		BaseApplication.monthCreditRemainAmt = (String) map.get("month_credit_remain_amt");
		BaseApplication.singleLimit = (String) map.get("amt_per_credit");
		BaseApplication.monthlyTotal = (String) map.get("month_amt_credit");
		BaseApplication.cashLimit = (String) map.get("amt_per_debit");
	}

	static void markSettlementLoaded(AccountActivity activity) {
		// Marks the settlement data as received.
		activity.settlementLoaded = true;
	}

	/**
	 * Form fields for the avatar upload, each a name and value pair. category, source and tag are
	 * fixed, and userid comes from the current session.
	 */
	static ArrayList buildAvatarParams() {
		ArrayList list = new ArrayList<>();
		list.add(new String[]{"category", "1"});
		list.add(new String[]{"source", "2"});
		list.add(new String[]{"userid", BaseApplication.instance.userSession.getUserId()});
		list.add(new String[]{"tag", "avatar"});
		return list;
	}

	static ArrayList buildAvatarFiles(AccountActivity activity) {
		ArrayList list = new ArrayList<>();
		// One file part: form field name, file name sent to the server, MIME type, then the local
		// path of the cropped JPEG.
		String[] file = {"file", "file.jpg", "image/jpeg", activity.avatarFilePath};
		QfLog.logDebug("pic path is: " + activity.avatarFilePath);
		list.add(file);
		return list;
	}

	static void finishUploading(AccountActivity activity) {
		activity.uploading = false;
	}

	static void finishAvatarLoading(AccountActivity activity) {
		activity.avatarLoading = false;
	}

	// 拍照，照片保存到图片目录下的 camera.jpg
	static void openCamera(AccountActivity activity) {
		String dir = StoragePaths.getPicturesDirectory();
		if (dir == null) {
			Toast.makeText(activity, activity.getResources().getString(R.string.no_sdcard_can_not_take_photo), Toast.LENGTH_LONG).show();
		} else {
			File dirFile = new File(dir);
			if (!dirFile.exists() && !dirFile.mkdirs()) {
				Toast.makeText(activity, activity.getResources().getString(R.string.create_photo_file_failed), Toast.LENGTH_LONG).show();
			} else {
				activity.cameraFilePath = dir + "camera.jpg";
				QfLog.logDebug("tempFileName:" + activity.cameraFilePath);
				Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
				intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(activity.cameraFilePath)));
				activity.startActivityForResult(intent, CAMERA);
			}
		}
	}

	/**
	 * Opens any app that offers images; the chosen item's content Uri comes back in the result
	 * data under CHOOSE_PICTURE.
	 */
	static void choosePicture(AccountActivity activity) {
		Intent intent = new Intent();
		intent.setType("image/*");
		intent.setAction(Intent.ACTION_GET_CONTENT);
		activity.startActivityForResult(intent, CHOOSE_PICTURE);
	}

	/**
	 * Removes only an exact ".00" ending. For example, "1,000.00" becomes "1,000", while "12.50"
	 * and "12.0" stay as they are.
	 */
	private static String trimTrailingZeros(String numberString) {
		String result = numberString;
		if (numberString.endsWith(".00")) {
			result = numberString.substring(0,
					numberString.lastIndexOf(".00"));
		}
		return result;
	}

	/**
	 * Copies the map's string values into a SettlementInfo. Every value is cast to String, so a
	 * missing key leaves that property null and a non-string value throws ClassCastException.
	 */
	protected static SettlementInfo toSettlementInfo(HashMap item) {
		SettlementInfo settlement = new SettlementInfo();
		settlement.setBankAccount((String) item
				.get("bankaccount"));
		settlement.setStatus((String) item
				.get("status"));
		settlement.setName((String) item.get("name"));
		final String payamt = (String) item
				.get("payamt");
		settlement
				.setPayAmount(payamt);
		settlement.setBankName((String) item.get("bankname"));
		settlement.setAccountTimeId((String) item.get("id"));
		settlement.setPayDate((String) item
				.get("paydate"));
		settlement.setExpectDate((String) item
				.get("expectdate"));
		settlement.setPeriodStart((String) item.get("start"));
		settlement.setPeriodEnd((String) item.get("end"));

		return settlement;
	}

	/**
	 * Checks run in order: a request still in flight, then operator permission, then no records,
	 * then the network. An operator id that is null, empty or "0" passes the permission check; any
	 * other id gets the permission toast. The final step routes ACCOUNT_GET_SETTLEMENT through the
	 * parent, so handleMessage opens QingSuanListActivity; getParent must be a QfMainActivity.
	 */
	protected final void openSettlementList() {
		if (requesting) {
			Toaster.showShortToast(AccountActivity.this, "请稍等...");
			return;
		}
		if (BaseApplication.instance.userSession.getOperatorId() == null
				|| BaseApplication.instance.userSession.getOperatorId()
						.equals("")
				|| BaseApplication.instance.userSession.getOperatorId()
						.equals("0")) {

		} else {
			Toaster.showShortToast(AccountActivity.this, "对不起，权限不足");
			return;
		}
		if (hasNoRecords) {
			Toaster.showShortToast(AccountActivity.this, "对不起，暂无清算记录");
		} else {
			if (!Utils.isNetworkAvailable(AccountActivity.this)) {
				showDialog(SHOW_DIALOG);
				return;
			}
			((QfMainActivity) getParent()).startSwipeOperate(mainHandler,
					ACCOUNT_GET_SETTLEMENT);
		}
	}

	/**
	 * Counts above 9 show "N". Zero or negative counts make the badge INVISIBLE, which keeps its
	 * layout space.
	 */
	public final void setBadgeCount(int count) {
		if (count > 0) {
			findViewById(R.id.fl_badge).setVisibility(View.VISIBLE);
			if (count > 9) {
				badge.setText("N");
			} else {
				badge.setText(String.valueOf(count));
			}
		} else {
			findViewById(R.id.fl_badge).setVisibility(View.INVISIBLE);
		}
	}

	/**
	 * Looks the views up again on every call. Note the id pairing: stateText is tv_money, timeText
	 * is tv_account and descriptionText is tv_status.
	 */
	private SettlementViews bindSettlementViews() {

		SettlementViews views = new SettlementViews(this, (byte) 0);
		views.dateText = (TextView) findViewById(R.id.tv_date);
		views.stateText = (TextView) findViewById(R.id.tv_money);
		views.lastDateText = (TextView) findViewById(R.id.tv_lastdate);
		views.timeText = (TextView) findViewById(R.id.tv_account);
		views.descriptionText = (TextView) findViewById(R.id.tv_status);

		return views;
	}

	protected final void showMessage(String message) {
		Utils.showAlert(this, message);

	}

	private static final int GET_QUOTA_PREVIEW = 2;
	private static final int ACCOUNT_GET_SETTLEMENT = 1;

	/**
	 * Like openSettlementList but with no busy or permission checks; GET_QUOTA_PREVIEW reaches
	 * handleMessage, which opens QuotaPreviewActivity.
	 */
	protected final void openQuotaPreview() {
		if (!Utils.isNetworkAvailable(AccountActivity.this)) {
			showDialog(SHOW_DIALOG);
			return;
		}
		((QfMainActivity) getParent()).startSwipeOperate(mainHandler,
				GET_QUOTA_PREVIEW);
	}

	/**
	 * ACTION_DIAL only fills in the dialer with the company number; the user still has to start
	 * the call.
	 */
	protected final void callService() {
		// 确认拨打电话
		startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:"
				+ getString(R.string.company_phone))));

	}

	/**
	 * Reads the four static amounts that saveQuota stores and redraws the pie view with
	 * postInvalidate. Each amount is formatted, stripped of a trailing ".00" and prefixed with the
	 * full-width yen sign, so a formatted "5,000.00" shows as "￥5,000".
	 */
	protected final void refreshAmounts() {
		// 刷新交易额配额预览
		final ShanxingView shanxingView = (ShanxingView) findViewById(R.id.shanxingView);
		shanxingView.postInvalidate();

		String residue = trimTrailingZeros(Utils
				.formatAmount(BaseApplication.monthCreditRemainAmt));
		monthRemainText.setText("\uffe5" + residue);

		String perCredit = trimTrailingZeros(Utils
				.formatAmount(BaseApplication.singleLimit));
		perCreditText.setText("\uffe5" + perCredit);

		String perDebit = trimTrailingZeros(Utils
				.formatAmount(BaseApplication.cashLimit));
		perDebitText.setText("\uffe5" + perDebit);

		String monthCredit = trimTrailingZeros(Utils
				.formatAmount(BaseApplication.monthlyTotal));
		monthCreditText.setText("\uffe5" + monthCredit);
	}

	/**
	 * Hides the status, time and description lines and shows tv_no_record in their place.
	 */
	protected final void showNoSettlementInfo() {
		SettlementViews binding = bindSettlementViews();
		binding.dateText.setText("尚无清算信息");
		binding.timeText.setVisibility(View.INVISIBLE);
		binding.descriptionText.setVisibility(View.INVISIBLE);
		binding.stateText.setVisibility(View.INVISIBLE);
		findViewById(R.id.tv_no_record).setVisibility(View.VISIBLE);
	}

	/**
	 * The settlement that updateSettlementStatus renders. It must be set before that call, and its
	 * status must be non-null because it is compared with equals.
	 */
	SettlementInfo settlement;
	boolean quotaLoaded;
	boolean settlementLoaded;
	String selectedDate = null;
	ArrayList selectedItems;

	ArrayList pendingItems;

	/**
	 * Shows the settlement in four steps: a status colour (green for 已划款, red for 未划款 and 退票重划,
	 * orange for any other status), the period dates, a description string and the time line. A
	 * status outside the listed ones keeps whatever description text was there before.
	 */
	protected final void updateSettlementStatus() {
		SettlementViews binding = bindSettlementViews();
		binding.stateText.setVisibility(View.VISIBLE);
		String state = settlement.getStatus();
		binding.stateText.setText(state);
		if (state.equals("已划款")) {
			binding.stateText.setTextColor(getResources().getColor(R.color.green));
		} else if (state.equals("未划款")) {
			binding.stateText.setTextColor(getResources().getColor(
					R.color.red));
		} else if (state.equals("退票重划")) {
			binding.stateText.setTextColor(getResources().getColor(R.color.red));
		} else {
			binding.stateText.setTextColor(getResources().getColor(R.color.orange));
		}
		String start = settlement.getPeriodStart();
		String end = settlement.getPeriodEnd();
		// The period line is written only when both ends are non-empty. A single-day period shows
		// one date, for example "03-12 周二"; otherwise two dates are joined by " ~ ".
		if (start != null && !start.equals("") && end != null
				&& !end.equals("")) {
			if (start != null && end != null && !start.equals("")
					&& !end.equals("")) {

				if (start.equals(end)) {
					binding.dateText.setText(formatDate(start));
				} else {
					binding.dateText.setText(formatDate(start) + " ~ "
							+ formatDate(end));
				}
			} else {
				binding.dateText.setText("");
			}

		}

		binding.descriptionText.setVisibility(View.VISIBLE);
		if (settlement.getStatus().equals("已划款")) {
			binding.descriptionText.setText(getResources().getString(
					R.string.settlement_hasbankcard_yes));
		} else if (settlement.getStatus().equals("未划款")) {
			binding.descriptionText.setText(getResources().getString(
					R.string.settlement_hasbankcard_no));
		} else if (settlement.getStatus().equals(
				"已延迟")) {

			binding.descriptionText.setText(getResources().getString(
					R.string.settlement_tuilaber));
		} else if (settlement.getStatus().equals(
				"退票重划")) {

			binding.descriptionText.setText(getResources().getString(
					R.string.settlement_tuichongb2));
		} else if (settlement.getStatus().equals(
				"退票暂延迟")) {

			// 已延迟 and 退票暂延迟 share the settlement_tuilaber description.
			binding.descriptionText.setText(getResources().getString(
					R.string.settlement_tuilaber));
		}
		findViewById(R.id.tv_no_record).setVisibility(View.INVISIBLE);
		binding.descriptionText.setVisibility(View.VISIBLE);

		try {
			binding.timeText.setVisibility(View.VISIBLE);
			final String currentState = settlement.getStatus();
			binding.timeText.setVisibility(View.VISIBLE);
			final String original = settlement.getExpectDate();
			// Delayed statuses have no payout time, so the time line is cleared.
			if (currentState.equals("已延迟")
					|| currentState
							.equals("退票暂延迟")) {

				binding.timeText.setText("");
			} else if (currentState.equals("未划款")) {

				// An empty expect date for 未划款 clears the line; the return only skips the rest of
				// this method.
				if (original == null || original.equals("")) {

					binding.timeText.setText("");
					return;
				}
				SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
				Date date = formatter.parse(original);
				SimpleDateFormat formatter2 = new SimpleDateFormat("MM月dd日",
						Locale.CHINA);

				String dateString = formatter2.format(date);
				// A date equal to todayDate is shown as 明天 and one equal to tomorrowDate as 今天.
				// Any other date keeps its "MM月dd日" form, and 下午六点 is appended in each case.
				if (original.equals(todayDate)) {
					dateString = "明天";
				} else if (original.equals(tomorrowDate)) {
					dateString = "今天";
				}
				String msgString = dateString + "下午六点";
				binding.timeText.setText(msgString);

			} else if (currentState.equals("已划款")
					|| currentState
							.equals("退票重划")) {
				SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");

				Date date = formatter.parse(original);

				// Parsing and formatting again normalises the date before the comparison; lenient
				// parsing turns "2013-3-5" into "2013-03-05". An unparseable date goes to the
				// catch, which logs it and leaves the time text unchanged.
				String dateString = new SimpleDateFormat("yyyy-MM-dd").format(date);
				SimpleDateFormat formatter2 = new SimpleDateFormat("MM月dd日",
						Locale.CHINA);
				String dateString1 = formatter2.format(date);

				if (dateString.equals(todayDate)) {
					dateString1 = "明天";
				} else if (dateString.equals(tomorrowDate)) {
					dateString1 = "今天";
				}
				String msgString = dateString1 + "下午六点";
				binding.timeText.setText(msgString);
			}

		} catch (ParseException e) {
			QfLog.logException(e);
		}

	}

	@Override
	public boolean handleMessage(Message message) {
		if (destroyed) {
			return false;
		}
		switch (message.what) {
		// Only one settlement request is in flight at a time, but the avatar is reloaded on every
		// REFRESH, including while a request is pending.
		case REFRESH: {
			if (!requesting) {
				String user = BaseApplication.instance.userSession
						.getUserName();
				String id = BaseApplication.instance.userSession
						.getOperatorId();
				// A fixed placeholder label that is replaced whenever the session has a user name.
				subAccountText.setText("子账号0203");
				if (user != null) {
					subAccountText.setText(user);
				}
				// The id row appears only when a user name exists and the id is not empty, "null"
				// or "0". A one-digit id is zero-padded, so "7" shows as "子账号07".
				if (user != null && !user.equals("") && id != null && !id.equals("")
						&& !id.equals("null") && !id.equals("0")) {
					findViewById(R.id.layout_subaccount_id).setVisibility(
							View.VISIBLE);
					if (id.length() == 1) {
						id = "0" + id;
					}
					subAccountIdText.setText("子账号" + id);
				} else {
					findViewById(R.id.layout_subaccount_id).setVisibility(
							View.INVISIBLE);
				}

				// tomorrowDate takes the server calendar's current day and todayDate the day
				// after, both in yyyy-MM-dd. They are computed only while todayDate is empty.
				if (todayDate == null || todayDate.equals("")) {
					Calendar calendar = Utils.getServerCalendar();
					Date tomorrowDateTime = calendar.getTime();
					tomorrowDate = dateFormat.format(tomorrowDateTime);

					calendar.add(Calendar.DAY_OF_MONTH, 1);
					Date todayDateTime = calendar.getTime();
					todayDate = dateFormat.format(todayDateTime);

				}

				requesting = true;
				loadingBar.setVisibility(View.VISIBLE);
				Bundle bundle = new Bundle();
				final String shid = BaseApplication.instance.userSession
						.getUserId();
				bundle.putString("userid", shid);
				requestStartTime = System.currentTimeMillis();
				// The response object is both the success and the error listener of the
				// ApiRequest, so either outcome reaches requestHandler.
				CreditInfoResponse response = new CreditInfoResponse(requestHandler);
				engine.addToQueue(new ApiRequest(Method.GET, null, AppConfig.apiBaseUrl
						+ "/merchant/v1/risk_settleinfo", response, response));
			}
			loadAvatar();
		}
			break;
		case ACCOUNT_GET_SETTLEMENT: {
			Intent intent = new Intent(AccountActivity.this,
					QingSuanListActivity.class);

			startActivity(intent);
		}
			break;
		// 交易额预览
		case GET_QUOTA_PREVIEW:
			Intent quota_intent = new Intent(AccountActivity.this,
					QuotaPreviewActivity.class);
			startActivity(quota_intent);
			break;
		// Code 3 closes the upload progress dialog, and is skipped while the activity is
		// finishing.
		case 3:
			if (progressDialog != null && !this.isFinishing()) {
				progressDialog.dismiss();
			}
			break;
		case 4:
			showDialog(SHOW_DIALOG);
			break;
		// Code 5 shows a horizontal progress dialog for the avatar upload that the user cannot
		// cancel; code 3 closes it.
		case 5: {
			progressDialog = new ProgressDialog(AccountActivity.this);
			progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
			progressDialog.setMessage(getResources().getString(
					R.string.uploading_avatar));
			progressDialog.setCancelable(false);
			progressDialog.show();
		}
			break;
		case 6:
			showDialog(2);
			break;
		case 7:
			showDialog(3);
			break;
		case 8: {
			Toaster.showShortToast(this, "头像设置成功");
			// The avatar file already exists locally, so loadAvatar shows it without a download.
			loadAvatar();
			break;
		}
		case 9: {
			if (emptyMessage == null) {
				this.emptyMessage = getString(R.string.no_settlement);
			}
			// Managed dialogs are built only on their first show. Dialog 4 therefore keeps the
			// emptyMessage it had at that moment, which is why a default is set before the first
			// show.
			showDialog(4);
			break;
		}
		case 10: {
			if (avatarBitmap != null) {
				avatarView.setImageBitmap(avatarBitmap);
			}
		}
			break;
		case REFRESH_AVATAR_FAIL: {
			Toaster.showShortToast(this, "加载头像失败");
		}
			break;
		// If the picture-source dialog is already showing, no second one is stacked; the choice is
		// handled by ImageSourceClickListener.
		case IMAGE_CAPTURE: {
			String[] items = getResources().getStringArray(
					R.array.image_capture_method);
			if(itemsDialog != null && itemsDialog.isShowing()) {
				break;
			}
			final AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setItems(items, new ImageSourceClickListener(this));
			itemsDialog = builder.create();
			itemsDialog.setCanceledOnTouchOutside(true);
			itemsDialog.show();
			break;
		}
		default:
			break;
		}
		return false;
	}

	AlertDialog itemsDialog;
	/**
	 * Resolves a gallery Uri to a file path through the MediaStore DATA column. No row, or an
	 * empty path, shows the photo_error alert and returns an empty string. An exception is only
	 * logged, and the value held so far is returned. Callers use the result only to decide whether
	 * to crop; the crop is given the original Uri.
	 */
	private String getImagePath(Uri uri) {
		String photoPath = "";
		try {
			String[] filePathColumn = { MediaStore.Images.Media.DATA };
			Cursor cursor = this.managedQuery(uri, filePathColumn, null, null,
					null);
			if (cursor != null && cursor.moveToFirst()) {
				int columnIndex = cursor
						.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
				photoPath = cursor.getString(columnIndex);
				if(photoPath == null || photoPath.equals("")) {
					Utils.showAlert(this, getResources().getString(R.string.photo_error));
					return "";
				}
			} else {
				Utils.showAlert(this, getResources().getString(R.string.photo_error));
				return "";
			}
		} catch (Exception e) {
			QfLog.logException(e);
		}
		return photoPath;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// -1 is Activity.RESULT_OK; cancelled or failed results skip straight to the superclass
		// call.
		if (resultCode == -1) {
			switch (requestCode) {
			case CAMERA: {
				if (cameraFilePath != null) {
					// 拍照之后截图
					File higherResolutionFile = new File(cameraFilePath);
					Uri uri = Uri.fromFile(higherResolutionFile);
					startCrop(uri);
				} else {
					Toaster.showShortToast(AccountActivity.this, getString(R.string.set_photo_failed));
				}
			}
				break;
			case CROP:

				// The saved file is named from the user id exactly as loadAvatar expects, so a
				// later loadAvatar finds it without a download. Any missing piece (user id, result
				// intent or extras) ends with the set_photo_failed toast.
				if (BaseApplication.instance.userSession.getUserId() != null) {
					final String simpleAvatarName = BaseApplication.instance.userSession
							.getUserId()
							+ "avatar.jpg";

					// 保存头像文件
					avatarFilePath = StoragePaths.getPicturesDirectory()
							+ simpleAvatarName;
					if (data != null) {
						Bundle extras = data.getExtras();
						if (extras != null) {
							Bitmap photo = extras.getParcelable("data");
							saveBitmap(photo, avatarFilePath);
							// The bitmap is saved each time, but a new upload starts only when
							// none is running.
							if(!uploading) {
								uploading = true;
								new UploadAvatarTask(this, (byte) 0).execute(new String[]{AppConfig.apiBaseUrl + "/util/v1/uploadfile"});
							}
						} else {
							Toaster.showShortToast(AccountActivity.this, getString(R.string.set_photo_failed));
						}
					} else {
						Toaster.showShortToast(AccountActivity.this, getString(R.string.set_photo_failed));
					}
				} else {
					Toaster.showShortToast(AccountActivity.this, getString(R.string.set_photo_failed));
				}
				break;
			case CHOOSE_PICTURE: {
				if (data == null) {
					Utils.showAlert(AccountActivity.this, "打开文件错误");
					break;
				}
				Uri uri = data.getData();
				final String path = getImagePath(uri);
				// When the path lookup fails, the alert has already been shown and the method
				// returns without calling super.onActivityResult.
				if (!path.equals("")) {
					startCrop(uri);
				} else {
					return;
				}
			}
				break;
			default:
				break;
			}
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.account);
		subAccountText = (TextView) findViewById(R.id.tv_subaccound);
		subAccountIdText = (TextView) findViewById(R.id.tv_subaccound_name);
		avatarView = (ImageView) findViewById(R.id.mini_avatar);
		avatarView.setOnClickListener(new AvatarClickListener(this));

		loadingBar = (ProgressBar) findViewById(R.id.progress_bar);
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		// The loading bar is stretched 10 pixels wider than the screen.
		screenWidth = dm.widthPixels + 10;

		ViewGroup.LayoutParams layoutParams = loadingBar.getLayoutParams();
		layoutParams.width = screenWidth;
		loadingBar.setLayoutParams(layoutParams);

		settlementLayout = (LinearLayout) findViewById(R.id.icon_text_layout);
		settlementLayout.setOnClickListener(new SettlementLayoutClickListener(this));

		findViewById(R.id.tv_quote_preview).setOnClickListener(
				new QuotePreviewClickListener(this));

		findViewById(R.id.tv_call_service).setOnClickListener(
				new CallServiceClickListener(this));

		findViewById(R.id.layout_corp).setOnClickListener(new CorpClickListener(this));
		findViewById(R.id.rl_notification_entry).setOnClickListener(new MessageClickListener(this));
		badge = (TextView) findViewById(R.id.tv_badge);
		setBadgeCount(BaseApplication.instance.getRecordCount());

		findViewById(R.id.layout_bank_card).setOnClickListener(
				new BankCardClickListener(this));

		findViewById(R.id.layout_trade_list).setOnClickListener(
				new TradeListClickListener(this));

		final RelativeLayout logLayout = (RelativeLayout) findViewById(R.id.rl_17);
		// The log entry and its icon are shown, and clickable, only when an access token is
		// present.
		if (BaseApplication.accessToken != null && !BaseApplication.accessToken.equals("")) {
			logLayout.setVisibility(View.VISIBLE);
			findViewById(R.id.iv_33).setVisibility(View.VISIBLE);
			
			logLayout.setOnClickListener(new LogClickListener(this));
		}

		findViewById(R.id.layout_settlement_record).setOnClickListener(
				new SettlementRecordClickListener(this));

		findViewById(R.id.layout_abnormal_trade).setOnClickListener(
				new AbnormalClickListener(this));

		findViewById(R.id.ll_more_setting_entry).setOnClickListener(new SettingClickListener(this));

		emptyView = (LinearLayout) findViewById(R.id.ll_52);

		emptyView.setOnClickListener(new EmptyViewClickListener(this));

		monthRemainText = (TextView) findViewById(R.id.tv_left);
		monthCreditText = (TextView) findViewById(R.id.tv_credit);
		perCreditText = (TextView) findViewById(R.id.tv_creditfee);
		perDebitText = (TextView) findViewById(R.id.tv_perdebit);

		mainHandler = new Handler(this);
		loadingBar.setVisibility(View.INVISIBLE);
		if (Utils.isNetworkAvailable(this)) {
			((QfMainActivity) getParent()).startSwipeOperate(mainHandler,
					REFRESH);
		}
	}

	@Override
	protected Dialog onCreateDialog(int id) {
		Dialog dialog;
		switch (id) {
		case SHOW_DIALOG: {

			dialog = super.onCreateDialog(id);
		}
			break;
		case CALL_SERVICE_DIALOG: {
			String conString = "客服电话：" + getString(R.string.company_phone);
			// The 拨打 button is handled by DialClickListener; onPrepareDialog resizes this dialog's
			// text before each show.
			dialog = new AlertDialog.Builder(this).setMessage(conString)
					.setPositiveButton("拨打", new DialClickListener(this))
					.setNegativeButton("取消", new CancelClickListener(this)).create();
		}
			break;
		case 2: {
			dialog = new AlertDialog.Builder(this)
					.setTitle(getResources().getString(R.string.tipstext))
					.setMessage(
							getResources().getString(
									R.string.settlement_firstloading_msg))
					.setPositiveButton(
							R.string.settlement_firstloading_btnconfirm,
							new FirstLoadingConfirmListener(this))
					.setNegativeButton(
							getResources().getString(R.string.refresh),
							new FirstLoadingRefreshListener(this)).create();
		}
			break;
		case 3: {
			dialog = new AlertDialog.Builder(this)
					.setTitle(getResources().getString(R.string.tipstext))
					.setMessage(
							getResources().getString(
									R.string.photo_modify_again))
					.setPositiveButton(
							R.string.settlement_firstloading_btnconfirm,
							new PhotoModifyConfirmListener(this)).create();
		}
			break;
		case 4: {
			dialog = new AlertDialog.Builder(this)
					.setMessage(emptyMessage)
					.setPositiveButton(
							R.string.settlement_firstloading_btnconfirm,
							new EmptyMessageConfirmListener(this)).create();
		}
			break;
		default:
			dialog = null;
			break;
		}
		return dialog;

	}

	@Override
	protected void onDestroy() {
		// Set before anything else, so messages still queued for mainHandler are ignored once
		// teardown begins.
		destroyed = true;
		if(avatarBitmap != null) {
			avatarBitmap.recycle();
			avatarBitmap = null;
		}
		super.onDestroy();
	}

	@Override
	protected void onPrepareDialog(int id, Dialog dialog) {
		if (id == CALL_SERVICE_DIALOG) {
			final View decorView = dialog.getWindow().getDecorView();
			applyTextSize(decorView);
		}
		super.onPrepareDialog(id, dialog);
	}
	
	@Override
	public void onResume() {
		super.onResume();
		// Only the first resume clears the flag; later resumes take the else branch.
		if (firstResume) {
			firstResume = false;
		}else {
			boolean debug = BaseApplication.debugMode;
		}
	}

	/**
	 * Message code 0, used by onCreate and by REFRESH in handleMessage; it shares the value 0 with
	 * CALL_SERVICE_DIALOG only by number, not by use.
	 */
	private static final int REFRESH = 0;
}

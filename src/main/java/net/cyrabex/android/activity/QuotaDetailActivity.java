/*
 * Shows a form for a quota request with a goods name, an expiry date, a quantity and a limit, and
 * posts it to the merchant API. onCreate fills the date field with the server's today and gives it
 * no keyboard input, so the date is set through showDatePicker and setExpireDate, which rejects
 * past days. checkInput reports only the first empty or zero field, through a toast. submitQuota
 * does no checking of its own, so any validation has to come from checkInput beforehand. The reply
 * goes to the activity's handler, and onCreateDialog builds the alert dialogs by id.
 */
package net.cyrabex.android.activity;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.os.Handler;
import android.text.InputType;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import net.cyrabex.android.R;
import net.cyrabex.android.apis.json.BaseResponse;
import net.cyrabex.android.base.AppConfig;
import net.cyrabex.android.base.BaseActivity;
import net.cyrabex.android.base.BaseApplication;
import net.cyrabex.android.engine.core.ApiRequest;
import net.cyrabex.android.util.Toaster;
import net.cyrabex.android.util.Utils;

public class QuotaDetailActivity extends BaseActivity {

	/**
	 * Stays true until the picker is first opened; after that the picker starts from whatever
	 * selectedYear, selectedMonth and selectedDay hold instead of reloading the server date.
	 */
	boolean calendarNotLoaded = true;

	Handler handler = new QuotaDetailHandler(this);
	EditText goodsNameInput;
	EditText expireDateInput;
	EditText quantityInput;
	EditText limitInput;
	private Button submitButton;
	/**
	 * The month here is 1-based, unlike Calendar and DatePickerDialog, which count from 0.
	 */
	int selectedYear, selectedMonth, selectedDay;

	static void showDatePicker(QuotaDetailActivity activity) {
		// the picker starts at the server date the first time it is opened
		if (activity.calendarNotLoaded) {
			activity.calendarNotLoaded = false;
			Calendar calendar = Utils.getServerCalendar();
			int year = calendar.get(Calendar.YEAR);
			// Calendar.MONTH counts from 0, so +1 matches the stored fields; a Calendar value of 0
			// is stored as 1.
			int month = calendar.get(Calendar.MONTH) + 1;
			int day = calendar.get(Calendar.DAY_OF_MONTH);
			activity.selectedYear = year;
			activity.selectedMonth = month;
			activity.selectedDay = day;
		}
		// The stored month goes back to 0-based for DatePickerDialog, so a stored 1 opens the
		// picker on January.
		new DatePickerDialog(activity, new QuotaDetailDateSetListener(activity), activity.selectedYear,
				activity.selectedMonth - 1, activity.selectedDay).show();
	}

	/**
	 * Writes the formatted date only when it is today or later; a past day shows a toast and
	 * empties the field, which checkInput then reports as a missing date.
	 */
	static void setExpireDate(QuotaDetailActivity activity, int year, int month, int day) {
		if (isNotPastDate(year, month, day)) {
			activity.expireDateInput.setText(Utils.formatDate(year, month, day));
		} else {
			Toaster.showShortToast(activity, "只能申请今天或者今天以后的日期");
			activity.expireDateInput.setText("");
		}
	}

	/**
	 * Checks name, quantity, date and limit in that order and stops at the first problem with one
	 * long toast; returns true only when all four are filled and quantity and limit parse to
	 * non-zero. Whitespace-only text counts as empty. For example, quantity "0" fails even with a
	 * name set, and the date and limit are not looked at.
	 */
	static boolean checkInput(QuotaDetailActivity activity) {
		boolean valid = false;
		String goodsName = activity.goodsNameInput.getText().toString();
		String expireDate = activity.expireDateInput.getText().toString();
		String quantity = activity.quantityInput.getText().toString();
		String limit = activity.limitInput.getText().toString();
		if (goodsName != null && !goodsName.trim().equals("")) {
			if (quantity != null && !quantity.trim().equals("")) {
				if (Long.parseLong(quantity) == 0L) {
					Toaster.showLongToast(activity, "请填写至少1个商品数量或服务");
				} else if (expireDate != null && !expireDate.trim().equals("")) {
					if (limit != null && !limit.trim().equals("")) {
						if (Long.parseLong(limit) == 0L) {
							Toaster.showLongToast(activity, "请填写单笔大于零的额度");
						} else {
							valid = true;
						}
					} else {
						Toaster.showLongToast(activity, "请填写单笔申请额度");
					}
				} else {
					Toaster.showLongToast(activity, "请选择生效日期");
				}
			} else {
				Toaster.showLongToast(activity, "请填写商品或服务的数量");
			}
		} else {
			Toaster.showLongToast(activity, "请填写商品或服务的名称");
		}
		return valid;
	}

	/**
	 * The progress dialog is shown before the request is queued. The result reaches the handler
	 * through BaseResponse. Quantity and limit are sent as typed text.
	 */
	static void submitQuota(QuotaDetailActivity activity) {
		String goodsName = activity.goodsNameInput.getText().toString();
		String quantity = activity.quantityInput.getText().toString();
		String limit = activity.limitInput.getText().toString();
		String expireDate = activity.expireDateInput.getText().toString();
		Utils.showProgress(activity, activity.getString(R.string.submitting));
		Map<String, Object> params = new HashMap<>();
		params.put("userid", BaseApplication.instance.userSession.getUserId());
		params.put("goodsname", goodsName);
		params.put("limit", limit);
		params.put("expecttime", expireDate);
		params.put("goodsqty", quantity);
		// One BaseResponse object is passed as both of the last two ApiRequest arguments.
		BaseResponse callback = new BaseResponse(activity.handler);
		ApiRequest request = new ApiRequest(1, params,
				AppConfig.apiBaseUrl + "/merchant/v1/risktempraryadapt", callback, callback);
		activity.requestQueue.add(request);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {

		requestWindowFeature(Window.FEATURE_NO_TITLE);

		setContentView(R.layout.quota_detail);
		TextView titleText = (TextView) this.findViewById(R.id.header_text);
		titleText.setText(this.getResources().getString(R.string.quota_title));

		View buttonFinish = this.findViewById(R.id.btn_header);
		buttonFinish.setOnClickListener(new QuotaDetailFinishClickListener(this));

		goodsNameInput = (EditText) this.findViewById(R.id.goods_name);

		expireDateInput = (EditText) this.findViewById(R.id.expirationdate_input);
		Calendar calendar = Utils.getServerCalendar();
		int year = calendar.get(Calendar.YEAR);
		int month = calendar.get(Calendar.MONTH) + 1;
		int day = calendar.get(Calendar.DAY_OF_MONTH);
		// The starting value is the server's today, which isNotPastDate accepts because equal days
		// are not in the past.
		expireDateInput.setText(Utils.formatDate(year, month, day));
		// TYPE_NULL keeps the soft keyboard from typing into the field; the focus and touch
		// listeners are what react to taps on it.
		expireDateInput.setInputType(InputType.TYPE_NULL);
		expireDateInput.setOnFocusChangeListener(new QuotaDetailFocusListener(this));
		expireDateInput.setOnTouchListener(new QuotaDetailTouchListener(this));

		quantityInput = (EditText) this.findViewById(R.id.quantity);

		limitInput = (EditText) this.findViewById(R.id.product_limit);
		// With long-click off, the long-press text menu is not offered on the limit field.
		limitInput.setLongClickable(false);

		submitButton = (Button) this.findViewById(R.id.quota_submit);
		submitButton.setOnClickListener(new QuotaDetailSubmitClickListener(this));
		super.onCreate(savedInstanceState);
	}

	/**
	 * Builds year-month-day strings for the server's today and for the given day, parses both and
	 * rejects the day only when today's time is strictly later, so the same day passes and
	 * yesterday fails. A parse failure also returns false, which setExpireDate treats like a past
	 * day.
	 */
	private static boolean isNotPastDate(int year, int month, int day) {

		boolean result = true;

		// 设置当前日期的获取方法
		Calendar c = Utils.getServerCalendar();

		// 得到年,月,日的数值
		int cyear = c.get(Calendar.YEAR);
		int cmonth = c.get(Calendar.MONTH) + 1;
		int cday = c.get(Calendar.DAY_OF_MONTH);

		String todaydate = cyear + "-" + cmonth + "-" + cday;
		String testdate = year + "-" + month + "-" + day;

		// Both strings go through one formatter, so they parse to the same time of day and only
		// the date decides the comparison.
		SimpleDateFormat dateformat = new SimpleDateFormat("yyyy-M-dd");
		try {
			Date date1 = dateformat.parse(todaydate);
			Date date2 = dateformat.parse(testdate);
			if (date1.getTime() > date2.getTime()) {
				result = false;
			}

		} catch (ParseException e) {
			e.printStackTrace();
			result = false;
		}
		return result;
	}

	@Override
	protected Dialog onCreateDialog(int id) {
		// Each listed id gets a one-button alert with its own listener class; any other id returns
		// null.
		Dialog dialog = null;

		switch (id) {
			case 2:
				dialog = new AlertDialog.Builder(this).setTitle("网络异常").setMessage("网络未连接，请检查网络设置")
						.setPositiveButton(R.string.sure, new QuotaDetailIgnoreListener(this)).create();
				break;
			case 3:
				dialog = new AlertDialog.Builder(this)
						.setMessage("对不起，申请失败，请联系客服")
						.setPositiveButton(R.string.sure, new QuotaDetailDismissListener(this)).create();
				break;
			case 5:
				dialog = new AlertDialog.Builder(this).setTitle("网络异常")
						.setMessage(getResources().getString(R.string.network_error_message))
						.setPositiveButton(R.string.sure, new QuotaDetailCancelListener(this)).create();
				break;
			case 10:
				dialog = new AlertDialog.Builder(this).setTitle("网络异常").setMessage("对不起，访问服务器异常")
						.setPositiveButton(R.string.sure, new QuotaDetailOkListener(this)).create();
				break;
			case 11:
				dialog = new AlertDialog.Builder(this).setTitle("提示").setMessage("提交成功,请留意短信通知")
						.setPositiveButton(R.string.sure, new QuotaDetailFinishDialogListener(this)).create();
				break;
			case 22:
				dialog = new AlertDialog.Builder(this).setTitle("提示").setMessage("提交失败，请稍后重试")
						.setPositiveButton(R.string.sure, new QuotaDetailNeutralListener(this)).create();
				break;
			default:
				break;

		}
		return dialog;
	}

}

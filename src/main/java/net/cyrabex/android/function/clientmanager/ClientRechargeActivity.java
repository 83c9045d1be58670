/*
 * Collects a member's recharge amount and sends it down one of two paths. validateAmount checks
 * the network and then the code from refreshButtonStatus, which also sets the selected state of
 * the next and cash buttons. For cash, confirmCashRecharge shows confirmation dialog 5 and
 * startCashRecharge opens ClientRechargeProcessActivity with the amount in fen. For card swipes,
 * prepareSwipeRecharge checks reader type, key state and the late-evening window before
 * startSwipeRecharge opens ReaderActivity. The customer arrives in the launching intent's "data"
 * extra.
 */
package net.cyrabex.android.function.clientmanager;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextWatcher;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import java.util.Calendar;
import java.util.Timer;

import net.cyrabex.android.R;
import net.cyrabex.android.activity.ChooseQPOSTypeActivity;
import net.cyrabex.android.activity.ReaderActivity;
import net.cyrabex.android.base.AppConfig;
import net.cyrabex.android.base.BaseActivity;
import net.cyrabex.android.base.BaseApplication;
import net.cyrabex.android.base.ViewAnimator;
import net.cyrabex.android.beans.ArticleInfo;
import net.cyrabex.android.util.AnalyticsHelper;
import net.cyrabex.android.util.QfLog;
import net.cyrabex.android.util.Toaster;
import net.cyrabex.android.util.Utils;

/**
 * 会员储值Activity
 */
public class ClientRechargeActivity extends BaseActivity {

	/**
	 * The member being recharged, read from the "data" extra in onCreate; it stays null when the
	 * intent has no extras.
	 */
	ClientInfo customer;
	/**
	 * Guard used by startCashRecharge; it is true only for the span of one call.
	 */
	boolean processing;
	EditText amountInput;
	
	private TextWatcher amountWatcher = new RechargeAmountWatcher(this);
	private Button nextButton, cashButton;
	/**
	 * Runs the one-shot keyboard task 300 ms after onCreate and is cancelled in onDestroy, so a
	 * still-pending task does not run after the screen is gone.
	 */
	private Timer keyboardTimer;

	
	/********************************************************************
	 * 变量及方法
	 ********************************************************************/
	final void startSwipeRecharge(int amount) {
		// Hands the customer and amount to the reader flow through static fields, not intent
		// extras. Callers pass the result of Utils.yuanToFen, so the amount is in fen.
		AppConfig.clientManager = null;
		AppConfig.clientManager = customer;
		
		Intent intent = new Intent();
		intent.setClass(this, ReaderActivity.class);
		startActivity(intent);
		
		// Built after startActivity, yet still in place before ReaderActivity starts, since
		// startActivity only queues the launch and the new activity is created later on this main
		// thread.
		BaseApplication.articleInfo = null;
		BaseApplication.articleInfo = new ArticleInfo();
		// The remark carries the amount in fen as text, so 12.50 yuan becomes "1250"; the zone
		// carries the member's phone.
		BaseApplication.articleInfo.setRemark(String.valueOf(amount));
		String customerPhone = customer.getPhone();
		BaseApplication.articleInfo.setZone(customerPhone);
		BaseApplication.articleInfo.setPriority(14);
		AnalyticsHelper.onEvent(this, "MEMBER_PREPAID_RECHARGE_SWIPE");
	}

	
	/**
	 * Returns true only when the network is up and the amount is valid. With no network it shows
	 * dialog 1, built by the base class, and skips the amount check entirely. Flag 1 (incomplete
	 * input) refocuses and shakes the field, and flag 2 (zero amount) shows a toast.
	 */
	final boolean validateAmount() {
		boolean result = false;
		if (!Utils.isNetworkAvailable(this)) {
			showDialog(1);
		} else {
			int flag = refreshButtonStatus();
			
			if (flag == 1) {
				amountInput.requestFocus();
				ViewAnimator.playAnimation(this, amountInput);
			} else if (flag == 2) {
				Toaster.showShortToast(this,
						getString(R.string.toast_pay_too_little));
			} else {
				result = true;
			}
		}

		return result;
	}

	/**
	 * 
	 * @return int
	 *         <p>
	 *         flag=0 表示金额合法，flag=1 表示金额位数为0，flag=2 表示金额为0
	 * */
	final int refreshButtonStatus() {
		int flag = 0;
		QfLog.logError("setNextButtonStatus");
		String amount = amountInput.getText().toString().trim();

		// Empty input, a lone "." or a trailing point such as "12." all count as incomplete (flag
		// 1), and both buttons are deselected.
		if (amount.equals("") || amount.equals(".") || amount.endsWith(".")) {
			nextButton.setSelected(false);
			cashButton.setSelected(false);
			flag = 1;
		} else if (Utils.yuanToFen(amount) == 0) {
			// Reached for input such as "0" or "0.00", which converts to 0 fen and gives flag 2.
			nextButton.setSelected(false);
			cashButton.setSelected(false);
			flag = 2;
		} else {
			// Both buttons appear selected only for a positive amount such as "8.5".
			nextButton.setSelected(true);
			cashButton.setSelected(true);
		}

		return flag;
	}

	// 现金储值：金额合法时弹出确认对话框
	void confirmCashRecharge() {
		if (validateAmount()) {
			AnalyticsHelper.onEvent(this, "MEMBER_PREPAID_RECHARGE_CASH");
			showDialog(5);
		}
	}

	// 刷卡储值：检查刷卡器类型、密钥及时间段后开始刷卡
	void prepareSwipeRecharge() {
		if (validateAmount()) {
			int amount = Utils.yuanToFen(amountInput.getText().toString());
			// The reader, key and time checks apply only when loginRequired is set; otherwise the
			// swipe starts at once with the converted amount.
			if (BaseApplication.loginRequired) {
				// A reader type of -1 opens the reader-type chooser instead of swiping, and the
				// amount is not carried over.
				if (BaseApplication.dataEngine.getReaderType() == -1) {
					Intent intent = new Intent();
					intent.setClass(this, ChooseQPOSTypeActivity.class);
					intent.putExtra("isFirst", false);
					startActivity(intent);
					return;
				}
				// Without updated keys, dialog 4 asks for a key update and no swipe is started.
				if (!BaseApplication.keysUpdated) {
					showDialog(4);
					return;
				}
				Calendar calendar = Utils.getServerCalendar();
				int hour = calendar.get(Calendar.HOUR_OF_DAY);
				// Minutes since midnight: 22:45 gives 22*60+45 = 1365, which is inside the window
				// that starts at 1350 (22:30). The value 1440 is never reached, because
				// HOUR_OF_DAY tops out at 23.
				int minutes = calendar.get(Calendar.MINUTE) + hour * 60;
				// 22:30 至 24:00 之间，每天首次刷卡时提示
				if (minutes >= 1350 && minutes <= 1440) {
					String remindDay = BaseApplication.dataEngine.getRemindDay();
					String today = Utils.getServerDate();
					// A stored remind day that matches today's server date, or any stored day when
					// the server date is null, counts as already reminded, and the swipe starts
					// directly. Otherwise today is saved under "remind_day" and dialog 3 is shown
					// instead of swiping.
					if (remindDay != null && !remindDay.equals("")
							&& (today == null || today.equals(remindDay))) {
						startSwipeRecharge(amount);
						return;
					}
					BaseApplication.dataEngine.putString("remind_day", today);
					showDialog(3);
					return;
				}
			}
			startSwipeRecharge(amount);
		}
	}

	// 确认现金储值后进入储值处理页面
	void startCashRecharge() {
		if (!processing) {
			processing = true;
			int amount = Utils.yuanToFen(amountInput.getText().toString());
			AppConfig.offlineTimeout = 1;
			Intent intent = new Intent(this, ClientRechargeProcessActivity.class);
			Bundle bundle = new Bundle();
			bundle.putSerializable("data", customer);
			// The amount is sent in fen under both "rechargeAmount" and "amount", with method "2",
			// alongside the serialized customer.
			bundle.putString("rechargeAmount", String.valueOf(amount));
			bundle.putString("amount", String.valueOf(amount));
			bundle.putString("method", "2");
			intent.putExtras(bundle);
			startActivity(intent);
			processing = false;
		}
	}
	
	
	/********************************************************************
	 * Activity接口方法重载
	 ********************************************************************/
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// 无标题
		requestWindowFeature(Window.FEATURE_NO_TITLE);

		setContentView(R.layout.activity_recharge_member);
		// 设置标题
		((TextView) findViewById(R.id.customer_name))
				.setText(getString(R.string.activity_recharge_member));
		// 返回按钮添加返回图标
		Button back = (Button) findViewById(R.id.back);
		Drawable backIcon = getResources().getDrawable(
				R.drawable.abc_ic_ab_back_mtrl_am_alpha);
		backIcon.setBounds(0, 0, backIcon.getMinimumWidth(),
				backIcon.getMinimumHeight());
		back.setCompoundDrawables(null, null, backIcon, null);
		findViewById(R.id.back).setOnClickListener(new RechargeCloseClickListener(this));

		// Without extras the method returns before the amount field, the keyboard timer and the
		// button listeners are set up.
		Bundle bundle = getIntent().getExtras();
		if (bundle != null) {
			customer = (ClientInfo) bundle.getSerializable("data");
		} else {
			return;
		}

		amountInput = (EditText) findViewById(R.id.edittext_amount);
		keyboardTimer = new Timer();
		// The task runs once, 300 ms later, on the Timer's own thread rather than the main thread.
		keyboardTimer.schedule(new RechargeShowKeyboardTask(this), 300);// 开启定时任务
		amountInput.addTextChangedListener(amountWatcher);

		amountInput.requestFocus();

		nextButton = (Button) findViewById(R.id.next_bt);
		nextButton
				.setOnClickListener(new RechargeActionClickListener(this));

		cashButton = (Button) findViewById(R.id.cash_bt);
		cashButton
				.setOnClickListener(new RechargeConfirmClickListener(this));
	}

	@Override
	protected void onDestroy() {
		if (keyboardTimer != null) {
			keyboardTimer.cancel();
		}
		super.onDestroy();
	}

	@Override
	protected Dialog onCreateDialog(int id) {
		Dialog dialog = null;
		// These are managed dialogs, so showDialog builds each id once here and reuses it
		// afterwards. Id 1 comes from the base class, ids 3, 4 and 5 are built here, and any other
		// id yields null.
		switch (id) {
		case 1:
			dialog = super.onCreateDialog(id);
			break;
		case 3:
			dialog = new AlertDialog.Builder(this)
					.setTitle(getString(R.string.dialog_error))
					.setMessage(getString(R.string.dialog_client_recharge_input_too_many_nums))
					.setPositiveButton(getString(R.string.dialog_confirm),
							new RechargeAmountDialogListener(this)).create();
			break;

		case 4:
			dialog = new AlertDialog.Builder(this)
					.setTitle(R.string.dialog_tips)
					.setMessage(
							getString(R.string.dialog_update_keys_to_confirm))
					.setPositiveButton(R.string.dialog_ok,
							new RechargeUpdateKeysClickListener(this)).create();
			break;
		case 5:
			dialog = new AlertDialog.Builder(this)
					.setTitle(R.string.dialog_tips)
					.setMessage(getString(R.string.client_recharge_cash_tip))
					.setPositiveButton(R.string.client_recharge_cash_confirm,
							new RechargeCashConfirmListener(this))
					.setNegativeButton(R.string.dialog_cancel,
							new RechargeDialogCancelListener(this)).create();
			break;

		default:
			break;
		}
		return dialog;
	}

}

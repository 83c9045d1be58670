/*
 * Shows the result screen for a failed trade, built from the shared BaseApplication.articleInfo
 * and the intent extras respCode and errorInfo. onCreate picks the title, tip text and button set
 * from the trade type and response code, then calls recordPwdError, which updates a per-day
 * preference record and may set pwdErrorRepeated and errorAccount. onClick reads the same
 * respCode, tradeType and pwdErrorRepeated to decide where each button leads, and showDialog(1)
 * reaches onCreateDialog for the repeated-error warning. onDestroy clears articleInfo, so this
 * screen depends on it being set before launch.
 */
package net.cyrabex.android.activity;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import net.cyrabex.android.R;
import net.cyrabex.android.account.LoginActivity;
import net.cyrabex.android.base.BaseActivity;
import net.cyrabex.android.base.BaseApplication;
import net.cyrabex.android.util.AnalyticsHelper;
import net.cyrabex.android.util.QfLog;
import net.cyrabex.android.util.Utils;

/**
 * 交易失败 页面
 */
public class FailedResultActivity extends BaseActivity implements
		View.OnClickListener {
	/**
	 * Two alternative button bars: types 1, 10, 11, 12 and 14 show the primary bar, type 6 the
	 * secondary one, and any other type shows neither.
	 */
	private LinearLayout layoutPrimary;
	private LinearLayout layoutSecondary;
	private TextView titleView;
	private ImageView iconView;

	/**
	 * Copied from articleInfo.getPriority() in onCreate; it drives both layout switches and the
	 * routing in onClick.
	 */
	int tradeType;
	/**
	 * Taken from the respCode intent extra and may be null, so every comparison checks for null
	 * first.
	 */
	private String respCode;

	/**
	 * Set by recordPwdError only when the current user already had exactly one entry in today's
	 * record; read in onClick and in the dialog message.
	 */
	private boolean pwdErrorRepeated;
	private String errorAccount;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// 设置无标题
		requestWindowFeature(Window.FEATURE_NO_TITLE);

		// 设置布局
		setContentView(R.layout.activity_failedresult);

		// 设置屏幕常亮
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

		// Without articleInfo there is nothing to show; finish() does not stop this method, so the
		// return is needed to avoid using the null value below.
		if (BaseApplication.articleInfo == null) {
			finish();
			AnalyticsHelper.onEvent(this, "FAILED_TRADE_ACTIVITY");
			return;
		}
		
		BaseApplication.isTrading = false;
		layoutPrimary = (LinearLayout) this.findViewById(R.id.layout_primary);
		layoutSecondary = (LinearLayout) this
				.findViewById(R.id.layout_secondary);
		// Both bars start hidden; the second switch below reveals at most one of them.
		layoutPrimary.setVisibility(View.GONE);
		layoutSecondary.setVisibility(View.GONE);

		titleView = (TextView) findViewById(R.id.title);
		iconView = (ImageView) findViewById(R.id.icon);

		tradeType = BaseApplication.articleInfo.getPriority();
		respCode = getIntent().getStringExtra("respCode");

		iconView.setImageResource(R.drawable.failed);
		// First pass sets the title and the bank_number text. An errorInfo extra fills that text,
		// except that for types 1 and 14 respCode 1123 puts the please_dial string there instead.
		switch (tradeType) {
		case 1:
		case 14:
			titleView.setText(getString(R.string.trade_failed,
					getString(R.string.trade_revoke)));
			findViewById(R.id.bank_card_tip).setVisibility(View.VISIBLE);
			if (respCode != null && respCode.equals("1123")) {
				((TextView) findViewById(R.id.bank_number))
						.setText(getString(R.string.please_dial));
			} else if (getIntent().getStringExtra("errorInfo") != null) {
				((TextView) findViewById(R.id.bank_number)).setText(getIntent()
						.getStringExtra("errorInfo"));
			}
			break;
		case 6:
			titleView.setText(getString(R.string.card_trade_failed,
					getString(R.string.trade_revoke)));
			if (getIntent().getStringExtra("errorInfo") != null) {
				((TextView) findViewById(R.id.bank_number)).setText(getIntent()
						.getStringExtra("errorInfo"));
			}
			break;
		case 10:
		case 11:
		case 12:
			titleView.setText(getString(R.string.trade_failed,
					getString(R.string.trade_revoke)));
			if (getIntent().getStringExtra("errorInfo") != null) {
				((TextView) findViewById(R.id.bank_number)).setText(getIntent()
						.getStringExtra("errorInfo"));
			}

			// Only type 10 in this group shows the bank card tip.
			if (tradeType == 10) {
				findViewById(R.id.bank_card_tip).setVisibility(View.VISIBLE);
			}
			break;
		default:
			break;
		}

		QfLog.logError("tradeType:" + tradeType);
		// Second pass chooses the buttons. For types 1, 10, 11 and 12, btn_primary_1 reads retry
		// unless the type is 1 and articleInfo is not selected; respCode 1117 then overrides the
		// label with account_switch, and type 1 with 1123 shows check-result plus a second button.
		switch (tradeType) {
		case 1:
		case 10:
		case 11:
		case 12:
			layoutPrimary.setVisibility(View.VISIBLE);
			((Button) findViewById(R.id.btn_primary_1)).setOnClickListener(this);
			if (tradeType != 1) {
				((Button) findViewById(R.id.btn_primary_1))
						.setText(getString(R.string.retry));
			}
			if (tradeType == 1
					&& BaseApplication.articleInfo != null && BaseApplication.articleInfo.isSelected()) {
				((Button) findViewById(R.id.btn_primary_1))
						.setText(getString(R.string.retry));
			}
			if (respCode != null && respCode.equals("1117")) {
				((Button) findViewById(R.id.btn_primary_1)).setText(getString(R.string.account_switch));
			} else if (tradeType == 1
					&& respCode != null && respCode.equals("1123")) {
				((Button) findViewById(R.id.btn_primary_1)).setText(getString(R.string.str_check_result));
				// btn_primary_2 and its divider become visible only here and in the matching type
				// 14 branch, so onClick receives btn_primary_2 clicks only after a 1123 response.
				findViewById(R.id.btn_divider).setVisibility(View.VISIBLE);
				((Button) findViewById(R.id.btn_primary_2)).setVisibility(View.VISIBLE);
				((Button) findViewById(R.id.btn_primary_2)).setOnClickListener(this);
				if (BaseApplication.articleInfo != null && BaseApplication.articleInfo.isSelected()) {
					((Button) findViewById(R.id.btn_primary_2)).setText(getString(R.string.retry));
				}
			}
			break;
		case 6:
			layoutSecondary.setVisibility(View.VISIBLE);

			((Button) findViewById(R.id.btn_sec_1))
					.setOnClickListener(this);

			// With 1117 the secondary bar shrinks to the single switch-account button; otherwise
			// btn_sec_1 reads known and btn_sec_2 gets a listener.
			if (respCode != null && respCode.equals("1117")) {
				((Button) findViewById(R.id.btn_sec_1)).setText(getString(R.string.account_switch));
				findViewById(R.id.btn_divider_2).setVisibility(View.GONE);
				((Button) findViewById(R.id.btn_sec_2)).setVisibility(View.GONE);
			} else {
				((Button) findViewById(R.id.btn_sec_1))
						.setText(getString(R.string.btn_txt_known));
				((Button) findViewById(R.id.btn_sec_2))
						.setOnClickListener(this);
			}
			break;

		case 14:
			layoutPrimary.setVisibility(View.VISIBLE);

			((Button) findViewById(R.id.btn_primary_1))
					.setOnClickListener(this);
			((Button) findViewById(R.id.btn_primary_1))
					.setText(getString(R.string.retry));

			if (respCode != null && respCode.equals("1117")) {
				((Button) findViewById(R.id.btn_primary_1)).setText(getString(R.string.account_switch));
			} else if (respCode != null && respCode.equals("1123")) {
				((Button) findViewById(R.id.btn_primary_1)).setText(getString(R.string.str_check_result));
				findViewById(R.id.btn_divider).setVisibility(View.VISIBLE);
				((Button) findViewById(R.id.btn_primary_2)).setVisibility(View.VISIBLE);
				((Button) findViewById(R.id.btn_primary_2)).setOnClickListener(this);
				((Button) findViewById(R.id.btn_primary_2)).setText(getString(R.string.retry));
			}
			break;
		default:
			break;
		}
		
		// Called once per screen, so each 1055 failure adds one entry to the record.
		recordPwdError();
		
		// 删除消费者信息
		if (tradeType == 1
				|| tradeType == 14) {
			// For types 1 and 14 the stored current_tradeinfo is overwritten with an empty string.
			BaseApplication.dataEngine.putString("current_tradeinfo", "");
		}

		AnalyticsHelper.onEvent(this, "FAILED_TRADE_ACTIVITY");
	}
	
	// 记录当天密码错误的账户，同一账户再次出错时弹出提示
	private void recordPwdError() {
		// The record has the form date:name;name;… with the date from Utils.getServerDate().
		// Example: stored "D:alice", alice fails again on day D, the split gives ["D","alice"],
		// count is 1, so the flag is set and "D:alice;alice" is saved; a third failure counts 2
		// and does not set it. Any exception is swallowed, so a failure here never stops the
		// screen.
		try {
			if (respCode != null && respCode.equals("1055")) {
				int count = 0;
				
				SharedPreferences prefs = BaseApplication.dataEngine.prefs;
				String prefsStr = prefs.getString("pwd_error_record", "");
				String uname = BaseApplication.instance.userSession.getUserName();
				String datastr = Utils.getServerDate();
				// No record yet: start one for today with this user.
				if (prefsStr == null || prefsStr.equals("")) {
					String data = Utils.getServerDate() + ":" + uname;
					QfLog.logError("data:" + data);
					prefs.edit().putString("pwd_error_record", data).commit();
				} else {
					String[] prefsStrArr = prefsStr.split(":");
					// A value that does not split into exactly two parts is left as it is and
					// nothing is recorded.
					if (prefsStrArr == null || prefsStrArr.length != 2) {
						return;
					}
					if (datastr.equals(prefsStrArr[0])) {
						String[] unameArray = prefsStrArr[1].split(";");
						if (unameArray != null && unameArray.length > 0) {
							for (int i = 0; i<unameArray.length; i++) {
								if (uname.equals(unameArray[i])) {
									count += 1;
								}
							}
						}
						QfLog.logError("count:" + count);
						if (count == 1) {
							pwdErrorRepeated = true;
							errorAccount = uname;
						}
						String data = prefsStr + ";" + uname;
						prefs.edit().putString("pwd_error_record", data).commit();
					} else {
						// A record from another day is replaced rather than extended, so counts
						// restart each day.
						String data = Utils.getServerDate() + ":" + uname;
						QfLog.logError("data:" + data);
						prefs.edit().putString("pwd_error_record", data).commit();
					}
				}
			}
		} catch (Exception e) {
			
		}
	}

	/**
	 * Each button either navigates or ends a group of activities through BaseApplication.instance;
	 * for btn_primary_1 the conditions are tested in order and the first match wins.
	 */
	@Override
	public void onClick(View view) {

		switch (view.getId()) {
		case R.id.btn_primary_1:
			// 1117 goes to LoginActivity and finishes all activities; 1123 for types 1 and 14
			// opens the dialer with the bank_number string; 1055 with a repeated error shows
			// dialog 1; anything else falls to the per-type routing.
			if (respCode != null && respCode.equals("1117")) {
				Intent intent = new Intent();
				intent.setClass(this, LoginActivity.class);
				startActivity(intent);
				BaseApplication.instance.finishAll();
			} else if ((tradeType == 1 || tradeType == 14) 
					&& respCode != null && respCode.equals("1123")) {
				Uri uri = Uri.parse("tel:" + getString(R.string.bank_number));
				Intent it = new Intent(Intent.ACTION_DIAL, uri);
				startActivity(it);
			} else if (respCode != null && respCode.equals("1055")) {
				if (pwdErrorRepeated) {
					showDialog(1);
				} else {
					// Type 1 with a selected articleInfo ends the non-main activities, otherwise
					// it selects tab 1 on the main activity and ends the sign flow; 10, 11, 12 and
					// 14 end the amount flow; other types end the sign flow.
					switch (tradeType) {
					case 1:
						if (BaseApplication.articleInfo != null && BaseApplication.articleInfo.isSelected()) {
							BaseApplication.instance.finishNonMain();
						} else {
							if (tradeType == 1) {
								QfLog.logInfo("如果是正常的刷卡付款失败时，点击返回按钮是跳转到第二页");
								BaseApplication.mainActivity.selectTab(1);
							}
							BaseApplication.instance.finishSignFlow();
						}
						break;
					case 10:
					case 11:
					case 12:
						BaseApplication.instance.finishAmountFlow();
						break;
					case 14:
						BaseApplication.instance.finishAmountFlow();
						break;
					default:
						BaseApplication.instance.finishSignFlow();
						break;
					}
				}
			} else {
				// Same routing as for a non-repeated 1055 error above.
				switch (tradeType) {
				case 1:
					if (BaseApplication.articleInfo != null && BaseApplication.articleInfo.isSelected()) {
						BaseApplication.instance.finishNonMain();
					} else {
						if (tradeType == 1) {
							QfLog.logInfo("如果是正常的刷卡付款失败时，点击返回按钮是跳转到第二页");
							BaseApplication.mainActivity.selectTab(1);
						}
						BaseApplication.instance.finishSignFlow();
					}
					break;
				case 10:
				case 11:
				case 12:
					BaseApplication.instance.finishAmountFlow();
					break;
				case 14:
					BaseApplication.instance.finishAmountFlow();
					break;
				default:
					BaseApplication.instance.finishSignFlow();
					break;
				}
			}

			break;
		case R.id.btn_primary_2:
			// Type 14 ends the amount flow; the others end the non-main activities when
			// articleInfo is selected, and the sign flow otherwise.
			if (tradeType == 14) {
				BaseApplication.instance.finishAmountFlow();
			} else if (BaseApplication.articleInfo != null && BaseApplication.articleInfo.isSelected()) {
				BaseApplication.instance.finishNonMain();
			} else {
				BaseApplication.instance.finishSignFlow();
			}
			break;
		case R.id.btn_sec_1:
			if(respCode != null && respCode.equals("1117")) {
				Intent intent = new Intent();
				intent.setClass(this, LoginActivity.class);
				startActivity(intent);
				BaseApplication.instance.finishAll();
			} else {
				BaseApplication.instance.finishSignFlow();
			}
			break;
		case R.id.btn_sec_2:
			// btn_sec_2 only closes this screen.
			finish();
			break;
		default:
			break;
		}
	}

	/**
	 * The back key bypasses the superclass handling, so the user leaves this screen only through
	 * its buttons.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// 去掉按后退键事件
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			return false;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Clears the shared trade info when this screen goes away; a later onCreate without new
		// info finishes at once.
		BaseApplication.articleInfo = null;
	}

	/**
	 * Only id 1 is built: a warning naming errorAccount whose OK button uses
	 * FailedResultDialogListener; any other id returns null.
	 */
	@Override
	protected Dialog onCreateDialog(int id) {
		Dialog dialog = null;
		AlertDialog.Builder builder;
		switch (id) {
		case 1:
			builder = new AlertDialog.Builder(FailedResultActivity.this)
					.setTitle(getString(R.string.title_wran_dialog))
					.setMessage(getString(R.string.pwd_error, errorAccount))
					.setPositiveButton(getString(R.string.ok),
							new FailedResultDialogListener(this));
			dialog = builder.create();
			break;
		}
		return dialog;
	}
}

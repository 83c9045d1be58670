/*
 * Takes an amount and memo for a customer passed as "data" and routes it by the "tradeType" extra:
 * 1 heads to ReaderActivity, 3 to ClientRechargeCardConfirmActivity. validateAmount sorts the
 * typed amount into valid, incomplete or zero and marks the confirm button selected only when
 * valid. submit runs the checks in order (network, amount, then the trade-type rules) and leaves
 * shared state in BaseApplication.articleInfo and AppConfig for the reader path. Other tradeType
 * values pass validation but start nothing.
 */
package net.cyrabex.android.function.clientmanager;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextWatcher;
import android.view.View;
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
import net.cyrabex.android.base.KeyboardUtil;
import net.cyrabex.android.beans.ArticleInfo;
import net.cyrabex.android.util.AnalyticsHelper;
import net.cyrabex.android.util.QfLog;
import net.cyrabex.android.util.Toaster;
import net.cyrabex.android.util.Utils;

public class ClientInputAmountActivity extends BaseActivity{
	/**
	 * Its selected state mirrors the last result of validateAmount: selected only for a valid
	 * amount.
	 */
	private Button confirmButton;
	boolean submitting;
	EditText amountEdit;
	ClientInfo member;
	EditText memoEdit;
	/**
	 * Read from the "tradeType" extra with 0 as default; 1 and 3 set up the screen, any other
	 * value leaves the title and button text unchanged.
	 */
	int tradeType;
	private TextWatcher amountWatcher = new ClientInputAmountTextWatcher(this);
	private Timer keyboardTimer;
	
    /**
     * Returns 0 for a usable amount, 1 for text that is empty or ends in a dot (such as "" or
     * "12."), and 2 when Utils.yuanToFen gives 0 for it. It also updates the confirm button's
     * selected state.
     */
    final int validateAmount() {
        String amountString = amountEdit.getText().toString().trim();
        int res = 0;
        if(amountString.equals("") || amountString.equals(".") || amountString.endsWith(".")){
            confirmButton.setSelected(false);
            res = 1;
        }else if(Utils.yuanToFen(amountString) == 0){
            confirmButton.setSelected(false);
            res = 2;
        }else{
            confirmButton.setSelected(true);
        }
        return res;
    }

    /**
     * Starts ReaderActivity, then replaces BaseApplication.articleInfo with a new object carrying
     * the amount as the remark, the member's phone as the zone, the customer id as the title and
     * priority 1. It also raises AppConfig.clientDetailChanged.
     */
    final void goToReader(int amount){
        AppConfig.clientDetailChanged = true;
        Intent intent = new Intent();
        intent.setClass(this, ReaderActivity.class);
        startActivity(intent);
        BaseApplication.articleInfo = null;
        BaseApplication.articleInfo = new ArticleInfo();
        BaseApplication.articleInfo.setRemark(String.valueOf(amount));
        BaseApplication.articleInfo.markSelected();
        String mobile = member.getPhone();
        QfLog.logError("mobile:" + mobile);
        BaseApplication.articleInfo.setZone(mobile);
        QfLog.logError("amount:" + amount);
        String id = member.getCustomerId();
        QfLog.logError("customId:" + id);
        BaseApplication.articleInfo.setTitle(id);
        BaseApplication.articleInfo.resetCount();
        BaseApplication.articleInfo.setPriority(1);
    }

    /**
     * Logs the analytics event and opens the confirm screen with the member, the amount as a
     * decimal string of the int, and the memo.
     */
    final void goToRechargeConfirm(int amount, String note) {
        AnalyticsHelper.onEvent(this, "CLICK_MEMBER_PREPAID_CONSUMPTION_NEXT");
        Intent intent = new Intent(this, ClientRechargeCardConfirmActivity.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable("data", member);
        bundle.putString("amount", String.valueOf(amount));
        bundle.putString("memo", note);
        intent.putExtras(bundle);
        startActivity(intent);
    }

    /**
     * With no network it shows dialog 1. Validation code 1 focuses the amount field and opens the
     * keyboard, code 2 shows a toast, and only code 0 continues to the tradeType rules.
     */
    static void submit(ClientInputAmountActivity activity) {
        boolean valid;
        if (!Utils.isNetworkAvailable((Context) activity)) {
            activity.showDialog(1);
            valid = false;
        } else {
            int res = activity.validateAmount();
            if (res == 1) {
                activity.amountEdit.requestFocus();
                KeyboardUtil.showSoftInput(activity, activity.amountEdit);
                valid = false;
            } else if (res == 2) {
                Toaster.showLongToast(activity, activity.getString(R.string.amount_zero_error));
                valid = false;
            } else {
                valid = true;
            }
        }
        // submitting is set and cleared within this same call, so it only blocks a nested call
        // made while this one runs.
        if (valid && !activity.submitting) {
            activity.submitting = true;
            // The same conversion validateAmount used, so the amount here is non-zero.
            int amount = Utils.yuanToFen(activity.amountEdit.getText().toString());
            String memo = activity.memoEdit.getText().toString();
            if (activity.tradeType == 1) {
                // When login is required, a reader type of -1 opens ChooseQPOSTypeActivity with
                // "isFirst" false, keys not yet updated show dialog 4, and only otherwise does the
                // late-hour check run.
                if (BaseApplication.loginRequired) {
                    if (BaseApplication.dataEngine.getReaderType() == -1) {
                        Intent intent = new Intent();
                        intent.setClass(activity, ChooseQPOSTypeActivity.class);
                        intent.putExtra("isFirst", false);
                        activity.startActivity(intent);
                    } else if (!BaseApplication.keysUpdated) {
                        activity.showDialog(4);
                    } else {
                        Calendar now = Utils.getServerCalendar();
                        int hour = now.get(Calendar.HOUR_OF_DAY);
                        // Minutes since midnight, from server time: 22:30 gives 22 × 60 + 30 =
                        // 1350. The latest value is 23:59, or 1439, so the upper bound of 1440 is
                        // never the limiting case.
                        int minutes = now.get(Calendar.MINUTE) + hour * 60;
                        // between 22:30 and midnight the reminder is shown once a day
                        if (minutes >= 1350 && minutes <= 1440) {
                            String remindDay = BaseApplication.dataEngine.getRemindDay();
                            String today = Utils.getServerDate();
                            // Goes straight on when a stored remind day exists and matches today,
                            // or when no server date is known. Otherwise it stores today under
                            // "remind_day" and shows dialog 3.
                            if (remindDay != null && !remindDay.equals("") && (today == null || today.equals(remindDay))) {
                                activity.goToReader(amount);
                            } else {
                                BaseApplication.dataEngine.putString("remind_day", today);
                                activity.showDialog(3);
                            }
                        } else {
                            activity.goToReader(amount);
                        }
                    }
                } else {
                    activity.goToReader(amount);
                }
            } else if (activity.tradeType == 3) {
                try {
                    // A balance lower than the amount shows dialog 5. A balance that does not
                    // parse as an integer falls into the catch and still opens the confirm screen.
                    if (Integer.parseInt(activity.member.getCardBalance()) < amount) {
                        activity.showDialog(5);
                    } else {
                        activity.goToRechargeConfirm(amount, memo);
                    }
                } catch (Exception e) {
                    activity.goToRechargeConfirm(amount, memo);
                }
            }
            activity.submitting = false;
        }
    }
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.client_input_amount);
		// Read before the extras check, and it drives both the title and the button set-up below.
		tradeType = getIntent().getIntExtra("tradeType", 0);
		Bundle extras = getIntent().getExtras();
		if(extras == null){			
			finish();
		}else{
            TextView title = (TextView)findViewById(R.id.title); 
            if(tradeType == 1){
                title.setText(getString(R.string.global_recharge_card));
            }else if(tradeType == 3){
                title.setText(getString(R.string.global_debit_money));
            }

            Button submit = (Button)findViewById(R.id.submit);
            Drawable drawable= getResources().getDrawable(R.drawable.submit_bg);
            // setCompoundDrawables draws with the drawable's own bounds, so they are set to its
            // minimum size first.
            drawable.setBounds(0, 0, drawable.getMinimumWidth(),drawable.getMinimumHeight());  
            submit.setCompoundDrawables(null, null, drawable, null);
            
			findViewById(R.id.submit).setOnClickListener(new ClientInputAmountFinishListener(this));
			member = (ClientInfo) extras.getSerializable("data");
			amountEdit = (EditText) findViewById(R.id.amount);
            confirmButton = (Button) findViewById(R.id.get_qr);
            memoEdit = (EditText) findViewById(R.id.memo_edit);
            
            // Type 1 hides the qf_layout block. Type 3 shows the card balance views, with the
            // balance formatted by Utils.formatAmount and prefixed by ￥.
            if(tradeType == 1){
            	confirmButton.setText(getString(R.string.global_recharge_card));
            	findViewById(R.id.qf_layout).setVisibility(View.GONE);
            }else if(tradeType == 3){
            	confirmButton.setText(getString(R.string.global_write_off));
            	findViewById(R.id.card_balance_container).setVisibility(View.VISIBLE);
            	findViewById(R.id.card_less).setVisibility(View.VISIBLE);
            	((TextView)findViewById(R.id.card_balance)).setText("￥"+Utils.formatAmount(member.getCardBalance()));
            }
            
			keyboardTimer = new Timer();
			// Runs the keyboard task once after 300 ms; onDestroy cancels the timer.
			keyboardTimer.schedule(new ClientInputAmountShowKeyboardTask(this), 300);
			amountEdit.addTextChangedListener(amountWatcher);
			confirmButton.setOnClickListener(new ClientInputAmountClickListener(this));
		}
	}
	
    @Override
    public void onDestroy() {
        if (keyboardTimer != null) {
            keyboardTimer.cancel();
        }
        super.onDestroy();
    }

    @Override
    protected Dialog onCreateDialog(int id) {
        Dialog dialog = null;
        switch(id){
            case 1:
                dialog = super.onCreateDialog(id);
                break;
            case 3:
                dialog = new AlertDialog.Builder(this).setTitle(getString(R.string.global_distribution_title)).setMessage(getString(R.string.default_24)).setPositiveButton(getString(R.string.global_distribution_ok), new ClientInputAmountConfirmListener(this)).create();
                break;
            case 4:
                dialog = new AlertDialog.Builder(this).setTitle(R.string.paying_failed).setMessage(getString(R.string.client_update_keys_dialog_message)).setPositiveButton(R.string.global_ok, new ClientInputAmountUpdateKeysListener(this)).create();
                break;
            case 5:
                dialog = new AlertDialog.Builder(this).setTitle(getString(R.string.paying_failed)).setMessage(getString(R.string.confirm_submit_cash)).setPositiveButton(getString(R.string.global_ok), new ClientInputAmountSubmitListener(this)).setNegativeButton(getString(R.string.global_cancel), new ClientInputAmountCancelListener(this)).create();
                break;
            default:
                break;
        }
        return dialog;
    }


}

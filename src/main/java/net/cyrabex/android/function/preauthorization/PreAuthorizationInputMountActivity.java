/*
 * Lets the user type an amount on an on-screen keypad and pass it on to the next step. The amount
 * is kept as three strings, yuanDigits, jiaoDigit and fenDigit, plus two counters, inputStage and
 * deleteStage, which decide which part the next key changes. appendDigit and deleteDigit rebuild
 * the displayed text after each key. The integer amount in hundredths is yuanDigits*100 +
 * jiaoDigit*10 + fenDigit. startPayment hands that amount to card reading. submitCompletion checks
 * it against the pre-authorization stored in AppConfig.merchantInfo and opens the completion
 * screen, passing its data in BaseApplication.articleInfo.
 */
package net.cyrabex.android.function.preauthorization;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Vibrator;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import net.cyrabex.android.NoKeyboardTouchListener;
import net.cyrabex.android.R;
import net.cyrabex.android.activity.ChooseQPOSTypeActivity;
import net.cyrabex.android.activity.ReaderActivity;
import net.cyrabex.android.base.AppConfig;
import net.cyrabex.android.base.BaseActivity;
import net.cyrabex.android.base.BaseApplication;
import net.cyrabex.android.beans.ArticleInfo;
import net.cyrabex.android.util.QfLog;
import net.cyrabex.android.util.Utils;

public class PreAuthorizationInputMountActivity extends BaseActivity implements
		Handler.Callback {
	EditText amountField;

	/**
	 * Whole part of the amount as typed, at most six digits. "0" means nothing has been entered
	 * yet, and the next digit replaces it rather than extending it.
	 */
	String yuanDigits = "0";
	/**
	 * Each of these holds one digit character and is reset to "0" when deleted.
	 */
	String jiaoDigit = "0";
	String fenDigit = "0";
	/**
	 * Last text built for amountField. deleteDigit fills it and handleMessage copies it into the
	 * view.
	 */
	String amountText = "";

	private Button key1Button;
	private Button key2Button;
	private Button key3Button;
	private Button key4Button;
	private Button key5Button;
	private Button key6Button;
	private Button key7Button;
	private Button key8Button;
	private Button key9Button;
	private Button key0Button;
	private Button deleteButton;
	private Button confirmButton;
	private ImageButton touchDeleteButton;

	/**
	 * Which part the next digit goes to: 1 yuanDigits, 2 jiaoDigit, 3 fenDigit. 0, or any other
	 * value, matches no case, so appendDigit only redraws.
	 */
	int inputStage = 1;// inputStageNum
	/**
	 * Which part the next delete changes: 0 resets yuanDigits to "0", 1 trims its last digit, 2
	 * clears jiaoDigit, 3 clears fenDigit.
	 */
	int deleteStage = 1;
	/**
	 * Guards submitCompletion against re-entry; it is set and cleared within the same call.
	 */
	boolean submitting;
	/**
	 * True when the activity is started with the "complete" extra set. onCreate then shows the
	 * authorized total and relabels the confirm button.
	 */
	boolean complete;
	RelativeLayout completeLayout;
	/**
	 * Only read by startRepeatThread; while it is false no repeat thread is started.
	 */
	boolean deleteHeld;
	Handler handler;
	/**
	 * Set in onDestroy so that handleMessage stops touching the views of a finished activity.
	 */
	private boolean destroyed;

	private View.OnClickListener confirmListener = new InputMountConfirmClickListener(this);

	private View.OnClickListener createDigitListener(String digit) {
		return new InputMountKeyClickListener(this, digit);
	}

	/**
	 * Compares each part to "0" exactly, so any nonzero part gives the active background and 0.00
	 * gives the grey one.
	 */
	final void updateConfirmButton() {
		if (!yuanDigits.equals("0") || !jiaoDigit.equals("0")
				|| !fenDigit.equals("0"))
			confirmButton.setBackgroundResource(R.drawable.selector_next_normal);
		else
			confirmButton.setBackgroundResource(R.drawable.bottom_gray_reg);
	}

	/**
	 * startActivity only queues the launch, so ReaderActivity is created after this method returns
	 * and sees the articleInfo set below.
	 */
	private void startCardReader(int amount) {

		Intent intent = new Intent();
		intent.setClass(PreAuthorizationInputMountActivity.this,
				ReaderActivity.class);
		startActivity(intent);

		BaseApplication.articleInfo = null;
		// Each call replaces the shared articleInfo with a fresh object whose remark is the amount
		// in hundredths, e.g. 12.50 becomes "1250".
		BaseApplication.articleInfo = new ArticleInfo();
		BaseApplication.articleInfo.setRemark(String.valueOf(amount));
		BaseApplication.articleInfo.setPriority(10);
	}

	/**
	 * Vibrator pattern: wait 10 ms, then vibrate 30 ms; -1 means the pattern does not repeat.
	 */
	void vibrate() {
		((Vibrator) getSystemService("vibrator")).vibrate(new long[] { 10L,
				30L }, -1);
	}

	void appendDigit(String digit) {
		switch (inputStage) {
		case 1:
			// A leading "0" is replaced, so "0" followed by 7 gives "7". The break skips the
			// deleteStage update.
			if (yuanDigits.equalsIgnoreCase("0")) {
				yuanDigits = digit;
				break;
			}
			// Digits beyond six are dropped: "123456" followed by 7 stays "123456".
			if (yuanDigits.length() < 6)
				yuanDigits = yuanDigits + digit;
			deleteStage = 1;
			break;
		case 2:
			// A digit here moves input on to fenDigit and makes the next delete clear jiaoDigit.
			jiaoDigit = digit;
			deleteStage = 2;
			inputStage = 3;
			break;
		case 3:
			// A nonzero digit fills fenDigit and ends input. A zero keeps the stage at 3 only
			// while the whole part and jiaoDigit are both zero. Otherwise the zero ends input and
			// leaves fenDigit as it is, e.g. 12.5 followed by 0 shows 12.50.
			if (!digit.equals("0")) {
				fenDigit = digit;
			} else if (yuanDigits.equals("0") && jiaoDigit.equals("0")) {
				deleteStage = 3;
				break;
			}
			inputStage = 0;
			deleteStage = 3;
			break;
		}
		// Rebuilt after every key, even when the key changed nothing.
		amountText = yuanDigits + "." + jiaoDigit + fenDigit;
		amountField.setText(amountText);
		updateConfirmButton();
	}

	/**
	 * The repeat thread only starts once deleteHeld is set.
	 */
	void startRepeatThread() {
		if (deleteHeld)
			new Thread(new InputMountPollRunnable(this)).start();
	}

	void submitCompletion() {
		if (!Utils.isNetworkAvailable(this)) {
			// Dialog id 1 is built by the base class's onCreateDialog.
			showDialog(1);
			return;
		}
		// Needs AppConfig.merchantInfo to be set with a numeric remark; selectRecord in the list
		// screen stores txamt there. Long.parseLong throws if the remark is not a number.
		long totalAmount = Long.parseLong(AppConfig.merchantInfo.getRemark());
		QfLog.logDebug("totalAmount:" + totalAmount);
		long amount = Integer.parseInt(yuanDigits) * 100
				+ Integer.parseInt(jiaoDigit) * 10 + Integer.parseInt(fenDigit);
		QfLog.logDebug("amountInt:" + amount);
		// the completion may exceed the authorized amount by at most 15%
		if (100L * amount > totalAmount * 115L) {
			showDialog(5);
		} else if (!submitting) {
			submitting = true;
			AppConfig.onlineTimeout = 1;
			// These are read back from fields filled by selectRecord: sortOrder from issuerbank,
			// preview from cardcd, address from chnltm, key from authid, remark from txamt,
			// comment from txdtm, minValue from clisn, unit from syssn.
			String issuerBank = AppConfig.merchantInfo.getSortOrder();
			String cardNumber = AppConfig.merchantInfo.getPreview();
			String channelTime = AppConfig.merchantInfo.getAddress();
			String authId = AppConfig.merchantInfo.getKey();
			String originalAmount = AppConfig.merchantInfo.getRemark();
			String tradeTime = AppConfig.merchantInfo.getComment();
			String clientSn = AppConfig.merchantInfo.getMinValue();
			String systemSn = AppConfig.merchantInfo.getUnit();
			BaseApplication.articleInfo = null;
			ArticleInfo info = new ArticleInfo();
			info.setZone(channelTime);
			info.setShortName(clientSn);
			info.setRawValue(tradeTime);
			// The new record gets a fresh client serial and the server time. The original trade's
			// clisn, txdtm and chnltm move to shortName, rawValue and zone.
			info.setMinValue(Utils.buildClientSn(Utils.nextSerial()));
			info.setComment(Utils.getServerDateTime());
			info.setRemark(originalAmount);
			info.setUnit(systemSn);
			info.setKey(authId);
			info.setPreview(cardNumber);
			info.setSortOrder(issuerBank);
			BaseApplication.articleInfo = info;
			// Overwrites the original amount set just above, so the completion screen receives the
			// entered amount in hundredths.
			info.setRemark(String.valueOf(amount));
			startActivity(new Intent(this,
					PreAuthorizationCompleteProcessActivity.class));
			// startActivity returns at once, so submitting is false again before the next screen
			// opens.
			submitting = false;
		}
	}

	void startPayment() {
		// Checks run in order. No network shows dialog 1, and a connected reader goes straight to
		// card reading. Reader type -1 opens ChooseQPOSTypeActivity, and keys not yet updated show
		// dialog 4. Anything else also starts card reading.
		if (!Utils.isNetworkAvailable(this)) {
			showDialog(1);
		} else if (BaseApplication.cardReader.isConnected()) {
			startCardReader(Integer.parseInt(yuanDigits) * 100
					+ Integer.parseInt(jiaoDigit) * 10
					+ Integer.parseInt(fenDigit));
		} else if (BaseApplication.dataEngine.getReaderType() == -1) {
			Intent intent = new Intent();
			intent.setClass(this, ChooseQPOSTypeActivity.class);
			intent.putExtra("isFirst", false);
			startActivity(intent);
		} else if (!BaseApplication.keysUpdated) {
			showDialog(4);
		} else {
			startCardReader(Integer.parseInt(yuanDigits) * 100
					+ Integer.parseInt(jiaoDigit) * 10
					+ Integer.parseInt(fenDigit));
		}
	}

	void deleteDigit() {
		// Example: yuanDigits "12" at stage 1 becomes "1" with deleteStage 0, so the next delete
		// resets it to "0" through case 0.
		switch (deleteStage) {
		case 0:
			yuanDigits = "0";
			deleteStage = 0;
			break;
		case 1:
			deleteStage = 1;
			if (yuanDigits.length() == 2)
				deleteStage = 0;
			// A single digit becomes "0" rather than an empty string, which keeps Integer.parseInt
			// on yuanDigits valid.
			if (yuanDigits.length() > 1) {
				yuanDigits = yuanDigits.substring(0, yuanDigits.length() - 1);
			} else {
				yuanDigits = "0";
				deleteStage = 0;
			}
			inputStage = 1;
			break;
		// Deleting a decimal digit steps back one part. Clearing fenDigit makes the next delete
		// clear jiaoDigit, and that in turn makes the next one trim yuanDigits. inputStage points
		// at the cleared part so that retyping refills it.
		case 2:
			QfLog.logInfo("del jiao");
			jiaoDigit = "0";
			deleteStage = 1;
			inputStage = 2;
			break;
		case 3:
			QfLog.logInfo("del fen");
			fenDigit = "0";
			deleteStage = 2;
			inputStage = 3;
			break;
		}
		amountText = yuanDigits.substring(0, yuanDigits.length()) + "."
				+ jiaoDigit + fenDigit;
		// The view is updated through handler message 1 rather than here. That update runs on the
		// thread that created the handler in onCreate.
		handler.sendEmptyMessage(1);
	}

	@Override
	public boolean handleMessage(Message msg) {
		// Returning false marks the message as unhandled; only what == 1 is acted on.
		if (destroyed)
			return false;
		switch (msg.what) {
		case 1:
			amountField.setText(amountText);
			updateConfirmButton();
			break;
		}
		return false;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.pre_auth_input_amount);
		handler = new Handler(this);
		((TextView) findViewById(R.id.title))
				.setText(getString(R.string.pre_authorization));
		// The navi_back button shows the tab_yingyong drawable on its right side.
		Button naviRightButton = (Button) findViewById(R.id.navi_back);
		Drawable rightDrawable = getResources().getDrawable(R.drawable.tab_yingyong);
		rightDrawable.setBounds(0, 0, rightDrawable.getMinimumWidth(),
				rightDrawable.getMinimumHeight());
		naviRightButton.setCompoundDrawables(null, null, rightDrawable, null);

		findViewById(R.id.navi_back).setOnClickListener(
				new InputMountFinishClickListener(this));

		amountField = (EditText) findViewById(R.id.amount_field);
		// The field only displays the amount: it has no long press and no cursor, and
		// NoKeyboardTouchListener takes its touches.
		amountField.setLongClickable(false);
		amountField.setOnTouchListener(new NoKeyboardTouchListener(amountField));
		amountField.setCursorVisible(false);

		completeLayout = (RelativeLayout) findViewById(R.id.item_part);

		Typeface typeFace = Typeface.createFromAsset(getAssets(),
				"Roboto_LightItalic.ttf");
		key1Button = (Button) findViewById(R.id.key_1);
		key1Button.setTypeface(typeFace);
		key2Button = (Button) findViewById(R.id.key_2);
		key2Button.setTypeface(typeFace);
		key3Button = (Button) findViewById(R.id.key_3);
		key3Button.setTypeface(typeFace);
		key4Button = (Button) findViewById(R.id.key_4);
		key4Button.setTypeface(typeFace);
		key5Button = (Button) findViewById(R.id.key_5);
		key5Button.setTypeface(typeFace);
		key6Button = (Button) findViewById(R.id.key_6);
		key6Button.setTypeface(typeFace);
		key7Button = (Button) findViewById(R.id.key_7);
		key7Button.setTypeface(typeFace);
		key8Button = (Button) findViewById(R.id.key_8);
		key8Button.setTypeface(typeFace);
		key9Button = (Button) findViewById(R.id.key_9);
		key9Button.setTypeface(typeFace);
		key0Button = (Button) findViewById(R.id.key_0);
		key0Button.setTypeface(typeFace);
		deleteButton = (Button) findViewById(R.id.key_delete);
		deleteButton.setTypeface(typeFace);
		touchDeleteButton = (ImageButton) findViewById(R.id.key_delete_imagebutton);
		confirmButton = (Button) findViewById(R.id.confirm_btn);
		amountField = (EditText) findViewById(R.id.amount_field);

		Bundle extras = getIntent().getExtras();
		// Without the "complete" extra the screen keeps its default layout and complete stays
		// false.
		if (extras != null && !extras.isEmpty()
				&& extras.containsKey("complete")) {
			complete = extras.getBoolean("complete");
			if (complete) {
				findViewById(R.id.item_layout_1).setVisibility(View.VISIBLE);
				findViewById(R.id.item_layout_full).setVisibility(View.VISIBLE);
				((TextView) findViewById(R.id.item_text))
						.setText(getString(R.string.pre_authorization_payment_amount));
				// The total line is left unset when no pre-authorization amount is stored.
				if (AppConfig.merchantInfo != null
						&& AppConfig.merchantInfo.getRemark() != null)
					((TextView) findViewById(R.id.total_text))
							.setText("￥"
									+ Utils.formatAmount(AppConfig.merchantInfo
											.getRemark()));
				((Button) findViewById(R.id.confirm_btn))
						.setText(getString(R.string.pre_authorization_payment_confirm));
			}
		}
		// Each digit key gets its own listener, bound to that key's digit.
		key1Button.setOnClickListener(createDigitListener("1"));
		key2Button.setOnClickListener(createDigitListener("2"));
		key3Button.setOnClickListener(createDigitListener("3"));
		key4Button.setOnClickListener(createDigitListener("4"));
		key5Button.setOnClickListener(createDigitListener("5"));
		key6Button.setOnClickListener(createDigitListener("6"));
		key7Button.setOnClickListener(createDigitListener("7"));
		key8Button.setOnClickListener(createDigitListener("8"));
		key9Button.setOnClickListener(createDigitListener("9"));
		key0Button.setOnClickListener(createDigitListener("0"));
		deleteButton.setOnClickListener(new InputMountSubmitClickListener(this));
		touchDeleteButton.setOnTouchListener(new InputMountTouchListener(this));
		confirmButton.setOnClickListener(confirmListener);
	}

	@Override
	protected Dialog onCreateDialog(int id) {
		Dialog dialog = null;
		switch (id) {
		// Dialogs 4 and 5 are built here and dialog 1 comes from the base class; any other id
		// yields null.
		case 4:
			dialog = new AlertDialog.Builder(PreAuthorizationInputMountActivity.this)
					.setTitle(R.string.tip)
					.setMessage(getString(R.string.update_safe_key_now))
					.setPositiveButton(
							R.string.ok,
							new InputMountUpdateKeysDialogListener(this))
					.create();
			break;
		case 5:
			dialog = new AlertDialog.Builder(PreAuthorizationInputMountActivity.this)
					.setTitle(R.string.tip)
					.setMessage(getString(R.string.pre_authorization_comlete_amount_limit_tip))
					.setPositiveButton(R.string.ok,
							new InputMountEmptyDialogListener(this)).create();
			break;
		case 1:
			dialog = super.onCreateDialog(id);
			break;
		}
		return dialog;
	}

	@Override
	protected void onDestroy() {
		// Set before super.onDestroy so that messages still queued on handler are dropped by
		// handleMessage.
		destroyed = true;
		super.onDestroy();
	}
}

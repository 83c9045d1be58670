/*
 * Activity with an on-screen keypad that builds a yuan/jiao/fen amount for one member and hands it
 * to a card-reader flow or a cash flow. The digit buttons call appendDigit and the delete button
 * calls deleteDigit. Both work on inputStage, deleteStage and the three digit strings. Lifting a
 * finger off the pay button calls startCardTrade, which converts those strings to fen and stores
 * them, with the member number and id, on a fresh BaseApplication.articleInfo. onActivityResult
 * writes a phone number returned by the add-member screen into the number view in spaced groups.
 * onResume clears the shared done flags and resets the input after a finished trade.
 */
package net.cyrabex.android.member;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Vibrator;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.androidquery.AQuery;

import java.io.File;
import java.util.ArrayList;

import net.cyrabex.android.NoKeyboardTouchListener;
import net.cyrabex.android.R;
import net.cyrabex.android.activity.ChooseQPOSTypeActivity;
import net.cyrabex.android.activity.ReaderActivity;
import net.cyrabex.android.base.BaseActivity;
import net.cyrabex.android.base.BaseApplication;
import net.cyrabex.android.beans.ArticleInfo;
import net.cyrabex.android.util.Utils;
import net.cyrabex.android.util.QfLog;
import net.cyrabex.android.util.AnalyticsHelper;
import net.cyrabex.android.base.StoragePaths;

public class MembersTradeActivityV2 extends BaseActivity {
	private String memberId;
	private String memberName;
	private String bigUrl;
	String memberNum;
	private TextView memberNameView;
	TextView memberNumView;
	private ImageView memberAvatar;
	private Button digitButton1, digitButton2, digitButton3, digitButton4,
			digitButton5, digitButton6, digitButton7, digitButton8,
			digitButton9, digitButton0;
	private Button deleteButton;
	private ImageButton payButton;
	String amountText = "";
	EditText amountEdit;
	/**
	 * yuanDigits holds the whole-yuan part as a digit string of at most six characters; jiaoDigit
	 * and fenDigit hold one digit each. "0" in all three means no amount has been entered.
	 */
	String yuanDigits = "0", jiaoDigit = "0", fenDigit = "0";
	/**
	 * Amount in fen, computed at trade start as yuan*100 + jiao*10 + fen.
	 */
	int amount;
	boolean hasPendingTrade = false;
	boolean pendingRefresh;
	/**
	 * Which part appendDigit fills: 1 yuan, 2 jiao, 3 fen. 0 means no part, because the default
	 * branch ignores the digit.
	 */
	int inputStage = 1;
	/**
	 * Which part deleteDigit clears next: 1 yuan, 2 jiao, 3 fen. 0 means yuan is reset straight to
	 * "0".
	 */
	int deleteStage = 1;
	int initialized = 0;
	private TradeDatabase poller;
	protected static SharedPreferences prefs;
	/**
	 * Used to insert grouping spaces into member numbers and to strip them out again before the
	 * number is passed on.
	 */
	public static String separator = " ";
	public static String deviceInfo;
	private ArrayList items;
	MemberAdapter adapter;
	Handler handler = new MemberHandler(this);
	ProgressBar progressBar;
	private int screenWidth;
	private AQuery imageLoader;

	/**
	 * Stage 1 takes up to six yuan digits, stage 2 the jiao digit and
	 * stage 3 the fen digit.
	 */
	void appendDigit(String digit) {
		switch (inputStage) {
		case 1:
			// A lone leading "0" is replaced rather than extended, so pressing 5 then 2 gives "5"
			// then "52", never "052".
			if (yuanDigits.equalsIgnoreCase("0")) {
				yuanDigits = digit;
				break;
			}
			// Once yuan has six digits, further presses are dropped, but the text below is still
			// rebuilt.
			if (yuanDigits.length() < 6) {
				yuanDigits = yuanDigits + digit;
			}
			deleteStage = 1;
			break;
		// Stage 2 is reached only after startJiaoInput. The jiao digit overwrites the old one and
		// moves input on to fen.
		case 2:
			jiaoDigit = digit;
			deleteStage = 2;
			inputStage = 3;
			break;
		case 3:
			// A non-zero fen ends input (stage 0). A zero on an all-zero amount keeps stage 3
			// open. A zero on any other amount also ends input and leaves fenDigit as it was.
			if (!digit.equals("0")) {
				fenDigit = digit;
			} else if (yuanDigits.equals("0") && jiaoDigit.equals("0")) {
				deleteStage = 3;
				break;
			}
			inputStage = 0;
			deleteStage = 3;
			break;
		default:
			break;
		}
		// Rebuilt from the three parts behind a full-width yen sign, e.g. yuan "52", jiao "3", fen
		// "0" gives "￥52.30". The cursor is then put at the end.
		amountText = "\uffe5" + yuanDigits + "." + jiaoDigit + fenDigit;
		amountEdit.setText(amountText);
		amountEdit.setSelection(amountText.length());
	}

	/**
	 * Each digit button gets its own listener bound to its digit string, so one appendDigit serves
	 * all ten buttons.
	 */
	private OnClickListener digitListener(final String digit) {
		return new OnClickListener() {
			public void onClick(View v) {
				appendDigit(digit);
			}
		};

	}

	/**
	 * Clears the member number view and avatar as well as the amount. The edit box is emptied
	 * rather than set to "￥0.00", and both stages return to yuan.
	 */
	private void resetInput() {
		memberNumView.setText("");
		memberAvatar.setBackgroundDrawable(null);
		yuanDigits = "0";
		jiaoDigit = "0";
		fenDigit = "0";
		amount = 0;
		amountEdit.setText("");
		inputStage = 1;
		deleteStage = 1;

	}

	void startCardTrade() {
		// The parts come only from keypad digits, so parsing succeeds, and six yuan digits at most
		// keep the result within int. Example: "52", "3", "0" gives 5200 + 30 + 0 = 5230 fen.
		amount = Integer.parseInt(yuanDigits) * 100
				+ Integer.parseInt(jiaoDigit) * 10 + Integer.parseInt(fenDigit);
		AnalyticsHelper.onEvent(this, "MEMBER_TRADE_START");
		// A fresh ArticleInfo replaces the previous one, so no earlier field carries over. The
		// amount is stored as a string of fen.
		if (!BaseApplication.loginRequired) {
			// When loginRequired is false the reader is opened with no zero-amount check.
			// articleInfo is then replaced and filled with the fen string, member number and id.
			Intent intent = new Intent();
			intent.setClass(this, ReaderActivity.class);
			intent.putExtras(new Bundle());
			startActivity(intent);
			BaseApplication.articleInfo = null;
			BaseApplication.articleInfo = new ArticleInfo();
			BaseApplication.articleInfo.setRemark(String.valueOf(amount));
			BaseApplication.articleInfo.setPriority(1);
			BaseApplication.articleInfo.markSelected();
			BaseApplication.articleInfo.setZone(memberNum);
			BaseApplication.articleInfo.setTitle(memberId);
		} else if (BaseApplication.dataEngine.getReaderType() == -1) {
			// With no reader type chosen (-1), the reader type chooser opens instead. No amount is
			// stored and no reader is started.
			Intent intent = new Intent();
			intent.setClass(this, ChooseQPOSTypeActivity.class);
			intent.putExtra("isFirst", false);
			startActivity(intent);
		} else if (amount == 0) {
			// With a reader type set but a zero amount, only dialog 66 is shown and no
			// payment is prepared.
			showDialog(66);
		} else {
			// Same steps as the first branch, reached only with a reader type set and a non-zero
			// amount.
			Intent intent = new Intent();
			intent.setClass(this, ReaderActivity.class);
			intent.putExtras(new Bundle());
			startActivity(intent);
			BaseApplication.articleInfo = null;
			BaseApplication.articleInfo = new ArticleInfo();
			BaseApplication.articleInfo.setRemark(String.valueOf(amount));
			BaseApplication.articleInfo.setPriority(1);
			BaseApplication.articleInfo.markSelected();
			BaseApplication.articleInfo.setZone(memberNum);
			BaseApplication.articleInfo.setTitle(memberId);
		}
	}

	/**
	 * Pattern of 10 ms delay then 30 ms vibration. The repeat index -1 plays it once.
	 */
	void vibrate() {
		((Vibrator) getSystemService(Context.VIBRATOR_SERVICE)).vibrate(new long[] { 10L, 30L }, -1);
	}

	/**
	 * Moves appendDigit on to the jiao digit. Yuan digits pressed after this go to jiao instead.
	 */
	void startJiaoInput() {
		inputStage = 2;
	}

	/**
	 * Does nothing unless pendingRefresh is set. The background thread only posts message 8 to the
	 * handler, so any view work stays on the handler's thread.
	 */
	void startRefresh() {
		if (pendingRefresh) {
			new Thread(new Runnable() {
				@Override
				public void run() {
					refreshDisplay();
				}
			}).start();
		}
	}

	void deleteDigit() {
		// Walks the parts backwards. Stage 3 clears fen and next targets jiao. Stage 2 clears jiao
		// and next targets yuan. Yuan loses one digit per press, e.g. "52" becomes "5" with
		// deleteStage 0, then "0".
		switch (deleteStage) {
		case 0:
			yuanDigits = "0";
			deleteStage = 0;
			break;
		case 1:
			deleteStage = 1;
			// A two-digit yuan drops to one digit here, so deleteStage 0 makes the next press
			// reset it to "0" directly.
			if (yuanDigits.length() == 2) {
				deleteStage = 0;
			}
			if (yuanDigits.length() > 1) {
				yuanDigits = yuanDigits.substring(0, yuanDigits.length() - 1);
			} else {
				yuanDigits = "0";
				deleteStage = 0;
			}
			// After a yuan deletion, digit input goes back to extending yuan even if it had
			// reached jiao or fen.
			inputStage = 1;
			break;
		case 2:
			QfLog.logDebug("del jiao");
			jiaoDigit = "0";
			deleteStage = 1;
			inputStage = 2;
			break;
		case 3:
			QfLog.logDebug("del fen");
			fenDigit = "0";
			deleteStage = 2;
			inputStage = 3;
			break;
		default:
			break;
		}
		// amountText is rebuilt but not written to amountEdit here. Display is left to whatever
		// the handler does on message 8.
		amountText = "\uffe5" + yuanDigits.substring(0, yuanDigits.length()) + "." + jiaoDigit + fenDigit;
		handler.sendEmptyMessage(8);
	}

	void refreshDisplay() {
		handler.sendEmptyMessage(8);
	}

	/**
	 * Fills a new articleInfo before launching the cash screen, with no zero-amount check. The
	 * number is read from the view with separators removed, and this local shadows the memberNum
	 * field.
	 */
	protected final void startCashTrade() {

		String memberNum = memberNumView.getText().toString().trim()
				.replaceAll(separator, "");
		String amountStr;
		amount = Integer.parseInt(yuanDigits) * 100
				+ Integer.parseInt(jiaoDigit) * 10 + Integer.parseInt(fenDigit);
		// The server-side date and time is stored as the begin time. Code "180500" and the fen
		// string are stored with it.
		String tradeTime = Utils.getServerDateTime();

		amountStr = amount + "";

		BaseApplication.articleInfo = null;
		BaseApplication.articleInfo = new ArticleInfo();
		BaseApplication.articleInfo.setCode("180500");
		BaseApplication.articleInfo.setRemark(amountStr);
		BaseApplication.articleInfo.setBeginTime(tradeTime);
		BaseApplication.articleInfo.setZone(memberNum);
		BaseApplication.articleInfo.setTitle(memberId);

		Intent paymentIntent = new Intent(this,
				MemberTradeProcessCashActivity.class);

		startActivity(paymentIntent);

	}

	/**
	 * Opens the member editor in add mode under request code 1000, which onActivityResult checks.
	 * A non-empty number is passed with its spaces removed.
	 */
	protected final void addMember(String number) {
		Intent in = new Intent(this, MemberEditActivity.class);
		in.putExtra("type", "add");
		if (number != null && !number.equals("")) {
			in.putExtra("phoneNumber", number.replaceAll(separator, ""));
		}
		startActivityForResult(in, 1000);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only result code 99 for request 1000 is handled. Other results leave the number view
		// untouched.
		if (requestCode == 1000 && resultCode == 99) {
			String phone = data.getStringExtra("phone");
			if (phone != null && !phone.equals("")) {
				// Separators are inserted from the highest index down, so the earlier indices
				// still point into the unspaced digits. Example: "13812345678" (11 long) takes the
				// length > 7 branch, giving "1381234 5678" and then "138 1234 5678".
				if (phone.length() > 15) {
					phone = phone.substring(0, 15) + separator
							+ phone.substring(15);
					phone = phone.substring(0, 11) + separator
							+ phone.substring(11);
					phone = phone.substring(0, 7) + separator
							+ phone.substring(7);
					phone = phone.substring(0, 3) + separator
							+ phone.substring(3);
				} else if (phone.length() > 11) {
					phone = phone.substring(0, 11) + separator
							+ phone.substring(11);
					phone = phone.substring(0, 7) + separator
							+ phone.substring(7);
					phone = phone.substring(0, 3) + separator
							+ phone.substring(3);
				} else if (phone.length() > 7) {
					phone = phone.substring(0, 7) + separator
							+ phone.substring(7);
					phone = phone.substring(0, 3) + separator
							+ phone.substring(3);
				} else if (phone.length() > 3) {
					phone = phone.substring(0, 3) + separator
							+ phone.substring(3);
				}
			}
			// Runs even when the returned phone is null or empty, so the view is overwritten in
			// every handled result.
			memberNumView.setText(phone);
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// Views are bound and listeners set before super.onCreate, which runs only near the end.
		setContentView(R.layout.members_trade_activity);
		Intent intent = getIntent();
		memberId = intent.getStringExtra("id");
		memberName = intent.getStringExtra("name");
		memberNum = intent.getStringExtra("memberNum");
		bigUrl = intent.getStringExtra("bigUrl");
		imageLoader = new AQuery(this);
		initialized = 1;
		// Toggles between two keypad layouts. Selected shows keyboard2 with the default_keypad
		// label; unselected shows keyboard1 with the double_keypad label.
		findViewById(R.id.set_key).setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				((LinearLayout) v).setSelected(!((LinearLayout) v).isSelected());
				if (((LinearLayout) v).isSelected()) {
					((TextView) MembersTradeActivityV2.this.findViewById(R.id.set_key_lable)).setText(R.string.default_keypad);
					((RelativeLayout) MembersTradeActivityV2.this.findViewById(R.id.keyboard1)).setVisibility(View.INVISIBLE);
					((LinearLayout) MembersTradeActivityV2.this.findViewById(R.id.keyboard2)).setVisibility(View.VISIBLE);
				} else {
					((TextView) MembersTradeActivityV2.this.findViewById(R.id.set_key_lable)).setText(R.string.double_keypad);
					((RelativeLayout) MembersTradeActivityV2.this.findViewById(R.id.keyboard1)).setVisibility(View.VISIBLE);
					((LinearLayout) MembersTradeActivityV2.this.findViewById(R.id.keyboard2)).setVisibility(View.INVISIBLE);
				}
			}
		});
		findViewById(R.id.set_key).setSelected(false);
		progressBar = (ProgressBar) findViewById(R.id.pb_picture_slider_progress_bar);
		DisplayMetrics metric = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(metric);
		// The progress bar is sized to the screen width plus 10 pixels.
		screenWidth = metric.widthPixels + 10;
		ViewGroup.LayoutParams p = progressBar.getLayoutParams();
		p.width = screenWidth;
		progressBar.setLayoutParams(p);
		TextView top_title_textview = (TextView) findViewById(R.id.top_title_textview);
		top_title_textview.setText(this.getResources().getString(
				R.string.title_members_trade));
		Button rightButton = (Button) findViewById(R.id.rightButton);
		Drawable d = getResources().getDrawable(R.drawable.add_members);
		d.setBounds(0, 0, d.getMinimumWidth(), d.getMinimumHeight());
		rightButton.setCompoundDrawables(null, null, d, null);
		findViewById(R.id.rightButton).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				addMember(memberNumView.getText().toString().trim());

			}
		});
		Typeface robotoItalicTypeface = Typeface.createFromAsset(getAssets(),
				"Roboto_LightItalic.ttf");

		this.digitButton1 = (Button) findViewById(R.id.sysbol_digital_one);
		digitButton1.setTypeface(robotoItalicTypeface);
		this.digitButton2 = (Button) findViewById(R.id.sysbol_digital_two);
		digitButton2.setTypeface(robotoItalicTypeface);
		this.digitButton3 = (Button) findViewById(R.id.sysbol_digital_three);
		digitButton3.setTypeface(robotoItalicTypeface);
		this.digitButton4 = (Button) findViewById(R.id.sysbol_digital_four);
		digitButton4.setTypeface(robotoItalicTypeface);
		this.digitButton5 = (Button) findViewById(R.id.sysbol_digital_five);
		digitButton5.setTypeface(robotoItalicTypeface);
		this.digitButton6 = (Button) findViewById(R.id.sysbol_digital_six);
		digitButton6.setTypeface(robotoItalicTypeface);
		this.digitButton7 = (Button) findViewById(R.id.sysbol_digital_seven);
		digitButton7.setTypeface(robotoItalicTypeface);
		this.digitButton8 = (Button) findViewById(R.id.sysbol_digital_eight);
		digitButton8.setTypeface(robotoItalicTypeface);
		this.digitButton9 = (Button) findViewById(R.id.sysbol_digital_nine);
		digitButton9.setTypeface(robotoItalicTypeface);
		this.digitButton0 = (Button) findViewById(R.id.sysbol_digital_zero);
		digitButton0.setTypeface(robotoItalicTypeface);

		digitButton1.setOnClickListener(digitListener("1"));
		digitButton2.setOnClickListener(digitListener("2"));
		digitButton3.setOnClickListener(digitListener("3"));
		digitButton4.setOnClickListener(digitListener("4"));
		digitButton5.setOnClickListener(digitListener("5"));
		digitButton6.setOnClickListener(digitListener("6"));
		digitButton7.setOnClickListener(digitListener("7"));
		digitButton8.setOnClickListener(digitListener("8"));
		digitButton9.setOnClickListener(digitListener("9"));
		digitButton0.setOnClickListener(digitListener("0"));
		deleteButton = (Button) findViewById(R.id.sysbol_digital_delete);
		payButton = (ImageButton) findViewById(R.id.sysbol_pay);
		deleteButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				deleteDigit();
			}
		});
		// On touch-down the listener returns false, so the button's own touch handling still sees
		// it. On touch-up it starts the card trade only while the button is enabled. Returning
		// true then consumes the event.
		payButton.setOnTouchListener(new OnTouchListener() {
			@Override
			public boolean onTouch(View v,
					MotionEvent event) {
				switch (event.getAction()) {
				case 0:
					return false;
				case 1:
					if (v.isEnabled()) {
						vibrate();
						startCardTrade();
					}
				}
				return true;
			}
		});
		
		memberNumView = (TextView) findViewById(R.id.memberNumView);
		// The incoming member number is shown with space grouping; the other methods strip or
		// re-insert those spaces via separator.
		memberNumView.setText(Utils.formatPhoneNumber(memberNum, " "));
		memberNameView = (TextView) findViewById(R.id.memberNameView);
		memberNameView.setText(memberName);
		amountEdit = (EditText) findViewById(R.id.amountEdit);
		amountEdit.setLongClickable(false);
		amountEdit.setOnTouchListener(new NoKeyboardTouchListener(amountEdit));
		amountEdit.setCursorVisible(true);
		// Only afterTextChanged does anything: it forces the cursor to the end whenever the text
		// changes.
		amountEdit.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				// keep the cursor behind the last character
				if (amountEdit.getSelectionStart() != s.length()) {
					amountEdit.setSelection(s.length());
				}
			}
		});
		items = new ArrayList();
		deviceInfo = android.os.Build.MODEL;
		// The adapter starts with an empty list and shares this activity's handler.
		adapter = new MemberAdapter(this,items, handler);
		memberAvatar = (ImageView) findViewById(R.id.memberAvatar);
	      
		// The avatar comes from the image loader's cache when a cached file exists; otherwise it
		// loads from bigUrl if that is non-empty. With neither, the avatar stays blank.
		File file = this.imageLoader.getCachedFile(this.bigUrl);
			if (file != null) {
				QfLog.logDebug(" aq use cachedfile file path " + file.getAbsolutePath());
					((AQuery) this.imageLoader.id(memberAvatar)).image(this.imageLoader
							.getCachedImage(this.bigUrl));
			} else if ((this.bigUrl != null) && (!this.bigUrl.equals(""))) {
				((AQuery) this.imageLoader.id(memberAvatar)).image(this.bigUrl);
			}
		super.onCreate(savedInstanceState);
		prefs = getSharedPreferences("qianfang.member",
				Context.MODE_PRIVATE);
		// Both done flags start false, so the first onResume does not reset the freshly opened
		// screen.
		BaseApplication.memberCardTradeDone = false;
		BaseApplication.memberCashTradeDone = false;
	}

	@Override
	protected Dialog onCreateDialog(int id) {
		Dialog dialog = null;
		switch (id) {
		case 1:
			dialog = super.onCreateDialog(1);
			break;
		case 2:
			dialog = new AlertDialog.Builder(this).setTitle(getResources().getString(R.string.title_alert_dialog)).setMessage(getResources().getString(R.string.prompt_net_error)).setPositiveButton(R.string.alert_dialog_ok, new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int whichButton) {
				}
			}).setNegativeButton(getResources().getString(R.string.alert_dialog_cancel2), new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int whichButton) {
				}
			}).create();
			break;
		case 5:
			dialog = new AlertDialog.Builder(this).setTitle(getResources().getString(R.string.title_alert_dialog)).setMessage(getResources().getString(R.string.prompt_read_terminal_error)).setPositiveButton(R.string.alert_dialog_ok, new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int whichButton) {
				}
			}).create();
			break;
		case 10:
			dialog = new AlertDialog.Builder(this).setTitle(getResources().getString(R.string.title_alert_dialog)).setMessage(getResources().getString(R.string.prompt_wap_pay_unknown)).setPositiveButton(R.string.alert_dialog_ok, new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int whichButton) {
				}
			}).create();
			break;
		case 13:
			dialog = new AlertDialog.Builder(this).setTitle(getString(R.string.dialog_title)).setMessage(getString(R.string.need_update_app)).setPositiveButton(getString(R.string.dialog_ok), new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int whichButton) {
					removeDialog(13);
				}
			}).create();
			break;
		case 15:
			dialog = new AlertDialog.Builder(this).setTitle(getResources().getString(R.string.name_title)).setMessage(getResources().getString(R.string.prompt_delete_staff)).setPositiveButton(R.string.alert_dialog_ok, new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int whichButton) {
				}
			}).setNegativeButton(getResources().getString(R.string.alert_dialog_cancel), new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int whichButton) {
				}
			}).create();
			break;
		case 66:
			// Dialog 66 is the one startCardTrade shows for a zero amount.
			dialog = new AlertDialog.Builder(this).setTitle(R.string.title_prompt).setMessage(getString(R.string.empty_pay_amount)).setPositiveButton(R.string.back, new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int whichButton) {
				}
			}).create();
			break;
		case 98:
			// The message is looked up by error code "1117" through the application instance.
			dialog = new AlertDialog.Builder(this).setMessage(BaseApplication.instance.getErrorMessage("1117")).setPositiveButton(R.string.alert_dialog_ok, new DialogInterface.OnClickListener() {

				public void onClick(DialogInterface dialog, int whichButton) {
				}
			}).setCancelable(false).create();
			break;
		default:
			break;
		}
		return dialog;
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The poller is closed only when one has been set.
		if (poller != null) {
			poller.close();
		}
	}

	@Override
	protected void onResume() {
		//更新界面使用的标示
		if(BaseApplication.memberCardTradeDone){
			BaseApplication.memberCardTradeDone = false;
			resetInput();
		}
		if(BaseApplication.memberCashTradeDone){
			BaseApplication.memberCashTradeDone=false;
			resetInput();
		}
		if(BaseApplication.memberAdded){
			// memberAdded is only logged and cleared here. No reset follows.
			QfLog.logDebug("have new Member added !");
			BaseApplication.memberAdded=false;
		}
		super.onResume();
	}
	
}

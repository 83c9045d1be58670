/*
 * Shows web content in a WebView and reacts to URLs that carry a JSON message holding an sm
 * object. A recharge request opens the contact picker. onActivityResult then reads the chosen
 * contact's numbers and passes one back to the page's named JavaScript callback, or lists several
 * in a single-choice dialog. A swipecardpage request checks the network, card reader and key
 * state. It then starts ReaderActivity with a new ArticleInfo, or shows the matching dialog or
 * reader-type screen. The back key steps through the WebView history before leaving.
 */
package net.cyrabex.android.function.recharge;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ContentResolver;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import java.net.URLDecoder;
import java.util.ArrayList;

import net.cyrabex.android.R;
import net.cyrabex.android.activity.ChooseQPOSTypeActivity;
import net.cyrabex.android.activity.ReaderActivity;
import net.cyrabex.android.base.BaseActivity;
import net.cyrabex.android.base.BaseApplication;
import net.cyrabex.android.beans.ArticleInfo;
import net.cyrabex.android.util.QfLog;
import net.cyrabex.android.util.Utils;

import org.json.JSONObject;

public class RechargeDefaultActivity extends BaseActivity {
	WebView webView;
	String domain;
	/**
	 * Numbers of the most recently picked contact; onActivityResult fills it and dialog 2 lists
	 * it.
	 */
	private ArrayList<String> phoneNumbers;
	/**
	 * callType and callbackName are set from the latest bridge message; callbackName names the
	 * JavaScript function that later receives a picked number.
	 */
	String callType;
	String callbackName;

	/**
	 * Equals the request code 1 that handleJsMessage uses for the contact picker and
	 * onActivityResult checks.
	 */
	public static int contactPickRequest = 1;

	public RechargeDefaultActivity() {
		this.domain = "service.example";
		this.phoneNumbers = new ArrayList<String>();
	}

	/**
	 * Reads a URL as a bridge request for the given activity, and loads it as a plain page when it
	 * does not match.
	 */
	static void handleJsMessage(RechargeDefaultActivity activity, String url) {
		try {
			if (url != null && !url.equals("")) {
				String decodedUrl = URLDecoder.decode(url);
				int messageIndex = decodedUrl.indexOf("message");
				// A bridge call needs '{' exactly eight characters after the first "message"; for
				// x?message={...}, "message" starts at 2 and the brace sits at 10.
				if (messageIndex != -1 && decodedUrl.length() > messageIndex + 8
						&& decodedUrl.charAt(messageIndex + 8) == '{') {
					// the JSON payload follows the "message" key and one separator character
					JSONObject messageObject = new JSONObject(
							decodedUrl.substring(messageIndex + 8));
					QfLog.logError("jsonObject:" + messageObject.toString());
					// A missing sm, callback or type key, or a non-string value, throws here and
					// ends in the catch below.
					JSONObject smObject = messageObject.getJSONObject("sm");
					// callbackName must be stored now, because onActivityResult reads it only when
					// the picker returns.
					activity.callbackName = (String) smObject.get("callback");
					activity.callType = (String) smObject.get("type");
					// The picker result comes back to onActivityResult with request code 1.
					if ("recharge".equals(activity.callType)) {
						Intent pickIntent = new Intent();
						pickIntent.setAction(Intent.ACTION_PICK);
						pickIntent.setData(ContactsContract.Contacts.CONTENT_URI);
						activity.startActivityForResult(pickIntent, 1);
					} else if ("swipecardpage".equals(activity.callType)) {
						JSONObject paramsObject = messageObject.getJSONObject("params");
						QfLog.logError("paramsObject:" + paramsObject);
						String amount = (String) paramsObject.get("amount");
						String phoneNumber = (String) paramsObject.get("phonenum");
						// Checks run in order: network, connected reader, reader type of -1, then
						// the keysUpdated flag; only the first failing check acts.
						if (!Utils.isNetworkAvailable(activity)) {
							// Dialog 1 is built by the base class through onCreateDialog.
							activity.showDialog(1);
						} else if (BaseApplication.instance.cardReader.isConnected()) {
							// A fresh ArticleInfo carries the amount converted by yuanToFen as
							// remark, priority 13 and the phone number as zone, for ReaderActivity
							// to use.
							BaseApplication.articleInfo = null;
							BaseApplication.articleInfo = new ArticleInfo();
							BaseApplication.articleInfo.setRemark(String.valueOf(Utils.yuanToFen(amount)));
							BaseApplication.articleInfo.setPriority(13);
							BaseApplication.articleInfo.setZone(phoneNumber);
							activity.startActivity(new Intent(activity, ReaderActivity.class));
						} else if (BaseApplication.dataEngine.getReaderType() == -1) {
							Intent chooseIntent = new Intent();
							chooseIntent.setClass(activity, ChooseQPOSTypeActivity.class);
							chooseIntent.putExtra("isFirst", false);
							activity.startActivity(chooseIntent);
						} else if (!BaseApplication.keysUpdated) {
							// Dialog 3 tells the user keys are missing and offers an update
							// button.
							activity.showDialog(3);
						} else {
							// This branch builds the same ArticleInfo as the connected-reader
							// branch before starting ReaderActivity.
							BaseApplication.articleInfo = null;
							BaseApplication.articleInfo = new ArticleInfo();
							BaseApplication.articleInfo.setRemark(String.valueOf(Utils.yuanToFen(amount)));
							BaseApplication.articleInfo.setPriority(13);
							BaseApplication.articleInfo.setZone(phoneNumber);
							activity.startActivity(new Intent(activity, ReaderActivity.class));
						}
					}
				} else {
					// The URL is loaded as received, not in decoded form.
					activity.webView.loadUrl(url);
				}
			}
		} catch (Exception e) {
			// Any failure, including bad JSON, is only logged, so the page gets no reply.
			QfLog.logError("handleJsMessage failed: " + e);
		}
	}

	@Override
	@SuppressLint({ "SetJavaScriptEnabled", "NewApi", "SdCardPath" })
	@SuppressWarnings("deprecation")
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// requestWindowFeature must run before setContentView, or Android throws.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		this.setContentView(R.layout.webview);
		TextView titleText = (TextView) findViewById(R.id.title_text);
		titleText.setText(this.getString(R.string.recharge_default));
		Button finishBtn = (Button) this.findViewById(R.id.btn_finish);
		// The drawable's bounds are set first, because setCompoundDrawables only draws drawables
		// that have bounds.
		Drawable finishDrawableLeft = this.getResources().getDrawable(
				R.drawable.menu);
		finishDrawableLeft.setBounds(0, 0,
				finishDrawableLeft.getMinimumWidth(),
				finishDrawableLeft.getMinimumHeight());
		// The menu icon goes on the button's right side.
		finishBtn.setCompoundDrawables(null, null, finishDrawableLeft, null);
		finishBtn.setOnClickListener(new FinishClickListener(this));

		this.webView = (WebView) this.findViewById(R.id.webview);
		this.webView.getSettings().setJavaScriptEnabled(true);
		this.webView.getSettings().setDefaultTextEncodingName("utf-8");
		this.webView.getSettings().setDomStorageEnabled(true);
		// The database path is built under the app's data directory from this class's package
		// name.
		this.webView.getSettings().setDatabasePath(
				"/data/data/" + this.getClass().getPackage().getName()
						+ "/app_database/");
		new CookieSyncTask(this).execute();
		ProgressBar progBar = (ProgressBar) this.findViewById(R.id.logo_loading);
		// The progress bar is kept as the WebView's tag.
		this.webView.setTag(progBar);
		this.webView.setVisibility(View.INVISIBLE);
		this.webView.setDownloadListener(new net.cyrabex.android.activity.FileDownloadListener(this));
		// The back, next and refresh buttons each get their own listener bound to this activity.
		this.findViewById(R.id.btn_back).setOnClickListener(
				new BackClickListener(this));
		this.findViewById(R.id.btn_next).setOnClickListener(
				new ForwardClickListener(this));
		this.findViewById(R.id.btn_refresh).setOnClickListener(
				new ReloadClickListener(this));

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		try {
			// resultCode -1 is RESULT_OK, so a cancelled pick does nothing.
			if (requestCode == 1
					&& resultCode == -1) {

				ContentResolver cr = this.getContentResolver();
				// The picked contact URI gives one row, whose _ID selects that contact's phone
				// rows below.
				Cursor cur = this.managedQuery(data.getData(), null, null,
						null, null);
				cur.moveToFirst();
				String contactId = cur.getString(cur
						.getColumnIndex(ContactsContract.Contacts._ID));
				Cursor phoneCur = cr
						.query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
								null, ContactsContract.CommonDataKinds.Phone.CONTACT_ID
										+ " = " + contactId, null, null);
				// phoneNumbers is shared with dialog 2, so it has to hold only this contact's
				// numbers.
				if (this.phoneNumbers != null && this.phoneNumbers.size() > 0) {
					this.phoneNumbers.clear();
				}
				while (phoneCur.moveToNext()) {
					String phoneNumber = phoneCur
							.getString(phoneCur
									.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER));
					this.phoneNumbers.add(phoneNumber);
				}
				// A contact with no numbers leads to neither the callback nor the dialog.
				if (this.phoneNumbers.size() == 1) {
					// escape the number so it stays a single JavaScript string literal
					String url = "javascript:" + this.callbackName + "('"
							+ this.phoneNumbers.get(0).replace("\\", "\\\\").replace("'", "\\'") + "')";
					// The logged text repeats the javascript: prefix that url already holds.
					QfLog.logError("javascript:" + url);
					this.webView.loadUrl(url);
				} else if (this.phoneNumbers.size() > 1) {
					// A dialog kept from an earlier contact, closed without a choice, lists its numbers.
					this.removeDialog(2);
					this.showDialog(2);
				}
			}
		} catch (Exception e) {
		}
	}

	@Override
	protected Dialog onCreateDialog(int id) {
		// Ids other than 1, 2 and 3 return null.
		Dialog dialog = null;
		switch (id) {
		case 1:
			dialog = super.onCreateDialog(id);
			break;
		case 2:
			AlertDialog.Builder chooseBuilder = new AlertDialog.Builder(this);
			chooseBuilder.setTitle(this.getString(R.string.recharge_contact_multi)); 
			// The item list is a copy of phoneNumbers made when the dialog is built, with the
			// first entry preselected.
			final CharSequence items[] = this.phoneNumbers.toArray(new CharSequence[this.phoneNumbers.size()]);
			chooseBuilder.setSingleChoiceItems(items, 0, new ChoiceDialogListener(this, items));
			dialog = chooseBuilder.create();
			break;
		case 3:
			// Dialog 3's single positive button leads to UpdateKeysListener.
			dialog = new AlertDialog.Builder(this)
					.setTitle(R.string.dialog_lack_keys)
					.setMessage(
							this.getString(R.string.dialog_lack_query_keys_msg))
					.setPositiveButton(R.string.menu_keys_update,
							new UpdateKeysListener(this)).create();
			break;
		default:
			break;
		}
		return dialog;
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back moves through the WebView's history first and closes the screen only when there is
		// nothing to go back to.
		if (keyCode == KeyEvent.KEYCODE_BACK && this.webView.canGoBack()) {
			this.webView.goBack();
			return true;
		} else {
			return super.onKeyDown(keyCode, event);
		}
	}

}

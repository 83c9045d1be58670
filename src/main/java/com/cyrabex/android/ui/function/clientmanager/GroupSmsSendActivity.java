/*
 * Sends one text to the recipients passed in as an extra, records each message in the device's SMS
 * provider, and posts a record to the server. initViews registers a receiver for the sent
 * broadcast and builds the recipient list adapter and a progress handler. onSendClick checks the
 * text and SIM, posts to the handler, gets a conversation thread id, queues the upload and then
 * sends. The keyboard callback hides the send button while typing, and onDestroy unregisters the
 * receiver.
 */
package com.cyrabex.android.ui.function.clientmanager;

import android.annotation.SuppressLint;
import android.app.PendingIntent;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Handler;
import android.telephony.SmsManager;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;

import com.cyrabex.android.model.member.ContactItem;
import com.cyrabex.android.presenter.function.clientmanager.ContactGridAdapter;
import com.cyrabex.android.presenter.function.clientmanager.SmsTemplatePresenter;
import com.cyrabex.android.ui.function.clientmanager.customview.GroupSmsSendInputRelativeLayout;
import com.cyrabex.android.ui.function.clientmanager.customview.GroupSmsSendListScrollView;
import com.cyrabex.android.ui.function.clientmanager.customview.OnToggleListener;

import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import net.cyrabex.android.apis.json.SmsCountResponse;
import net.cyrabex.android.base.AppConfig;
import net.cyrabex.android.base.BaseActivity;
import net.cyrabex.android.engine.core.ApiRequest;
import net.cyrabex.android.util.AnalyticsHelper;
import net.cyrabex.android.util.QfLog;
import net.cyrabex.android.util.Toaster;
import net.cyrabex.android.util.Utils;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.ViewById;
import org.androidannotations.annotations.WindowFeature;

@EActivity(R.layout.activity_group_sms_send)
@WindowFeature(Window.FEATURE_NO_TITLE)
public class GroupSmsSendActivity extends BaseActivity implements OnToggleListener {

	/**
	 * The SMS content provider URI; sendSms inserts one row here per recipient.
	 */
	public static final Uri smsUri = Uri.parse("content://sms/");
	/**
	 * Must be non-null, because initViews reads its size and both send paths iterate it.
	 */
	@Extra List<ContactItem> recipients;
	@ViewById ListView recipientList;
	@ViewById EditText contentInput;
	@ViewById Button sendButton;
	@ViewById GroupSmsSendListScrollView listScrollView;
	@ViewById GroupSmsSendInputRelativeLayout inputLayout;
	@Bean SmsTemplatePresenter smsPresenter;
	ContactGridAdapter adapter;
	ProgressDialog progressDialog;
	BroadcastReceiver sentReceiver = new GroupSmsSendReceiver(this);
	float density;
	Handler handler;
	boolean isSending;
	/**
	 * Both counters start at 0; initViews sets totalCount to the size of the extras list,
	 * duplicate entries included.
	 */
	int sentCount = 0;
	int totalCount = 0;

	@Click
	final void onSendClick() {
		TelephonyManager telephonyManager = (TelephonyManager) this.getSystemService(Context.TELEPHONY_SERVICE);
		String content = contentInput.getText().toString();
		// Empty text stops here with a toast, and so does a SIM in any state other than ready; in
		// both cases nothing is sent or uploaded.
		if (content == null || "".equals(content)) {
			Toaster.showShortToast(this, "请输入短信内容");
			return;
		}else if (TelephonyManager.SIM_STATE_READY != telephonyManager.getSimState()) {
            Toaster.showLongToast(this, "sim卡存在问题");
            return;
        }
		AnalyticsHelper.onEvent(this, "MEMBER_MESSAGE_SEND");
		// Posts an empty message with what value 1 to the progress handler before any sending
		// starts.
		handler.sendEmptyMessage(1);
		// The set drops duplicate numbers, so a number listed twice gets one message.
		Set <String> numbers = new HashSet <String>();
		for (ContactItem contact : recipients) {
			numbers.add(contact.getNamePinyin());
		}
		// Returns the thread id for this exact set of addresses, creating one if needed, so the
		// rows inserted by sendSms join a single conversation.
		long threadId = android.provider.Telephony.Threads.getOrCreateThreadId(this, numbers); 
		QfLog.logDebug(String.valueOf(threadId));
		// The upload goes first and builds its string from the full recipients list, so it keeps
		// duplicates that the send set has dropped.
		uploadSmsRecord();
		sendSms(numbers, content, threadId);
	}

	@SuppressLint("HandlerLeak")
	@AfterViews
	final void initViews() {
		// The filter's action matches sentIntent in sendSms, so this receiver gets each send
		// result.
		registerReceiver(sentReceiver, new IntentFilter("SENT_SMS_ACTION"));
		totalCount = recipients.size();
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		density = dm.density;
		adapter = new ContactGridAdapter(this, recipients);
		recipientList.setAdapter(adapter);
		inputLayout.setListener(this);
		listScrollView.setListView(recipientList);
		// Send starts disabled until setSendEnabled(true) is called.
		setSendEnabled(false);
		// onSendClick posts to this handler, so it has to exist before any send.
		handler = new GroupSmsSendProgressHandler(this);
	}

	public final void setSendEnabled(boolean enabled) {
		sendButton.setSelected(enabled);
		sendButton.setClickable(enabled);
	}
	
	/***
	 * 
	 * @param phoneNums
	 * 收信人列表
	 * @param content
	 * 内容
	 * @param threadId 
	 * 当前会话id
	 */
	private void sendSms(final Set <String>phoneNums, final String content, final long threadId) {
		// Both PendingIntents use request code 0 and a fixed action, so every message shares them.
		// Each result therefore arrives as the same broadcast, with nothing to show which number
		// it was for.
		SmsManager smsManager = SmsManager.getDefault();
		Intent sentIntent = new Intent("SENT_SMS_ACTION");
		Intent deliverIntent = new Intent("DELIVERED_SMS_ACTION");
		PendingIntent sentPI = PendingIntent.getBroadcast(this, 0, sentIntent,
				0);
		PendingIntent deliverPI = PendingIntent.getBroadcast(this, 0,
				deliverIntent, 0);
		// 发送短信，并把短信内容及发送时间保存到短信发件箱中
		ContentValues values = new ContentValues();
		// One ContentValues object is reused. Every pass overwrites all six keys, so each insert
		// carries the current number and thread.
		for (String phoneNum : phoneNums) {
			smsManager.sendTextMessage(phoneNum, null, content, sentPI, deliverPI);
			values.put("thread_id", threadId);
			values.put("date",Utils.getServerCalendar().getTimeInMillis());
			values.put("body",content);
			values.put("read", 0);
			values.put("type", 2);
			values.put("address", phoneNum);
			//保存短信到本地库
			getContentResolver().insert(smsUri, values);
		}
	}

	@SuppressLint("HandlerLeak")
	private void uploadSmsRecord() {
		// Nothing is queued when no network is available.
		if (Utils.isNetworkAvailable((Context) this)) {
			Map <String, Object> data = new HashMap <String, Object>();
			StringBuilder receiver = new StringBuilder();
			for (ContactItem contact : recipients) {
				receiver.append(contact.getNamePinyin());
				receiver.append(",");
			}
			// Drops the trailing comma, so "a,b," becomes "a,b". With no recipients the builder is
			// empty, and nothing is dropped.
			if (receiver.length() > 0) {
				receiver.deleteCharAt(receiver.length() - 1);
			}
			data.put("content", contentInput.getText().toString());
			data.put("receiver", receiver.toString());
			SmsCountResponse responseHandler = new SmsCountResponse(new GroupSmsUploadHandler(this));
			// The same SmsCountResponse, wrapping GroupSmsUploadHandler, is passed as both
			// callback arguments, and the request goes onto the shared engine queue.
			ApiRequest request = new ApiRequest(1, data, AppConfig.apiBaseUrl + "/membercard/v2/sms/add", responseHandler, responseHandler);
			engine.addToQueue(request);
		}
	}
	
	@Override
	public void onToggle(boolean keyboardShowing) {
		if (keyboardShowing) {
			sendButton.setVisibility(View.GONE);
		} else {
			sendButton.setVisibility(View.VISIBLE);
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Pairs with registerReceiver in initViews; a receiver still registered when the activity
		// is destroyed is leaked.
		if (sentReceiver != null) {
			unregisterReceiver(sentReceiver);
		}
	}
}

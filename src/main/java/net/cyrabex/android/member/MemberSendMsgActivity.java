/*
 * Composes a text message and sends it to the mobile numbers passed in the "people" extra.
 * sendMessges splits the trimmed text into parts of up to 70 characters, and sendSms sends each
 * part to every valid recipient through SmsManager. Invalid numbers only raise a toast. After
 * sending, a CompletionRunnable runs on a new thread.
 */
package net.cyrabex.android.member;

import android.app.PendingIntent;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.telephony.SmsManager;
import android.telephony.TelephonyManager;
import android.view.View;
import android.view.Window;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import net.cyrabex.android.R;
import net.cyrabex.android.base.BaseActivity;
import net.cyrabex.android.util.AnalyticsHelper;
import net.cyrabex.android.util.Toaster;

/**
 * 发送短信页面
 * 
 */
public class MemberSendMsgActivity extends BaseActivity {
	private SmsManager smsManager;
	private PendingIntent sentIntent;
	String[] typeOptions;

	EditText contentEdit;

	private ArrayAdapter spinnerAdapter;
	ArrayList recipients;

	/**
	 * 发送短信
	 */
	private void sendSms(String content)
	{
		// A number is sent to only when it has exactly 11 digits and starts with 1 followed by 3,
		// 4, 5 or 8; any other number gets a toast and is skipped, and the loop goes on.
		Pattern p = Pattern.compile("^[1][3458]\\d{9}");

		for (int i = 0; i < recipients.size(); i++)
		{
			String mobileNum = (String) recipients.get(i);
			Matcher m = p.matcher(mobileNum);
			if (mobileNum.length() != 11 || !m.matches())
			{
				Toaster.showShortToast(this, "手机号有误" + mobileNum);
			}
			else
			{
				// No delivery intent is passed, so only the sent broadcast is reported.
				smsManager.sendTextMessage(mobileNum, null, content, sentIntent,
						null);
			}
		}

	}

	/**
	 * 点击发送按钮触发的事件
	 */
	protected final void sendMessges()
	{
		AnalyticsHelper.onEvent(this, "MEMBER_SEND_MSG_TIMES");
		// sentIntent and smsManager are fetched here, so sendSms can only be used after this
		// point.
		sentIntent = PendingIntent.getBroadcast(this, 0, new Intent(), PendingIntent.FLAG_IMMUTABLE);
		smsManager = SmsManager.getDefault();
		String content = contentEdit.getText().toString().trim();
		if (!content.equals(""))
		{
			int length = content.length();
			// 每条短信最多70个字
			int num = (length + 69) / 70;
			for (int i = 0; i < num; i++)
			{
				int end = (i + 1) * 70;
				int star = i * 70;
				// Clamps the last part to the text length so substring stays in range.
				if (end > content.length())
					end = length;
				sendSms(content.substring(star, end));
			}
			// Shown once after every part has been queued, whether or not some numbers were
			// skipped.
			Toaster.showShortToast(this, "发送完毕");
			new Thread(new CompletionRunnable(this)).start();
		}
		else
		{
			Toaster.showShortToast(this, "请填写短信内容");
		}
	}

	/**
	 * 界面建立
	 */
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.messageview);

		TextView tv_title = (TextView) this.findViewById(R.id.headerText);
		tv_title.setText("编辑短信");

		Button mReturnButton = (Button) findViewById(R.id.backbutton);
		Drawable img = getResources().getDrawable(R.drawable.backbtn);
		img.setBounds(0, 0, img.getMinimumWidth(), img.getMinimumHeight());
		mReturnButton.setCompoundDrawables(null, null, img, null);
		mReturnButton.setOnClickListener(new BackClickListener(this));

		findViewById(R.id.headerbtn).setVisibility(View.INVISIBLE);

		// The list is expected to hold String numbers; sendSms casts each entry.
		recipients = (ArrayList) getIntent().getSerializableExtra("people");

		Button imageNum = (Button) findViewById(R.id.selectpeople);

		TelephonyManager telephonyManager = (TelephonyManager) getSystemService("phone");
		imageNum.setOnClickListener(new PhoneNumberListener(this, telephonyManager));

		contentEdit = (EditText) findViewById(R.id.messageinput);

		Spinner typeSpinner = (Spinner) findViewById(R.id.messagetype);
		typeOptions = getResources().getStringArray(R.array.msg_types);
		spinnerAdapter = new ArrayAdapter(this,
				R.layout.daily_pay_spinner_item, typeOptions);

		spinnerAdapter
				.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

		typeSpinner.setAdapter(spinnerAdapter);

		typeSpinner.setOnItemSelectedListener(new TypeSelectedListener(this));
	}

}

/*
 * Schedules or cancels a monthly birthday-reminder broadcast for the current user, and shows the
 * month's birthday list with a select-all toggle. scheduleReminder is static and needs no
 * activity: it reads the user's enabled flag and a stored month string, then sets or cancels a
 * single AlarmManager alarm. The instance side is driven from outside. setMembers fills the list
 * and picks the empty or non-empty layout, refreshSelectAllLabel keeps the label in step with the
 * adapter, and setProgressVisible shows loading. The label's own text serves as the select-all
 * state and is read back on each click.
 */
package com.cyrabex.android.ui.function.clientmanager;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.util.TypedValue;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.cyrabex.android.model.member.ContactItem;
import com.cyrabex.android.presenter.function.clientmanager.BirthdayReminderPresenterImpl;
import com.cyrabex.android.presenter.function.clientmanager.BirthdayReminderReceiver_;
import com.cyrabex.android.presenter.function.clientmanager.BirthdayGroupAdapter;
import com.cyrabex.android.presenter.function.clientmanager.CurrentMonthRange;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

import net.cyrabex.android.base.BaseActivity;
import net.cyrabex.android.base.BaseApplication;
import net.cyrabex.android.util.AnalyticsHelper;
import net.cyrabex.android.util.DensityUtils;
import net.cyrabex.android.util.QfLog;

import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;
import org.androidannotations.annotations.WindowFeature;

@EActivity(R.layout.activity_reminder)
@WindowFeature(Window.FEATURE_NO_TITLE)
public class BirthdayReminderActivity extends BaseActivity {
	
	/**
	 * Every branch builds the same intent with request code 0, so getBroadcast yields a matching
	 * PendingIntent each time. Because of that, set replaces any earlier alarm and cancel removes
	 * it.
	 */
	public static void scheduleReminder(Context context) {
		// Stays empty if the session lookup throws, and the enabled flag and prefs key are then
		// read for that empty id.
		String userId = "";
		try {
			userId = BaseApplication.instance.userSession.getUserId();
		} catch (Exception e) {
		}
		boolean isReminder = BaseApplication.dataEngine.isBirthdayReminderEnabled(userId);
		if (isReminder) {
			// The stored value is compared with the current month as two digits, e.g. "03" in
			// March. A match moves the alarm to the 1st of next month at hour 10; otherwise the
			// alarm time stays at now.
			Calendar c = Calendar.getInstance();
			// 本月已提醒过，则改为下月1日10点提醒
			if (new SimpleDateFormat("MM", Locale.CHINA).format(c.getTime()).equals(BaseApplication.dataEngine.prefs.getString(userId + "_birthday_remind_data", ""))) {
				QfLog.logError("下月提醒");
				// Calendar is lenient by default, so in December MONTH 11 + 1 = 12 rolls over to
				// January of the next year. Minutes, seconds and milliseconds keep their values
				// from the call time.
				c.set(Calendar.MONTH, c.get(Calendar.MONTH) + 1);
				c.set(Calendar.DAY_OF_MONTH, 1);
				c.set(Calendar.HOUR_OF_DAY, 10);
				QfLog.logError("time:" + c.getTime());
				Intent intent = new Intent("com.cyrabex.android.presenter.function.clientmanager");
				intent.setClass(context, BirthdayReminderReceiver_.class);
				PendingIntent pending = PendingIntent.getBroadcast(context, 0, intent, 0);
				AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
				// RTC uses wall-clock time and does not wake a sleeping device, so the alarm goes
				// off once the device is awake.
				alarmManager.set(AlarmManager.RTC, c.getTimeInMillis(), pending);
			} else {
				QfLog.logError("立刻提醒");
				QfLog.logError("time:" + c.getTime());
				Intent intent = new Intent("com.cyrabex.android.presenter.function.clientmanager");
				intent.setClass(context, BirthdayReminderReceiver_.class);
				PendingIntent pending = PendingIntent.getBroadcast(context, 0, intent, 0);
				AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
				// A trigger time equal to now is already due, so the broadcast goes out right
				// away.
				alarmManager.set(AlarmManager.RTC, c.getTimeInMillis(), pending);
			}
		} else {
			QfLog.logError("取消");
			Intent intent = new Intent("com.cyrabex.android.presenter.function.clientmanager");
			intent.setClass(context, BirthdayReminderReceiver_.class);
			PendingIntent pending = PendingIntent.getBroadcast(context, 0, intent, 0);
			AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
			// cancel removes only an alarm whose PendingIntent matches, and the shared action,
			// class and request code make this one match.
			alarmManager.cancel(pending);
		}
	}
	
	/**
	 * Counts taps on the select-all label for analytics; only the first and second taps log an
	 * event.
	 */
	private int clickCount;
	@ViewById ListView memberList;
	@ViewById TextView selectAllLabel;
	@ViewById TextView hintText;
	@ViewById Button confirmButton;
	@ViewById 
	ProgressBar progressBar;
	@Bean BirthdayReminderPresenterImpl reminderPresenter;
	@Bean CurrentMonthRange dataSource;
	/**
	 * Created only by setMembers for a non-empty list, so it stays null while the list is empty or
	 * not yet loaded.
	 */
	BirthdayGroupAdapter adapter;
	List <ContactItem> members;
	
	@Click
	final void onSelectAllClick(View v){
		clickCount++;
		if(clickCount == 1){
			AnalyticsHelper.onEvent(this, "MEMBER_BIRTH_CHOSE_ALL_SINGLE");
		}else if(clickCount == 2){
			AnalyticsHelper.onEvent(this, "MEMBER_BIRTH_CHOSE_ALL_DOUBLE");
		}
		// The label's current text decides the action. "全选" selects all and switches the text to
		// "取消全选"; any other text deselects all and switches the text back.
		TextView label = (TextView) v;
		if (label.getText().equals("全选")) {
			label.setText("取消全选");
			adapter.setAllSelected(true);
		} else {
			label.setText("全选");
			adapter.setAllSelected(false);
		}
	}
	
	/**
	 * Expects a non-null list and views that are already bound. An empty list hides the list,
	 * label and confirm button and shows the no-one message at the large size. Otherwise a new
	 * adapter is built and every member starts selected, so the label starts at "取消全选".
	 */
	public final void setMembers(List <ContactItem> list) {
		members = list;
		if (members.size() == 0) {
			memberList.setVisibility(View.GONE);
			selectAllLabel.setVisibility(View.GONE);
			confirmButton.setVisibility(View.GONE);
			// getDimension returns pixels, which go through pxToSp so that setTextSize can take
			// the value as sp.
			int textSize = DensityUtils.pxToSp(this, getResources().getDimension(R.dimen.large));
			hintText.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize);
			hintText.setText(getString(R.string.reminder_no_one_message));
		} else {
			memberList.setVisibility(View.VISIBLE);
			selectAllLabel.setVisibility(View.VISIBLE);
			confirmButton.setVisibility(View.VISIBLE);
			int textSize = DensityUtils.pxToSp(this, getResources().getDimension(R.dimen.small));
			hintText.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize);
			hintText.setText(getString(R.string.reminder_hint_message));
			// Each non-empty call builds a fresh adapter that replaces the earlier one, so earlier
			// selections are dropped.
			adapter = new BirthdayGroupAdapter(members, this);
			memberList.setAdapter(adapter);
			selectAllLabel.setText("取消全选");
			adapter.setAllSelected(true);
		}
	}
	
	/**
	 * Returns before touching adapter when there are no members. When checked is false the
	 * label always reads "全选", whatever the selection.
	 */
	public final void refreshSelectAllLabel(boolean checked) {
		if (members == null || members.size() == 0) {
			return;
		}
		if (checked) {
			if (adapter.isAllSelected()) {
				selectAllLabel.setText("取消全选");
			} else {
				selectAllLabel.setText("全选");
			}
		} else {
			selectAllLabel.setText("全选");
		}
	}
	
	/**
	 * GONE, unlike INVISIBLE, also frees the bar's layout space.
	 */
	public final void setProgressVisible(boolean show){
		int visibility;
		if(show){
			visibility = View.VISIBLE;
		}else{
			visibility = View.GONE;
		}
		progressBar.setVisibility(visibility);
	}
	
}

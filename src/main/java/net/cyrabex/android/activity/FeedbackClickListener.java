/*
 * Opens the feedback screen of the FeedbackAgent library from a settlement row's feedback button.
 * It logs an analytics event, then takes the agent's stored user info or a new one and adds the
 * session phone number as contact. It then attaches a remark describing the currently expanded
 * settlement: its amount and its period. The adapter keeps activity.pageIndex at -1 while no row
 * is expanded. In that case the user info is discarded and no screen opens.
 */
package net.cyrabex.android.activity;

import android.view.View;

import com.umeng.fb.FeedbackAgent;
import com.umeng.fb.model.UserInfo;

import java.util.HashMap;
import java.util.Map;

import net.cyrabex.android.base.BaseApplication;
import net.cyrabex.android.beans.SettlementInfo;
import net.cyrabex.android.util.AnalyticsHelper;
import net.cyrabex.android.util.QfLog;

/**
 * 反馈的按钮点击处理
 */
final class FeedbackClickListener implements View.OnClickListener {

	//外部类
	final QingSuanListAdapter adapter;

	/**
	 * 构造函数
	 * @param listAdapter 外部类对象
	 */
	FeedbackClickListener(QingSuanListAdapter listAdapter) {
		this.adapter = listAdapter;
	}

	/**
	 * 显示反馈界面
	 */
    @Override
    public void onClick(View v) {
    	AnalyticsHelper.onEvent(adapter.activity, "CLICK_FEEDBACK");

		/** 反馈时，显示更多信息 */
		FeedbackAgent agent = new FeedbackAgent(adapter.activity);

		UserInfo userInfo = agent.getUserInfo();

		// A new UserInfo is used when the agent returns none, so the maps below can be filled.
		if (userInfo == null) {
			userInfo = new UserInfo();
		}

		Map<String, String> contactMap = userInfo.getContact();
		Map<String, String> remarkMap = userInfo.getRemark();

		// Missing contact or remark maps are replaced with empty ones so the puts below never act
		// on null.
		if (contactMap == null) {
			contactMap = new HashMap<String, String>();
		}

		if (remarkMap == null) {
			remarkMap = new HashMap<String, String>();
		}

		contactMap.put("phone", BaseApplication.instance.userSession.getPhone());
		userInfo.setContact(contactMap);

		// 获取该items的信息，用于显示对应该条数据的反馈信息
		if (adapter.activity.pageIndex == -1) {
			// With no expanded row, userInfo becomes null and the final check skips opening the
			// screen entirely.
			userInfo = null;
		} else {
			SettlementInfo info = adapter.activity.items.get(adapter.activity.pageIndex);
			String dateStart = info.getPeriodStart();
			String dateEnd = info.getPeriodEnd();

			QfLog.logError("start:" + dateStart + " end:" + dateEnd);

			// payAmount must parse as an int or parseInt throws. It is divided by 100.0, so "1250"
			// becomes 12.5 and reads ￥12.5元. Equal start and end dates print one date, different
			// dates print "start ~ end", and a missing or empty date leaves date= blank.
			if (dateStart != null && dateEnd != null && !dateStart.equals("") && !dateEnd.equals("")) {
				if (dateStart.equals(dateEnd)) {
					remarkMap.put("remark", "类型=清算-money="
							+ "￥" + (Integer.parseInt(info.getPayAmount()) / 100.0) + "元-date="
									+ QingSuanListActivity.formatShortDate(dateStart));
				} else {
					remarkMap.put("remark", "类型=清算-money="
							+ "￥" + (Integer.parseInt(info.getPayAmount()) / 100.0) + "元-date="
							+ QingSuanListActivity.formatShortDate(dateStart) + " ~ "
							+ QingSuanListActivity.formatShortDate(dateEnd));
				}
			} else {
				remarkMap.put("remark", "类型=清算-money="
						+ "￥" + (Integer.parseInt(info.getPayAmount()) / 100.0) + "元-date=");
			}

			userInfo.setRemark(remarkMap);
		}

		//显示反馈界面
		if (userInfo != null) {
			// The remark info is set and synced on the agent before the feedback activity is
			// started.
			agent.setUserInfo(userInfo);
			agent.sync();
			agent.startFeedbackActivity();
		}
    }
}

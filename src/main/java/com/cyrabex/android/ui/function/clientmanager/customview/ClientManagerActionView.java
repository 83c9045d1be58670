/*
 * Popup menu content for the client list, with actions to add a client, send SMS, open birthday
 * reminders and open reminder settings. Each handler logs an event or resets state, starts the
 * target activity, and then asks the hosting ClientListActivity to close the popup.
 */
package com.cyrabex.android.ui.function.clientmanager.customview;

import android.content.Context;
import android.content.Intent;
import android.widget.LinearLayout;

import com.cyrabex.android.ui.function.clientmanager.BirthdayReminderActivity_;
import com.cyrabex.android.ui.function.clientmanager.BirthdayReminderSettingActivity_;
import com.cyrabex.android.ui.function.clientmanager.SmsManagerActivity_;

import net.cyrabex.android.R;
import net.cyrabex.android.base.AppConfig;
import net.cyrabex.android.function.clientmanager.ClientAddActivity;
import net.cyrabex.android.function.clientmanager.ClientListActivity;
import net.cyrabex.android.util.AnalyticsHelper;
import net.cyrabex.android.util.Toaster;
import net.cyrabex.android.util.Utils;

import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EViewGroup;

@EViewGroup(R.layout.popmenu_content)
public class ClientManagerActionView extends LinearLayout {

    /**
     * Same object as context, cast once. The constructor throws ClassCastException unless the
     * context is a ClientListActivity.
     */
    private ClientListActivity activity;

    private Context context;

    public ClientManagerActionView(Context context) {
        super(context);
        this.context = context;
        activity = (ClientListActivity) context;
    }

    /**
     * 添加会员
     */
    @Click
    final void onAddMemberClick() {
        AnalyticsHelper.onEvent(context, "CLICK_ADD_NEW_MEMBER");
        Intent intent = new Intent(context, ClientAddActivity.class);
        context.startActivity(intent);

        activity.dismissPopup();
    }

    /**
     * 发送短信
     */
    @Click
    final void onSmsClick() {
        // Resets the shared sent flag before the SMS screen opens.
        AppConfig.smsSent = false;
        SmsManagerActivity_.builder(context).start();
        activity.dismissPopup();
    }

    /**
     * 生日关心
     */
    @Click
    final void onBirthdayClick() {
        // The toast only warns; the reminder screen still opens.
        if (!Utils.isTimeValid()) {
            Toaster.showShortToast(context, context.getString(R.string.client_manager_wrong_time));
        }
        AnalyticsHelper.onEvent(context, "MEMBER_BIRTH");
        BirthdayReminderActivity_.createBuilder(context).start();
        activity.dismissPopup();
    }

    /**
     * 生日关心设置
     */
    @Click
    final void onBirthdaySettingClick() {
        // Same warning as for reminders; the settings screen opens whatever the time check
        // returns.
        if (!Utils.isTimeValid()) {
            Toaster.showShortToast(context, context.getString(R.string.client_manager_wrong_time));
        }
        AnalyticsHelper.onEvent(context, "MEMBER_SETTING");
        BirthdayReminderSettingActivity_.createBuilder(getContext()).start();
        activity.dismissPopup();
    }
}

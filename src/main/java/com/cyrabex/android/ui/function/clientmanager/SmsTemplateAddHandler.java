/*
 * Receives the add-template reply on the looper it was created on and reports the outcome with a
 * toast, finishing the screen on success.
 */
package com.cyrabex.android.ui.function.clientmanager;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import net.cyrabex.android.util.AnalyticsHelper;
import net.cyrabex.android.util.Toaster;

final class SmsTemplateAddHandler extends Handler
{
    final SmsTemplateAddActivity activity;

    SmsTemplateAddHandler(SmsTemplateAddActivity activity)
    {
        super();
        this.activity = activity;
    }

    @Override
    public final void handleMessage(Message message)
    {
        Bundle bundle = message.getData();
        switch(message.what)
        {
        // Any what value other than 1 is treated as a failure.
        default:
            Toaster.showShortToast(activity, "添加模板失败");
            break;

        case 1: // '\001'
            // A what-1 message without json_return shows nothing; with it, only respCode "0000"
            // counts as success.
            if(bundle != null && bundle.containsKey("json_return"))
            {
                String code = bundle.getString("respCode");
                if(code != null && code.equals("0000"))
                {
                    AnalyticsHelper.onEvent(activity, "MEMBER_TEMPLATE_ADD_SUCCESS");
                    Toaster.showShortToast(activity, "添加模板成功");
                    activity.finish();
                } else
                {
                    Toaster.showShortToast(activity, "添加模板失败");
                }
            }
            break;
        }
        // Runs for every message, even after finish, so the submit guard and progress bar are
        // always reset.
        activity.submitting = false;
        activity.setProgressVisible(false);
    }
}

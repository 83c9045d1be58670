/*
 * Main-thread handler for UpdateKeyActivity's key update. It shows loading and progress states,
 * starts the activation request (1) and terminal reading (3), gates the update on reader readiness
 * (9), and routes results to SettingsResultActivity. Message 12 comes from
 * UpdateKeyRequestRunnable when no update is needed, and messages 11 and 10 come from
 * UpdateKeyDecryptRunnable. Message 6 shows a failure dialog chosen by respCode.
 */
package net.cyrabex.android.activity;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;

import java.util.HashMap;

import net.cyrabex.android.base.BaseApplication;
import net.cyrabex.android.util.AnalyticsHelper;
import net.cyrabex.android.util.Toaster;
import net.cyrabex.android.util.Utils;
import net.cyrabex.android.R;

final class UpdateKeyHandler extends Handler
{
    final UpdateKeyActivity activity;

    UpdateKeyHandler(UpdateKeyActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public final void handleMessage(Message message)
    {
        // Messages that arrive after destruction or while a dialog is up are dropped, not queued
        // for later.
        if(activity.destroyed || activity.dialogShown)
            return;
        switch(message.what)
        {
        default:
            return;

        case 5: // '\005'
            activity.statusText.setText(R.string.active_loading);
            return;

        case 7: // '\007'
            activity.showProgress();
            return;

        case 8: // '\b'
            activity.showDialog(6);
            return;

        case 10: // '\n'
            {
                HashMap<String, String> params = new HashMap<String, String>();
                params.put("userid", BaseApplication.instance.userSession.getUserId());
                params.put("datetime", Utils.getServerDateMinute());
                AnalyticsHelper.onEvent(activity, "UPDATE_KEY_FAIL", params);
                // On failure the result extra is the string false, and isFirst is passed on to the
                // result screen.
                Intent intent = new Intent(activity, SettingsResultActivity.class);
                intent.putExtra("result", "false");
                intent.putExtra("isFirst", activity.isFirst);
                activity.startActivity(intent);
                activity.finish();
                return;
            }

        case 12: // '\f'
            {
                // Message 12 saves the reader type here because that path skips
                // UpdateKeyDecryptRunnable, which saves the reader type itself.
                BaseApplication.dataEngine.setReaderType(BaseApplication.readerType);
                Intent intent = new Intent(activity, SettingsResultActivity.class);
                intent.putExtra("result", "true");
                intent.putExtra("isFirst", activity.isFirst);
                activity.startActivity(intent);
                // isFirst chooses between finishAll and finishResultActivities.
                if(activity.isFirst)
                    BaseApplication.instance.finishAll();
                else
                    BaseApplication.instance.finishResultActivities();
                return;
            }

        case 11: // '\013'
            {
                Intent intent = new Intent(activity, SettingsResultActivity.class);
                intent.putExtra("result", "true");
                intent.putExtra("isFirst", activity.isFirst);
                activity.startActivity(intent);
                if(activity.isFirst)
                    BaseApplication.instance.finishAll();
                else
                    BaseApplication.instance.finishResultActivities();
                return;
            }

        case 4: // '\004'
            Toaster.showLongToast(activity, activity.getResources().getString(R.string.reader_error));
            activity.finish();
            return;

        case 2: // '\002'
            Toaster.showLongToast(activity, activity.getResources().getString(R.string.reader_timeout));
            activity.finish();
            return;

        case 3: // '\003'
            // The MAC address is reloaded from terminalStore before startReadingTerminal is called.
            activity.macAddress = BaseApplication.dataEngine.getMacAddress();
            UpdateKeyActivity.startReadingTerminal(activity);
            return;

        case 1: // '\001'
            (new Thread(new UpdateKeyRequestRunnable(activity))).start();
            return;

        case 9: // '\t'
            // the update only goes on when the reader is ready
            boolean blocked = true;
            // blocked true means stop. Types 0 and 1 also need checkAppState to pass, type 2 needs no
            // open dialog, and any other type never proceeds.
            switch(BaseApplication.readerType)
            {
            case 0: // '\0'
            case 1: // '\001'
                // Example: with readerType 1 and an inactive reader, blocked stays true and
                // nothing happens. With readerType 2, only the dialog flag matters.
                blocked = !activity.isReaderActive() || activity.dialogShown;
                break;

            case 2: // '\002'
                blocked = activity.dialogShown;
                break;
            }
            if(!blocked)
            {
                AnalyticsHelper.onEvent(activity, "UPDATE_KEY");
                UpdateKeyActivity.startUpdateKey(activity);
            }
            return;

        case 6: // '\006'
            // Example: respCode 1117 shows dialog 2, while any other code, or no code at all,
            // shows dialog 6.
            String respCode = activity.responseMap.get("respCode") == null ? null : (String)activity.responseMap.get("respCode");
            if(respCode != null && !respCode.equalsIgnoreCase("1117"))
            {
                activity.showDialog(6);
                return;
            }
            if(respCode == null)
                activity.showDialog(6);
            else
                activity.showDialog(2);
            return;
        }
    }
}

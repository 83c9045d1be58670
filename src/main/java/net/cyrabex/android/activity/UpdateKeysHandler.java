/*
 * Main-thread handler for UpdateKeysActivity. It shows reader error or timeout toasts and closes
 * the activity, shows dialog 6, verifies the terminal (11), and reloads the MAC address before
 * showing reader loading (22). It also gates the key update on reader readiness (7) and opens
 * UpdateResultActivity with result true (9) or false (8). Every message is dropped once the
 * activity is destroyed or a dialog is open. Messages 9 and 8 come from UpdateKeysDecryptRunnable.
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

final class UpdateKeysHandler extends Handler
{
    final UpdateKeysActivity activity;

    UpdateKeysHandler(UpdateKeysActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public final void handleMessage(Message message)
    {
        BaseApplication application;
        String dateTime;
        HashMap<String, String> params;
        Intent intent;
        String userId;
        if(activity.destroyed || activity.dialogOpen)
            return;
        switch(message.what)
        {
        default:
            return;

        case 2: // '\002'
            Toaster.showLongToast(activity, activity.getResources().getString(R.string.reader_error));
            activity.finish();
            return;

        case 14: // '\016'
            Toaster.showLongToast(activity, activity.getResources().getString(R.string.reader_timeout));
            activity.finish();
            return;

        case 6: // '\006'
            activity.showDialog(6);
            return;

        case 11: // '\013'
            activity.verifyTerminal();
            return;

        case 22: // '\026'
            activity.macAddress = BaseApplication.dataEngine.getMacAddress();
            UpdateKeysActivity.showReaderLoading(activity);
            return;

        case 7: // '\007'
            // the update only goes on when the reader is ready
            boolean blocked = true;
            // Reader types 0 and 1 need isReaderActive and no open dialog, type 2 only needs no
            // open dialog, and any other type stays blocked.
            switch(BaseApplication.readerType)
            {
            case 0: // '\0'
            case 1: // '\001'
                blocked = !activity.isReaderActive() || activity.dialogOpen;
                break;

            case 2: // '\002'
                blocked = activity.dialogOpen;
                break;
            }
            if(!blocked)
            {
                AnalyticsHelper.onEvent(activity, "UPDATE_KEY");
                UpdateKeysActivity.startKeysUpdate(activity);
            }
            return;

        // On failure, UPDATE_KEY_FAIL is logged with the user id and Utils.getServerDateMinute,
        // and result false is passed to UpdateResultActivity.
        case 8: // '\b'
            application = BaseApplication.instance;
            params = new HashMap<String, String>();
            userId = application.userSession.getUserId();
            params.put("userid", userId);
            dateTime = Utils.getServerDateMinute();
            params.put("datetime", dateTime);
            AnalyticsHelper.onEvent(activity, "UPDATE_KEY_FAIL", params);
            intent = new Intent(activity, UpdateResultActivity.class);
            intent.putExtra("result", "false");
            activity.startActivity(intent);
            activity.finish();
            return;

        // On success, result true is passed and the activity finishes. Unlike UpdateKeyHandler,
        // this closes no other activities.
        case 9: // '\t'
            Intent successIntent = new Intent(activity, UpdateResultActivity.class);
            successIntent.putExtra("result", "true");
            activity.startActivity(successIntent);
            activity.finish();
            return;
        }
    }
}

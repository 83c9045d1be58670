/*
 * Turns numbered messages from the search screen's worker threads and listeners into UI work on
 * SearchActivity: status text, toasts, dialogs, analytics events, starting the next step, or
 * closing the screen. It runs on the thread that created it, because Handler's no-argument
 * constructor binds to that thread's Looper. Every message is dropped once destroyed is set, and
 * every message but 19 is also dropped while dialogOpen is set. SearchTerminalIdRunnable sends 18
 * and 19 as a pair around the terminal-id read. Codes with no case fall out of the switch and do
 * nothing.
 */
package net.cyrabex.android.activity;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.View;

import java.util.HashMap;

import net.cyrabex.android.base.AppConfig;
import net.cyrabex.android.base.BaseApplication;
import net.cyrabex.android.util.AnalyticsHelper;
import net.cyrabex.android.util.Toaster;
import net.cyrabex.android.util.Utils;
import net.cyrabex.android.R;

final class SearchHandler extends Handler
{

    final SearchActivity activity;

    SearchHandler(SearchActivity activity)
    {
        this.activity = activity;
    }

    public final void handleMessage(Message message)
    {
        if(activity.destroyed)
            return;
        // Message 19 is handled ahead of the dialogOpen check, so it still dismisses and finishes
        // while dialogOpen is set; otherwise it goes on to case 19, which only returns.
        if(message.what == 19)
        {
            Utils.progressDialog.dismiss();
            activity.finish();
        }
        if(activity.dialogOpen)
            return;
        switch(message.what)
        {
        // Shows the title, saves card data through saveCardInfo, then starts the search.
        case 1: // '\001'
            activity.statusText.setText(activity.title);
            SearchActivity.saveCardInfo(activity);
            activity.startSearch();
            return;

        case 2: // '\002'
            SearchActivity.openBalance(activity);
            return;

        case 3: // '\003'
            SearchActivity.showErrorResult(activity);
            return;

        case 5: // '\005'
            activity.statusText.setText(R.string.active_loading);
            return;

        case 4: // '\004'
            Toaster.showShortToast(activity, activity.getResources().getString(R.string.balance_cancel));
            activity.finish();
            return;

        case 6: // '\006'
            // respCode stays empty when the map has none, so the 1117 check below can only match a
            // code sent by the server. The text is chosen in this order: a non-empty resperr, then
            // the app's message for respCode, then server_timeout when respCode is missing.
            String respCode = "";
            String errorText;
            if(activity.responseMap.get("respCode") != null)
            {
                respCode = (String)activity.responseMap.get("respCode");
                if(activity.responseMap.get("resperr") != null && !activity.responseMap.get("resperr").equals(""))
                    errorText = (String)activity.responseMap.get("resperr");
                else
                    errorText = BaseApplication.instance.getErrorMessage(respCode);
            } else
            {
                errorText = activity.getResources().getString(R.string.server_timeout);
            }
            // Example: a respCode of 1117 opens dialog 2 and leaves the screen open; any other
            // code toasts the text and finishes.
            if(respCode.equalsIgnoreCase("1117"))
            {
                activity.showDialog(2);
                return;
            } else
            {
                Toaster.showLongToast(activity, errorText);
                activity.finish();
                return;
            }

        case 7: // '\007'
            // retryCount is static, so it keeps counting across screens for the life of the
            // process; tradetype passes activity.type on to the failure screen.
            AppConfig.retryCount++;
            Intent intent = new Intent(activity, net.cyrabex.android.activity.ConnectQposFailedActivity.class);
            intent.putExtra("tradetype", activity.type);
            activity.startActivity(intent);
            activity.finish();
            return;

        // Same as case 1 but skips saveCardInfo.
        case 102: // 'f'
            activity.statusText.setText(activity.title);
            activity.startSearch();
            return;

        case 8: // '\b'
            SearchActivity.showSearchFailed(activity);
            return;

        // Sent by SearchSecurityRunnable for every non-zero security result; logs UPDATE_KEY_FAIL
        // with the user id and the server minute, then shows dialog 4.
        case 11: // '\013'
            HashMap<String, String> params = new HashMap<String, String>();
            params.put("userid", BaseApplication.instance.userSession.getUserId());
            params.put("datetime", Utils.getServerDateMinute());
            AnalyticsHelper.onEvent(activity, "UPDATE_KEY_FAIL", params);
            activity.showDialog(4);
            return;

        // Same toast and finish as case 4.
        case 103: // 'g'
            Toaster.showShortToast(activity, activity.getResources().getString(R.string.balance_cancel));
            activity.finish();
            return;

        // Same text choice and 1117 handling as case 6.
        case 9: // '\t'
            String code = "";
            String text;
            if(activity.responseMap.get("respCode") != null)
            {
                code = (String)activity.responseMap.get("respCode");
                if(activity.responseMap.get("resperr") != null && !activity.responseMap.get("resperr").equals(""))
                    text = (String)activity.responseMap.get("resperr");
                else
                    text = BaseApplication.instance.getErrorMessage(code);
            } else
            {
                text = activity.getResources().getString(R.string.server_timeout);
            }
            if(code.equalsIgnoreCase("1117"))
            {
                activity.showDialog(2);
                return;
            } else
            {
                Toaster.showLongToast(activity, text);
                activity.finish();
                return;
            }

        case 10: // '\n'
            // Reader types 0 and 1 go on only while isReaderActive is true, type 2 always goes on,
            // and any other type breaks out with nothing done. Example: readerType 3 leaves the
            // screen as it is.
            if(BaseApplication.readerType != 0 && BaseApplication.readerType != 1)
            {
                if(BaseApplication.readerType != 2 || activity.dialogOpen)
                    break;
            } else
            if(!activity.isReaderActive() || activity.dialogOpen)
                break;
            AnalyticsHelper.onEvent(activity, "UPDATE_KEY");
            SearchActivity.startProcessing(activity);
            return;

        // Sent by SearchSecurityRunnable after a successful security command, to move on to the
        // reader search.
        case 12: // '\f'
            activity.statusText.setText(R.string.reader_guide);
            SearchActivity.startReaderSearch(activity);
            return;

        case 13: // '\r'
            activity.statusText.setText(activity.getString(R.string.check_balance_tip));
            // View state 1 for reader type 2, state 4 for every other type.
            if(BaseApplication.readerType == 2)
            {
                activity.setViewState(1);
                return;
            } else
            {
                activity.setViewState(4);
                return;
            }

        // Another code with the same balance_cancel toast and finish as cases 4 and 103.
        case 14: // '\016'
            Toaster.showShortToast(activity, activity.getResources().getString(R.string.balance_cancel));
            activity.finish();
            return;

        case 15: // '\017'
            Toaster.showShortToast(activity, activity.getResources().getString(R.string.reader_timeout));
            activity.finish();
            return;

        case 104: // 'h'
            Toaster.showLongToast(activity, activity.getString(R.string.ic_operate_timeout));
            activity.finish();
            return;

        case 100: // 'd'
            Toaster.showLongToast(activity, activity.getString(R.string.ic_operate_exception));
            activity.finish();
            return;

        // Same exception toast and finish as case 100.
        case 105: // 'i'
            Toaster.showLongToast(activity, activity.getString(R.string.ic_operate_exception));
            activity.finish();
            return;

        // Sent by SearchAnimationListener one second after each run, so the reset and restart here
        // keep the animation looping.
        case 16: // '\020'
            activity.searchAnimation.reset();
            activity.signalImage.startAnimation(activity.searchAnimation);
            return;

        case 17: // '\021'
            // Sent by SearchWatchThread once Bluetooth reports enabled; the MAC address is read
            // from dataEngine before the reader search starts.
            activity.macAddress = BaseApplication.dataEngine.getMacAddress();
            SearchActivity.startReaderSearch(activity);
            return;

        case 18: // '\022'
            // First half of the pair with message 19: calls markDialogOpen and shows a progress
            // window the user cannot cancel.
            SearchActivity.markDialogOpen(activity);
            Utils.showProgressNotCancelable(activity, activity.getString(R.string.cancel_swipe_process_tip));
            return;

        case 20: // '\024'
            activity.tipText.setVisibility(View.VISIBLE);
            return;

        case 19: // '\023'
            return;
        }
    }
}

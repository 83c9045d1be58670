/*
 * Receives the result of the update check and turns it into main-handler messages plus a shared
 * SelectionItem. Each callback stores the result map in errorResult before posting, because the
 * handler reads updateURL from that field. Each callback also writes an index into
 * BaseApplication.selectionItem, creating the item if absent: 0 for none, 1 for optional, 2 for
 * forced, and 3 for done or failed. isReady gates repeated checks through the activity's
 * isPendingUpdate flag.
 */
package net.cyrabex.android.activity;

import android.os.Message;

import java.util.HashMap;

import net.cyrabex.android.base.BaseApplication;
import net.cyrabex.android.beans.SelectionItem;
import net.cyrabex.android.util.QfLog;
import net.cyrabex.android.util.ResultCallback;

final class QfMainUpdateCallback implements ResultCallback {
    final QfMainActivity activity;

    QfMainUpdateCallback(QfMainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onResult(int checkResult, HashMap<String, Object> result) {
    	// selectionItem is shared and may not exist yet, so every path creates it before writing
    	// to it.
    	if(BaseApplication.selectionItem == null) {
    		BaseApplication.selectionItem = new SelectionItem();
    	}
    	Message msg = new Message();
        activity.errorResult = result;
        String news = null;
        // news stays null when the result has no news entry; case 1 then stores null in
        // lastMessage.
        if (activity.errorResult.get("news") != null) {
            news = (String)activity.errorResult.get("news"); 
        }
        
        
    	// Any checkResult other than 1 or 2 is treated as no update and sends message 0.
    	switch(Integer.valueOf(checkResult)) {
    	case 1:
    		QfLog.logDebug("Suggest to update");
    		// Non-compulsive update
            BaseApplication.updateUrl = (String) activity.errorResult.get("updateURL");
            BaseApplication.lastMessage = news;
    		// Message 1 logs in again at once; the optional update URL and news are only stored in
    		// BaseApplication for later.
    		msg.what = 1;
    		activity.handler.sendMessage(msg);
    		BaseApplication.selectionItem.setIndex(1);
    		break;
    		
    	case 2:
    		QfLog.logDebug("Force to update");
    		// Message 2 shows a confirm dialog with this news and updateURL, but only while
    		// loginState is 1.
    		msg.what = 2;
    		msg.obj = news;
    		activity.handler.sendMessage(msg);
    		BaseApplication.selectionItem.setLabel((String)activity.errorResult.get("updateURL"));
    		BaseApplication.selectionItem.setText(news);
    		BaseApplication.selectionItem.setIndex(2);
    		break;
    		
    	default:
    		msg.what = 0;
            activity.handler.sendMessage(msg);
            BaseApplication.selectionItem.setIndex(0);
    		break;
    	}
    }

    @Override
    public final void onSuccess(HashMap<String, Object> result) {
        Message msg = new Message();
        activity.errorResult = result;
        // Message 3 shows dialog 6 if the login is still pending.
        msg.what = 3;
        activity.handler.sendMessage(msg);
        if(BaseApplication.selectionItem == null) {
    		BaseApplication.selectionItem = new SelectionItem();
    	}
        BaseApplication.selectionItem.setIndex(3);
    }

    @Override
    public final boolean isReady() {
        boolean ready;
        // The first call claims isPendingUpdate and reports not ready. Later calls report ready until
        // isPendingUpdate is cleared, as message 11 does.
        if (!activity.isPendingUpdate) {
            activity.isPendingUpdate = true;
            ready = false;
        } else {
            ready = true;
        }
        return ready;
    }

    @Override
    public final void onFailure(HashMap<String, Object> result) {
        Message msg = new Message();
        activity.errorResult = result;
        // Message 11 marks the login failed and clears isPendingUpdate, so isReady starts over on
        // the next check.
        msg.what = 11;
        activity.handler.sendMessage(msg);
        if(BaseApplication.selectionItem == null) {
    		BaseApplication.selectionItem = new SelectionItem();
    	}
        BaseApplication.selectionItem.setIndex(3);
    }
}

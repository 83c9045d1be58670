package net.cyrabex.android.activity;

import android.os.Handler;

import net.cyrabex.android.base.AppConfig;
import net.cyrabex.android.util.QfLog;

/**
 * Background poller. It waits for the login and operate states to settle, then sends what to
 * handler unless an update is running.
 */
final class SwipeOperateRunnable implements Runnable {
    final QfMainActivity activity;
    final Handler handler;
    final int what;

    SwipeOperateRunnable(QfMainActivity activity, Handler handler, int what) {
        this.activity = activity;
        this.handler = handler;
        this.what = what;
    }

    @Override
    public final void run() {
        QfLog.logError((new StringBuilder("loginState:")).append(activity.loginState).toString());
        // Polls every 200 ms while loginState is 0. If the activity is destroyed, it returns
        // without calling recallSwipecard.
        do {
            if (activity.loginState != 0)
                break;
            if (activity.destroyed)
                return;
            try {
                Thread.sleep(200L);
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        } while (true);
        QfLog.logError((new StringBuilder("dealSwipeOperate\u7684loginState:")).append(activity.loginState).toString());
        // Any result other than 2 retries login here, as message 19 would, so the state is 1
        // before the wait below starts; then waits while the state is 1.
        if (activity.loginState != 2) {
        	activity.loginIfNeeded(true);
        	do {
        		if (activity.loginState != 1)
        			break;
        		if (activity.destroyed)
        			return;
        		try {
        			Thread.sleep(200L);
        		} catch (Exception ex) {
        			ex.printStackTrace();
        		}
        	} while (true);
        	// Only a successful retry forwards the message. Other outcomes still reach
        	// recallSwipecard.
        	if (activity.loginState == 2 && !AppConfig.isUpdating) {
    			handler.sendEmptyMessage(what);
        	}
        } else {
        	switch (activity.userState) {
	        	case 0:
	        		if (!AppConfig.isUpdating)
	        			handler.sendEmptyMessage(what);
	        		break;
	        	case 1:
	        	case 4:
	        		// States 1 and 4 retry the operate request here, as message 17 would, so the
	        		// state is 1 before the wait below starts; then wait while it stays 1.
	        		activity.syncIfNeeded(true);
	            	do {
	            		if (activity.userState != 1)
	            			break;
	            		if (activity.destroyed)
	            			return;
	            		try {
	            			Thread.sleep(200L);
	            		} catch (Exception ex) {
	            			ex.printStackTrace();
	            		}
	            	} while (true);
	        		if (activity.userState == 2 && !AppConfig.isUpdating) {
	        			handler.sendEmptyMessage(what);
	        		}
	        		break;
	        	case 2:
	        		if (!AppConfig.isUpdating) {
	        			QfLog.logError("dealSwipeOperate\u8c03\u7528\u6210\u529f\uff0c\u53d1\u9001\u6d88\u606f");
	                    handler.sendEmptyMessage(what);
	        		}
	        		break;
	        	// State 3 and unknown states forward nothing.
	        	case 3:
	        	default:
	        		break;
        	}
        }
        activity.isSubmitting = false;
    }
}

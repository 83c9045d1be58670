/*
 * Sends one trade request to the payment server on a worker thread and reports the outcome to
 * TradeProcessActivity's handler. It first claims the trade under TradeProcessActivity.lock by
 * moving a shared flag from 1 to 2, so a second run for the same trade returns without sending
 * anything. The activity's tradeType picks the request class, whose parsed result map is stored in
 * activity.resultInfo and read for its "timeout" and "error" flags. Timeouts and errors post
 * message 7 and success posts message 8, which TradeProcessHandler2 routes to dealPaymentFail and
 * dealPaymentSuccess.
 */
package net.cyrabex.android.activity;

import android.os.Looper;
import android.os.Message;

import java.util.HashMap;

import net.cyrabex.android.apis.payserver.CancelRequest;
import net.cyrabex.android.apis.payserver.PaymentRequest;
import net.cyrabex.android.apis.payserver.PreAuthCancelRequest;
import net.cyrabex.android.apis.payserver.PreAuthCompleteCancelRequest;
import net.cyrabex.android.apis.payserver.PreAuthRequest;
import net.cyrabex.android.base.BaseApplication;
import net.cyrabex.android.beans.OptionItem;
import net.cyrabex.android.util.AnalyticsHelper;
import net.cyrabex.android.util.LogManager;
import net.cyrabex.android.util.QfLog;
import net.cyrabex.android.base.AppConfig;

final class PaymentRunnable implements Runnable {
	final TradeProcessActivity activity;

	PaymentRunnable(TradeProcessActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void run() {
		// Types 10, 11 and 12 claim the trade through AppConfig.offlineTimeout instead of
		// cardTradeFlag. A run that finds a value other than 1, for example 2 left by an earlier
		// claim, logs and returns before any request is sent.
		switch (activity.tradeType) {
		case 10:
		case 11:
		case 12:
			synchronized(TradeProcessActivity.lock) 
			{
				QfLog.logError("start pauth");
				if (AppConfig.offlineTimeout == 1) {
					AppConfig.offlineTimeout = 2;
					QfLog.logError("end pauth");
				} else {
					QfLog.logError("return pauth");
					return;
				}
			}
			break;

		default:
			// Same claim for other tradeTypes through cardTradeFlag (ReaderActivity sets it to 1
			// for types 1, 6 and 14), under the same lock so the
			// check and the update cannot interleave.
			synchronized (TradeProcessActivity.lock)
			{
				QfLog.logError("start");
				if (BaseApplication.cardTradeFlag == 1) {
					BaseApplication.cardTradeFlag = 2;
					QfLog.logError("end");
				} else {
					QfLog.logError("return");
					return;
				}
			}
			break;
		}
		// Any exception from here on is printed and swallowed, including one from the request
		// classes or from the Boolean casts below, and in that case no result message is posted.
		try{
			Looper.prepare();
			Message msg = Message.obtain();
			long beginTime = System.currentTimeMillis();
			AnalyticsHelper.onEvent(activity, "PAYMENT_SEND_COUNTS");
			// A new OptionItem replaces the previous record before the request, so later steps
			// work on a record for this trade rather than the last one.
			BaseApplication.tradeRecord = null;
			BaseApplication.tradeRecord = new OptionItem();
			// Stays null when there is no articleInfo, and the log lines then read "amount=null".
			String sendAmount = null;
			if ((BaseApplication.articleInfo != null)) {
				sendAmount =  BaseApplication.articleInfo.getRemark(); 
				if(BaseApplication.articleInfo.isDone()) {
				     AnalyticsHelper.onEvent(activity, "IC_PAYMENT_SEND");
				}
			} 

			// Types 1 and 14 share the payment request. A tradeType outside 1, 6, 10, 11, 12 and
			// 14 sends nothing and leaves resultInfo as it was.
			if (activity.tradeType == 1 || activity.tradeType == 14) {
				LogManager.getInstance().writeLog(activity.buildLogMessage(
						(new StringBuilder()).append("SEND_PAYMENT_API?amount=").append(sendAmount).toString()));
				PaymentRequest payRequest = new PaymentRequest(activity, "");
				activity.resultInfo = payRequest.parsePaymentResponse();
			} else if (activity.tradeType == 6) { // 撤销交易
				LogManager.getInstance().writeLog(activity.buildLogMessage((new StringBuilder())
						   .append("SEND_REPEAL_API?amount=").append(sendAmount).toString()));
				CancelRequest repealRequest = new CancelRequest(activity, "");
				activity.resultInfo = repealRequest.parseCancelResponse();
			} else if (activity.tradeType == 10) { // 预授权
				LogManager.getInstance().writeLog(activity.buildLogMessage((new StringBuilder())
						   .append("SEND_PRE_AUTHORIZATION_API?amount=").append(sendAmount).toString()));
				PreAuthRequest preRequest = new PreAuthRequest(activity, "");
				activity.resultInfo = preRequest.parsePreAuthResponse();
			} else if (activity.tradeType == 11) { // 预授权撤销
				LogManager.getInstance().writeLog(activity.buildLogMessage((new StringBuilder())
						   .append("SEND_PRE_AUTHORIZATION_CANCEL_API?amount=").append(sendAmount).toString()));
				PreAuthCancelRequest preCancelRequest = new PreAuthCancelRequest(activity, "");
				activity.resultInfo = preCancelRequest.parsePreAuthCancelResponse();
			} else if (activity.tradeType == 12) { // 预授权完成撤销
				LogManager.getInstance().writeLog(activity.buildLogMessage((new StringBuilder())
						   .append("SEND_PRE_AUTHORIZATION_COMPLETE_CANCEL_API?amount=").append(sendAmount).toString()));
				PreAuthCompleteCancelRequest preCompleteCancelRequest = new PreAuthCompleteCancelRequest(activity, "");
				activity.resultInfo = preCompleteCancelRequest.parsePreAuthCompleteCancelResponse();
			}
		    long endTime = System.currentTimeMillis();
		    // startTime receives the elapsed milliseconds of the request call, not a clock time: a
		    // begin of 1000 and an end of 3500 give 2500.
		    activity.startTime = endTime - beginTime;
		    QfLog.logError((new StringBuilder()).append("apiSpendTime:").append(activity.startTime).toString());
		    // The result map must hold Boolean "timeout" and "error" entries. Timeout is checked
		    // first, so a map with both set to true takes the timeout path.
		    if(((Boolean) activity.resultInfo.get("timeout")).booleanValue())
		    {
		    	LogManager.getInstance().writeLog(activity.buildLogMessage("TRADE_API_TIMEOUT"));
		    	// Only types 1, 14 and 6 report API timing. If formatThousandth throws, the event
		    	// still goes out, with an empty map and no "second" entry.
		    	if(activity.tradeType == 1 || activity.tradeType == 14 || activity.tradeType  == 6)
		    	{
		    		String secondValue = null;
		    		HashMap<String, String> hmap = new HashMap<String, String>();
		    		try {
		    			secondValue =   TradeProcessActivity.formatThousandth((new StringBuilder()).append("").append(activity.startTime).toString());
		    		} catch (Exception ex) {
		    			
		    		}
		    		if(secondValue != null)
		    		{
		    			QfLog.logError((new StringBuilder()).append("secondValue:").append(secondValue).toString());
		    			hmap.put("second", secondValue);
		    		}
		    		AnalyticsHelper.onEvent(activity, 
		    				"PAYMENT_API_TIME", hmap);
		    	}
		    	activity.deleteTimeOutOrderInfo();
		    	// Message 7 leaves obj null on this path, whereas the error path below sets it, so
		    	// dealPaymentFail gets no "true"/"false" flag for a timeout.
		    	msg.what = 7;
		    	activity.handler.sendMessage(msg);
		    } else
		    if(((Boolean) activity.resultInfo.get("error")).booleanValue())
		    {
		    	LogManager.getInstance().writeLog(activity.buildLogMessage((new StringBuilder()).append("TRADE_API_FAILED?respCode=")
		    			.append(activity.resultInfo.get("respCode") == null ? null : (String) activity.resultInfo.get("respCode")).toString()));
		    	if(activity.tradeType == 1 || activity.tradeType == 14 || activity.tradeType  == 6)
		    	{
		    		AnalyticsHelper.onEvent(activity, "PAYMENT_RECEIVE_COUNTS");
		    		// obj is "true" only for respCode "1101". Trade types other than 1, 14 and 6
		    		// skip this block, so their message 7 carries a null obj.
		    		if ((activity.resultInfo.get("respCode") != null) && 
		    				activity.resultInfo.get("respCode").equals("1101"))
		    		{
		    			msg.obj = "true";
		    		} else
		    		{
		    			msg.obj = "false";
		    		}
		    		
		    		String secondValue = null;
		    		HashMap<String, String> hmap = new HashMap<String, String>();
		    		try {
		    			secondValue =   TradeProcessActivity.formatThousandth((new StringBuilder()).append("").append(activity.startTime).toString());
		    		} catch (Exception ex) {

		    		}
		    		if(secondValue != null)
		    		{
		    			QfLog.logError((new StringBuilder()).append("secondValue:").append(secondValue).toString());
		    			hmap.put("second", secondValue);
		    		}
		    		AnalyticsHelper.onEvent(activity, 
		    				"PAYMENT_API_TIME", hmap);
		    	}
		    	if ((BaseApplication.articleInfo != null) && 
		    			BaseApplication.articleInfo.isDone())
		    	{
		    		AnalyticsHelper.onEvent(activity, "IC_TRADE_SUCCESS");
		    	}
		    	msg.what = 7;
		    	activity.handler.sendMessage(msg);
		    } else
		    {
		    	LogManager.getInstance().writeLog(activity.buildLogMessage("TRADE_API_SUCCESS"));
		    	if(activity.tradeType == 1 || activity.tradeType == 14 || activity.tradeType  == 6)
		    	{
		    		AnalyticsHelper.onEvent(activity, "PAYMENT_RECEIVE_COUNTS");
		    		String secondValue = null;
		    		HashMap<String, String> hmap = new HashMap<String, String>();
		    		try {
		    			secondValue =   TradeProcessActivity.formatThousandth((new StringBuilder()).append("").append(activity.startTime).toString());
		    		} catch (Exception ex) {

		    		}
		    		if(secondValue != null)
		    		{
		    			QfLog.logError((new StringBuilder()).append("secondValue:").append(secondValue).toString());
		    			hmap.put("second", secondValue);
		    		}
		    		AnalyticsHelper.onEvent(activity, 
		    				"PAYMENT_API_TIME", hmap);
		    	}
		    	if ((BaseApplication.articleInfo != null) && 
		    			BaseApplication.articleInfo.isDone())
		    	{
		    		AnalyticsHelper.onEvent(activity, "IC_TRADE_SUCCESS");
		    	}
		    	// Message 8 is the only success signal; TradeProcessHandler2 turns it into
		    	// dealPaymentSuccess.
		    	msg.what = 8;
		    	activity.handler.sendMessage(msg);
		    }
		}
		catch(Exception exception)
		{
			exception.printStackTrace();
		}
	}
}

/*
 * Turns the reply to the latest-notice request into a system notification, on the thread that owns
 * this handler. NotificationResponseParser builds the message bundle. When its respCode is "0000",
 * a success event is counted, and the first notice's content, id and extra go to
 * NotificationUtils.showNotification, which skips ids it has already shown. A message code other
 * than 1 is only logged.
 */
package net.cyrabex.android.function.notice;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import java.util.List;

import net.cyrabex.android.util.AnalyticsHelper;
import net.cyrabex.android.util.QfLog;

final class LatestResponseHandler extends Handler
{
    final NoticeListLoader loader;

    LatestResponseHandler(final NoticeListLoader loader)
    {
        super();
        this.loader = loader;
    }

    @Override
    public final void handleMessage(Message msg)
    {
        super.handleMessage(msg);
        Bundle data = msg.getData();
        switch (msg.what)
        {
        case 1:
            if (data != null && data.containsKey("json_return"))
            {
                String respCode = data.getString("respCode");
                if (respCode != null && respCode.equals("0000"))
                {
                	AnalyticsHelper.onEvent(loader.context, "RECEIVE_NOTIFICATION_API_SUCCESS_COUNT");
                    List<NotificationItem> list = (List<NotificationItem>) (data.getSerializable("notification_list"));
                    // A "0000" reply may carry no notice in data; nothing is shown then.
                    if (list != null && !list.isEmpty())
                    {
                        // Only index 0 is used, so later notices in the list are never shown.
                        NotificationItem item = list.get(0);
                        NotificationUtils.showNotification(loader.context, item.getContent(), item.getId(), item.getExtra());
                    }
                }
            }
        	break;
        default:
        	QfLog.logError("请求最新通知失败！");
        }
    }
}

/*
 * Sends the two notice requests and keeps the notice list shown by the list screen. requestList
 * posts a paged list request, and ListResponseHandler writes its reply into items. requestLatest
 * posts a request for the newest notice, and LatestResponseHandler turns that into a system
 * notification. Both requests go through the activity's request engine with a
 * NotificationResponseParser. Because each method casts it, the context must be an
 * AnnounceActivity for requestList and a QfMainActivity for requestLatest.
 */
package net.cyrabex.android.function.notice;

import android.annotation.SuppressLint;
import android.content.Context;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.cyrabex.android.activity.AnnounceActivity;
import net.cyrabex.android.activity.QfMainActivity;
import net.cyrabex.android.base.AppConfig;
import net.cyrabex.android.engine.core.ApiRequest;
import net.cyrabex.android.util.AnalyticsHelper;

public final class NoticeListLoader
{

    Context context = null;

    private int page = 1;

    private int pageSize = 10;

    /**
     * Stays null until clearList runs, so clearList must come before removeAll, before a list
     * reply arrives and before NotificationAdapter is built.
     */
    List<NotificationItem> items = null;

    public NoticeListLoader(Context context)
    {
        this.context = context;
    }

    public final void clearList()
    {
        if (items == null)
        {
            items = new ArrayList<NotificationItem>();
        }
        else
        {
            items.clear();
        }
    }

    @SuppressLint("HandlerLeak")
	public final void requestList()
    {
        ((AnnounceActivity) context).setProgressVisible(true);
        Map<String, Object> paramsMap = new HashMap<String, Object>();
        // page and pageSize are never changed here, so every list request asks for start "1" and
        // len "10".
        paramsMap.put("start", "" + page);
        paramsMap.put("len", "" + pageSize);
        paramsMap.put("category", "0");
        paramsMap.put("platform", "1");

        NotificationResponseParser responseParser = new NotificationResponseParser(
                new ListResponseHandler(this));
        ApiRequest request = new ApiRequest(0, paramsMap, AppConfig.apiBaseUrl + "/app/v1/notice/list", responseParser, responseParser);
        ((AnnounceActivity) context).getEngine().addToQueue(request);
    }
    
    @SuppressLint("HandlerLeak")
	public final void requestLatest() {
    	AnalyticsHelper.onEvent(context, "SEND_NOTIFICATION_API_COUNT");
    	Map<String, Object> paramsMap = new HashMap<String, Object>();
        paramsMap.put("category", "0");
        paramsMap.put("platform", "1");
        
        NotificationResponseParser responseParser = new NotificationResponseParser(
        		new LatestResponseHandler(this));
        ApiRequest request = new ApiRequest(0, paramsMap, AppConfig.apiBaseUrl + "/app/v1/notice/latest", responseParser, responseParser);
        ((QfMainActivity) context).engine.addToQueue(request);
    }

    public final List<NotificationItem> getList()
    {
        return items;
    }

    public final void removeAll()
    {
        items.clear();
    }
}

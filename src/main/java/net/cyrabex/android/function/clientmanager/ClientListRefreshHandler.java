package net.cyrabex.android.function.clientmanager;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Handles the reply to a refresh. Any outcome other than a "0000" success is forwarded to the
 * activity handler as message 2.
 */
final class ClientListRefreshHandler extends Handler {
	final ClientListActivity activity;

	ClientListRefreshHandler(ClientListActivity clientlistactivity)
	{
		super();
		activity = clientlistactivity;
	}

	public final void handleMessage(Message message)
	{
		// Replies that arrive after the activity is destroyed are dropped, so no view is touched.
		if (!activity.destroyed)
		{
			Bundle bundle = message.getData();
			switch (message.what)
			{
			default:
				activity.handler.sendEmptyMessage(2);
				break;

			case 1: 
				if (bundle != null && bundle.containsKey("json_return"))
				{
					String str = bundle.getString("respCode");
					String str3 = bundle.getString("resperr");
					// A missing respCode still counts as failure, but message 2 then carries a
					// null obj instead of the map.
					if (str == null || !str.equals("0000") || bundle.getInt("json_return") == -1)
					{
						Message message1 = new Message();
						if (str != null)
						{
							HashMap hashmap = new HashMap();
							hashmap.put("respCode", str);
							hashmap.put("resperr", str3);
							message1.obj = hashmap;
						}
						message1.what = 2;
						activity.handler.sendMessage(message1);
					}
					else
					{
						activity.errorLayout.setVisibility(8);
						activity.pageIndex = 0;
						// Both lists are emptied before parsing, as on first load. Only the final
						// argument, 3, tells this reply apart.
						if (activity.clientList != null && activity.clientList.size() >= 0)
							activity.clientList.clear();
						else
							activity.clientList = new ArrayList();
						if (activity.pendingClients != null && activity.pendingClients.size() >= 0)
							activity.pendingClients.clear();
						else
							activity.pendingClients = new ArrayList();
						activity.startTask(bundle, 3);
					}
				}
				break;
			}
		}
	}
}

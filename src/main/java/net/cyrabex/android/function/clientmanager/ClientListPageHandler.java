package net.cyrabex.android.function.clientmanager;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Handles the reply for a further page. Unlike the load and refresh handlers, it keeps members and
 * clears only memberCache, so rows already shown stay in members.
 */
final class ClientListPageHandler extends Handler {
	final ClientListActivity activity;

	ClientListPageHandler(ClientListActivity clientlistactivity)
	{
		super();
		activity = clientlistactivity;
	}

	public final void handleMessage(Message message)
	{
		// Replies that arrive after the activity is destroyed are dropped.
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
					// null obj.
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
						if (activity.pendingClients != null && activity.pendingClients.size() >= 0)
							activity.pendingClients.clear();
						else
							activity.pendingClients = new ArrayList();
						activity.startTask(bundle, 2);
					}
				}
				break;
			}
		}
	}
}

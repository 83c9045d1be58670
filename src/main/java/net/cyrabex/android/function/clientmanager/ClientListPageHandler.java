/*
 * Handles the reply for a further page of the client list. With respCode 0000, only pendingClients
 * is reset before the task starts with type 2, so clientList and pageIndex are left untouched.
 * Failures go to the activity handler as message 2.
 */
package net.cyrabex.android.function.clientmanager;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import java.util.ArrayList;
import java.util.HashMap;

final class ClientListPageHandler extends Handler {
	final ClientListActivity activity;

	ClientListPageHandler(ClientListActivity activity)
	{
		super();
		this.activity = activity;
	}

	public final void handleMessage(Message msg)
	{
		if (!activity.destroyed)
		{
			Bundle bundle = msg.getData();
			switch (msg.what)
			{
			// Any what other than 1 sends a bare error 2 with no code map.
			default:
				activity.handler.sendEmptyMessage(2);
				break;

			case 1: 
				// A message 1 without json_return is ignored, so it sends neither success nor
				// error.
				if (bundle != null && bundle.containsKey("json_return"))
				{
					String respCode = bundle.getString("respCode");
					String respErr = bundle.getString("resperr");
					if (respCode == null || !respCode.equals("0000"))
					{
						Message errorMsg = new Message();
						if (respCode != null)
						{
							HashMap errorMap = new HashMap();
							errorMap.put("respCode", respCode);
							errorMap.put("resperr", respErr);
							errorMsg.obj = errorMap;
						}
						errorMsg.what = 2;
						activity.handler.sendMessage(errorMsg);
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

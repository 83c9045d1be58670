/*
 * Handles the reply to a client list refresh. A 0000 respCode hides the error view, resets
 * pageIndex, clears or creates both client lists, and then starts the task with type 3. Any other
 * reply sends message 2 to the activity handler.
 */
package net.cyrabex.android.function.clientmanager;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import java.util.ArrayList;
import java.util.HashMap;

final class ClientListRefreshHandler extends Handler {
	final ClientListActivity activity;

	ClientListRefreshHandler(ClientListActivity activity)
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
			default:
				activity.handler.sendEmptyMessage(2);
				break;

			case 1: 
				if (bundle != null && bundle.containsKey("json_return"))
				{
					String respCode = bundle.getString("respCode");
					String respErr = bundle.getString("resperr");
					if (respCode == null || !respCode.equals("0000"))
					{
						Message errorMsg = new Message();
						if (respCode != null)
						{
							// The code map is attached only when respCode is non-null. A missing
							// code yields message 2 whose obj is null.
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
						activity.errorLayout.setVisibility(8);
						// pageIndex goes back to 0 together with the list clear, so later page
						// loads count from the start.
						activity.pageIndex = 0;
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

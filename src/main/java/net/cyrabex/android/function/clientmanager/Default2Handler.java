package net.cyrabex.android.function.clientmanager;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import java.util.HashMap;

/**
 * Handles the status reply. A "0000" success goes to showStatus; every other outcome goes to the
 * activity handler as message 1.
 */
final class Default2Handler extends Handler {
	final ClientManagerDefaultActivity2 activity;

	Default2Handler(ClientManagerDefaultActivity2 clientmanagerdefaultactivity2)
	{
		super();
		activity = clientmanagerdefaultactivity2;
	}

	public final void handleMessage(Message message)
	{
		// Replies that arrive after the activity is destroyed are dropped, not deferred.
		if (!activity.destroyed)
		{
			Bundle bundle = message.getData();
			switch (message.what)
			{
			default:
				activity.handler.sendEmptyMessage(1);
				break;

			case 1:
				if (bundle != null && bundle.containsKey("json_return"))
				{
					String str = bundle.getString("respCode");
					String str2 = bundle.getString("resperr");
					if (str != null && str.equals("0000"))
					{
						activity.showStatus(bundle);
					} else
					{
						Message message1 = new Message();
						// Without a respCode, message 1 carries a null obj instead of the map.
						if (str != null)
						{
							HashMap hashmap = new HashMap();
							hashmap.put("respCode", str);
							hashmap.put("resperr", str2);
							message1.obj = hashmap;
						}
						message1.what = 1;
						activity.handler.sendMessage(message1);
					}
				}
				break;
			}
		}
	}
}

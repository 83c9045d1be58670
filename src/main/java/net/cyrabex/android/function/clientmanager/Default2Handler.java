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

	Default2Handler(ClientManagerDefaultActivity2 activity)
	{
		super();
		this.activity = activity;
	}

	public final void handleMessage(Message msg)
	{
		// Replies that arrive after the activity is destroyed are dropped, not deferred.
		if (!activity.destroyed)
		{
			Bundle bundle = msg.getData();
			switch (msg.what)
			{
			default:
				activity.handler.sendEmptyMessage(1);
				break;

			case 1:
				if (bundle != null && bundle.containsKey("json_return"))
				{
					String respCode = bundle.getString("respCode");
					String respErr = bundle.getString("resperr");
					if (respCode != null && respCode.equals("0000"))
					{
						activity.showStatus(bundle);
					} else
					{
						Message errorMsg = new Message();
						// Without a respCode, message 1 carries a null obj instead of the map.
						if (respCode != null)
						{
							HashMap errorMap = new HashMap();
							errorMap.put("respCode", respCode);
							errorMap.put("resperr", respErr);
							errorMsg.obj = errorMap;
						}
						errorMsg.what = 1;
						activity.handler.sendMessage(errorMsg);
					}
				}
				break;
			}
		}
	}
}

/*
 * Runs as a Runnable that replays a cached list of member maps through the activity's parseMember
 * and then posts a completion message to the activity handler. The cache key is read from the
 * bundle, and the cached list is emptied after the replay.
 */
package net.cyrabex.android.function.clientmanager;

import android.os.Bundle;
import android.os.Looper;
import android.os.Message;

import java.util.ArrayList;
import java.util.HashMap;

import net.cyrabex.android.util.ListCache;

final class CacheLoadTask implements Runnable {
	final Bundle bundle;
	final ClientListActivity activity;
	final int type;

	CacheLoadTask(ClientListActivity activity, int type, Bundle bundle)
	{
		super();
		this.activity = activity;
		this.type = type;
		this.bundle = bundle;
	}

	public final void run()
	{
		// Message sent once all cached entries have been parsed, chosen by request type
		Message message = new Message();
		if (type == 1)
			message.what = 1;
		else
		if (type == 2)
			message.what = 3;
		else
		if (type == 3)
			message.what = 4;

		try
		{
			Looper.prepare();
			String cacheKey = bundle.getString("json_cache_key");
			ArrayList cachedObjects = ListCache.getInstance().get(cacheKey);
			if (cachedObjects != null && cachedObjects.size() > 0)
			{
				for (int i = 0; i < cachedObjects.size(); i++)
				{
					boolean success = activity.parseMember((HashMap)cachedObjects.get(i));
					if (!success)
					{
						// The first entry that fails to parse sends message 2 instead of the
						// completion message and empties the cache, so the remaining entries are
						// dropped.
						activity.handler.sendEmptyMessage(2);
						cachedObjects.clear();
						return;
					}
				}
				cachedObjects.clear();
			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}

		// This line is also reached after a caught exception or an empty cache. A type outside 1
		// to 3 leaves what at 0.
		activity.handler.sendMessage(message);
	}
}

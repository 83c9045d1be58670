/*
 * Opens a client's detail screen when a row of the client list is tapped. It logs an analytics
 * event and passes the tapped ClientInfo as a serializable extra.
 */
package net.cyrabex.android.function.clientmanager;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import net.cyrabex.android.util.AnalyticsHelper;

final class ClientListItemClickListener
    implements AdapterView.OnItemClickListener {
	final ClientListActivity activity;

	ClientListItemClickListener(ClientListActivity activity)
	{
		super();
		this.activity = activity;
	}

	public final void onItemClick(AdapterView parent, View view, int position, long id)
	{
		// The position indexes clientList directly, so the list must still match the adapter's
		// rows. A null or empty list ignores the tap.
		if (activity.clientList != null && activity.clientList.size() > 0)
		{
			ClientInfo client = activity.clientList.get(position);
			if (client != null)
			{
				AnalyticsHelper.onEvent(activity, "CLICK_MEMBERLIST_MEMBER");
				Intent intent = new Intent();
				intent.setClass(activity, ClientDetailActivity.class);
				Bundle bundle = new Bundle();
				bundle.putSerializable("data", client);
				intent.putExtras(bundle);
				activity.startActivity(intent);
			}
		}
	}
}

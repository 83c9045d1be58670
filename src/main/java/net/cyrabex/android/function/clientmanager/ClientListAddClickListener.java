/*
 * A click listener on the client list screen whose click only calls the activity's refresh method.
 */
package net.cyrabex.android.function.clientmanager;

import android.view.View;

final class ClientListAddClickListener
    implements View.OnClickListener {
	final ClientListActivity activity;

	ClientListAddClickListener(ClientListActivity activity)
	{
		super();
		this.activity = activity;
	}

	public final void onClick(View view)
	{
		activity.refresh();
	}
}

/*
 * A click listener that opens the client list screen from the second client manager start screen
 * without finishing the current one.
 */
package net.cyrabex.android.function.clientmanager;

import android.content.Intent;
import android.view.View;

final class Default2ListClickListener
    implements View.OnClickListener {
	final ClientManagerDefaultActivity2 activity;

	Default2ListClickListener(ClientManagerDefaultActivity2 activity)
	{
		super();
		this.activity = activity;
	}

	public final void onClick(View view)
	{
		Intent intent = new Intent(activity, ClientListActivity.class);
		activity.startActivity(intent);
	}
}

/*
 * A click listener that opens the add-client screen from the second client manager start screen
 * and leaves the current activity on the back stack.
 */
package net.cyrabex.android.function.clientmanager;

import android.content.Intent;
import android.view.View;

final class Default2AddClickListener
    implements View.OnClickListener {
	final ClientManagerDefaultActivity2 activity;

	Default2AddClickListener(ClientManagerDefaultActivity2 activity)
	{
		super();
		this.activity = activity;
	}

	public final void onClick(View view)
	{
		Intent intent = new Intent(activity, ClientAddActivity.class);
		activity.startActivity(intent);
	}
}

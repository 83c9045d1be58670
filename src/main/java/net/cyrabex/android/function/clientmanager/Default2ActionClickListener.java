/*
 * A click listener on the second client manager start screen that calls loadStatus on its activity
 * for each click.
 */
package net.cyrabex.android.function.clientmanager;

import android.view.View;

final class Default2ActionClickListener
    implements View.OnClickListener {
	final ClientManagerDefaultActivity2 activity;

	Default2ActionClickListener(ClientManagerDefaultActivity2 activity)
	{
		super();
		this.activity = activity;
	}

	public final void onClick(View view)
	{
		activity.loadStatus();
	}
}

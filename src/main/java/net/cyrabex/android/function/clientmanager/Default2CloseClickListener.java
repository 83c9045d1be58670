/*
 * A click listener that finishes the second client manager start screen, with no other action.
 */
package net.cyrabex.android.function.clientmanager;

import android.view.View;

final class Default2CloseClickListener
    implements View.OnClickListener {
	final ClientManagerDefaultActivity2 activity;

	Default2CloseClickListener(ClientManagerDefaultActivity2 activity)
	{
		super();
		this.activity = activity;
	}

	public final void onClick(View view)
	{
		activity.finish();
	}
}

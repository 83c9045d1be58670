/*
 * A click listener that closes the first client manager screen by finishing its activity, with
 * nothing else.
 */
package net.cyrabex.android.function.clientmanager;

import android.view.View;

final class DefaultCloseClickListener
    implements View.OnClickListener {
	final ClientManagerDefaultActivity activity;

	DefaultCloseClickListener(ClientManagerDefaultActivity activity)
	{
		super();
		this.activity = activity;
	}

	public final void onClick(View view)
	{
		activity.finish();
	}
}

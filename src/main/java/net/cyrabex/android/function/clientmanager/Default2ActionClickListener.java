package net.cyrabex.android.function.clientmanager;

import android.view.View;

final class Default2ActionClickListener
    implements View.OnClickListener {
	final ClientManagerDefaultActivity2 activity;

	Default2ActionClickListener(ClientManagerDefaultActivity2 clientmanagerdefaultactivity2)
	{
		super();
		activity = clientmanagerdefaultactivity2;
	}

	/**
	 * Every click starts another loadStatus call.
	 */
	public final void onClick(View view)
	{
		activity.loadStatus();
	}
}

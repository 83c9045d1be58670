package net.cyrabex.android.function.clientmanager;

import android.view.View;

final class Default2CloseClickListener
    implements View.OnClickListener {
	final ClientManagerDefaultActivity2 activity;

	Default2CloseClickListener(ClientManagerDefaultActivity2 clientmanagerdefaultactivity2)
	{
		super();
		activity = clientmanagerdefaultactivity2;
	}

	/**
	 * Finishes the screen and saves nothing.
	 */
	public final void onClick(View view)
	{
		activity.finish();
	}
}

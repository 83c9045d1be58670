/*
 * A click listener that opens the protocol screen from the first client manager screen, which
 * stays on the back stack beneath it.
 */
package net.cyrabex.android.function.clientmanager;

import android.content.Intent;
import android.view.View;

final class DefaultProtocolClickListener
    implements View.OnClickListener {
	final ClientManagerDefaultActivity activity;

	DefaultProtocolClickListener(ClientManagerDefaultActivity activity)
	{
		super();
		this.activity = activity;
	}

	public final void onClick(View view)
	{
		Intent intent = new Intent(activity, ClientProtocolActivity.class);
		activity.startActivity(intent);
	}
}

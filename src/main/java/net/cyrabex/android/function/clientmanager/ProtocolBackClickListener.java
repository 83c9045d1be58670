/*
 * A click listener that closes the protocol screen by finishing its activity, with no other
 * effect.
 */
package net.cyrabex.android.function.clientmanager;

import android.view.View;

final class ProtocolBackClickListener
    implements View.OnClickListener {
	final ClientProtocolActivity activity;

	ProtocolBackClickListener(ClientProtocolActivity activity)
	{
		super();
		this.activity = activity;
	}

	public final void onClick(View view)
	{
		activity.finish();
	}
}

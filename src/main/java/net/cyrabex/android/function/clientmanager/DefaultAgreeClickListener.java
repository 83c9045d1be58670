/*
 * Handles the agree button on the first client manager screen. With the box ticked, it clears the
 * first-use flag and moves on to the client list; otherwise it shows a hint toast.
 */
package net.cyrabex.android.function.clientmanager;

import android.content.Intent;
import android.view.View;

import net.cyrabex.android.base.BaseApplication;
import net.cyrabex.android.util.Toaster;
import net.cyrabex.android.R;

final class DefaultAgreeClickListener
    implements View.OnClickListener {
	final ClientManagerDefaultActivity activity;

	DefaultAgreeClickListener(ClientManagerDefaultActivity activity)
	{
		super();
		this.activity = activity;
	}

	public final void onClick(View view)
	{
		if (activity.checkBox.isChecked())
		{
			// commit writes the flag synchronously before the client list opens and this screen
			// finishes.
			BaseApplication.dataEngine.prefs.edit().putBoolean("is_first_use_client_card", false).commit();
			Intent intent = new Intent(activity, ClientListActivity.class);
			activity.startActivity(intent);
			activity.finish();
		} else
		{
			Toaster.showLongToast(activity, activity.getString(R.string.clientmanager_need_tick));
		}
	}
}

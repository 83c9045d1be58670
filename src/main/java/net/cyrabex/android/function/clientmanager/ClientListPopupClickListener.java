/*
 * Shows the client manager action menu as a popup anchored below the clicked view and stores the
 * window on the activity.
 */
package net.cyrabex.android.function.clientmanager;

import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.PopupWindow;

import com.cyrabex.android.ui.function.clientmanager.customview.ClientManagerActionViewWrapper;

final class ClientListPopupClickListener
    implements View.OnClickListener {
	final ClientListActivity activity;

	ClientListPopupClickListener(ClientListActivity activity)
	{
		super();
		this.activity = activity;
	}

	public final void onClick(View view)
	{
		View contentView = ClientManagerActionViewWrapper.create(activity);
		// -2 is WRAP_CONTENT for width and height, and true makes the popup focusable.
		activity.popupWindow = new PopupWindow(contentView, -2, -2, true);
		activity.popupWindow.setBackgroundDrawable(new ColorDrawable(0));
		activity.popupWindow.showAsDropDown(view);
	}
}

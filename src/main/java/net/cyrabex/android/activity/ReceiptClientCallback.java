/*
 * Handles the outcome of a client lookup for the entered contact. Each outcome first hides the
 * receipt layout and then opens the client-add screen, shows the member dialog, or shows dialog 4.
 */
package net.cyrabex.android.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import java.util.HashMap;

import net.cyrabex.android.engine.core.ResultHandler;
import net.cyrabex.android.function.clientmanager.ClientAddActivity;

final class ReceiptClientCallback extends ResultHandler {

	private final ReceiptActivity activity;

    ReceiptClientCallback(ReceiptActivity activity) {
		this.activity = activity;
	}

    @Override
    public final void onUnknownMessage() {
        activity.receiptLayout.setVisibility(View.GONE);
        // Passes the entered contact number and backToTradeList=true as extras, starts the
        // client-add screen, then ends the receipt session.
        Intent intent = new Intent(activity, ClientAddActivity.class);
        intent.putExtra("contactString", activity.contactNumber);
        intent.putExtra("backToTradeList", true);
        activity.startActivity(intent);
        activity.cleanupSession();
    }

    @Override
    public final void onSuccess(Bundle bundle) {
        activity.receiptLayout.setVisibility(View.GONE);
        // The response bundle goes unchanged to the member dialog.
        ReceiptActivity.showMemberDialog(activity, bundle);
    }

    @Override
    public final void onFailure(HashMap<String, String> params) {
        activity.receiptLayout.setVisibility(View.GONE);
        activity.showDialog(4);

    }
}

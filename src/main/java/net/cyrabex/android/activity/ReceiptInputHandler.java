/*
 * Dispatches receipt-screen messages on the handler's thread. What 1 deletes the character before
 * the contact input's cursor, 3 saves the trade result as true and 4 as false. What 2 either
 * starts a reversal or saves false.
 */
package net.cyrabex.android.activity;

import android.os.Handler;
import android.os.Message;
import android.text.Editable;

import net.cyrabex.android.base.BaseApplication;
import net.cyrabex.android.util.LogManager;

final class ReceiptInputHandler extends Handler {

	private final ReceiptActivity activity;

	ReceiptInputHandler(ReceiptActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void handleMessage(Message message) {
		switch (message.what) {
		case 1:
			int selIndex = activity.contactInput.getSelectionStart();
			Editable editable = activity.contactInput.getEditableText();
			// At cursor position 0 there is nothing before the cursor, so nothing is deleted,
			// though inputText is still refreshed.
			if (selIndex > 0)
				editable.delete(selIndex - 1, selIndex);
			activity.inputText = editable.toString();
			break;
		case 4: 
			ReceiptActivity.saveTradeResult(activity, false);
			break;
		case 2: 
			if (null != message.obj
					&& message.obj.equals("true")) {
				LogManager.getInstance().writeLog(activity.buildLogMessage("SEND_REVERSAL_API"));
				BaseApplication.reversalState = 3;
				new Thread(new ReceiptLooperTask(activity)).start();
				// This break keeps the reversal path from also falling through to the false
				// trade-result save below.
				break;
			}

			ReceiptActivity.saveTradeResult(activity, false);
			break;
		case 3:
			ReceiptActivity.saveTradeResult(activity, true);
			break;
		}	
	}
}

/*
 * Request callback that forwards the given Handler to RequestCallback and keeps a reference to the
 * receipt activity.
 */
package net.cyrabex.android.activity;

import android.os.Handler;

import net.cyrabex.android.engine.core.RequestCallback;

final class ReceiptHandler extends RequestCallback { 

	private final ReceiptActivity activity;

	public ReceiptHandler(ReceiptActivity activity, Handler handler) {
		super(handler);
		this.activity = activity;
	}
}

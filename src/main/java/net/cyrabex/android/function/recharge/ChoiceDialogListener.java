/*
 * Sends the item picked in a choice dialog back to the web page by calling the page's named
 * JavaScript callback with it, then removes dialog 2.
 */
package net.cyrabex.android.function.recharge;

import android.content.DialogInterface;

final class ChoiceDialogListener implements DialogInterface.OnClickListener {

	final RechargeDefaultActivity activity;
	final CharSequence[] choices;
	
	ChoiceDialogListener(RechargeDefaultActivity activity, CharSequence[] choices){
		this.activity = activity;
		this.choices = choices;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		// 将所选项传给页面中的回调函数
		String url = "javascript:"+ activity.callbackName +"('" + choices[which] + "')";
		// Example: with callbackName f and the choice A, the loaded URL is javascript:f('A').
		activity.webView.loadUrl(url);
		activity.removeDialog(2);
	}

}

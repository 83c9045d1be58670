/*
 * Callbacks a kernel raises for amount, PIN, completion and display text.
 */
package com.gardazo.emv.l2.kernel;

public interface KernelListener {
    void onRequestSetAmount();
	
	void onRequestPinEntry();

	void onTransComplete();

	void onRequestDisplayText(String displayMsg);
}

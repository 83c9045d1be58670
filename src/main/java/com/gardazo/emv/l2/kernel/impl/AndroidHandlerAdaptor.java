/*
 * Gives every AndroidHandler callback an empty body, so a subclass overrides only the events it
 * needs.
 */
package com.gardazo.emv.l2.kernel.impl;

/**
 *    <p>用于Android的异步回调的默认实现</p>
 */
public class AndroidHandlerAdaptor extends AndroidHandler {
    public void handleComplete() {
    }

    public void handleDisplay(String text) {
    }

    public void handleGetAmount() {
    }

    public void handleGetPin() {
    }
}

/*
 * Turns KernelListener callbacks, which may come from any thread, into Android Messages.
 * handleMessage then replays them on the thread of this Handler's Looper, where subclasses
 * implement the four handle methods. The message codes are 1 for amount, 2 for display, 3 for
 * complete and 4 for PIN.
 */
package com.gardazo.emv.l2.kernel.impl;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.gardazo.emv.l2.kernel.KernelListener;

/**
 *    <p>用于Android平台的异步回调抽象</p>
 */
public abstract class AndroidHandler extends Handler implements KernelListener {
    static final String DISPLAY_MESSAGE_KEY = "display";

    abstract public void handleComplete();

    abstract public void handleDisplay(String msg);

    abstract public void handleGetAmount();

    abstract public void handleGetPin();


    @Override
    public void handleMessage(Message msg) {
        // Codes outside 1 to 4 are ignored.
        if (msg.what == 4) {
            handleGetPin();
        } else if (msg.what == 1) {
            handleGetAmount();
        } else if (msg.what == 2) {
            // Reads the text under the same "display" key that onRequestDisplayText writes.
            handleDisplay(msg.getData().getString("display"));
        } else if (msg.what == 3) {
            handleComplete();
        }

    }

    public void onRequestDisplayText(String displayText) {
        Message msg = new Message();
        msg.what = 2;
        Bundle data = new Bundle();
        data.putString("display", displayText);
        msg.setData(data);
        sendMessage(msg);
    }

    public void onRequestPinEntry() {
        sendMessage(4);
    }

    @Override
    public void onRequestSetAmount() {
        sendMessage(1);
    }

    public void onTransComplete() {
        sendMessage(3);
    }

    /**
     * Overloads Handler.sendMessage(Message) with a message that carries only the what code.
     */
    public void sendMessage(int what) {
        Message msg = new Message();
        msg.what = what;
        sendMessage(msg);
    }
}

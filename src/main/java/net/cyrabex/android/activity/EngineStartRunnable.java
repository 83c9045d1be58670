package net.cyrabex.android.activity;

import net.cyrabex.android.engine.core.RequestManager;

/**
 * Starts the request engine (RequestManager) off the main thread; it is started by message 9.
 */
final class EngineStartRunnable implements Runnable {
    final QfMainHandler handler;

    EngineStartRunnable(QfMainHandler handler) {
        this.handler = handler;
    }

    @Override
    public final void run() {
        RequestManager.getInstance().init(handler.activity);
    }
}

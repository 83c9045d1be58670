/*
 * Wrapper that calls the trade screen's reportDeviceVersion on whatever thread runs it.
 */
package net.cyrabex.android.activity;

/**
 * 在后台线程读取刷卡器版本并上报
 */
final class DeviceCheckRunnable implements Runnable {
    final TradeProcessActivity activity;

    DeviceCheckRunnable(TradeProcessActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        activity.reportDeviceVersion();
    }
}

/*
 * Starts the image download thread and waits for it, checking activity.receiptAllowed every 200 ms
 * for at most 10 seconds, then posts 1 to sendReceiptHandler if the image was fetched and 2
 * otherwise.
 */
package net.cyrabex.android.activity;

/**
 * <p>Title: TradeDetailWaitRunnable </p>
 *
 * <p>Description: 获取电子小票图片状态控制</p>
 *
 */
final class TradeDetailWaitRunnable implements Runnable {

    private TradeDetailActivity activity;

    TradeDetailWaitRunnable(TradeDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        long startTime = System.currentTimeMillis();
        new TradeDetailSignImageThread(activity).start();

        while (!activity.receiptAllowed) {
            if ((System.currentTimeMillis() - startTime) < 10000L) {
                try {
                    Thread.sleep(200);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                continue;
            } else {
                break;
            }
        }

        // A timeout before receiptChecked is set ends as code 2 even if the download finishes
        // later.
        if (activity.receiptChecked) {
            activity.sendReceiptHandler.sendEmptyMessage(1);
        } else {
            activity.sendReceiptHandler.sendEmptyMessage(2);
        }
    }
}

/*
 * Background stall watchdog, started once per update by message 1. It samples the shared progress
 * value, sleeps 45 seconds and, if progress has not moved and the screen still exists, posts
 * message 4 to show the failure screen.
 */
package net.cyrabex.android.function.updatefirmware;

import net.cyrabex.android.util.QfLog;

final class HangCheckTask implements Runnable {

  final UpdateHandler handler;

  private int lastProgress;

  HangCheckTask(UpdateHandler handler) {
    this.handler = handler;
    lastProgress = -1;
  }

  public final void run() {
    if (!handler.activity.destroyed) {

      QfLog.logError("开启测试线程，判断是否假死情况");

      QfLog.logError("线程休眠前的process : " + handler.activity.progress);

      // Example: 30 now and still 30 after the sleep counts as a stall, while 30 then 55 does
      // nothing, and the check does not run again.
      lastProgress = handler.activity.progress;

      try {
        Thread.sleep(45000);
      } catch (InterruptedException e) {
        e.printStackTrace();
      }

      // 休眠后界面仍未销毁才检查进度
      if (!handler.activity.destroyed) {

        QfLog.logError("线程休眠后的process : " + handler.activity.progress);

        // 在规定的时间内进度被固定，判断连接出现异常。
        if (lastProgress == handler.activity.progress) {
          handler.activity.uiHandler.sendEmptyMessage(4);
        }
      }
    }
  }
}

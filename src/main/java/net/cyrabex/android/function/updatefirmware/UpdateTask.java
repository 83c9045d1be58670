/*
 * Runs on the upgrade screen's background thread. It checks the reader's firmware version, then
 * reports an error, reports that the reader is already current, or waits three seconds and starts
 * the update with UpdateListener as the callback. Its results reach the screen only as uiHandler
 * messages 5, 8 or 1.
 */
package net.cyrabex.android.function.updatefirmware;

import net.cyrabex.android.base.AppConfig;
import net.cyrabex.android.base.BaseApplication;
import net.cyrabex.android.util.FirmwareChecker;
import net.cyrabex.android.util.QfLog;

final class UpdateTask implements Runnable {

  final UpdateFirmwareActivity activity;

  UpdateTask(UpdateFirmwareActivity activity) {
    this.activity = activity;
  }

  public final void run() {

    if (!activity.destroyed) {

      // The terminal ID serves as the shared session ID only during the version check and is reset
      // to an empty string afterwards.
      AppConfig.sessionId = activity.terminalId;
      String[] resultFirmware = FirmwareChecker.checkFirmware(activity.cardReader);
      AppConfig.sessionId = "";

      // 检测异常情况
      if (resultFirmware.length == 1) {
        // 显示错误对话框
        activity.uiHandler.sendEmptyMessage(5);
      } else {
        // 判断是否为最新
        if (resultFirmware[0].equals(FirmwareChecker.newFirmware)) {

          // 在sp中记录该终端无需升级
          BaseApplication.dataEngine.putString(activity.terminalId, "Sep 20 2014" + "%" + "not update");

          QfLog.logError("刷卡器是最新版本");
          // 最新版本消息发送，退出更新界面
          activity.uiHandler.sendEmptyMessage(8);
        } else {

          try {
            Thread.sleep(3000);

            // 加载固件下载的文件，开始更新
            int state = activity.cardReader.update("upgrade_package_7DD09200.asc", activity,
                activity.updateListener);

            // Both return states are only logged; message 1 is sent either way once update
            // returns.
            if (state == 1) {

              QfLog.logInfo("end! ++++++++++++++ " + state);

            } else {

              QfLog.logInfo("end! ++++++++++++++ " + state);

            }

            QfLog.logError("开始升级");
            // 版本获取成功，更新开始的消息发送
            activity.uiHandler.sendEmptyMessage(1);
          } catch (InterruptedException e) {
            e.printStackTrace();
          }
        }
      }
    }
  }
}

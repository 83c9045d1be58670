package net.cyrabex.android.function.notice;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.NotificationCompat;
import android.util.Log;

import net.cyrabex.android.R;
import net.cyrabex.android.activity.AnnounceActivity;
import net.cyrabex.android.base.BaseApplication;
import net.cyrabex.android.function.updatefirmware.UpdateFirmwareDefaultActivity;
import net.cyrabex.android.util.QfLog;

import org.json.JSONObject;

public final class NotificationUtils
{
	/**
	 * Incremented after each notify, so notifications get ids 10, 11, 12 and so on and do not
	 * replace one another. It restarts at 10 in each new process.
	 */
	private static int nextId = 10;
	
	public static void showNotification(Context context, String content, String latestId, String extra) {
		if(BaseApplication.dataEngine.prefs.getString("latestNotificationId", "").equals(latestId)) {
			Log.i("NotificationUtils", "这条消息已经显示");
			return;
		}else {
			Log.i("NotificationUtils", "这条消息还没显示");
			// The id is saved before extra is checked, so a notice dropped for its extra still
			// counts as shown on the next call.
			BaseApplication.dataEngine.prefs.edit().putString("latestNotificationId", latestId).commit();
		}
		
		String appName = context.getString(R.string.app_name);
        String title = context.getString(R.string.app_name_call) + appName;
		
		NotificationManager mgr = (NotificationManager) context
                .getSystemService(Context.NOTIFICATION_SERVICE);
        long now = System.currentTimeMillis();
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context);

        builder.setAutoCancel(true).setContentTitle(title).setContentText(content)
                .setTicker(content).setWhen(now)
                .setSmallIcon(R.drawable.qf_icon_push);

        //设置响应
		PendingIntent contentIntent;
		try {
		    QfLog.logError("extra:" + extra);
			if(extra != null) {
				JSONObject extraJson = new JSONObject(extra);
				if(!extraJson.has("link")) {
				    QfLog.logError("return");
					return;	//数据有问题
				}
				String link = extraJson.getString("link");
				if(link != null && link.equals("qf://update_firmware")) {
					contentIntent = PendingIntent.getActivity(context, 0, new Intent(context, UpdateFirmwareDefaultActivity.class), PendingIntent.FLAG_IMMUTABLE);
				}else {
                    QfLog.logError("return");
					return;	//数据有问题
				}
			}else {
				contentIntent = PendingIntent.getActivity(context, 0, new Intent(context, AnnounceActivity.class), PendingIntent.FLAG_IMMUTABLE);
			}
		} catch (Exception e) {
			e.printStackTrace();
			return;
		}
		builder.setContentIntent(contentIntent);
        Notification notification = builder.getNotification();
        // These assignments replace the defaults and flags the builder set, leaving sound as the
        // only default and auto-cancel as the only flag.
        notification.defaults = Notification.DEFAULT_SOUND;
        notification.flags = Notification.FLAG_AUTO_CANCEL;

        mgr.notify(nextId, notification);
        nextId ++;
	}
}

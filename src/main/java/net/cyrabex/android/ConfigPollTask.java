/*
 * Polls the analytics SDK's online config parameters on a background thread every 300 ms. Each
 * pass copies the four share fields into AppConfig. Once the registration parameter comes back
 * non-empty, it splits that value into four fields, saves them to the activity's preferences, and
 * ends the loop. SplashActivity starts it right after assigning its prefs, which this thread
 * writes through.
 */
package net.cyrabex.android;

import android.content.SharedPreferences;

import com.umeng.analytics.MobclickAgent;

import net.cyrabex.android.base.AppConfig;

final class ConfigPollTask implements Runnable {

    final SplashActivity activity;

    /**
     * Loop flag. It starts true and is cleared only inside run, after a non-empty registration
     * value has been saved.
     */
    boolean running;

    ConfigPollTask(SplashActivity activity) {
        this.activity = activity;
        running = true;
    }

    @Override
    public final void run() {
        while (running) {
            String umConfig = MobclickAgent.getConfigParams(activity, "umentparaReg");

            // The share fields are overwritten on every pass, whether or not the registration
            // value has arrived, so the last values fetched are the ones that remain.
            AppConfig.shareText = MobclickAgent.getConfigParams(activity, "recommend_info");

            AppConfig.shareImageUrl = MobclickAgent.getConfigParams(activity, "recommend_pic");

            AppConfig.shareTitle = MobclickAgent.getConfigParams(activity, "recommend_title");

            AppConfig.shareUrl = MobclickAgent.getConfigParams(activity, "recommend_url");

            // An empty string means the online config has not delivered the value yet, so the loop
            // sleeps and tries again.
            if (!umConfig.equals("")) {
                SharedPreferences.Editor editor = activity.prefs.edit();
                // The value must hold at least four semicolon-separated parts, in this order:
                // perTrade, monthTrade, tariff, devicePrice. For example, "a;b;c;d" stores a, b, c
                // and d under those keys; any parts past the fourth are ignored.
                String[] value = umConfig.split(";");

                String perTrade = value[0];
                String monthTrade = value[1];
                String tariff = value[2];
                String devicePrice = value[3];

                editor.putString("perTrade", perTrade);
                editor.putString("monthTrade", monthTrade);
                editor.putString("tariff", tariff);
                editor.putString("devicePrice", devicePrice);
                // The values are committed synchronously before the loop ends, so they are on disk
                // by the time the thread finishes.
                editor.commit();

                // stop polling
                running = false;
            }

            try {
                // The sleep still runs on the final pass, so the thread ends about 300 ms after
                // the save.
                Thread.sleep(300L);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
    }
}

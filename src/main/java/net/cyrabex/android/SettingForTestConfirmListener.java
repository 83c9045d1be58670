/*
 * Confirms the test-server choice. It takes the label of the selected radio button, or the typed
 * URL when no radio is selected, and sets it as the pay server URL. It then restarts
 * SplashActivity with that address in the api extra, so it survives the splash reset.
 */
package net.cyrabex.android;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import net.cyrabex.android.base.AppConfig;
import net.cyrabex.android.base.ViewAnimator;

final class SettingForTestConfirmListener implements View.OnClickListener {

    final SettingForTestActivity activity;

    SettingForTestConfirmListener(SettingForTestActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        // selectedMode is 1 to 3 for the radio buttons and 0 after a reset, so every other value
        // falls through to the free-text URL field.
        switch (activity.selectedMode) {
            case 1: {
                activity.settingValue = activity.radioOne.getText().toString();
            }
            break;
            case 2: {
                activity.settingValue = activity.radioTwo.getText().toString();
            }
            break;
            case 3: {
                activity.settingValue = activity.radioThree.getText().toString();
            }
            break;
            default: {
                activity.settingValue = activity.urlEditText.getText().toString();
            }
        }

        // An empty choice plays the shake animation on the custom URL field and keeps the screen
        // open. This also applies when a radio label happens to be empty.
        if (activity.settingValue == null || activity.settingValue.length() <= 0) {
            EditText edittext = (EditText) activity
                    .findViewById(R.id.user_defined_url);
            ViewAnimator.playAnimation(activity, edittext);
            return;
        }

        if (activity.settingValue != null) {
            // Setting the URL here covers code that runs before SplashActivity reads the api
            // extra. That extra then sets both payServerUrl and startPayServerUrl.
            AppConfig.payServerUrl = activity.settingValue;
            Intent intent = new Intent();
            intent.setClass(activity,
                    SplashActivity.class);
            // 启动页会重置服务器地址，再从 extra "api" 取回所填的地址
            intent.putExtra("api", activity.settingValue);
            activity.startActivity(intent);
            // Finishing removes the test screen, so Back from the restarted splash does not return
            // to it.
            activity.finish();
        }
    }
}

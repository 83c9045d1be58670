/*
 * Runs when the custom WeChat share button is clicked and copies the configured share title from
 * AppConfig.shareTitle into UMWXHandler.CONTENT_TITLE.
 */
package net.cyrabex.android.activity;

import com.umeng.socialize.bean.CustomPlatform;
import com.umeng.socialize.controller.UMWXHandler;
import com.umeng.socialize.controller.listener.SocializeListeners.OnCustomPlatformClickListener;
import com.umeng.socialize.media.UMediaObject;

import net.cyrabex.android.base.AppConfig;

/**
 * <p>Title: AppMainShareListener </p>
 *
 * <p>Description: 微信自定义分享按钮监听 </p>
 *
 */
final class AppMainShareListener implements OnCustomPlatformClickListener {


    private AppMainActivity activity;

    AppMainShareListener(AppMainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(CustomPlatform platform,
                              String shareBoard, UMediaObject shareContent) {
        // CONTENT_TITLE is a static field, so the title holds for every later use of UMWXHandler
        // in the process until something sets it again; the platform, board and content arguments
        // are not read.
        UMWXHandler.CONTENT_TITLE = AppConfig.shareTitle;
    }
}

/*
 * Umeng custom-platform click callback with the same body as the alternate one. It sets the static
 * UMWXHandler.CONTENT_TITLE from AppConfig.shareTitle and ignores all three of its arguments.
 */
package net.cyrabex.android.activity;

import com.umeng.socialize.bean.CustomPlatform;
import com.umeng.socialize.controller.UMWXHandler;
import com.umeng.socialize.controller.listener.SocializeListeners;
import com.umeng.socialize.media.UMediaObject;

import net.cyrabex.android.base.AppConfig;

final class MoreSetPlatformClickListener implements SocializeListeners.OnCustomPlatformClickListener {
    final MoreSetActivity activity;

    MoreSetPlatformClickListener(MoreSetActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(CustomPlatform platform, String shareContent, UMediaObject media) {
        UMWXHandler.CONTENT_TITLE = AppConfig.shareTitle;
    }
}

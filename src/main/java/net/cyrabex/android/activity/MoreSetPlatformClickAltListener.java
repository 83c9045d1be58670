/*
 * Umeng custom-platform click callback that copies AppConfig.shareTitle into the static
 * UMWXHandler.CONTENT_TITLE. The platform, content and media arguments are ignored. Because the
 * field is static, the title stays in effect for later shares until something overwrites it.
 */
package net.cyrabex.android.activity;

import com.umeng.socialize.bean.CustomPlatform;
import com.umeng.socialize.controller.UMWXHandler;
import com.umeng.socialize.controller.listener.SocializeListeners;
import com.umeng.socialize.media.UMediaObject;

import net.cyrabex.android.base.AppConfig;

final class MoreSetPlatformClickAltListener implements SocializeListeners.OnCustomPlatformClickListener {
    final MoreSetActivity activity;

    MoreSetPlatformClickAltListener(MoreSetActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(CustomPlatform platform, String shareContent, UMediaObject media) {
        UMWXHandler.CONTENT_TITLE = AppConfig.shareTitle;
    }
}

/*
 * When the custom share platform is clicked, copies AppConfig.shareTitle into the static
 * UMWXHandler.CONTENT_TITLE. The arguments are not read, and because the field is static the title
 * stays set for later shares that read it.
 */
package net.cyrabex.android.activity;

import com.umeng.socialize.bean.CustomPlatform;
import com.umeng.socialize.controller.UMWXHandler;
import com.umeng.socialize.media.UMediaObject;

import net.cyrabex.android.base.AppConfig;

final class WechatTitleClickListener
    implements com.umeng.socialize.controller.listener.SocializeListeners.OnCustomPlatformClickListener
{

    final AppMainActivity activity;

    WechatTitleClickListener(AppMainActivity activity)
    {
        this.activity = activity;
    }

    public final void onClick(CustomPlatform platform, String shareContent, UMediaObject media)
    {
        UMWXHandler.CONTENT_TITLE = AppConfig.shareTitle;
    }
}

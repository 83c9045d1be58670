/*
 * Handles the button of the login-timeout dialog from ListResponseHandler. It clears the stored
 * login data of the current user, opens LoginActivity and finishes the announcement screen, which
 * it reaches through the handler's loader.
 */
package net.cyrabex.android.function.notice;

import android.content.DialogInterface;
import android.content.Intent;

import net.cyrabex.android.account.LoginActivity;
import net.cyrabex.android.activity.AnnounceActivity;
import net.cyrabex.android.base.BaseApplication;

final class LogoutClickListener implements DialogInterface.OnClickListener
{
    final ListResponseHandler handler;

    LogoutClickListener(final ListResponseHandler handler)
    {
        this.handler = handler;
    }

    @Override
    public final void onClick(final DialogInterface dialog, final int which)
    {
        
        // Neither the dialog nor the button argument is read, so any click routed here logs out.
        BaseApplication.dataEngine.clearLoginInfo(BaseApplication.instance.userSession.getUserId());

        Intent intent = new Intent();
        intent.setClass((AnnounceActivity) handler.loader.context,
                LoginActivity.class);
        ((AnnounceActivity) handler.loader.context).startActivity(intent);
        ((AnnounceActivity) handler.loader.context).finish();
    }

}

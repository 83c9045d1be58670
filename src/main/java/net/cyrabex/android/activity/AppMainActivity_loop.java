/*
 * Activity implementing Handler.Callback, View.OnClickListener and com.tencent.mm.sdk.openapi.f
 * with empty bodies. handleMessage returns false, so a Handler using it still runs its own
 * handleMessage.
 */
package net.cyrabex.android.activity;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import net.cyrabex.android.base.BaseActivity;

public class AppMainActivity_loop extends BaseActivity implements Handler.Callback,
        View.OnClickListener, com.tencent.mm.sdk.openapi.f {

    @Override
    public void onClick(View v) {
    }

    @Override
    public boolean handleMessage(Message msg) {
        return false;
    }

    @Override
    public final void a(com.tencent.mm.sdk.openapi.b event) {
    }
}

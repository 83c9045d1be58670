/*
 * Reduces the callback base class d to two hooks, onSuccess and onFailure, which subclasses
 * implement. The a override taking an h counts only a d value of 200 as success. Before calling
 * onSuccess, it copies the first Set-Cookie entry, matched case-insensitively, into the shared
 * cookie. The a override taking an error logs it and calls onFailure, and the other overrides do
 * nothing.
 */
package net.cyrabex.android.engine.core;

import com.lidroid.xutils.d.h;

import net.cyrabex.android.base.BaseApplication;
import net.cyrabex.android.util.QfLog;

public abstract class XUtilsCallback extends com.lidroid.xutils.d.a.d<String> {
    // 网络错误
    public abstract void onFailure();

    // 数据正常返回
    public abstract void onSuccess();

    @Override
    public void a(long total, boolean isUploading) {

    }

    @Override
    public final void a(com.lidroid.xutils.c.b error, String info) {

        QfLog.logError("异常：" + error.toString() + "信息：" + info);
        onFailure();
    }

    @Override
    public void b() {

    }

    @Override
    public final void a(h<String> responseInfo) {

        int code = responseInfo.d;
        QfLog.logDebug("网络返回的结果1==>" + responseInfo.a);
        QfLog.logDebug("网络返回的结果2==>" + responseInfo.d);
        QfLog.logDebug("网络返回的结果3==>" + responseInfo.a().toString());

        if (code == 200) {

            for (int i = 0; i < responseInfo.a().length; i++) {

                if (responseInfo.a()[i].getName().equalsIgnoreCase("Set-Cookie")) {

                    // 保存cookie
                    String cookie = responseInfo.a()[i].getValue();
                    BaseApplication.instance.cookie = cookie;
                    break;
                }
            }

            onSuccess();
        } else {

            onFailure();
        }
    }
}

/*
 * Stand-in for the ZXing scanner screen com.dtr.zxing.activity.CaptureActivity (from a sample
 * library that no registry serves). There is no camera scan: the screen returns the code it is
 * given in the extra "code" as its result (extra "result", RESULT_OK), or cancels when it is
 * given none. The caller's extras (such as "amt") come back with the result. As the app's scanner
 * did, a scanned pay code goes on to the app's waiting screen WeChatScanQrActivity (extra "result").
 */
package com.dtr.zxing.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import net.cyrabex.android.function.wechatpay.WeChatScanQrActivity;

public class CaptureActivity extends Activity {

    public static final String EXTRA_CODE = "code";
    public static final String EXTRA_RESULT = "result";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent given = getIntent();
        String code = given == null ? null : given.getStringExtra(EXTRA_CODE);
        if (code == null) {
            setResult(RESULT_CANCELED);
        } else {
            Intent result = new Intent();
            if (given.getExtras() != null) {
                result.putExtras(given.getExtras());
            }
            result.putExtra(EXTRA_RESULT, code);
            setResult(RESULT_OK, result);
            startActivity(new Intent(result).setClass(this, WeChatScanQrActivity.class));
        }
        finish();
    }
}

/*
 * Stand-in for the Umeng social share SDK (com.umeng.socialize), a closed SDK that no registry
 * serves. It shares nothing: it records what the app gives it. Single sign-on handler: it records the activity results handed to it.
 */
package com.umeng.socialize.controller;

import android.content.Intent;

public class UMSsoHandler {

    public int lastRequestCode;
    public int lastResultCode;
    public Intent lastData;

    public void authorizeCallBack(int requestCode, int resultCode, Intent data) {
        lastRequestCode = requestCode;
        lastResultCode = resultCode;
        lastData = data;
    }
}

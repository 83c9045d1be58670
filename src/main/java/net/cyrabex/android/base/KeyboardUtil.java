/*
 * Gives a view focus and asks the input method manager to show the soft keyboard for it.
 */
package net.cyrabex.android.base;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

/**
 * 软键盘：让输入框获得焦点并弹出键盘。
 */
public final class KeyboardUtil {

    private KeyboardUtil() {
    }

    public static void showSoftInput(Activity activity, View view) {
        // Focus comes first because the keyboard is shown for the focused view; SHOW_IMPLICIT lets
        // the system decline the request.
        view.requestFocus();
        InputMethodManager imm = (InputMethodManager) activity
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
        }
    }
}

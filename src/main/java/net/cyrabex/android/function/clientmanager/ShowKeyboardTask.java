/*
 * Timer task that asks the input method service to show the soft keyboard for the activity's
 * phoneInput field. It runs on the timer's thread when scheduled.
 */
package net.cyrabex.android.function.clientmanager;

import android.view.inputmethod.InputMethodManager;

import java.util.TimerTask;

final class ShowKeyboardTask extends TimerTask {
    final ClientAddFromSuccessResultActivity activity;

    ShowKeyboardTask(ClientAddFromSuccessResultActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        ((InputMethodManager) this.activity.phoneInput.getContext().getSystemService("input_method")).showSoftInput(this.activity.phoneInput, 0);
    }
}

/*
 * Timer task that asks the input method service to show the soft keyboard for the add screen's
 * mobileEdit field.
 */
package net.cyrabex.android.function.clientmanager;

import android.view.inputmethod.InputMethodManager;

import java.util.TimerTask;

final class ClientAddShowKeyboardTask extends TimerTask
{
    final ClientAddActivity activity;

    ClientAddShowKeyboardTask(ClientAddActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public final void run()
    {
        InputMethodManager imm = (InputMethodManager)activity.mobileEdit.getContext().getSystemService("input_method");
        // Flag 0 passes no extra show options.
        imm.showSoftInput(activity.mobileEdit, 0);
    }
}

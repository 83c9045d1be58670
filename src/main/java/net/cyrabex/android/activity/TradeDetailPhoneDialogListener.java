/*
 * Checks the phone number typed into a dialog and, when it is valid, sends the receipt to it
 * through TradeDetailActivity.sendReceipt. The dialog's private mShowing flag is set to false
 * first, so the button press does not close the dialog. Only a valid number sets the flag back to
 * true, letting the dialog close as usual, while an invalid one shows a message and leaves the
 * dialog up for another try.
 */
package net.cyrabex.android.activity;

import android.content.DialogInterface;
import android.widget.EditText;

import java.lang.reflect.Field;
import java.util.regex.Pattern;

import net.cyrabex.android.R;
import net.cyrabex.android.util.QfLog;
import net.cyrabex.android.util.Toaster;

/**
 * <p>Title: TradeDetailPhoneDialogListener </p>
 *
 * <p>Description:输入手机号监听 </p>
 *
 */
final class TradeDetailPhoneDialogListener implements DialogInterface.OnClickListener {

    private TradeDetailActivity activity;
    private EditText phoneInput;

    TradeDetailPhoneDialogListener(TradeDetailActivity activity,
                                   EditText phoneInput) {
        this.activity = activity;
        this.phoneInput = phoneInput;
    }

    @Override
    public final void onClick(
            DialogInterface dialog, int which) {

        // keep the dialog open while the number is checked
        try {
            Field field = dialog.getClass()
                    .getSuperclass().getDeclaredField("mShowing");
            field.setAccessible(true);
            field.set(dialog, false);
        } catch (Exception e) {
            e.printStackTrace();
        }

        String tel = phoneInput.getText().toString();
        // The typed number is written to the error log before it is checked.
        QfLog.logError("tel:" + tel);
        // The pattern needs a 1, then one of 3, 4, 5 or 8, then
        // exactly 9 digits. matches() must cover the whole input, so "13812345678" passes as 1, 3
        // and 812345678.
        Pattern pattern = Pattern
                .compile("^[1][3458]\\d{9}");
        boolean isIdentical = pattern.matcher(tel).matches();

        if (!isIdentical) {
            // An invalid number also stops the progress bar, so the screen does not keep showing
            // work in progress.
            Toaster.showLongToast(activity,
                    activity.getString(R.string.phoneNum_empty));
            activity.stopProgressBar();
        } else {
            try {
                Field field = dialog.getClass()
                        .getSuperclass().getDeclaredField("mShowing");
                field.setAccessible(true);
                field.set(dialog, true);
            } catch (Exception e) {
                e.printStackTrace();
            }
            TradeDetailActivity.sendReceipt(activity, tel);
        }
    }
}

/*
 * On any dialog button, calls one BaseApplication.instance finisher. It calls finishAmountFlow for
 * tradeType 14, otherwise finishNonMain when articleInfo exists and is selected, and
 * finishSignFlow in every other case, including a null articleInfo.
 */
package net.cyrabex.android.activity;

import android.content.DialogInterface;

import net.cyrabex.android.base.BaseApplication;

final class FailedResultDialogListener implements DialogInterface.OnClickListener {
    final FailedResultActivity activity;

    FailedResultDialogListener(FailedResultActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which)
    {
        if(activity.tradeType == 14)
            BaseApplication.instance.finishAmountFlow();
        else
        if(BaseApplication.articleInfo != null && BaseApplication.articleInfo.isSelected())
            BaseApplication.instance.finishNonMain();
        else
            BaseApplication.instance.finishSignFlow();
    }
}

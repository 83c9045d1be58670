/*
 * Click handler that finishes LoanActivity; its effect is the same as the close handler's.
 */
package net.cyrabex.android.activity;

import android.view.View;

final class LoanExitListener implements View.OnClickListener {
    final LoanActivity activity;

    LoanExitListener(LoanActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        activity.finish();
    }
}

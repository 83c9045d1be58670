/*
 * Click handler that finishes InstructionBookletActivity, using the activity reference given at
 * construction and changing no other state.
 */
package net.cyrabex.android.activity;

import android.view.View;

final class InstructionBookletCloseListener implements View.OnClickListener {
    final InstructionBookletActivity activity;

    InstructionBookletCloseListener(InstructionBookletActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        activity.finish();
    }
}

package net.cyrabex.android.base;

import android.view.View;

/**
 * Dialog's close click listener.
 */
final class DialogCloseListener implements View.OnClickListener {

    /** Dialog activity. */
    final BaseDialog dialog;

    /**
     * Constructs a listener for the dialog.
     * 
     * @param dialog
     *            the dialog
     */
    DialogCloseListener(BaseDialog dialog) {
        this.dialog = dialog;
    }

    /** on click event */
    @Override
    public final void onClick(View view) {
        // Any click on the bound view closes the dialog through finish(), without checking which
        // view was clicked.
        this.dialog.finish();
    }
}

/*
 * Opens the birthday picker seeded with the server calendar. The chosen date comes back through a
 * DateSetListener, which holds this listener so it can reach the activity.
 */
package net.cyrabex.android.function.clientmanager;

import android.view.View;

import com.cyrabex.android.ui.function.clientmanager.customview.BirthdayDialogHelper;

import net.cyrabex.android.util.Utils;

final class DatePickerClickListener implements View.OnClickListener {
    final ClientAddActivity activity;

    DatePickerClickListener(ClientAddActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        BirthdayDialogHelper.show2(this.activity, Utils.getServerCalendar(), new DateSetListener(this));
    }
}

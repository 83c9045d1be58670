/*
 * Writes the picked date into the activity's birthday text view as formatted by
 * formatBirthdayText. It reaches the activity through the DatePickerClickListener that created it.
 */
package net.cyrabex.android.function.clientmanager;

import com.cyrabex.android.ui.function.clientmanager.customview.datepicker.DateSlider;

import java.util.Calendar;

final class DateSetListener implements DateSlider.OnDateSetListener {
    final DatePickerClickListener holder;

    DateSetListener(DatePickerClickListener holder) {
        this.holder = holder;
    }

    @Override
    public final void onDateSet(DateSlider view, Calendar selectedDate) {
        this.holder.activity.birthdayText.setText(this.holder.activity.formatBirthdayText(selectedDate));
    }
}

/*
 * Opens a month-and-day slider dialog preset from a calendar, and falls back to the server
 * calendar when the caller passes null.
 */
package com.cyrabex.android.ui.function.clientmanager.customview;

import android.content.Context;

import com.cyrabex.android.ui.function.clientmanager.customview.datepicker.DateSlider.OnDateSetListener;
import com.cyrabex.android.ui.function.clientmanager.customview.datepicker.MonthDaySlider;

import java.util.Calendar;

import net.cyrabex.android.util.Utils;

public final class BirthdayDialogHelper {
    public static void show2(Context context, Calendar calendar, OnDateSetListener onDateSetListener) {
        // avoid crash as NPE
        if (calendar == null) {
            calendar = Utils.getServerCalendar();
        }

        // Pins the year to 2000, a leap year, so a February 29 birthday keeps its day. The
        // caller's Calendar is changed in place.
        calendar.set(Calendar.YEAR, 2000);
        MonthDaySlider monthDaySlider = new MonthDaySlider(context, onDateSetListener, calendar);
        monthDaySlider.show();
    }
}

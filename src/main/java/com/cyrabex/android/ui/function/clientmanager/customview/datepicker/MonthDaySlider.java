/*
 * Narrows the date dialog to month and day wheels and a month-day title. With no year wheel, the
 * year stays that of the starting date, and that year also decides whether February offers a 29th.
 */
package com.cyrabex.android.ui.function.clientmanager.customview.datepicker;

import android.content.Context;
import android.widget.LinearLayout;

import java.util.Calendar;

/**
 * 只选月、日的日期对话框（生日用），年份保持传入的值。
 */
public class MonthDaySlider extends DateSlider {

    public MonthDaySlider(Context context, OnDateSetListener listener, Calendar initialTime) {
        super(context, listener, initialTime);
    }

    @Override
    protected void createPickers(LinearLayout parent) {
        addMonthPicker(parent);
        addDayPicker(parent);
    }

    @Override
    protected void updateTitle() {
        if (titleText != null) {
            titleText.setText(String.format("%d月%d日", time.get(Calendar.MONTH) + 1,
                    time.get(Calendar.DAY_OF_MONTH)));
        }
    }
}

/*
 * Shows a dialog with year, month and day number wheels built in code, keeps the chosen date in
 * one Calendar that every wheel change rewrites, and mirrors that date in the title. onCreate
 * builds the layout and calls createPickers, which subclasses override to show fewer wheels.
 * onPickerChanged then reads only the wheels that exist, so a missing wheel leaves its field of
 * the Calendar as it was. The OK button hands a copy of that Calendar to the listener before
 * closing.
 */
package com.cyrabex.android.ui.function.clientmanager.customview.datepicker;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.TextView;

import java.util.Calendar;

/**
 * 日期选择对话框：年、月、日各一个滚轮，标题显示当前选中的日期，
 * “确定”把选中的日期交给 OnDateSetListener，“取消”只关闭对话框。
 * 子类可覆盖 createPickers 只显示其中几个滚轮（见 MonthDaySlider）。
 */
public class DateSlider extends Dialog {

    public interface OnDateSetListener {
        void onDateSet(DateSlider view, Calendar selectedDate);
    }

    protected final OnDateSetListener onDateSetListener;
    /**
     * Working date, cloned from the caller's Calendar so that wheel changes never touch the
     * caller's object; it starts at the current time when none is given.
     */
    protected final Calendar time;
    protected TextView titleText;
    protected NumberPicker yearPicker;
    protected NumberPicker monthPicker;
    protected NumberPicker dayPicker;

    public DateSlider(Context context, OnDateSetListener listener, Calendar initialTime) {
        super(context);
        this.onDateSetListener = listener;
        this.time = (Calendar) (initialTime != null ? initialTime.clone() : Calendar.getInstance());
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Called before setContentView, since Android refuses window features once content has
        // been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        Context context = getContext();

        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setPadding(24, 24, 24, 24);

        titleText = new TextView(context);
        titleText.setGravity(Gravity.CENTER);
        titleText.setTextSize(18);
        root.addView(titleText);

        LinearLayout pickers = new LinearLayout(context);
        pickers.setOrientation(LinearLayout.HORIZONTAL);
        pickers.setGravity(Gravity.CENTER);
        createPickers(pickers);
        root.addView(pickers);

        LinearLayout buttons = new LinearLayout(context);
        buttons.setOrientation(LinearLayout.HORIZONTAL);
        Button ok = new Button(context);
        ok.setText("确定");
        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onDateSetListener != null) {
                    onDateSetListener.onDateSet(DateSlider.this, getTime());
                }
                dismiss();
            }
        });
        Button cancel = new Button(context);
        cancel.setText("取消");
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        // Width 0 with weight 1 makes the two buttons split the row evenly, and the OK button gets
        // its own copy of the params.
        LinearLayout.LayoutParams half = new LinearLayout.LayoutParams(0,
                LinearLayout.LayoutParams.WRAP_CONTENT, 1f);
        buttons.addView(cancel, half);
        buttons.addView(ok, new LinearLayout.LayoutParams(half));
        root.addView(buttons);

        setContentView(root);
        // Runs after the title view exists, so the starting date shows at once.
        updateTitle();
    }

    /** 默认显示年、月、日三个滚轮。 */
    protected void createPickers(LinearLayout parent) {
        addYearPicker(parent);
        addMonthPicker(parent);
        addDayPicker(parent);
    }

    protected final void addYearPicker(LinearLayout parent) {
        yearPicker = newPicker(1900, 2100, time.get(Calendar.YEAR));
        parent.addView(yearPicker);
    }

    protected final void addMonthPicker(LinearLayout parent) {
        // Calendar months count from 0, so January is shown as 1 and stored as 0.
        monthPicker = newPicker(1, 12, time.get(Calendar.MONTH) + 1);
        parent.addView(monthPicker);
    }

    protected final void addDayPicker(LinearLayout parent) {
        // The day wheel's upper bound starts at the length of the starting month, for example 30
        // for an April date.
        dayPicker = newPicker(1, time.getActualMaximum(Calendar.DAY_OF_MONTH),
                time.get(Calendar.DAY_OF_MONTH));
        parent.addView(dayPicker);
    }

    private NumberPicker newPicker(int min, int max, int value) {
        NumberPicker picker = new NumberPicker(getContext());
        picker.setMinValue(min);
        picker.setMaxValue(max);
        picker.setValue(value);
        // Every wheel goes through the same listener, so any scroll rewrites the whole date.
        picker.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker p, int oldVal, int newVal) {
                onPickerChanged();
            }
        });
        return picker;
    }

    /** 把滚轮的值写回 time；月份变了时把日的上限改为该月天数。 */
    protected void onPickerChanged() {
        // The day goes to 1 before year and month change so that a lenient Calendar cannot roll
        // over. From 31 January, setting the month to February with day 31 would land in March;
        // with day 1 it stays in February.
        time.set(Calendar.DAY_OF_MONTH, 1);
        if (yearPicker != null) {
            time.set(Calendar.YEAR, yearPicker.getValue());
        }
        if (monthPicker != null) {
            time.set(Calendar.MONTH, monthPicker.getValue() - 1);
        }
        // For example, February 2024 gives 29, so the day wheel is capped at 29 and a chosen 31
        // becomes 29.
        int maxDay = time.getActualMaximum(Calendar.DAY_OF_MONTH);
        if (dayPicker != null) {
            dayPicker.setMaxValue(maxDay);
            time.set(Calendar.DAY_OF_MONTH, Math.min(dayPicker.getValue(), maxDay));
        }
        updateTitle();
    }

    protected void updateTitle() {
        if (titleText != null) {
            titleText.setText(String.format("%d年%d月%d日", time.get(Calendar.YEAR),
                    time.get(Calendar.MONTH) + 1, time.get(Calendar.DAY_OF_MONTH)));
        }
    }

    /** 当前选中的日期（副本）。 */
    public Calendar getTime() {
        // Returns a copy, so the listener may change the returned Calendar without moving the
        // dialog's date.
        return (Calendar) time.clone();
    }
}

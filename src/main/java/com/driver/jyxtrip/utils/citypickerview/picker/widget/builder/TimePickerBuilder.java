/*
 * Collects the range, opening date, texts, colours and line spacing through chained setters. build
 * fills in defaults and constructs a TimePickerView, which creates its three wheels immediately.
 */
package com.driver.jyxtrip.utils.citypickerview.picker.widget.builder;

import android.content.Context;

import com.driver.jyxtrip.utils.citypickerview.picker.widget.BasePickerView;
import com.driver.jyxtrip.utils.citypickerview.picker.widget.TimePickerView;
import com.driver.jyxtrip.utils.citypickerview.picker.widget.listener.OnTimeSelectListener;

import java.util.Calendar;

/** Gathers the range, start date and look of a date picker, then builds it. */
public class TimePickerBuilder {

    private final Context context;
    private final OnTimeSelectListener listener;
    private final BasePickerView.Style style = new BasePickerView.Style();
    /**
     * These stay null until set. build substitutes defaults locally without writing them back, so
     * each build recomputes them.
     */
    private Calendar startDate;
    private Calendar endDate;
    private Calendar date;

    public TimePickerBuilder(Context context, OnTimeSelectListener listener) {
        this.context = context;
        this.listener = listener;
    }

    public TimePickerBuilder setTitleText(String text) {
        style.titleText = text;
        return this;
    }

    public TimePickerBuilder setBgColor(int color) {
        style.bgColor = color;
        return this;
    }

    public TimePickerBuilder setCancelColor(int color) {
        style.cancelColor = color;
        return this;
    }

    public TimePickerBuilder setSubmitColor(int color) {
        style.submitColor = color;
        return this;
    }

    public TimePickerBuilder setSubmitText(String text) {
        style.submitText = text;
        return this;
    }

    public TimePickerBuilder setLineSpacingMultiplier(float multiplier) {
        style.lineSpacingMultiplier = multiplier;
        return this;
    }

    /** The first and last dates that can be chosen. */
    public TimePickerBuilder setRangDate(Calendar startDate, Calendar endDate) {
        this.startDate = startDate;
        this.endDate = endDate;
        return this;
    }

    /** The date shown when the picker opens. */
    public TimePickerBuilder setDate(Calendar date) {
        this.date = date;
        return this;
    }

    /** Builds the picker; without a range it offers 1900 to 2100, and it opens on today by default. */
    public TimePickerView build() {
        Calendar start = startDate;
        Calendar end = endDate;
        if (start == null) {
            start = Calendar.getInstance();
            // Calendar.getInstance starts at the current moment and set changes only the year,
            // month and day, so the default bounds keep the current time of day.
            start.set(1900, Calendar.JANUARY, 1);
        }
        if (end == null) {
            end = Calendar.getInstance();
            end.set(2100, Calendar.DECEMBER, 31);
        }
        // Without a set date the picker opens on today, or on the nearer end of the range when
        // today falls outside it.
        return new TimePickerView(context, style, listener, start, end, date == null ? Calendar.getInstance() : date);
    }
}

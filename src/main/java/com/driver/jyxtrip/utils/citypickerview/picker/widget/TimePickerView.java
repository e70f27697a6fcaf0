/*
 * Offers year, month and day wheels confined to an inclusive start-to-end range, and reports the
 * chosen day at midnight. When an outer wheel changes, the month and day lists are rebuilt, so
 * only dates inside the range can be picked. firstMonth and firstDay hold the value at index 0 of
 * the current month and day lists. year(), month() and onSubmit add the wheel index to these
 * values.
 */
package com.driver.jyxtrip.utils.citypickerview.picker.widget;

import android.content.Context;
import android.view.View;

import com.driver.jyxtrip.utils.citypickerview.picker.widget.listener.OnTimeSelectListener;
import com.driver.jyxtrip.utils.view.WheelView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

/**
 * A year / month / day picker limited to a date range; confirming hands the chosen date (at the
 * start of that day) to the listener.
 */
public class TimePickerView extends BasePickerView {

    private final OnTimeSelectListener listener;
    private final Calendar start;
    private final Calendar end;
    private final WheelView yearWheel;
    private final WheelView monthWheel;
    private final WheelView dayWheel;
    private int firstMonth;
    private int firstDay;

    public TimePickerView(Context context, Style style, OnTimeSelectListener listener,
                          Calendar start, Calendar end, Calendar date) {
        super(context, style);
        this.listener = listener;
        // The range calendars are kept, not copied, and read again on every rebuild, so changing
        // them later changes the range.
        this.start = start;
        this.end = end;
        yearWheel = addWheel();
        monthWheel = addWheel();
        dayWheel = addWheel();
        // The opening date is clamped into the range, so a date after end opens on end.
        Calendar initial = date;
        if (initial.before(start)) {
            initial = start;
        } else if (initial.after(end)) {
            initial = end;
        }
        List<String> years = new ArrayList<>();
        for (int y = start.get(Calendar.YEAR); y <= end.get(Calendar.YEAR); y++) {
            years.add(y + "年");
        }
        yearWheel.setItems(years);
        // fillMonths reads the year through year(), so the year wheel is positioned first, then
        // the months, then the days.
        yearWheel.setSeletion(initial.get(Calendar.YEAR) - start.get(Calendar.YEAR));
        fillMonths();
        monthWheel.setSeletion(initial.get(Calendar.MONTH) - firstMonth);
        fillDays();
        dayWheel.setSeletion(initial.get(Calendar.DAY_OF_MONTH) - firstDay);
        yearWheel.setOnWheelViewListener((index, item) -> {
            fillMonths();
            fillDays();
        });
        monthWheel.setOnWheelViewListener((index, item) -> fillDays());
    }

    private int year() {
        return start.get(Calendar.YEAR) + yearWheel.getSeletedIndex();
    }

    private int month() {
        return firstMonth + monthWheel.getSeletedIndex();
    }

    /** Months of the chosen year inside the range, keeping the chosen month where it still fits. */
    private void fillMonths() {
        int keep = month();
        // Calendar months run 0 to 11. For a range from 15 Mar 2020 to 10 May 2021, year 2020
        // lists months 2..11 (shown 03月..12月) and 2021 lists 0..4.
        firstMonth = year() == start.get(Calendar.YEAR) ? start.get(Calendar.MONTH) : 0;
        int last = year() == end.get(Calendar.YEAR) ? end.get(Calendar.MONTH) : 11;
        List<String> months = new ArrayList<>();
        for (int m = firstMonth; m <= last; m++) {
            months.add(String.format(Locale.CHINA, "%02d月", m + 1));
        }
        monthWheel.setItems(months);
        // keep was taken before firstMonth changed. With December 2020 chosen, switching to 2021
        // gives min(11, 4) - 0 = 4, which is May. With January 2021 chosen, switching to 2020
        // gives 0 - 2, which is raised to index 0, March.
        monthWheel.setSeletion(Math.max(0, Math.min(keep, last) - firstMonth));
    }

    /** Days of the chosen month inside the range, keeping the chosen day where it still fits. */
    private void fillDays() {
        int keep = firstDay + dayWheel.getSeletedIndex();
        Calendar month = Calendar.getInstance();
        // Clearing drops the current time fields so the calendar holds exactly day 1 of the month.
        // getActualMaximum then gives its length, for example 29 for February 2020.
        month.clear();
        month.set(year(), month(), 1);
        boolean startMonth = year() == start.get(Calendar.YEAR) && month() == start.get(Calendar.MONTH);
        boolean endMonth = year() == end.get(Calendar.YEAR) && month() == end.get(Calendar.MONTH);
        firstDay = startMonth ? start.get(Calendar.DAY_OF_MONTH) : 1;
        int last = endMonth ? end.get(Calendar.DAY_OF_MONTH) : month.getActualMaximum(Calendar.DAY_OF_MONTH);
        List<String> days = new ArrayList<>();
        for (int d = firstDay; d <= last; d++) {
            days.add(String.format(Locale.CHINA, "%02d日", d));
        }
        dayWheel.setItems(days);
        dayWheel.setSeletion(Math.max(0, Math.min(keep, last) - firstDay));
    }

    @Override
    protected boolean onSubmit(View submitView) {
        Calendar chosen = Calendar.getInstance();
        chosen.clear();
        // Because of the clear, the date is 00:00 of the chosen day in the default time zone.
        chosen.set(year(), month(), firstDay + dayWheel.getSeletedIndex());
        if (listener != null) {
            listener.onTimeSelected(chosen.getTime(), submitView);
        }
        return false;
    }
}

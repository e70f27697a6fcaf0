package com.driver.jyxtrip.utils.citypickerview.picker.widget.listener;

import android.view.View;

import java.util.Date;

/** Hears the confirmed date of a time picker. */
public interface OnTimeSelectListener {
    void onTimeSelected(Date date, View v);
}

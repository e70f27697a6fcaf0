/*
 * Shows lists of items as text columns, one wheel per list. On confirm it reports each column's
 * selected index to an OnOptionsSelectListener, and the listener's return value decides whether
 * the dialog stays open. Each setPicker or setNPicker call appends columns, and moving one column
 * never changes another.
 */
package com.driver.jyxtrip.utils.citypickerview.picker.widget;

import android.content.Context;
import android.view.View;

import com.driver.jyxtrip.utils.citypickerview.picker.widget.listener.OnOptionsSelectListener;
import com.driver.jyxtrip.utils.view.WheelView;

import java.util.ArrayList;
import java.util.List;

/**
 * A picker of one or more independent columns of options; confirming hands the index chosen in
 * each column to the listener (0 for a missing column).
 */
public class OptionsPickerView<T> extends BasePickerView {

    private final OnOptionsSelectListener listener;
    private final List<WheelView> wheels = new ArrayList<>();

    public OptionsPickerView(Context context, Style style, OnOptionsSelectListener listener) {
        super(context, style);
        this.listener = listener;
    }

    /** One column. */
    public void setPicker(List<T> options) {
        addColumn(options);
    }

    /** Two independent columns. */
    public void setNPicker(List<T> options1, List<T> options2) {
        addColumn(options1);
        addColumn(options2);
    }

    private void addColumn(List<T> options) {
        WheelView wheel = addWheel();
        List<String> texts = new ArrayList<>();
        // Items are shown through String.valueOf, so their toString text appears and a null item
        // reads "null".
        for (T option : options) {
            texts.add(String.valueOf(option));
        }
        wheel.setItems(texts);
        wheels.add(wheel);
    }

    @Override
    protected boolean onSubmit(View submitView) {
        // There are three fixed slots. Columns past the third go unreported and absent ones stay
        // 0, so with one column the listener gets (i, 0, 0).
        int[] chosen = new int[3];
        for (int i = 0; i < wheels.size() && i < 3; i++) {
            chosen[i] = wheels.get(i).getSeletedIndex();
        }
        // With no listener this is false, so confirming simply closes the picker.
        return listener != null && listener.onOptionsSelect(submitView, chosen[0], chosen[1], chosen[2]);
    }
}

/*
 * Collects title text and colours into one Style object through chained setters. It then creates
 * an OptionsPickerView from that Style and the listener given at construction.
 */
package com.driver.jyxtrip.utils.citypickerview.picker.widget.builder;

import android.content.Context;

import com.driver.jyxtrip.utils.citypickerview.picker.widget.BasePickerView;
import com.driver.jyxtrip.utils.citypickerview.picker.widget.OptionsPickerView;
import com.driver.jyxtrip.utils.citypickerview.picker.widget.listener.OnOptionsSelectListener;

/** Gathers the look of an options picker, then builds it. */
public class OptionsPickerBuilder {

    private final Context context;
    private final OnOptionsSelectListener listener;
    /**
     * Every picker this builder creates gets this same Style instance. A picker reads colours in
     * its constructor, but reads rows and line spacing each time it adds a wheel.
     */
    private final BasePickerView.Style style = new BasePickerView.Style();

    public OptionsPickerBuilder(Context context, OnOptionsSelectListener listener) {
        this.context = context;
        this.listener = listener;
    }

    public OptionsPickerBuilder setTitleText(String text) {
        style.titleText = text;
        return this;
    }

    public OptionsPickerBuilder setCancelColor(int color) {
        style.cancelColor = color;
        return this;
    }

    public OptionsPickerBuilder setSubmitColor(int color) {
        style.submitColor = color;
        return this;
    }

    public OptionsPickerBuilder setDividerColor(int color) {
        style.dividerColor = color;
        return this;
    }

    public OptionsPickerBuilder setBgColor(int color) {
        style.bgColor = color;
        return this;
    }

    public OptionsPickerBuilder setTitleBgColor(int color) {
        style.titleBgColor = color;
        return this;
    }

    /** Builds the picker for option items of type T, each column showing rows rows above and below the chosen one. */
    public <T> OptionsPickerView<T> build(int rows) {
        // rows is written into the shared Style and read only when setPicker adds wheels. Building
        // another picker with a different value before that also changes this picker's columns.
        style.rows = rows;
        return new OptionsPickerView<>(context, style, listener);
    }
}

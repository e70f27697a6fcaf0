package com.driver.jyxtrip.utils.citypickerview.picker.widget.listener;

import android.view.View;

/** Hears the confirmed choice of an options picker: the index chosen in each column. */
public interface OnOptionsSelectListener {
    /** Returns true to keep the picker open (the choice is refused), false to close it. */
    boolean onOptionsSelect(View view, int options1, int options2, int options3);
}

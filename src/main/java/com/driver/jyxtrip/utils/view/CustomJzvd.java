package com.driver.jyxtrip.utils.view;

import android.content.Context;
import android.util.AttributeSet;

import cn.jzvd.JzvdStd;

/** The app's video player view: JiaoZi's standard player with its poster and start button. */
public class CustomJzvd extends JzvdStd {

    public CustomJzvd(Context context) {
        super(context);
    }

    public CustomJzvd(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}

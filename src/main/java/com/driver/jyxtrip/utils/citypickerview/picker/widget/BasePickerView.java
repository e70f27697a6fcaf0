/*
 * Builds, in code, a dialog pinned to the bottom of the screen. It holds a title bar with cancel,
 * title and confirm texts, a thin divider, and a horizontal row that subclasses fill with wheel
 * columns through addWheel. Title texts and colours are read from the Style once, in the
 * constructor. lineSpacingMultiplier and rows are read each time addWheel runs. Cancel always
 * closes the dialog. Confirm calls the subclass's onSubmit and closes only when that returns
 * false.
 */
package com.driver.jyxtrip.utils.citypickerview.picker.widget;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.driver.jyxtrip.R;
import com.driver.jyxtrip.utils.view.WheelView;

/**
 * A bottom dialog with a title bar (cancel, title, confirm) over a row of wheels. Subclasses fill
 * the wheels and say what confirming does.
 */
public abstract class BasePickerView {

    /** The colours and texts a builder gathers. */
    public static class Style {
        public String titleText = "";
        public String submitText = "确定";
        public String cancelText = "取消";
        public int titleColor = Color.parseColor("#333333");
        public int submitColor = Color.parseColor("#FFB300");
        public int cancelColor = Color.parseColor("#333333");
        public int titleBgColor = Color.WHITE;
        public int bgColor = Color.WHITE;
        public int dividerColor = Color.parseColor("#EEEEEE");
        public float lineSpacingMultiplier = 1.6f;
        /**
         * Passed to each new wheel's setOffset in addWheel, so it is read when a column is added,
         * not when the picker is constructed.
         */
        public int rows = 1;
    }

    protected final Context context;
    protected final Style style;
    private final Dialog dialog;
    private final LinearLayout wheelRow;

    protected BasePickerView(Context context, Style style) {
        this.context = context;
        this.style = style;
        float density = context.getResources().getDisplayMetrics().density;
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);

        LinearLayout titleBar = new LinearLayout(context);
        titleBar.setBackgroundColor(style.titleBgColor);
        titleBar.setGravity(Gravity.CENTER_VERTICAL);
        // 15 dp converted to pixels; at density 3 each bar text gets 45 px of padding on every
        // side.
        int pad = (int) (15 * density);
        TextView cancel = barText(style.cancelText, style.cancelColor, pad);
        TextView title = barText(style.titleText, style.titleColor, pad);
        title.setGravity(Gravity.CENTER);
        TextView submit = barText(style.submitText, style.submitColor, pad);
        titleBar.addView(cancel);
        // Zero width with weight 1 lets the title take all the space between cancel and confirm,
        // pushing those two to the ends.
        titleBar.addView(title, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        titleBar.addView(submit);
        root.addView(titleBar);

        View divider = new View(context);
        divider.setBackgroundColor(style.dividerColor);
        // One dp tall, but never under one pixel: at density 0.75 the cast gives 0, and Math.max
        // keeps the divider visible.
        root.addView(divider, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, Math.max(1, (int) density)));

        wheelRow = new LinearLayout(context);
        wheelRow.setBackgroundColor(style.bgColor);
        wheelRow.setGravity(Gravity.CENTER_VERTICAL);
        root.addView(wheelRow, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        dialog = new Dialog(context, R.style.Dialog);
        // Android requires window features to be requested before content is set, so this must
        // precede setContentView.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(root);
        Window window = dialog.getWindow();
        if (window != null) {
            // Bottom gravity with full width makes the dialog span the bottom edge of the screen.
            window.setGravity(Gravity.BOTTOM);
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        cancel.setOnClickListener(v -> dialog.dismiss());
        submit.setOnClickListener(v -> {
            // A subclass returns true to keep the picker open, for example to reject a choice;
            // false closes it.
            if (!onSubmit(v)) {
                dialog.dismiss();
            }
        });
    }

    private TextView barText(String text, int color, int pad) {
        TextView tv = new TextView(context);
        tv.setText(text);
        tv.setTextColor(color);
        tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        tv.setPadding(pad, pad, pad, pad);
        return tv;
    }

    /** Adds a wheel column of equal width. */
    protected WheelView addWheel() {
        WheelView wheel = new WheelView(context);
        wheel.setLineSpacingMultiplier(style.lineSpacingMultiplier);
        wheel.setOffset(style.rows);
        // Zero width with weight 1 splits the row evenly, so three wheels each take a third.
        wheelRow.addView(wheel, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        return wheel;
    }

    /** Handles the confirm button; returns true to keep the picker open. */
    protected abstract boolean onSubmit(View submitView);

    public void show() {
        dialog.show();
    }

    public void dismiss() {
        dialog.dismiss();
    }
}

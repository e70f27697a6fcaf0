package com.driver.jyxtrip.utils.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * Slide-to-confirm control: the driver drags the knob from the left end to the right end to
 * confirm the step written on the track. A completed slide calls the swipe listener once, the knob
 * springs back, and it stays locked until enableMove() or changeButtonText() frees it.
 */
public class SlidingButton extends View {

    public interface OnSwipeListener {
        void onSwipe();
    }

    private static final int ACTIVE_COLOR = Color.parseColor("#FFB300");
    private static final int KNOB_COLOR = Color.WHITE;
    private static final int GREY_COLOR = Color.parseColor("#BDBDBD");
    /** Share of the track the knob has to cover for the slide to count. */
    private static final float COMPLETE_SHARE = 0.85f;

    private final Paint trackPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint knobPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF rect = new RectF();
    private String text = "";
    private float offset;
    private float downX;
    private boolean dragging;
    private boolean canMove = true;
    private OnSwipeListener onSwipeListener;

    public SlidingButton(Context context) {
        this(context, null);
    }

    public SlidingButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        trackPaint.setColor(ACTIVE_COLOR);
        knobPaint.setColor(KNOB_COLOR);
        textPaint.setColor(Color.WHITE);
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setTextSize(16 * getResources().getDisplayMetrics().scaledDensity);
    }

    public void setOnSwipeListener(OnSwipeListener listener) {
        onSwipeListener = listener;
    }

    /** Writes the next step on the track and frees the knob for the next slide. */
    public void changeButtonText(String text) {
        this.text = text == null ? "" : text;
        enableMove();
    }

    /** Frees the knob after a slide whose step did not go through. */
    public void enableMove() {
        canMove = true;
        offset = 0;
        invalidate();
    }

    /** Greys the track out, for a step the driver may not take. */
    public void changeColor() {
        trackPaint.setColor(GREY_COLOR);
        invalidate();
    }

    private float knobSize() {
        return getHeight();
    }

    private float maxOffset() {
        return Math.max(getWidth() - knobSize(), 0);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int minHeight = (int) (50 * getResources().getDisplayMetrics().density);
        int height = MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.EXACTLY
                ? MeasureSpec.getSize(heightMeasureSpec) : minHeight;
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec), height);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float radius = getHeight() / 2f;
        rect.set(0, 0, getWidth(), getHeight());
        canvas.drawRoundRect(rect, radius, radius, trackPaint);
        float textY = getHeight() / 2f - (textPaint.descent() + textPaint.ascent()) / 2;
        canvas.drawText(text, getWidth() / 2f, textY, textPaint);
        float inset = getHeight() * 0.08f;
        rect.set(offset + inset, inset, offset + knobSize() - inset, getHeight() - inset);
        canvas.drawRoundRect(rect, radius, radius, knobPaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled() || !canMove) {
            return false;
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                if (event.getX() > offset + knobSize()) {
                    return false;
                }
                dragging = true;
                downX = event.getX() - offset;
                getParent().requestDisallowInterceptTouchEvent(true);
                return true;
            case MotionEvent.ACTION_MOVE:
                if (dragging) {
                    offset = Math.max(0, Math.min(event.getX() - downX, maxOffset()));
                    invalidate();
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (!dragging) {
                    return true;
                }
                dragging = false;
                boolean complete = event.getActionMasked() == MotionEvent.ACTION_UP
                        && maxOffset() > 0 && offset >= maxOffset() * COMPLETE_SHARE;
                offset = 0;
                invalidate();
                if (complete) {
                    canMove = false;
                    if (onSwipeListener != null) {
                        onSwipeListener.onSwipe();
                    }
                }
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }
}

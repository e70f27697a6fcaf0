/*
 * Draws a month grid of six rows by seven columns, Sunday first, on which the user taps days to
 * select them. Dates are keyed throughout as yyyyMMdd strings from getSelData, and days whose key
 * is numerically below today's are greyed and cannot be newly selected. onTouchEvent turns a short
 * tap into onClick, which maps the point to a cell through mDays (filled during onDraw), toggles
 * the day in mSelectedDates, redraws and reports the day as yyyy-MM-dd to the listener.
 * setLastMonth and setNextMonth change the shown month. onDraw must run before a tap so that the
 * cell sizes are non-zero and mDays is filled.
 */
package com.driver.jyxtrip.utils.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class CalendarView extends View {
    private List<String> mOptionalDates = new ArrayList<String>();
    private int mCurDate; // 今天是几号
    private int mCurMonth; // 今天所在的月份（从0开始）
    private int mCurYear; // 今天所在的年份
    private int mMonthDays; // 这个月有多少天
    private int mWeekNumber; //当前月第一天是星期几
    /**
     * Today as the integer form of its yyyyMMdd key; because the key is fixed-width digits,
     * numeric order equals date order.
     */
    private int nowDay;
    /**
     * The month being shown and the last day picked in it; mSelMonth is zero-based like
     * Calendar.MONTH.
     */
    private int mSelYear, mSelMonth, mSelDate;
    /**
     * Holds yyyyMMdd keys and starts out holding today.
     */
    private List<String> mSelectedDates = new ArrayList<>(); // 保存日历上选择的日期
    /**
     * Compared with getSelData keys, so entries must be in yyyyMMdd form to match.
     */
    private List<String> mErrorDates = new ArrayList<>(); // 保存需要标红的日期

    private int mSelectedColor,mDividerColor, mAbleColor,mDayNormalColor,mDayNotOptColor,mDayPressedColor,mBgColor;
    /**
     * 错误日期的颜色
     */
    private int mErrorColor;
    private int mDayTextSize;
    private boolean mClickable;
    /**
     * When true, adding a day clears any earlier selection first.
     */
    private boolean mSingle;

    private Paint mPaint;
    private DisplayMetrics mMetrics;
    private int mRowSize;
    private int mColumnSize;
    private OnClickListener mListener;
    /**
     * Day number shown in each cell, or 0 for an empty cell; rebuilt on every draw and read by
     * onClick.
     */
    private int[][] mDays = new int[6][7];
    private static final int NUM_ROWS = 6;
    private static final int NUM_COLUMNS = 7;

    private int downX = 0;
    private int downY = 0;

    public interface OnClickListener {
        void onClickDateListener(String time);
    }

    public CalendarView(Context context) {
        super(context);
        mDividerColor = Color.parseColor("#DEDEDE");
        mBgColor = Color.parseColor("#ffffff");
        mSelectedColor = Color.parseColor("#F07207");
        mAbleColor = Color.parseColor("#FFFFFF");
        mDayNormalColor = Color.parseColor("#27282D");
        mErrorColor = Color.parseColor("#FF5C5C");
        mDayNotOptColor = Color.parseColor("#BEBEC0");
        mDayPressedColor = Color.WHITE;
        mDayTextSize = 14;
        mClickable = true;
        mSingle= true;
        init();
    }

    public CalendarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mDividerColor = Color.parseColor("#DEDEDE");
        mBgColor = Color.parseColor("#ffffff");
        mSelectedColor = Color.parseColor("#F07207");
        mAbleColor = Color.parseColor("#FFFFFF");
        mDayNormalColor = Color.parseColor("#27282D");
        mErrorColor = Color.parseColor("#FF5C5C");
        mDayNotOptColor = Color.parseColor("#BEBEC0");
        mDayPressedColor = Color.WHITE;
        mDayTextSize = 14;
        mClickable = true;
        mSingle= true;
        init();
    }

    public CalendarView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mDividerColor = Color.parseColor("#DEDEDE");
        mBgColor = Color.parseColor("#ffffff");
        mSelectedColor = Color.parseColor("#F07207");
        mAbleColor = Color.parseColor("#FFFFFF");
        mDayNormalColor = Color.parseColor("#27282D");
        mErrorColor = Color.parseColor("#FF5C5C");
        mDayNotOptColor = Color.parseColor("#BEBEC0");
        mDayPressedColor = Color.WHITE;
        mDayTextSize = 14;
        mClickable = true;
        mSingle= true;
        init();
    }

    /**
     * Shows today's month and pre-selects today, so a fresh view starts with one selected day.
     */
    private void init() {
        mMetrics = getResources().getDisplayMetrics();
        mPaint = new Paint();
        mPaint.setAntiAlias(true);
        Calendar calendar = Calendar.getInstance();
        mCurYear = calendar.get(Calendar.YEAR);
        mCurMonth = calendar.get(Calendar.MONTH);
        mCurDate = calendar.get(Calendar.DATE);
        setSelYTD(mCurYear, mCurMonth, mCurDate);
        nowDay = Integer.parseInt(getSelData(mCurYear,mCurMonth,mCurDate));
        mSelectedDates.add(getSelData(mCurYear,mCurMonth,mCurDate));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        initSize();
        mPaint.setColor(mBgColor);
        canvas.drawRect(0, 0, canvas.getWidth(), canvas.getHeight(), mPaint);
        // The text size is given in sp and scaled to pixels, so 14 becomes 28 px at a
        // scaledDensity of 2.
        mPaint.setTextSize(mDayTextSize * mMetrics.scaledDensity);
        mMonthDays = getMonthDays(mSelYear, mSelMonth);
        mWeekNumber = getFirstDayWeek(mSelYear, mSelMonth);
        // Cells before day one and after the last day stay 0, whatever an earlier month held.
        mDays = new int[NUM_ROWS][NUM_COLUMNS];
        for (int i = 0; i < mMonthDays; i++) {
            String date = String.valueOf(i + 1);
            // DAY_OF_WEEK counts Sunday as 1, so when the first day is a Wednesday (4), day 1
            // lands in column 3 of row 0 and day 5 (i = 4) wraps to column 0 of row 1.
            int column = (i + mWeekNumber - 1) % NUM_COLUMNS;
            int row = (i + mWeekNumber - 1) / NUM_COLUMNS;
            mDays[row][column] = i + 1;

            int startX = (int) (mColumnSize * column + (mColumnSize - mPaint.measureText(date)) / 2);
            int startY = (int) (mRowSize * row + mRowSize / 2 - (mPaint.ascent() + mPaint.descent()) / 2);
            // Days from today on are drawn as selectable: a filled square behind unselected days,
            // or a circle in the selected color with white text for selected ones; an error date
            // overrides the text color in either case.
            if (Integer.parseInt(getSelData(mSelYear,mSelMonth,mDays[row][column]))>=nowDay) {
                if (!mSelectedDates.contains(getSelData(mSelYear,mSelMonth,mDays[row][column]))) {
                    mPaint.setColor(mAbleColor);
                    canvas.drawRect((float)column*mColumnSize, (float) row*mRowSize, (float)(column*mColumnSize+mColumnSize), (float) (row*mRowSize+mRowSize), mPaint);
                    mPaint.setColor(mDayNormalColor);
                }else {
                    mPaint.setColor(mSelectedColor);
                    canvas.drawCircle((float) column*mColumnSize+mColumnSize*0.5f, (float) row*mRowSize+(float)mRowSize*0.5f, (float) mColumnSize*0.4f, mPaint);
                    mPaint.setColor(mDayPressedColor);

                }
                if(mErrorDates.contains(getSelData(mSelYear,mSelMonth,mDays[row][column]))){
                    mPaint.setColor(mErrorColor);
                }
                canvas.drawText(date, startX, startY, mPaint);
            } else  {
                // Past days get the greyed color unless they are listed as error dates.
                if(mErrorDates.contains(getSelData(mSelYear,mSelMonth,mDays[row][column]))){
                    mPaint.setColor(mErrorColor);
                }else {
                    mPaint.setColor(mDayNotOptColor);
                }
                canvas.drawText(date, startX, startY, mPaint);
            }
        }
    }

    /**
     * Returns true for every event, so the view keeps receiving the gesture after ACTION_DOWN.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downX = (int) event.getX();
                downY = (int) event.getY();
                return true;
            case MotionEvent.ACTION_UP:
                if (!mClickable) {
                    return true;
                }
                int upX = (int) event.getX();
                int upY = (int) event.getY();
                // A tap counts only if the finger moved less than 10 px on both axes between down
                // and up; the midpoint of the two points is then used as the tap location.
                if (Math.abs(upX - downX) < 10 && Math.abs(upY - downY) < 10) {
                    performClick();
                    onClick((downX+upX)/2, (downY+upY)/2);
                }
                return true;
        }
        return true;
    }
    /**
     * Replaces the list by reference and redraws; its keys are matched in yyyyMMdd form.
     */
    public void setErrorDays(List<String> timeData){
        this.mErrorDates=timeData;
        invalidate();
    }
    private void onClick(int x, int y) {
        // 宽高不能被行列数整除时，边缘的点击仍落在最后一行/列
        int rol = Math.min(y / mRowSize, NUM_ROWS - 1);
        int col = Math.min(x / mColumnSize, NUM_COLUMNS - 1);
        // An empty cell holds no day, so a tap on it selects nothing.
        if (mDays[rol][col] == 0) {
            return;
        }
        // The tapped day becomes mSelDate even when it is in the past and nothing ends up
        // selected.
        setSelYTD(mSelYear, mSelMonth, mDays[rol][col]);
        // An already selected day is deselected whether or not it is past; otherwise it is added
        // only if it is not before today.
        boolean remove=mSelectedDates.contains(getSelData(mSelYear,mSelMonth,mSelDate));
        boolean clickable=Integer.parseInt(getSelData(mSelYear,mSelMonth,mDays[rol][col]))>=nowDay;
        if(remove) {
            mSelectedDates.remove(getSelData(mSelYear,mSelMonth,mSelDate));
        }else if(clickable){
            if(mSingle){
                mSelectedDates.clear();
            }
            mSelectedDates.add(getSelData(mSelYear,mSelMonth,mSelDate));
        }

        invalidate();
        // The listener fires only for days from today on, deselection included, with a zero-padded
        // date, so month index 2 and day 7 give the year followed by "-03-07".
        if (mListener != null&&clickable) {
        String curMonth=mSelMonth+1>=10?"-":"-0";
        String selDateStr=mSelYear+curMonth+(mSelMonth+1)+"-";
            selDateStr=mSelDate<10?selDateStr+"0"+mSelDate:selDateStr+mSelDate;
            mListener.onClickDateListener(selDateStr);
        }
    }

    /**
     * 返回今天的日期字符串，格式 yyyy-MM-dd
     */
    public String getCurrent() {
        // Months and days under 10 get a leading zero, giving yyyy-MM-dd.
        String curMonth=mCurMonth+1>=10?"-":"-0";
        String curNowStr=mCurYear+curMonth+(mCurMonth+1)+"-";
        curNowStr=mCurDate<10?curNowStr+"0"+mCurDate:curNowStr+mCurDate;
        return curNowStr;
    }
    /**
     * 返回当前显示的年月字符串，格式 yyyy-MM
     */
    public String getYM() {
        String curMonth=mSelMonth+1>=10?"-":"-0";
        String curNowStr=mSelYear+curMonth+(mSelMonth+1);
        return curNowStr;
    }
    /**
     * Integer division drops leftover pixels, and onClick clamps taps in that strip into the last
     * row or column.
     */
    private void initSize() {
        mColumnSize = getWidth() / NUM_COLUMNS;
        mRowSize = getHeight() / NUM_ROWS;
    }

    public void setOptionalDate(List<String> optionalDate) {
        mOptionalDates = optionalDate;
        invalidate();
    }

    public void setSelectedDates(List<String> selDateList) {
        // The list is used as given, with no redraw until the next invalidate; taps then change
        // this same list.
        mSelectedDates = selDateList;
    }

    public List<String> getSelectedDates() {
        // Returns the same list object that taps modify.
        return mSelectedDates;
    }

    @Override
    public void setClickable(boolean clickable) {
        mClickable = clickable;
    }

    private void setSelYTD(int y, int m, int d) {
        mSelYear = y;
        mSelMonth = m;
        mSelDate = d;
    }

    // 切换到上一个月
    public void setLastMonth() {
        // From January (index 0) it wraps to December of the previous year and keeps the day. If
        // the shown day is the last of its month, it moves to the last day of the previous month,
        // so day 31 of index 2 becomes day 28 of index 1 in a common year. Otherwise only the
        // month index drops.
        int nextY = mSelYear;
        int nextM = mSelMonth;
        int nextD = mSelDate;
        if (nextM == 0) {
            nextY -= 1;
            nextM = 11;
        } else if (getMonthDays(nextY, nextM) == nextD) {
            nextM -= 1;
            nextD = getMonthDays(nextY, nextM);
        } else {
            nextM -= 1;
        }
        setSelYTD(nextY, nextM, nextD);
        invalidate();
    }

    public void setNextMonth() {
        // December wraps to January of the next year, and a last day of a month stays a last day,
        // so day 30 of index 3 becomes day 31 of index 4.
        int nextY = mSelYear;
        int nextM = mSelMonth;
        int nextD = mSelDate;
        if (nextM == 11) {
            nextY += 1;
            nextM = 0;
        } else if (getMonthDays(nextY, nextM) == nextD) {
            nextM += 1;
            nextD = getMonthDays(nextY, nextM);
        } else {
            nextM += 1;
        }
        setSelYTD(nextY, nextM, nextD);
        invalidate();
    }

    public String getDate() {
        return mSelYear + "年" + (mSelMonth + 1) + "月";
    }
    private String getSelData(int year,int month,int date){
        // Builds the yyyyMMdd key by converting the month to one-based and zero-padding month and
        // day, so month index 0 and day 5 give the year followed by "0105".
        return year + (month+1<10?"0"+(month+1):String.valueOf(month+1)) + (date<10?"0"+date:String.valueOf(date));
    }

    public void setOnClickDate(OnClickListener l) {
        mListener = l;
    }

    //传入年份和月份返回当月天数
    public static int getMonthDays(int year, int month) {
        // The month is zero-based; February follows the Gregorian leap rule, so years divisible by
        // 100 but not by 400 get 28 days, and an index outside 0 to 11 yields -1.
        switch (month + 1) {
            case 1:
            case 3:
            case 5:
            case 7:
            case 8:
            case 10:
            case 12:
                return 31;
            case 4:
            case 6:
            case 9:
            case 11:
                return 30;
            case 2:
                if (((year % 4 == 0) && !(year % 100 == 0)) || (year % 400) == 0) {
                    return 29;
                } else
                    return 28;
            default:
                return -1;
        }
    }

    //传入年份和月份返回当月的第一天是星期几
    public static int getFirstDayWeek(int year, int month) {
        // Keeps the current time of day on the given date; only the day of week is returned, 1 for
        // Sunday through 7 for Saturday.
        Calendar calendar = Calendar.getInstance();
        calendar.set(year, month, 1);
        return calendar.get(Calendar.DAY_OF_WEEK);
    }

    //该日期前后相差若干天的日期
    private static String beforNumberDay(Date date, int num) {
        // Shifts the date by num days, negative for earlier ones, across month and year
        // boundaries, and formats the result as yyyyMMdd.
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        calendar.add(Calendar.DAY_OF_YEAR, num);
        return new SimpleDateFormat("yyyyMMdd").format(calendar.getTime());
    }
}

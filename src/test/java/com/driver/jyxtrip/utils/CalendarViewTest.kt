/*
 * Sizes a CalendarView to exactly 700 by 600 pixels, so each of its 7 columns is 100 px wide and
 * rows are taken as 100 px tall. It then walks a year of months. For each month it redraws the
 * view and taps the centre of every cell before day one and after the last day. A date listener
 * records any pick, and the list must stay empty.
 */
package com.driver.jyxtrip.utils

import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import com.driver.jyxtrip.utils.view.CalendarView
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import java.util.Calendar

@RunWith(RobolectricTestRunner::class)
class CalendarViewTest {

    /**
     * A press and a release at the same point and time, which the view handles as one tap.
     */
    private fun CalendarView.tap(x: Float, y: Float) {
        val time = SystemClock.uptimeMillis()
        dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, x, y, 0))
        dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_UP, x, y, 0))
    }

    @Test
    fun aTapOnACellOutsideTheMonthPicksNoDate() {
        val calendar = CalendarView(RuntimeEnvironment.getApplication())
        calendar.measure(View.MeasureSpec.makeMeasureSpec(700, View.MeasureSpec.EXACTLY),
            View.MeasureSpec.makeMeasureSpec(600, View.MeasureSpec.EXACTLY))
        calendar.layout(0, 0, 700, 600)
        val picked = ArrayList<String>()
        calendar.setOnClickDate { picked.add(it) }
        val month = Calendar.getInstance()
        // A year of months ahead: each drawn after the one before, then tapped in its cells
        // before day one and after its last day.
        repeat(12) {
            // The view and the local Calendar move forward together, so the cell bounds below are
            // computed for the month on show.
            calendar.setNextMonth()
            month.add(Calendar.MONTH, 1)
            // Drawing lets the view lay out the new month's cells before they are tapped.
            calendar.draw(Canvas(Bitmap.createBitmap(700, 600, Bitmap.Config.ARGB_8888)))
            // Taking one from getFirstDayWeek gives day one's column. For example, a result of 3
            // leaves cells 0 and 1 empty.
            val first = CalendarView.getFirstDayWeek(month.get(Calendar.YEAR), month.get(Calendar.MONTH)) - 1
            // The index just past the last day: day one in cell 2 of a 31-day month makes this 33,
            // so cells 33 to 41 are tapped.
            val last = first + CalendarView.getMonthDays(month.get(Calendar.YEAR), month.get(Calendar.MONTH))
            // 42 cells are six rows of seven.
            for (cell in (0 until first) + (last until 42)) {
                // The centre of a cell: cell 9 is row 1, column 2, at x 250 and y 150.
                calendar.tap(cell % 7 * 100f + 50, cell / 7 * 100f + 50)
            }
        }

        assertEquals(emptyList<String>(), picked)
    }
}

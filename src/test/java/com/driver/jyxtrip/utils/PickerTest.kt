/*
 * Builds the option and time pickers in a bare Activity, then finds their wheels by walking the
 * latest dialog's view tree. Each test sets the wheel selections directly and presses the submit
 * label to check what the listener receives. The options test also checks that the listener's
 * return value keeps the dialog open or lets it close.
 */
package com.driver.jyxtrip.utils

import android.app.Activity
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.driver.jyxtrip.ui.DialogUtil
import com.driver.jyxtrip.utils.citypickerview.picker.widget.builder.TimePickerBuilder
import com.driver.jyxtrip.utils.citypickerview.picker.widget.listener.OnOptionsSelectListener
import com.driver.jyxtrip.utils.citypickerview.picker.widget.listener.OnTimeSelectListener
import com.driver.jyxtrip.utils.view.WheelView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowDialog
import java.util.Calendar
import java.util.Date

@RunWith(RobolectricTestRunner::class)
class PickerTest {

    /**
     * Walks the tree depth first in child order. The root itself is included when it matches, so
     * results come in layout order.
     */
    private fun <T : View> View.all(type: Class<T>): List<T> =
            if (type.isInstance(this)) listOf(type.cast(this)!!)
            else if (this is ViewGroup) (0 until childCount).flatMap { getChildAt(it).all(type) } else emptyList()

    private fun pickerRoot(): View = ShadowDialog.getLatestDialog().window!!.decorView

    /**
     * Presses the first TextView whose text equals the label; the time picker's custom "确认" label
     * is passed in explicitly.
     */
    private fun submit(text: String = "确定") =
            pickerRoot().all(TextView::class.java).first { it.text == text }.performClick()

    @Test
    fun optionsPickerHandsBackChosenIndexesAndClosesUnlessRefused() {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        val chosen = mutableListOf<Int>()
        var refuse = true
        // Two lists give two wheels, so the third index reported is 0.
        DialogUtil.getOptionListDialog(activity, listOf("川", "渝", "京"), listOf("A", "B"), object : OnOptionsSelectListener {
            override fun onOptionsSelect(view: View?, options1: Int, options2: Int, options3: Int): Boolean {
                chosen.clear()
                chosen.addAll(listOf(options1, options2, options3))
                // Returning true keeps the dialog open, as the check after the first submit shows.
                return refuse
            }
        })
        val wheels = pickerRoot().all(WheelView::class.java)
        assertEquals(2, wheels.size)
        // setSeletion takes a zero-based index: 2 is the third entry, "京".
        wheels[0].setSeletion(2)
        wheels[1].setSeletion(1)
        assertEquals("京", wheels[0].getSeletedItem())

        submit()
        assertEquals(listOf(2, 1, 0), chosen)
        assertTrue(ShadowDialog.getLatestDialog().isShowing)
        // Once the listener returns false, the same submit closes the dialog.
        refuse = false
        submit()
        assertFalse(ShadowDialog.getLatestDialog().isShowing)
    }

    @Test
    fun timePickerStaysInsideItsRange() {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        // clear() zeroes every time field, so the picked Date can be compared exactly with
        // start.time.
        val start = Calendar.getInstance().apply { clear(); set(2020, Calendar.MARCH, 15) }
        val end = Calendar.getInstance().apply { clear(); set(2020, Calendar.MAY, 10) }
        var picked: Date? = null
        TimePickerBuilder(activity, OnTimeSelectListener { date, _ -> picked = date })
                .setRangDate(start, end)
                .setDate(Calendar.getInstance().apply { clear(); set(2021, Calendar.JANUARY, 1) })
                .setSubmitText("确认")
                .build().show()
        // The later date is outside the range, so the picker opens on the range's end.
        val (years, months, days) = pickerRoot().all(WheelView::class.java)
        assertEquals("2020年", years.getSeletedItem())
        assertEquals("05月", months.getSeletedItem())
        assertEquals("10日", days.getSeletedItem())

        // Going back to March leaves only the days from the 15th on.
        months.setSeletion(0)
        assertEquals("15日", days.getSeletedItem())
        submit("确认")
        // The picker hands back the range's start date at midnight.
        assertEquals(start.time, picked)
    }
}

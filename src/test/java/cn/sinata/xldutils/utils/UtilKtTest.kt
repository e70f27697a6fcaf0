/*
 * Robolectric tests that pin the behaviour of the shared utility extensions with sample inputs:
 * the tap filter that drops a quick repeated click on the same view, two-decimal formatting, and
 * the phone and ID-card checks.
 */
package cn.sinata.xldutils.utils

import android.view.View
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class UtilKtTest {

    @Test
    fun clickDelayDropsAQuickSecondTapOnTheSameView() {
        val first = View(RuntimeEnvironment.getApplication())
        val second = View(RuntimeEnvironment.getApplication())
        val taps = ArrayList<String>()
        first.clickDelay { taps.add("first") }
        second.clickDelay { taps.add("second") }
        // Resets the filter's shared state so taps from earlier tests do not count.
        ViewClickDelay.hash = 0

        first.performClick()
        // Dropped: the list holds only one "first".
        first.performClick()
        // A different view's tap goes through even right after.
        second.performClick()
        // The interval has passed for the second view's last tap.
        ViewClickDelay.lastClickTime -= ViewClickDelay.SPACE_TIME + 1
        second.performClick()

        assertEquals(listOf("first", "second", "second"), taps)
    }

    @Test
    fun doubleTwoKeepsTwoDecimalsRoundingHalfUp() {
        assertEquals("12.50", 12.5.doubleTwo())
        // 0.125 is exact in binary, so "0.13" shows half-up rather than half-even rounding.
        assertEquals("0.13", 0.125.doubleTwo())
        // The extension and the top-level function must give the same text.
        assertEquals(doubleTwo(3.14159), 3.14159.doubleTwo())
    }

    @Test
    fun phoneMustBeElevenDigitsStartingWith13To19() {
        assertTrue("13812345678".isValidPhone())
        assertFalse("12812345678".isValidPhone())
        assertFalse("1381234567".isValidPhone())
        assertFalse(null.isValidPhone())
    }

    @Test
    fun idCardMustBeEighteenCharactersWithADateAndCheckDigit() {
        assertTrue("11010519491231002X".isValidIdCard())
        // 29 February 2000 is accepted, a leap day.
        assertTrue("110105200002290021".isValidIdCard())
        // Refused for carrying month 13.
        assertFalse("110105194913310021".isValidIdCard())
        assertFalse("11010519491231002".isValidIdCard())
        // A leading 0 is refused.
        assertFalse("01010519491231002X".isValidIdCard())
    }
}

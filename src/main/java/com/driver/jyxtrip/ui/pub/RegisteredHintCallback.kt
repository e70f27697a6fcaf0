/*
 * Converts the HTML string it receives to text with HtmlUtils and shows it in the third step's
 * hint view.
 */
package com.driver.jyxtrip.ui.pub

import android.widget.TextView
import com.driver.jyxtrip.R
import com.driver.jyxtrip.utils.HtmlUtils

class RegisteredHintCallback(private val outer: DriverRegisteredHandler) :
    (String) -> Unit {
    override fun invoke(it: String) {
        outer.activity.findViewById<TextView>(R.id.tv_hint_three).text =
                HtmlUtils.getTextFromHtml(it)
    }
}

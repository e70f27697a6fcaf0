/*
 * Hides the soft keyboard through MyUtils, using the ll_driver_two layout, and then opens the
 * activity's city picker. The place picked there fills the business-place fields.
 */
package com.driver.jyxtrip.ui.pub

import android.view.View
import android.widget.LinearLayout
import com.driver.jyxtrip.R
import com.driver.jyxtrip.utils.MyUtils

class BusinessCityClickListener(val activity: BecomeDriverActivity) : View.OnClickListener{
    override fun onClick(v: View) {
            MyUtils.getInstans().hideKeyboard(activity.findViewById<LinearLayout>(R.id.ll_driver_two))
        // The callback keeps this listener so that it can reach the activity.
        activity.showCityPop(BusinessCitySelectedCallback(this))
    }
}

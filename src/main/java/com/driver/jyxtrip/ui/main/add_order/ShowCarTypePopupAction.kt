/*
 * Shows a popup for choosing between a non-chartered and a chartered trip. The choice is written
 * into the activity's travelMode and car type label, and it sets whether the passenger-count row
 * is visible.
 */
package com.driver.jyxtrip.ui.main.add_order

import android.view.View
import android.widget.LinearLayout
import android.widget.TextView

import cn.sinata.xldutils.utils.clickDelay
import cn.sinata.xldutils.utils.gone
import cn.sinata.xldutils.utils.visible

import com.driver.jyxtrip.R
import com.driver.jyxtrip.ui.DialogUtil

internal class ShowCarTypePopupAction(private val activity: AddCityOrderActivity) {
    operator fun invoke() {
        val pop = DialogUtil.getPopupwindow(activity, R.layout.pop_select_type_to)

        pop.run {
            // Tapping the top area closes the popup and leaves the current mode unchanged.
            contentView.findViewById<View>(R.id.view_top_zc).clickDelay {
                pop.dismiss()
            }
            contentView.findViewById<TextView>(R.id.tv_pc).clickDelay {
                // Mode 1 keeps the passenger-count row visible so a number of seats can still be
                // picked.
                activity.travelMode = 1
                activity.findViewById<TextView>(R.id.tv_car_type).text = "不包车"
                activity.findViewById<LinearLayout>(R.id.ll_select_number).visible()
                pop.dismiss()

            }
            contentView.findViewById<TextView>(R.id.tv_zc).clickDelay {
                activity.travelMode = 2
                activity.findViewById<TextView>(R.id.tv_car_type).text =
                    "包车"
                pop.dismiss()
                // Mode 2 hides the passenger-count row, which the other option shows again.
                activity.findViewById<LinearLayout>(R.id.ll_select_number).gone()

            }
            showDown(activity.window.decorView)
        }
    }
}

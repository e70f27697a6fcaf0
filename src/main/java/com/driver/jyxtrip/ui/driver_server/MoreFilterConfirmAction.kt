/*
 * Applies the chosen filter values when the user confirms. Each value is copied onto
 * carBuyListFragment, along with the current text of the search box. Then the fragment's list is
 * refreshed and the popup is closed. The fields are assigned before autoRefresh, so anything the
 * refresh reads from the fragment already holds the new filters.
 */
package com.driver.jyxtrip.ui.driver_server

import android.widget.EditText
import cn.sinata.xldutils.utils.getContent
import com.driver.jyxtrip.R
import com.driver.jyxtrip.utils.EasePopup.EasyPopup
import com.scwang.smartrefresh.layout.SmartRefreshLayout

internal class MoreFilterConfirmAction(private val outer: CarMorePopupAction,private val selectlist: ArrayList<Int>,private val type: String, private val startLicensingTime:  String, private val endLicensingTime: String, private val startMileage: String, private val endMileage:  String, private val startDisplacement:  String, private val endDisplacement:  String, private val transmissionCase:  String, private val pop: EasyPopup): () -> Unit {
    override fun invoke() {
        outer.activity.carBuyListFragment.selectPosList = selectlist
        outer.activity.carBuyListFragment.type = type
        outer.activity.carBuyListFragment.startLicensingTime = startLicensingTime
        outer.activity.carBuyListFragment.endLicensingTime = endLicensingTime
        outer.activity.carBuyListFragment.startMileage = startMileage
        outer.activity.carBuyListFragment.endMileage = endMileage
        outer.activity.carBuyListFragment.startDisplacement = startDisplacement
        outer.activity.carBuyListFragment.endDisplacement = endDisplacement
        outer.activity.carBuyListFragment.transmissionCase = transmissionCase
        outer.activity.carBuyListFragment.serachName = outer.activity.findViewById<EditText>(R.id.et_search). getContent()
        // requireView throws IllegalStateException if the fragment has no view at this point.
        outer.activity.carBuyListFragment.requireView().findViewById<SmartRefreshLayout>(R.id.smart_refresh_layout).autoRefresh()
        // The same allFailse(null) call that the dismiss action makes, here run after the filters
        // are applied.
        outer. activity. allFailse(null)
        pop.dismiss()
    }

}

package com.driver.jyxtrip.ui.driver_server

import android.widget.EditText
import cn.sinata.xldutils.utils.getContent
import com.driver.jyxtrip.R
import com.driver.jyxtrip.utils.EasePopup.EasyPopup
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import kotlin.jvm.internal.Ref

/**
 * The pending choices reach the list fragment only through this confirm handler.
 */
internal class MoreFilterConfirmAction(private val outer: CarMorePopupAction,private val selectlist: Ref.ObjectRef<ArrayList<Int>>,private val type: Ref.ObjectRef<String>, private val startLicensingTime:  Ref.ObjectRef<String>, private val endLicensingTime: Ref.ObjectRef<String>, private val startMileage: Ref.ObjectRef<String>, private val endMileage:  Ref.ObjectRef<String>, private val startDisplacement:  Ref.ObjectRef<String>, private val endDisplacement:  Ref.ObjectRef<String>, private val transmissionCase:  Ref.ObjectRef<String>, private val pop: Ref.ObjectRef<EasyPopup>): () -> Unit {
    override fun invoke() {
        outer.activity.carBuyListFragment.selectPosList = selectlist.element
        outer.activity.carBuyListFragment.type = type.element
        outer.activity.carBuyListFragment.startLicensingTime = startLicensingTime.element
        outer.activity.carBuyListFragment.endLicensingTime = endLicensingTime.element
        outer.activity.carBuyListFragment.startMileage = startMileage.element
        outer.activity.carBuyListFragment.endMileage = endMileage.element
        outer.activity.carBuyListFragment.startDisplacement = startDisplacement.element
        outer.activity.carBuyListFragment.endDisplacement = endDisplacement.element
        outer.activity.carBuyListFragment.transmissionCase = transmissionCase.element
        // The search text is read now, so edits made while the popup is open are included.
        outer.activity.carBuyListFragment.serachName = outer.activity.findViewById<EditText>(R.id.et_search). getContent()
        // Every filter must be set before autoRefresh starts the reload. requireView throws if the
        // fragment has no view.
        outer.activity.carBuyListFragment.requireView().findViewById<SmartRefreshLayout>(R.id.smart_refresh_layout).autoRefresh()
        // The popup closes only after the reload has been started.
        outer. activity. allFailse(null)
        pop.element.dismiss()
    }

}

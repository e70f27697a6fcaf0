/*
 * Applies the filter popup's choices. Every shared Ref value is copied into the list fragment, and
 * the search box text is added. Then the fragment refreshes and the popup closes. The select
 * handlers write into these same Ref holders, so the latest picks are what get applied.
 */
package com.driver.jyxtrip.ui.driver_server

import android.widget.EditText
import cn.sinata.xldutils.utils.content
import com.driver.jyxtrip.R
import com.driver.jyxtrip.utils.EasePopup.EasyPopup
import kotlin.jvm.internal.Ref

class ConfirmFilterAction(
    private val outer: CarBuySearchMoreAction,
    private val selectlist: Ref.ObjectRef<ArrayList<Int>>,
    private val type: Ref.ObjectRef<String>,
    private val startLicensingTime: Ref.ObjectRef<String>,
    private val endLicensingTime: Ref.ObjectRef<String>,
    private val startMileage: Ref.ObjectRef<String>,
    private val endMileage: Ref.ObjectRef<String>,
    private val startDisplacement: Ref.ObjectRef<String>,
    private val endDisplacement: Ref.ObjectRef<String>,
    private val transmissionCase: Ref.ObjectRef<String>,
    private val pop: EasyPopup
) : () -> Unit {
    override fun invoke() {
        // Inside with, a bare name resolves to the fragment's property, so each Ref is read
        // through this@ConfirmFilterAction.
        with(outer.activity.carBuyListFragment) {
            // The fragment shares this list instance rather than a copy, so later picks also
            // change it until reset replaces the list.
            selectPosList = selectlist.element
            this.type = this@ConfirmFilterAction.type.element
            this.startLicensingTime = this@ConfirmFilterAction.startLicensingTime.element
            this.endLicensingTime = this@ConfirmFilterAction.endLicensingTime.element
            this.startMileage = this@ConfirmFilterAction.startMileage.element
            this.endMileage = this@ConfirmFilterAction.endMileage.element
            this.startDisplacement = this@ConfirmFilterAction.startDisplacement.element
            this.endDisplacement = this@ConfirmFilterAction.endDisplacement.element
            this.transmissionCase = this@ConfirmFilterAction.transmissionCase.element
        }

        outer.activity.carBuyListFragment.serachName =
            outer.activity.findViewById<EditText>(R.id.et_search).content
        // This is called only after all fields and the search name are set, so the refresh sees
        // the new filter.
        outer.activity.carBuyListFragment.refresh()
        outer.activity.allFailse(null)
        pop.dismiss()
    }
}

/*
 * Clears the filter popup back to no filter. Every shared Ref string becomes empty, and the five
 * pickers go back to position 0. The fragment and the popup each get a fresh all-zero selection
 * list. The fragment is not refreshed here, so the shown results stay as they were until a confirm
 * applies the cleared state.
 */
package com.driver.jyxtrip.ui.driver_server

import com.driver.jyxtrip.ui.driver_server.adapter.CarMoneytypeAdapter
import kotlin.jvm.internal.Ref

class ResetFilterAction(
    private val outer: CarBuySearchMoreAction,
    private val type: Ref.ObjectRef<String>,
    private val startLicensingTime: Ref.ObjectRef<String>,
    private val endLicensingTime: Ref.ObjectRef<String>,
    private val startMileage: Ref.ObjectRef<String>,
    private val endMileage: Ref.ObjectRef<String>,
    private val startDisplacement: Ref.ObjectRef<String>,
    private val endDisplacement: Ref.ObjectRef<String>,
    private val transmissionCase: Ref.ObjectRef<String>,
    private val fromAdapter: CarMoneytypeAdapter,
    private val carAgoAdapter: CarMoneytypeAdapter,
    private val distanceAdapter: CarMoneytypeAdapter,
    private val numAdapter: CarMoneytypeAdapter,
    private val speedAdapter: CarMoneytypeAdapter,
    private val selectlist: Ref.ObjectRef<ArrayList<Int>>
) : () -> Unit {
    override fun invoke() {
        // An empty string means no filter, which matches what the car-type and transmission
        // handlers write for position 0.
        type.element = ""
        startLicensingTime.element = ""
        endLicensingTime.element = ""
        startMileage.element = ""
        endMileage.element = ""
        startDisplacement.element = ""
        endDisplacement.element = ""
        transmissionCase.element = ""
        // Each picker's select returns to 0, so its shown choice matches the zeroed selection
        // list.
        fromAdapter.select = 0
        carAgoAdapter.select = 0
        distanceAdapter.select = 0
        numAdapter.select = 0
        speedAdapter.select = 0
        // These are two separate lists, so the fragment stops sharing the popup's list; later
        // picks stay out of it until a confirm copies the list across.
        outer.activity.carBuyListFragment.selectPosList = arrayListOf(0, 0, 0, 0, 0)
        selectlist.element = arrayListOf(0, 0, 0, 0, 0)

        // The pickers get their select handlers again, over the new list, so a pick made after
        // reset is kept and confirmed.
        outer.activity.setSelect(fromAdapter, CarTypeSelectHandler(selectlist, type, fromAdapter))
        outer.activity.setSelect(carAgoAdapter, LicensingTimeSelectHandler(outer, selectlist, startLicensingTime, endLicensingTime))
        outer.activity.setSelect(distanceAdapter, MileageSelectHandler(outer, selectlist, startMileage, endMileage))
        outer.activity.setSelect(numAdapter, DisplacementSelectHandler(outer, selectlist, startDisplacement, endDisplacement))
        outer.activity.setSelect(speedAdapter, TransmissionSelectHandler(selectlist, transmissionCase, speedAdapter))
    }
}

/*
 * Handles a licensing-time pick. Slot 1 of the shared selection list takes the position. The
 * activity's setTime then passes start and end values to a callback, which stores them in the
 * shared Refs.
 */
package com.driver.jyxtrip.ui.driver_server

import kotlin.jvm.internal.Ref

class LicensingTimeSelectHandler(
    private val outer: CarBuySearchMoreAction,
    private val selectlist: Ref.ObjectRef<ArrayList<Int>>,
    private val startLicensingTime: Ref.ObjectRef<String>,
    private val endLicensingTime: Ref.ObjectRef<String>
) : (Int) -> Unit {
    override fun invoke(position: Int) {
        selectlist.element[1] = position
        with(outer.activity) {
            setTime(position) { start, end ->
                startLicensingTime.element = start
                endLicensingTime.element = end
            }
        }
    }
}

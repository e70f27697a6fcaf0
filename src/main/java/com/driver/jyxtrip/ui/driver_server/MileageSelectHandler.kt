/*
 * Handles a mileage pick. Slot 2 of the shared selection list takes the position. The activity's
 * setDistance then passes start and end values to a callback, which stores them in the shared
 * Refs.
 */
package com.driver.jyxtrip.ui.driver_server

import kotlin.jvm.internal.Ref

class MileageSelectHandler(
    private val outer: CarBuySearchMoreAction,
    private val selectlist: Ref.ObjectRef<ArrayList<Int>>,
    private val startMileage: Ref.ObjectRef<String>,
    private val endMileage: Ref.ObjectRef<String>
) : (Int) -> Unit {
    override fun invoke(position: Int) {
        selectlist.element[2] = position
        with(outer.activity) {
            setDistance(position) { start, end ->
                startMileage.element = start
                endMileage.element = end
            }
        }
    }
}

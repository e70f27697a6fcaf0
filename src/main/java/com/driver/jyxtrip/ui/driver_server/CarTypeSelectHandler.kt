/*
 * Handles a car-type pick: slot 0 of the shared selection list takes the position, and the shared
 * type string takes its text form.
 */
package com.driver.jyxtrip.ui.driver_server

import com.driver.jyxtrip.ui.driver_server.adapter.CarMoneytypeAdapter
import kotlin.jvm.internal.Ref

class CarTypeSelectHandler(
    private val selectlist: Ref.ObjectRef<ArrayList<Int>>,
    private val type: Ref.ObjectRef<String>,
    private val fromAdapter: CarMoneytypeAdapter
) : (Int) -> Unit {
    override fun invoke(position: Int) {
        // Example: position 3 stores 3 in slot 0 and sets type to "3".
        selectlist.element[0] = position
        // position 0 clears the filter
        type.element = if (position == 0) "" else position.toString()
    }
}

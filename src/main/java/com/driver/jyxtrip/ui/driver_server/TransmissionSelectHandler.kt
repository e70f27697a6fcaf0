/*
 * Handles a transmission pick. Slot 4 of the shared selection list takes the position, and the
 * shared transmission string takes the picker's label at that position.
 */
package com.driver.jyxtrip.ui.driver_server

import com.driver.jyxtrip.ui.driver_server.adapter.CarMoneytypeAdapter
import kotlin.jvm.internal.Ref

class TransmissionSelectHandler(
    private val selectlist: Ref.ObjectRef<ArrayList<Int>>,
    private val transmissionCase: Ref.ObjectRef<String>,
    private val speedAdapter: CarMoneytypeAdapter
) : (Int) -> Unit {
    override fun invoke(position: Int) {
        // Example: position 2 sets transmissionCase to speedAdapter.data[2].
        selectlist.element[4] = position
        // position 0 clears the filter
        transmissionCase.element = if (position == 0) "" else speedAdapter.data[position]
    }
}

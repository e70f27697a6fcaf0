/*
 * Records the transmission choice in slot 4 of the shared selection list; index 0 stores an empty
 * string, and any other index stores the label at that position in speedAdapter.data.
 */
package com.driver.jyxtrip.ui.driver_server

import com.driver.jyxtrip.ui.driver_server.adapter.CarMoneytypeAdapter
import kotlin.jvm.internal.Ref

internal class MoreFilterTransmissionHandler(private val selectlist: ArrayList<Int>, private val transmissionCase: Ref.ObjectRef<String>, private val speedAdapter: CarMoneytypeAdapter) : (Int) -> Unit{
    override fun invoke(i: Int) {
        selectlist.set(4, i)
        transmissionCase.element = if (i == 0) "" else speedAdapter.data[i]
    }

}

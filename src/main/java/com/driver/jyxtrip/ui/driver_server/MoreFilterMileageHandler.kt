/*
 * Records the mileage choice: the index goes into slot 2 of the shared selection list, and the
 * range from setDistance is written into the two shared holders.
 */
package com.driver.jyxtrip.ui.driver_server

import kotlin.jvm.internal.Ref

internal class MoreFilterMileageHandler(private val outer: CarMorePopupAction, private val selectlist: ArrayList<Int>,  private val startMileage: Ref.ObjectRef<String>  , private val endMileage: Ref.ObjectRef<String> ) : (Int) -> Unit{
    override fun invoke(i: Int) {
        selectlist.set(2, i)
        outer.activity. setDistance(i) { start, end ->
            startMileage.element = start; endMileage.element = end
        }
    }

}

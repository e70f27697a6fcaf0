/*
 * Records the licensing-time choice: the index goes into slot 1 of the shared selection list, and
 * the range that setTime passes back is written into the two shared holders.
 */
package com.driver.jyxtrip.ui.driver_server

import kotlin.jvm.internal.Ref

internal class MoreFilterLicensingTimeHandler(private val outer: CarMorePopupAction, private val selectlist: ArrayList<Int>,  private val startLicensingTime: Ref.ObjectRef<String>  , private val endLicensingTime: Ref.ObjectRef<String> ) : (Int) -> Unit{
    override fun invoke(i: Int) {
        selectlist.set(1, i)
        outer. activity. setTime(i) { start, end ->
            startLicensingTime.element = start; endLicensingTime.element = end
        }
    }

}

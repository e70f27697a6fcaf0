/*
 * Records the displacement choice: the index goes into slot 3 of the shared selection list, and
 * the range that setDisplacement passes back is written into the two shared holders.
 */
package com.driver.jyxtrip.ui.driver_server

import kotlin.jvm.internal.Ref

internal class MoreFilterDisplacementHandler(private val outer: CarMorePopupAction, private val selectlist: ArrayList<Int>,  private val startDisplacement: Ref.ObjectRef<String>  , private val endDisplacement: Ref.ObjectRef<String> ) : (Int) -> Unit{
    override fun invoke(i: Int) {
        selectlist.set(3, i)
        outer. activity. setDisplacement(i) { start, end ->
            startDisplacement.element = start; endDisplacement.element = end
        }
    }

}

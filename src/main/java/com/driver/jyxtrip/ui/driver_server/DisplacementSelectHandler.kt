/*
 * Handles a displacement pick. Slot 3 of the shared selection list takes the position. The
 * activity's setDisplacement then passes start and end values to a callback, which stores them in
 * the shared Refs.
 */
package com.driver.jyxtrip.ui.driver_server

import kotlin.jvm.internal.Ref

class DisplacementSelectHandler(
    private val outer: CarBuySearchMoreAction,
    private val selectlist: Ref.ObjectRef<ArrayList<Int>>,
    private val startDisplacement: Ref.ObjectRef<String>,
    private val endDisplacement: Ref.ObjectRef<String>
) : (Int) -> Unit {
    override fun invoke(position: Int) {
        selectlist.element[3] = position
        with(outer.activity) {
            setDisplacement(position) { start, end ->
                startDisplacement.element = start
                endDisplacement.element = end
            }
        }
    }
}

/*
 * Records the type choice in slot 0; index 0 stores an empty string and any other index stores its
 * decimal text, so 2 becomes "2".
 */
package com.driver.jyxtrip.ui.driver_server

import kotlin.jvm.internal.Ref

internal class MoreFilterTypeHandler(private val selectlist: ArrayList<Int>, private val type: Ref.ObjectRef<String>) : (Int) -> Unit {
    override fun invoke(i: Int) {
        selectlist.set(0, i)
        type.element = if (i == 0) ""
            else i.toString()
    }
}

/*
 * Index callback that does nothing, for lists whose selection needs no handling.
 */
package com.driver.jyxtrip.ui.driver_server

internal object IgnoreIndexHandler : (Int) -> Unit{
    override fun invoke(i: Int) {
    }

}

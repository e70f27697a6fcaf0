/*
 * Object whose invoke builds a new CarAddAdapter on each call.
 */
package com.driver.jyxtrip.ui.driver_server

import com.driver.jyxtrip.ui.driver_server.adapter.CarAddAdapter

internal object CarAddAdapterFactory : () -> CarAddAdapter {
    override fun invoke(): CarAddAdapter {
        return CarAddAdapter()
    }

}

/*
 * Produces a new SelectNumberAdapter on every invocation, for callers expecting a no-argument
 * factory.
 */
package com.driver.jyxtrip.ui.main.add_order

import com.driver.jyxtrip.ui.adapter.SelectNumberAdapter

object AddCityOrderSelectNumberAdapterFactory : Function0<SelectNumberAdapter> {
    override fun invoke(): SelectNumberAdapter {
        return SelectNumberAdapter()
    }
}

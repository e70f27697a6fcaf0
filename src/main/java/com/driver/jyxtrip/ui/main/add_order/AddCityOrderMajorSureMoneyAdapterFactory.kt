/*
 * Produces a new MajorSureMoneyCarAdapter each time it is invoked as a no-argument function.
 */
package com.driver.jyxtrip.ui.main.add_order

import com.driver.jyxtrip.ui.adapter.MajorSureMoneyCarAdapter

object AddCityOrderMajorSureMoneyAdapterFactory : Function0<MajorSureMoneyCarAdapter> {
    override fun invoke(): MajorSureMoneyCarAdapter {
        return MajorSureMoneyCarAdapter()
    }
}

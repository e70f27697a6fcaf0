/*
 * Supplies a fresh CityOverMoneyAdapter on every invocation, never reusing an instance.
 */
package com.driver.jyxtrip.ui.to_city

import com.driver.jyxtrip.ui.adapter.CityOverMoneyAdapter

object OverMoneyAdapterFactory : () -> CityOverMoneyAdapter {
    override fun invoke(): CityOverMoneyAdapter = CityOverMoneyAdapter()
}

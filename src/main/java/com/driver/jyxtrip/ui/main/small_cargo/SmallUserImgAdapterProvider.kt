/*
 * Singleton function object that builds a new SmallUserImgAdapter on each invocation.
 */
package com.driver.jyxtrip.ui.main.small_cargo

import com.driver.jyxtrip.ui.adapter.SmallUserImgAdapter

internal object SmallUserImgAdapterProvider: () -> SmallUserImgAdapter {
    override fun invoke() = SmallUserImgAdapter()
}

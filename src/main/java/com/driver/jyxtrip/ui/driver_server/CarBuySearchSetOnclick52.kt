package com.driver.jyxtrip.ui.driver_server

import com.driver.jyxtrip.utils.EasePopup.EasyPopup
import kotlin.jvm.internal.Ref

internal class CarBuySearchSetOnclick52(
    val outerThis: CarBuySearchSetOnclick5,
    val pop: Ref.ObjectRef<EasyPopup>
) : () -> Unit {
    override fun invoke() {
        outerThis.activity.allFailse(null)
        pop.element.dismiss()
    }
}

package com.driver.jyxtrip.ui.driver_server

import com.driver.jyxtrip.utils.EasePopup.EasyPopup
import kotlin.jvm.internal.Ref

internal class SearchPriceDismissAction(
    val outerThis: SearchPricePopupAction,
    val pop: Ref.ObjectRef<EasyPopup>
) : () -> Unit {
    override fun invoke() {
        outerThis.activity.allFailse(null)
        pop.element.dismiss()
    }
}

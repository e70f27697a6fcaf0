package com.driver.jyxtrip.ui.main.add_order

import com.driver.jyxtrip.utils.EasePopup.EasyPopup

import kotlin.jvm.internal.Ref

internal class DismissPopupAction(private val pop: Ref.ObjectRef<EasyPopup>) {
    operator fun invoke() {
        // Throws if no popup has been stored in the Ref yet.
        pop.element!!.dismiss()
    }
}

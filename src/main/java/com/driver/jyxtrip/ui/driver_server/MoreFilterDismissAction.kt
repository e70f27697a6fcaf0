package com.driver.jyxtrip.ui.driver_server

import com.driver.jyxtrip.utils.EasePopup.EasyPopup
import kotlin.jvm.internal.Ref

internal class MoreFilterDismissAction(private val outer: CarMorePopupAction, private val  pop: Ref.ObjectRef<EasyPopup>) : () -> Unit {
    override fun invoke() {
        // Closes without copying any pending choice to the fragment.
        outer.activity.allFailse(null)
        pop.element.dismiss()
    }
}

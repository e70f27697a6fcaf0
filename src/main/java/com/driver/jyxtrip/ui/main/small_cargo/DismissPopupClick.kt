package com.driver.jyxtrip.ui.main.small_cargo

import android.view.View
import com.driver.jyxtrip.utils.EasePopup.EasyPopup
import kotlin.jvm.internal.Ref

/**
 * The ref is read at click time, so it must hold an EasyPopup by then or the cast throws.
 */
class DismissPopupClick(private val pop: Ref.ObjectRef<*>) : View.OnClickListener {
    override fun onClick(v: View?) {
        (pop.element as EasyPopup).dismiss()
    }
}

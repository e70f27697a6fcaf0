package com.driver.jyxtrip.ui.to_city

import android.view.View
import com.driver.jyxtrip.utils.EasePopup.EasyPopup
import kotlin.jvm.internal.Ref

class PopupDismissListener(private val pop: Ref.ObjectRef<EasyPopup>) : View.OnClickListener {
    override fun onClick(v: View?) {
        // The popup is read from the Ref when clicked, so it may be set after this listener is
        // built.
        pop.element.dismiss()
    }
}

package com.driver.jyxtrip.ui.pub

import android.view.View
import com.driver.jyxtrip.utils.EasePopup.EasyPopup
import kotlin.jvm.internal.Ref

/**
 * The popup is read from the shared ref at click time, so it may be assigned after this listener
 * is built.
 */
class SexPopupCancelListener(val pop: Ref.ObjectRef<Any>) : View.OnClickListener{
    override fun onClick(v: View) {
        (pop.element as EasyPopup).dismiss()
    }
}

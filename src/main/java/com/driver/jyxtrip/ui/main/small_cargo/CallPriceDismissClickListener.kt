/*
 * Dismisses the dialog held in the shared Ref holder, which must be set by click time.
 */
package com.driver.jyxtrip.ui.main.small_cargo

import android.app.Dialog
import android.view.View

import kotlin.jvm.internal.Ref

class CallPriceDismissClickListener(val dialog: Ref.ObjectRef<Dialog?>): View.OnClickListener{
    override fun onClick(v: View?) {
        dialog.element!!.dismiss()
    }
}

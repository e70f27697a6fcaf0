/*
 * Dismisses the dialog stored in the shared Ref holder, which must already hold it.
 */
package com.driver.jyxtrip.ui.main.small_cargo

import android.app.Dialog
import android.view.View

import kotlin.jvm.internal.Ref

class CallPriceCancelClickListener(val dialog: Ref.ObjectRef<Dialog?>) : View.OnClickListener {

    override fun onClick(v: View?) {
        dialog.element!!.dismiss()
    }
}

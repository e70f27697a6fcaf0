/*
 * Closes the dialog held directly, with no Ref holder, when clicked.
 */
package com.driver.jyxtrip.ui.main.small_cargo

import android.app.Dialog
import android.view.View

class GapPriceCancelClickListener(val dialog: Dialog) : View.OnClickListener {



    override fun onClick(v: View?) {
        dialog.dismiss()
    }
}

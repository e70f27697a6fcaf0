/*
 * Shows the price-difference dialog for the cargo order, or only a toast when the order is in
 * state 12. The dialog is built from dialog_show_cha_money. Its three controls get listeners that
 * all hold the same Dialog, so any of them can close it. The confirm listener also gets the
 * dialog's view.
 */
package com.driver.jyxtrip.ui.main.small_cargo

import android.app.Dialog
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast
import com.driver.jyxtrip.R
import com.driver.jyxtrip.ui.DialogUtil
import org.jetbrains.anko.find

class OnClickShowCashDialog(private val activity: SmallCargoActivity) : () -> Unit {
    override fun invoke() {
        // State 12: the customer has already paid the price difference
        if (activity.orderBean.data.orderState == 12) {
            // The toast says the customer has paid the difference and it cannot be changed.
            // Returning here means no dialog is built.
            Toast.makeText(activity, "用户已支付差价，不能修改", Toast.LENGTH_SHORT).show()
            return
        }
        // The close icon and cancel dismiss the dialog; confirm sends the price difference.
        val dialog: Dialog = DialogUtil.getDialog(activity, R.layout.dialog_show_cha_money)
        val view: View = DialogUtil.getView(dialog)
        view.find<ImageView>(R.id.view_hint_close_car_cha).setOnClickListener(GapPriceDismissClickListener(dialog))
        view.find<TextView>(R.id.tv_car_num_close_cha).setOnClickListener(GapPriceCancelClickListener(dialog))
        view.find<TextView>(R.id.tv_sure_car_num_cha).setOnClickListener(GapPriceConfirmClickListener(activity, view, dialog))

    }
}

/*
 * Runs when the price popup's confirm button is tapped. It reads both typed price bounds into the
 * holders it shares with the reset action. It copies them, the search text and the selected preset
 * label into the car list fragment and reloads the list. Finally it resets the filter tabs and
 * closes the popup.
 */
package com.driver.jyxtrip.ui.driver_server

import android.view.View
import android.widget.EditText

import cn.sinata.xldutils.utils.getContent

import com.driver.jyxtrip.R
import com.driver.jyxtrip.ui.driver_server.adapter.CarMoneySelectAdapter
import com.driver.jyxtrip.utils.EasePopup.EasyPopup

import kotlin.jvm.internal.Ref

internal class SearchPriceConfirmAction(
    val outerThis: SearchPricePopupAction,
    val startTransferPrice: Ref.ObjectRef<String>,
    val view: View,
    val endTransferPrice: Ref.ObjectRef<String>,
    val adapter: CarMoneySelectAdapter,
    val pop: EasyPopup
) : () -> Unit {
    override fun invoke() {
        startTransferPrice.element = view.findViewById<EditText>(R.id.et_money_low).getContent()
        endTransferPrice.element = view.findViewById<EditText>(R.id.et_money_tall).getContent()
        outerThis.activity.carBuyListFragment.startTransferPrice = startTransferPrice.element
        outerThis.activity.carBuyListFragment.endTransferPrice = endTransferPrice.element
        outerThis.activity.carBuyListFragment.serachName = outerThis.activity.findViewById<EditText>(R.id.et_search).getContent()
        // After a reset, select is -1, so getOrNull returns null and the stored label becomes
        // empty instead of throwing.
        outerThis.activity.carBuyListFragment.transferPriceStr = adapter.arraStr.getOrNull(adapter.select) ?: ""
        outerThis.activity.carBuyListFragment.refresh()
        outerThis.activity.allFailse(null)
        pop.dismiss()
    }
}

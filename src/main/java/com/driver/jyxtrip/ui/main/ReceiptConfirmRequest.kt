/*
 * Posts the prepared map to Api.confirmFees through callNet, using the activity reached via the
 * outer chain, with ReceiptConfirmSuccess as callback.
 */
package com.driver.jyxtrip.ui.main

import com.driver.jyxtrip.netUtls.Api
import com.driver.jyxtrip.netUtls.callNet

internal class ReceiptConfirmRequest(val outer: ReceiptSureAction, val map: HashMap<String, Any>) : () -> Unit {

    override fun invoke() {
        callNet(outer.outer.outer, Api.confirmFees, map, ReceiptConfirmSuccess(this))
    }
}

/*
 * Runs as the follow-up handed to callStatue; sends the prepared map to Api.confirmFees via
 * callNet, with ConfirmResultCallback on success.
 */
package com.driver.jyxtrip.ui.main.small_cargo

import com.driver.jyxtrip.netUtls.Api
import com.driver.jyxtrip.netUtls.callNet

class CashConfirmNet(val confirm: CashConfirmAction,
                     private val map: HashMap<String, Any>) : () -> Unit {
    override fun invoke() {
        confirm.parent.activity.callNet(Api.confirmFees,
                data = map,
                success = ConfirmResultCallback(this))
    }

}

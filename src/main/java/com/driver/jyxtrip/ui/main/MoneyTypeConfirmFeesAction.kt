/*
 * Sends the prepared map to Api.confirmFees through the activity's callNet; on success,
 * MoneyTypeOrderOverCallback takes over.
 */
package com.driver.jyxtrip.ui.main

import com.driver.jyxtrip.netUtls.Api
import com.driver.jyxtrip.netUtls.callNet

//点击完成
class MoneyTypeConfirmFeesAction(val confirm: MoneyTypeConfirmAction, private val map:HashMap<String,Any>):(()->Unit) {
    override fun invoke() {
        confirm.click.activity.callNet(Api.confirmFees,map,MoneyTypeOrderOverCallback(this))
    }
}

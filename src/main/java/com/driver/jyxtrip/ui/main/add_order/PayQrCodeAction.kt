/*
 * Requests a payment QR code for one order, then opens the payment screen with the code's URL and
 * the amount and finishes the current activity.
 */
package com.driver.jyxtrip.ui.main.add_order

import com.driver.jyxtrip.bean.QrCodeBean
import com.driver.jyxtrip.netUtls.Api
import com.driver.jyxtrip.netUtls.callNet
import com.driver.jyxtrip.netUtls.getMapByAny
import com.driver.jyxtrip.utils.EasePopup.EasyPopup

import org.jetbrains.anko.startActivity

internal class PayQrCodeAction(
    private val activity: AddCityOrderActivity,
    private val orderId:String,
    private val money:Double,
    private val pop: EasyPopup
) {
    operator fun invoke() {
        val map = getMapByAny()
        map["id"] = orderId
        callNet(activity, Api.qrCode, map) {
            activity.gson.fromJson(it,QrCodeBean::class.java).run {
                activity.startActivity<PayQrCodeActivity>("url" to data.billQRCode,"money" to money)
                activity.finish()
            }
        }
        // Dismissal sits outside the response callback, so closing the popup does not depend on
        // that handler running.
        pop.dismiss()

    }
}

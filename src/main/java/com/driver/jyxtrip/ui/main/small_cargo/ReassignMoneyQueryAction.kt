/*
 * Asks the server for the reassignment fee of the activity's order and then opens the reassignment
 * screen. With no fee it opens the screen at once; otherwise it first asks the driver to confirm
 * the fee in a dialog and passes the amount on as money.
 */
package com.driver.jyxtrip.ui.main.small_cargo

import com.driver.jyxtrip.bean.RessignBean
import com.driver.jyxtrip.netUtls.Api
import com.driver.jyxtrip.netUtls.callNet
import com.driver.jyxtrip.netUtls.getMapByAny
import com.driver.jyxtrip.ui.DialogUtil
import com.driver.jyxtrip.ui.main.ReassignActivity

import org.jetbrains.anko.startActivity

class ReassignMoneyQueryAction(val activity: SmallCargoActivity) : ()->Unit {
    override fun invoke() {
        val map = getMapByAny()
        map.put("orderId", activity.orderId)
        map.put("orderType", activity.orderType)
        callNet(activity, Api.queryReassignMoney, map) {
            val ressignBean = activity.gson.fromJson(it, RessignBean::class.java)
            // A null or empty amount means no fee, so no dialog is shown and no money extra is
            // sent.
            if (ressignBean.data.amount.isNullOrEmpty()) {
                activity.startActivity<ReassignActivity>("orderId" to activity.orderId, "orderType" to activity.orderType)
                return@callNet
            }
            // The first action is empty, so only the second one starts the reassignment screen.
            DialogUtil.getDelAndSureDialog(activity, "现在改派将收取" + ressignBean.data?.amount + "元改派费，您是否要进行改派？", {}, {
                activity.startActivity<ReassignActivity>("orderId" to activity.orderId, "orderType" to activity.orderType, "money" to ressignBean.data.amount.toString())
            })
        }
    }
}

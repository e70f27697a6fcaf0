/*
 * Receives order status updates and ignores null data and any order type other than 4 or 5. Status
 * 10 or 11 posts the spoken notice, which also closes the activity. Any other status posts
 * callOrder, but only when the order ID matches the activity's current order.
 */
package com.driver.jyxtrip.ui.main.small_cargo

import android.os.Handler
import android.os.Looper
import com.driver.jyxtrip.base.MyApplication
import com.driver.jyxtrip.bean.OrderSimpleData

class SmallCargoOrderStatusView(val activity: SmallCargoActivity) :MyApplication.OrderStatueView {
    override fun orderInfo(data: OrderSimpleData?) {
        if (data==null)
            return
        if (data.orderType !=4&&data.orderType!=5)
            return
        // This branch does not compare orderId, so it fires for any order of type 4 or 5.
        if (data.status == 10||data.status==11){
            // Both runnables touch the activity, so they are posted to the main looper rather than
            // run on the calling thread.
            Handler(Looper.getMainLooper()).post(OrderStatusTtsRunnable(data,this))
        }
        // activity.orderId is text, so the numeric ID is compared as a string; for example orderId
        // 123 matches "123".
        if (data.orderId.toString()==activity.orderId&&data.status!=10&&data.status!=11){
            Handler(Looper.getMainLooper()).post(OrderStatusCallOrderRunnable(this))
        }
    }

}

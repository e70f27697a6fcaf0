/*
 * Parses an order-status JSON reply and, for status 10 or 12, speaks a notice and closes the
 * activity. A null parse result or any other status does nothing.
 */
package com.driver.jyxtrip.ui.main.small_cargo

import android.os.Handler
import android.os.Looper

import com.driver.jyxtrip.base.MyApplication
import com.driver.jyxtrip.bean.OrderSimpleData
import com.google.gson.Gson

class CheckOrderStatueCallback(val activity: SmallCargoActivity) : (String) -> Unit {
    override fun invoke(json: String) {
        val orderData = Gson().fromJson(json,OrderSimpleData::class.java)
        if (orderData!=null)
            if (orderData.status==10||orderData.status==12){//用户取消
                // Posting to the main looper runs the speech and finish on the UI thread,
                // whichever thread delivers the reply.
                Handler(Looper.getMainLooper()).post {
                    MyApplication.tTsManager.setVideoText("用户已取消订单")
                    activity.finish()
                }
            }
    }
}

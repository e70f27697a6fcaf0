/*
 * Receives order data through MyApplication.OrderStatueView. For order types 1 to 3 with status 10
 * or 12, it posts SockectCancelFinishRunnable to the main looper. Null data and other types or
 * statuses are ignored.
 */
package com.driver.jyxtrip.ui.main

import android.os.Handler
import android.os.Looper

import com.driver.jyxtrip.base.MyApplication
import com.driver.jyxtrip.base.MyBaseActivity
import com.driver.jyxtrip.bean.OrderSimpleData

class SockectCancelOrderStatueView(val activity: MyBaseActivity):MyApplication.OrderStatueView{
    override fun orderInfo(data: OrderSimpleData?) {
        if(data == null)return
        if(data.orderType != 1 && data.orderType != 2 && data.orderType != 3)return
        if(data.status != 10 && data.status != 12)return
        // Unlike CheckOrderStatueFinishRunnable, this path clears no handler callbacks before
        // finishing.
        Handler(Looper.getMainLooper()).post(SockectCancelFinishRunnable(this))
    }
}

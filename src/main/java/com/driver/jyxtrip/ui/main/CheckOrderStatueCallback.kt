/*
 * Parses an order-status JSON reply and, only when the status is 10 or 12, posts
 * CheckOrderStatueFinishRunnable to close the trip screen.
 */
package com.driver.jyxtrip.ui.main

import android.os.Handler
import android.os.Looper

import com.driver.jyxtrip.bean.OrderSimpleData
import com.google.gson.Gson

class CheckOrderStatueCallback(val activity:TripPoolingDetailActivity):((String) -> Unit) {
    override fun invoke(json: String) {
        val data = Gson().fromJson(json,OrderSimpleData::class.java)
        // Gson returns null for empty input, so an empty reply is ignored.
        if(data == null)return
        if(data.status != 10 && data.status != 12)return
        // Posting to the main looper makes the finishing work run on the main thread, whichever
        // thread delivers this callback.
        Handler(Looper.getMainLooper()).post(CheckOrderStatueFinishRunnable(this))
    }
}

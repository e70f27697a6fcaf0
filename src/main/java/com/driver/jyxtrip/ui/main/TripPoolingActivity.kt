/*
 * Supplies BaseRecyclerActivity with the endpoint, request map, adapter, parser and layout manager
 * for a list of orders. The orders are keyed by the orderId and orderType intent extras. initView
 * inflates a header kept in viewPool, and getDatas parses each response as OrderPoolingBean,
 * writes a passenger count into that header and returns the orders. A tapped item opens a summary,
 * detail or finished screen depending on order states, and the list refreshes on each restart.
 */
package com.driver.jyxtrip.ui.main

import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.driver.jyxtrip.R
import com.driver.jyxtrip.base.BaseRecyclerActivity
import com.driver.jyxtrip.base.BaseRvAdapter
import com.driver.jyxtrip.bean.OrderBean
import com.driver.jyxtrip.bean.OrderPoolingBean
import com.driver.jyxtrip.netUtls.Api
import com.driver.jyxtrip.netUtls.getMapByAny
import com.driver.jyxtrip.ui.adapter.TripPoolingAdapter
import org.jetbrains.anko.startActivity

class TripPoolingActivity : BaseRecyclerActivity<OrderBean.DataBean>() {

    override fun initView() {
        setTitleText("行程列表")
        // The header is inflated with a null parent, so layout params from item_polling's root are
        // dropped.
        val ivTop = LayoutInflater.from(this).inflate(R.layout.item_polling, null)
        viewPool = ivTop
        addTopView(ivTop)
    }

    override fun setOnclick() {
    }

    var viewPool: View? = null
    /**
     * The extra is read lazily, once the intent exists, and is null if it is missing.
     */
    val orderType by lazy {
        intent.getStringExtra("orderType")
    }

    val orderId by lazy {
        intent.getStringExtra("orderId")
    }

    override fun pathUrl(): String {
        return Api.queryOrderInfo1
    }

    override fun onRestart() {
        super.onRestart()
        // Reloads the list when the activity returns from being stopped, for example after a
        // detail screen, so that changed order states show.
        callRefresh()
    }

    val poolingAdapter by lazy {
        TripPoolingAdapter()
    }

    override fun mapObject(): HashMap<String, Any> {
        val map = getMapByAny()

        map["orderId"] = orderId
        map["orderType"] = orderType
        return map
    }

    override fun getAdapter(): BaseRvAdapter<OrderBean.DataBean> = poolingAdapter

    override fun getDatas(t: String): MutableList<OrderBean.DataBean> {
        val orderBean = gson.fromJson(t, OrderPoolingBean::class.java)
        var num = 0
        viewPool?.run {
            // total passengers over orders whose state is 0..9
            for (i in orderBean.data.orders){
                // The range 0..9 is inclusive, so states 2, 5 and 10 with 3, 1 and 2 people give a
                // count of 4.
                if (i.orderState in 0..9){
                    num += i.peopleNumber.toInt()
                }
            }
            findViewById<TextView>(R.id.tv_num_peo).text = "${num}人"
        }
        return orderBean.data.orders
    }

    override fun getlayoutManager(): RecyclerView.LayoutManager {
        return LinearLayoutManager(this)
    }

    override fun setOnItemClickListener(v: View?, position: Int) {
        // If every order is at state 6 or above, the trip summary opens. Otherwise a tapped order
        // below state 6 opens its detail screen, and one at 6 or above opens OrderOverActivity
        // with type 1.
        callAllOver {
            if (it) {
                startActivity<OrderOverPoolingActivity>("orderId" to orderId, "orderType" to orderType)
            } else {
                val data = adapters!!.data[position]
                if (data.orderState < 6)
                    startActivity<TripPoolingDetailActivity>("orderId" to data.orderId.toString(), "orderType" to orderType)
                else
                    startActivity<OrderOverActivity>("orderId" to data.orderId.toString(), "orderType" to orderType,"type" to 1)
            }
        }
    }

    // passes true only when every order has reached state 6 or later
    private fun callAllOver(function: (Boolean) -> Unit) {
        // With an empty list, num stays true.
        var num = true
        for (i in adapters!!.data) {
            if (i.orderState < 6)
                num = false
        }
        function(num)
    }


}

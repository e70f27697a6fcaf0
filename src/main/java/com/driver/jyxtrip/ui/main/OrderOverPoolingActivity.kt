/*
 * Shows the summary of a finished carpool trip. It reads orderId and orderType from the launching
 * intent and fetches the order details once from Api.queryOrderInfo1 while initView runs. It then
 * fills in the total amount and the passenger count, and loads the same filtered order list into
 * both the passenger and the money adapters.
 */
package com.driver.jyxtrip.ui.main

import androidx.recyclerview.widget.LinearLayoutManager

import cn.sinata.xldutils.utils.doubleTwo

import com.driver.jyxtrip.R
import com.driver.jyxtrip.base.MyBaseActivity
import com.driver.jyxtrip.bean.OrderBean
import com.driver.jyxtrip.bean.OrderPoolingBean
import com.driver.jyxtrip.netUtls.Api
import com.driver.jyxtrip.netUtls.callNet
import com.driver.jyxtrip.netUtls.getMapByAny
import com.driver.jyxtrip.ui.adapter.PoolingOverMoneyAdapter
import com.driver.jyxtrip.ui.adapter.PoolingOverPeoAdapter

import kotlinx.android.synthetic.main.activity_order_over_pooling.*

class OrderOverPoolingActivity : MyBaseActivity() {
    // Lazy, so the intent is read only when a request map is first built during initView.
    val orderType by lazy { intent.getStringExtra("orderType") }
    val orderId by lazy { intent.getStringExtra("orderId") }
    val orderAdapter by lazy { PoolingOverPeoAdapter() }
    val moneyAdapter by lazy { PoolingOverMoneyAdapter() }

    override fun setContentView() {
        setContentView(R.layout.activity_order_over_pooling)
    }

    override fun initView() {
        setTitleText("订单已完成")

        recycler_view_peo.layoutManager = LinearLayoutManager(this)
        recycler_view_peo.adapter = orderAdapter

        recycler_view_all_order.layoutManager = LinearLayoutManager(this)
        recycler_view_all_order.adapter = moneyAdapter

        // Only calldetail sends a request and updates the screen, so all displayed data comes from
        // this one response.
        calldetail()
        callMoney()
    }

    override fun setOnclick() {
    }

    private fun callMoney() {
        val map = getMapByAny()
        map["orderId"] = orderId
        map["orderType"] = orderType
    }

    private fun calldetail() {
        val map = getMapByAny()
        map["orderId"] = orderId
        map["orderType"] = orderType

        val api = Api.queryOrderInfo1
        callNet(api, map) {
            val bean = gson.fromJson(it, OrderPoolingBean::class.java)
            all_money.text = "￥${(bean.data.totalMoneyValue).doubleTwo()}"

            // Only orders in states 6..9 are listed and counted
            val list = arrayListOf<OrderBean.DataBean>()
            // Example: orders in states 5, 6 and 9 carrying 1, 2 and 3 people give two listed
            // orders and num = 5.
            var num = 0
            bean.data.orders.forEach {
                if (it.orderState in 6..9) {
                    list.add(it)
                    num += it.peopleNumber.toInt()
                }
            }
            tv_num_peo.text = "${num}人"
            // Rows are appended without clearing first, so each response adds to whatever the
            // adapters already hold.
            orderAdapter.data.addAll(list)
            orderAdapter.notifyDataSetChanged()

            moneyAdapter.data.addAll(list)
            moneyAdapter.notifyDataSetChanged()
        }
    }
}

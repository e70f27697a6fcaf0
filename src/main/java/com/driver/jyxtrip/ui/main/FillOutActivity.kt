/*
 * Lets the user enter a travel fee for an order and submit it along with any additional fees
 * loaded from the server. On start, orderId and orderType from the launching intent are sent to
 * the additional-fee query, and the parsed list fills the adapter. On confirm, the same ids, the
 * typed fee and the adapter's list as JSON go to the confirm endpoint. A reply there opens
 * OrderOverActivity with the ids and closes this screen.
 */
package com.driver.jyxtrip.ui.main

import android.widget.Toast
import androidx.recyclerview.widget.LinearLayoutManager
import cn.sinata.xldutils.utils.clickDelay
import cn.sinata.xldutils.utils.getContent
import com.driver.jyxtrip.R
import com.driver.jyxtrip.base.MyBaseActivity
import com.driver.jyxtrip.bean.MajorListMoneyBean
import com.driver.jyxtrip.netUtls.Api
import com.driver.jyxtrip.netUtls.callNet
import com.driver.jyxtrip.netUtls.getMapByAny
import com.driver.jyxtrip.ui.adapter.MajorSureMoneyCarAdapter
import com.driver.jyxtrip.utils.AndroidBug5497Workaround
import kotlinx.android.synthetic.main.activity_fill_out.*
import org.jetbrains.anko.startActivity

class FillOutActivity : MyBaseActivity() {
    /**
     * Both extras are read lazily on first use and are null if the launching intent did not supply
     * them.
     */
    val orderType by lazy { intent.getStringExtra("orderType") }
    val orderId by lazy { intent.getStringExtra("orderId") }
    val majorSureMoneyAdapter by lazy { MajorSureMoneyCarAdapter() }
    override fun setContentView() {
        setContentView(R.layout.activity_fill_out)
    }

    override fun initView() {
        AndroidBug5497Workaround.assistActivity(this)
        setTitleText("填写费用")
        recycler_view_money.layoutManager = LinearLayoutManager(this)
        recycler_view_money.adapter = majorSureMoneyAdapter
        callorderType {
            majorSureMoneyAdapter.data.addAll(it)
            majorSureMoneyAdapter.notifyDataSetChanged()
        }
    }

    /**
     * Parses the reply as MajorListMoneyBean and hands its data list to the caller, which appends
     * it to the adapter and redraws the whole list.
     */
    private fun callorderType(function: (List<MajorListMoneyBean.MajorListMoneyDataBean>) -> Unit) {
        val map = getMapByAny()
        map["orderId"] = orderId
        map["orderType"] = orderType
        callNet(Api.queryAdditionalFee, map) {
            val bean = gson.fromJson(it, MajorListMoneyBean::class.java)
            function(bean.data)
        }
    }

    override fun setOnclick() {
        tv_sure.clickDelay {
            // Only the travel fee is required; an empty field shows a toast and stops before any
            // request is built.
            if (et_travel_money.getContent().isEmpty()) {
                Toast.makeText(this, "请填写全部费用", Toast.LENGTH_SHORT).show()
                return@clickDelay
            }
            val map = getMapByAny()
            map["orderId"] = orderId
            map["orderType"] = orderType
            map["travelFee"] = et_travel_money.getContent()
            map["type"] = 1
            // The additionalFee key is added only when the fee list has entries, so an order with
            // no extra fees omits it.
            if (majorSureMoneyAdapter.data.isNotEmpty()) {
                map["additionalFee"] = gson.toJson(majorSureMoneyAdapter.data)
            }
            callNet(Api.confirmFees1, map) {
                startActivity<OrderOverActivity>("orderId" to orderId, "orderType" to orderType)
                finish()
            }
        }
    }
}

/*
 * Binds one row per pooled-trip order, showing the passenger name, a paid or unpaid label coloured
 * by order state, and a nested fee breakdown list. Each bind builds a fresh
 * MajorSureMoneyPoolingNoneAdapter for the inner list and fills it from the order's fee data. It
 * also wires a header click that toggles that inner adapter's isShowAll flag and flips the arrow
 * to match.
 */
package com.driver.jyxtrip.ui.adapter

import android.view.View

import androidx.recyclerview.widget.LinearLayoutManager

import cn.sinata.xldutils.utils.clickDelay
import cn.sinata.xldutils.utils.textColor

import com.driver.jyxtrip.R
import com.driver.jyxtrip.base.BaseRvAdapter
import com.driver.jyxtrip.base.BaseViewHolder
import com.driver.jyxtrip.bean.AdditionalFee
import com.driver.jyxtrip.bean.OrderBean

import kotlinx.android.synthetic.main.item_pooling_over_money.view.*

class PoolingOverMoneyAdapter : BaseRvAdapter<OrderBean.DataBean>() {

    override fun getLayoutResId(viewType: Int): Int {
        return R.layout.item_pooling_over_money
    }

    override fun onBindItem(holder: BaseViewHolder?, view: View?, item: OrderBean.DataBean?) {
        holder?.itemView?.run {
            tv_name_title.text = item!!.nickName

            //支付状态  8、9为已支付  否则未支付
            tv_pay_statue.text = if (item.orderState in 8..9) "已支付" else "未支付"
            // The colour uses the same 8..9 test as the text, so paid rows get the blue colour and
            // every other state gets red.
            tv_pay_statue.textColor(context, if (item.orderState in 8..9) R.color.color_2A6BE4 else R.color.color_FF3D3D)

            // A new layout manager and inner adapter are made on every bind, so a recycled row
            // never keeps the previous order's fees or expanded state.
            recycler_view_all_money.layoutManager = LinearLayoutManager(context)
            val mAdapter =
                MajorSureMoneyPoolingNoneAdapter()
            recycler_view_all_money.adapter = mAdapter

            item.moneyInfo1Warpper?.let { moneyInfo ->
                moneyInfo.additionalFee?.let { fees ->
                    //金额列表
                    val list = mutableListOf<AdditionalFee>()
                    // Only positive fees are summed and listed. For example, with orderMoney 100
                    // and fees 20, 0 and 5, the list becomes order amount 75, then 20, then 5,
                    // then total 100.
                    var moneySum = 0.0
                    //过滤掉金额不大于0的数据
                    fees.forEach {
                        if (it.amount > 0.0) {
                            moneySum += it.amount
                            list.add(it)
                        }
                    }
                    //订单金额
                    list.add(0, AdditionalFee(moneyInfo.orderMoney - moneySum, "订单金额"))
                    //总计
                    list.add(AdditionalFee(moneyInfo.orderMoney, "总计"))
                    // If moneyInfo1Warpper or additionalFee is null, nothing is added and the
                    // inner list stays empty.
                    mAdapter.data.addAll(list)
                    mAdapter.notifyDataSetChanged()
                }
            }
            // Each click flips isShowAll and the arrow together; a rotationX of 180 turns the
            // arrow upside down while expanded.
            rl_weiver.clickDelay {
                if (mAdapter.isShowAll) {
                    mAdapter.isShowAll = false
                    iv_arrow.rotationX = 0f
                } else {
                    mAdapter.isShowAll = true
                    iv_arrow.rotationX = 180f
                }
                mAdapter.notifyDataSetChanged()
            }

        }
    }
}

/*
 * Binds one row per passenger of a pooled trip. Each row shows a sequence number, name, travel
 * time, passenger count, pickup and drop-off addresses, a call button for the passenger's phone,
 * and a delivery status label derived from orderState.
 */
package com.driver.jyxtrip.ui.adapter

import android.annotation.SuppressLint
import android.view.View

import cn.sinata.xldutils.utils.callPhone
import cn.sinata.xldutils.utils.clickDelay

import com.driver.jyxtrip.R
import com.driver.jyxtrip.base.BaseRvAdapter
import com.driver.jyxtrip.base.BaseViewHolder
import com.driver.jyxtrip.bean.OrderBean

import kotlinx.android.synthetic.main.item_pooling_over_peo.view.*

@SuppressLint("SetTextI18n")
class PoolingOverPeoAdapter : BaseRvAdapter<OrderBean.DataBean>() {
    override fun getLayoutResId(viewType: Int): Int = R.layout.item_pooling_over_peo

    override fun onBindItem(holder: BaseViewHolder?, view: View?, item: OrderBean.DataBean?) {
        holder?.itemView?.apply {
            // adapterPosition is zero-based, so the first row shows 1; the number follows the list
            // position, not any order field.
            tv_order_num.text = "${holder.adapterPosition + 1}"

            // item is asserted non-null, so a null item throws here.
            tv_name.text = item!!.nickName
            tv_times.text = item.travelTime_
            tv_people.text = "${item.peopleNumber}人乘车"

            //拨打电话
            iv_phone.clickDelay { context.callPhone(item.phone) }

            //乘车地址
            tv_start_address.text = item.startAddress
            //结束乘车地址
            tv_end_address.text = item.endAddress

            //订单状态 未送达  已送达  改派中  已取消
            when(item.orderState){
                in 1..5,12 -> tv_statue.text = "未送达"
                in 6..9 -> tv_statue.text = "已送达"
                // Only states 1..12 set a label. Any other state leaves tv_statue with
                // whatever text it already had.
                11 -> tv_statue.text = "改派中"
                // State 12 is grouped with 1..5 as not yet delivered, while 10 alone means
                // cancelled.
                10 -> tv_statue.text = "已取消"
            }
        }
    }

}

/*
 * Binds each cross-city order of a trip into a list row whose label and colour follow the order's
 * state, with a phone button and, for states 6 to 9, a row click that opens the finished-order
 * screen. Tapping the label sends a sort request for that order through callChangeLocation. Only
 * in that request's callback is the order moved to the first index whose state is below 6, and
 * that index is posted on EventBus with code 11024. getCurrentIndex and getCurrentIndexByNun both
 * scan the shared data list, so they see whatever order it holds when they are called.
 */
package com.driver.jyxtrip.ui.adapter

import android.view.View

import cn.sinata.xldutils.utils.callPhone
import cn.sinata.xldutils.utils.clickDelay
import cn.sinata.xldutils.utils.doubleTwo
import cn.sinata.xldutils.utils.setDrawableNull
import cn.sinata.xldutils.utils.setDrawableTop
import cn.sinata.xldutils.utils.textColor

import com.driver.jyxtrip.R
import com.driver.jyxtrip.base.BaseEvent
import com.driver.jyxtrip.base.BaseRvAdapter
import com.driver.jyxtrip.base.BaseViewHolder
import com.driver.jyxtrip.bean.OrderCityBean
import com.driver.jyxtrip.netUtls.Api
import com.driver.jyxtrip.netUtls.callNet
import com.driver.jyxtrip.netUtls.getMapByAny
import com.driver.jyxtrip.ui.to_city.CityOrderOverActivity

import kotlinx.android.synthetic.main.item_trip_item.view.*

import org.greenrobot.eventbus.EventBus
import org.jetbrains.anko.startActivity

class TripItemAdapter : BaseRvAdapter<OrderCityBean.CityDataBean>() {

    /**
     * 是否显示全部，否则只显示一条
     */
    var isShowAll = true

    /**
     * When isShowAll is false the count is fixed at 1, so a trip with three orders shows only its
     * first row.
     */
    override fun getDataItemCount(): Int {
        return if (isShowAll)
            super.getDataItemCount()
        else
            1
    }

    override fun onBindItem(holder: BaseViewHolder?, view: View?, item: OrderCityBean.CityDataBean?) {
        if (holder == null) return
        // The first row gets no upward icon, and the move action below also refuses position 0
        // because it needs a row above.
        if (holder.adapterPosition == 0)
        {
            holder.itemView.tv_wait_up.setDrawableNull()
        }else
        {
            holder.itemView.tv_wait_up.setDrawableTop(R.mipmap.icon_top)
        }

        // The row number is one-based, so adapter position 0 shows "1".
        holder.itemView.tv_number.text = (holder.adapterPosition + 1).toString()
        holder.itemView.tv_name.text = item!!.nickName

        holder.itemView.tv_time.text = item.travelTime_

        holder.itemView.tv_people_num.text = "${item.peopleNumber}人乘车"
        holder.itemView.tv_start_address.text = item.startAddress
        holder.itemView.tv_end_address.text = item.endAddress
        ///订单状态在6-10之间时隐藏
        holder.itemView.iv_phone.visibility = if (item.orderState !in 6..10) View.VISIBLE else View.GONE
        holder.itemView.iv_phone.clickDelay {
            context.callPhone(item.phone)
        }

        holder.itemView.tv_wait_up.clickDelay {
            // Blocks moving an order at state 5 or later while any order in the list is still
            // below 5; for example, with states [3,5], tapping the second row only shows the
            // toast.
            if (data[holder.adapterPosition].orderState >= 5 && getCurrentIndexByNun(5)) {
                toast("还有未上车的乘客")
                return@clickDelay
            }
            // A move is allowed only when the row directly above has a state below 6; the first
            // row and rows under an order at state 6 or higher get the "无法操作" toast.
            if (holder.adapterPosition - 1 >= 0
                && data[holder.adapterPosition - 1].orderState < 6) {
                callChangeLocation(item.orderId) {
                    // The list changes only after the sort request returns, so the order is removed
                    // as itself, not by a position that may have changed meanwhile. The index for
                    // insertion is looked up after the removal, and the posted index is looked up
                    // again after the insert.
                    data.remove(item)
                    data.add(getCurrentIndex(), item)
                    // Example: after the move, states [6,3,4] give index 1, which is posted with
                    // code 11024.
                    EventBus.getDefault().post(BaseEvent(11024, getCurrentIndex()))
                    notifyDataSetChanged()
                }
            } else {
                toast("无法操作")
            }
        }
        // Replaces the row click before the state switch, so a recycled view does not keep the
        // handler set for a state 6 to 9 order.
        holder.itemView.clickDelay {
        }
        // States not listed here, such as 1, leave the label text and colour as the recycled view
        // last had them.
        when (item.orderState) {

            2, 3, 4 -> {
                holder.itemView.tv_wait_up.text = "待上车"

                holder.itemView.tv_wait_up.textColor(context, R.color.color_F85460)
            }
            5 -> {
                holder.itemView.tv_wait_up.text = "已上车"
                holder.itemView.tv_wait_up.textColor(context, R.color.color_3590FA)
            }
            6, 7, 8, 9 -> {
                holder.itemView.tv_wait_up.text = "已送达"
                holder.itemView.tv_wait_up.textColor(context, R.color.black)
                holder.itemView.clickDelay {
                    // Opens the finished-order screen with order type "3" and the paid amount
                    // formatted by doubleTwo.
                    context.startActivity<CityOrderOverActivity>(
                        "orderType" to "3",
                        "orderId" to item.orderId.toString(),
                        "seatNumber" to item.seatNumber,
                        "money" to item.payMoney.doubleTwo()
                    )
                }
            }
            10 -> {
                holder.itemView.tv_wait_up.text = "已取消"
                holder.itemView.tv_wait_up.textColor(context, R.color.color_F85460)
            }
            11 -> {
                holder.itemView.tv_wait_up.text = "改派中"
                holder.itemView.tv_wait_up.textColor(context, R.color.color_F85460)
            }
        }
    }

    /**
     * Returns the first index whose state is below 6, or 0 when every order is at 6 or above or
     * the list is empty.
     */
    private fun getCurrentIndex(): Int {
        data.forEachIndexed { index, cityDataBean ->
            if (cityDataBean.orderState < 6) {
                return index
            }
        }
        return 0
    }

    /**
     * Returns true as soon as any order's state is below num.
     */
    private fun getCurrentIndexByNun(num: Int): Boolean {
        data.forEachIndexed { _, cityDataBean ->
            if (cityDataBean.orderState < num) {
                return true
            }
        }
        return false
    }

    /**
     * Runs function only inside the callNet callback, so the local list is changed after the
     * server reply and not when the tap happens.
     */
    private fun callChangeLocation(orderId: Int, function: () -> Unit) {
        val map = getMapByAny()
        map["orderId"] = orderId

        context.callNet(Api.setOrderCrossCitySort, map) {
            function()
        }
    }

    override fun getLayoutResId(viewType: Int): Int = R.layout.item_trip_item
}

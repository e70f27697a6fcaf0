/*
 * Binds each pooled-trip order into an item_trip_pooling row. Name, reformatted travel time, head
 * count, endpoints and fare are filled first. Every optional part is then hidden, and the order
 * state turns back on only what that state needs. States 1–4 show the cancel button, which opens
 * CancelActivity with the order id, and states 6–9 show the fare and a paid/unpaid label. The
 * phone icon dials the order's phone number whatever the state, and isFirst scans the adapter's
 * shared data list for the first pickup-pending order.
 */
package com.driver.jyxtrip.ui.adapter

import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import cn.sinata.xldutils.utils.callPhone
import cn.sinata.xldutils.utils.clickDelay
import cn.sinata.xldutils.utils.gone
import cn.sinata.xldutils.utils.setDrawableNull
import cn.sinata.xldutils.utils.textColor
import cn.sinata.xldutils.utils.visible
import com.driver.jyxtrip.R
import com.driver.jyxtrip.base.BaseRvAdapter
import com.driver.jyxtrip.base.BaseViewHolder
import com.driver.jyxtrip.bean.OrderBean
import com.driver.jyxtrip.ui.driver_server.CancelActivity
import com.driver.jyxtrip.utils.DateUtil
import org.jetbrains.anko.startActivity

class TripPoolingAdapter:BaseRvAdapter<OrderBean.DataBean>() {
    override fun onBindItem(holder: BaseViewHolder?, view: View?, item: OrderBean.DataBean?) {
        holder?.itemView?.apply {
                findViewById<TextView>(R.id.tv_name_pool).text=item!!.nickName
                // travelTime is parsed with the full year-to-second pattern into a timestamp, then
                // re-rendered as month, day and hour:minute, so the row drops the year and
                // seconds.
                val time = DateUtil.dateToStamp("yyyy-MM-dd HH:mm:ss", item.travelTime)
                findViewById<TextView>(R.id.tv_time).text=DateUtil.getTime("MM月dd日 HH:mm",time)
                findViewById<TextView>(R.id.tv_people_num).text=item.peopleNumber.toString()+"人"
                findViewById<TextView>(R.id.tv_start).text=item.startAddress
                findViewById<TextView>(R.id.tv_end).text=item.endAddress
                findViewById<TextView>(R.id.tv_money).text="¥"+item.moneyInfo1Warpper?.orderMoney.toString()
                // Rows are recycled, so the bottom bar, fare, pay label and cancel button are
                // hidden here before the state switch; each branch below turns back on only its
                // own parts, and moving these lines after the switch would hide them again.
                findViewById<RelativeLayout>(R.id.rl_bottom).gone()
                findViewById<TextView>(R.id.tv_money).gone()
                //默认隐藏路由图标
                findViewById<TextView>(R.id.tv_statue).setDrawableNull()
                findViewById<TextView>(R.id.tv_statue).clickDelay{
                }
                findViewById<TextView>(R.id.tv_pay_statue).gone()
                findViewById<TextView>(R.id.tv_cancel).gone()
                findViewById<ImageView>(R.id.iv_phone).clickDelay { context.callPhone(item.phone) }
                findViewById<TextView>(R.id.tv_cancel).clickDelay {
                    // Both extras are passed as strings, with orderType fixed to "1" for this
                    // list.
                    context.startActivity<CancelActivity>("orderId" to item.orderId.toString(),"orderType" to "1")
                }
                // A state outside these branches keeps all optional parts hidden and leaves
                // tv_statue's text and color as this bind found them.
                when(item.orderState){
                    1,2,3->{
                        //待接驾
                        findViewById<TextView>(R.id.tv_statue).text="待接驾"
                        findViewById<TextView>(R.id.tv_statue).textColor(context, R.color.red_pooling)
                        findViewById<RelativeLayout>(R.id.rl_bottom).visible()
                        findViewById<TextView>(R.id.tv_cancel).visible()
                        isFirst(item,data)

                    }
                    // Unlike state 4, state 5 keeps the bottom bar hidden, so no cancel button
                    // shows once the passenger is aboard.
                    5->{
                        //已上车
                        findViewById<TextView>(R.id.tv_statue).text="已上车"
                        findViewById<TextView>(R.id.tv_statue).textColor(context, R.color.color_FD6D28)
                    }
                    4->{
                        //待上车
                        findViewById<TextView>(R.id.tv_statue).text="待上车"
                        findViewById<RelativeLayout>(R.id.rl_bottom).visible()
                        findViewById<TextView>(R.id.tv_cancel).visible()
                        findViewById<TextView>(R.id.tv_statue).textColor(context, R.color.color_FD6D28)
                    }
                    6,7->{
                        //已送达 未支付
                        findViewById<TextView>(R.id.tv_statue).text="已送达"
                        findViewById<TextView>(R.id.tv_statue).textColor(context, R.color.color_FD6D28)
                        findViewById<RelativeLayout>(R.id.rl_bottom).visible()
                        findViewById<TextView>(R.id.tv_money).visible()
                        findViewById<TextView>(R.id.tv_pay_statue).visible()
                        findViewById<TextView>(R.id.tv_pay_statue).text="未支付"
                        findViewById<TextView>(R.id.tv_pay_statue).textColor(context, R.color.red_pooling)
                    }
                    // Same layout as states 6 and 7; only the pay label's text and color differ.
                    8,9->{
                        //已送达 已支付
                        findViewById<TextView>(R.id.tv_statue).text="已送达"
                        findViewById<RelativeLayout>(R.id.rl_bottom).visible()
                        findViewById<TextView>(R.id.tv_money).visible()
                        findViewById<TextView>(R.id.tv_pay_statue).visible()
                        findViewById<TextView>(R.id.tv_pay_statue).text="已支付"
                        findViewById<TextView>(R.id.tv_pay_statue).textColor(context, R.color.blue_pooling)
                    }
                    10,12->{
                        //已取消
                        findViewById<TextView>(R.id.tv_statue).textColor(context, R.color.color_FD6D28)
                        findViewById<TextView>(R.id.tv_statue).text="已取消"
                    }
                    11->{
                        //改派中
                        findViewById<TextView>(R.id.tv_statue).text="改派中"
                        findViewById<TextView>(R.id.tv_statue).textColor(context, R.color.color_FD6D28)
                    }
                }

        }

    }
    //是否为待接驾状态中的第一条数据
    private fun isFirst(item:OrderBean.DataBean,dataList:List<OrderBean.DataBean>): Boolean {
        // The loop returns at the first order whose state is 1–3 and compares only its orderId
        // with the item's; e.g. with states [5,2,1] and item being the state-1 order, the result
        // is false because index 1 is met first.
        for(i in dataList.indices){
            when(dataList[i].orderState){
                in 1..3->{
                    return dataList[i].orderId==item.orderId
                }
            }
        }
        // Reached only when no order in the list is in state 1–3, which includes an empty list.
        return true
    }

    override fun getLayoutResId(viewType: Int): Int {
        return R.layout.item_trip_pooling
    }
}

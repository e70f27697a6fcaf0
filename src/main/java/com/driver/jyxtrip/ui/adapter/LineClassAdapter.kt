/*
 * Lists line shifts with their time and a status button whose label, color and click action follow
 * item.state. Tapping the button sends Api.reservation with the shift id, the date held in
 * calendar and a type. On success it changes the item's state locally and redraws the list. The
 * date comes from the shared calendar field, so the caller must set it before the user taps.
 */
package com.driver.jyxtrip.ui.adapter

import android.view.View

import cn.sinata.xldutils.utils.clickDelay
import cn.sinata.xldutils.utils.textColor

import com.driver.jyxtrip.R
import com.driver.jyxtrip.base.BaseRvAdapter
import com.driver.jyxtrip.base.BaseViewHolder
import com.driver.jyxtrip.bean.LineClassBean
import com.driver.jyxtrip.netUtls.Api
import com.driver.jyxtrip.netUtls.callNet
import com.driver.jyxtrip.netUtls.getMapByAny
import com.driver.jyxtrip.utils.DateUtil

import java.util.Calendar

import kotlinx.android.synthetic.main.item_line_class.view.*

class LineClassAdapter : BaseRvAdapter<LineClassBean.DataBean>() {
    // Holds the day being booked. Only its timeInMillis is read, formatted as yyyy-MM-dd for the
    // request.
    var calendar = Calendar.getInstance()
    override fun onBindItem(holder: BaseViewHolder?, view: View?, item: LineClassBean.DataBean?) {
        holder?.itemView?.run {
            tv_time.text=item!!.time
            when(item.state){
                1->{//不可预约
                    tv_statue.text="不可预约"
                    tv_statue.textColor(this@LineClassAdapter.context,R.color.gray_transcation_40)
                    // The empty handler replaces any click action the recycled view kept from a
                    // bookable row.
                    tv_statue.clickDelay {

                    }
                }
                2->{//已预约
                    tv_statue.text="已预约"
                    tv_statue.textColor(this@LineClassAdapter.context,R.color.gray_transcation_40)
                    tv_statue.clickDelay {
                        // Type 2 is sent for a shift that is already booked. On success its state
                        // becomes 3.
                        reservation(2,item)
                    }
                }
                3->{
                    tv_statue.text="预约"
                    tv_statue.textColor(this@LineClassAdapter.context,R.color.main_item_orange)
                    tv_statue.clickDelay {
                        reservation(1,item)
                    }
                }
            }

        }
    }

    private fun reservation(type: Int, item: LineClassBean.DataBean) {
        val map= getMapByAny()
        map["lineShiftId"]=item.id
        map["time"]=DateUtil.getTime("yyyy-MM-dd",calendar.timeInMillis)
        map["type"]=type
        // State changes only inside the success callback. For example, type 1 moves state 3 to 2,
        // and the rebind then shows the booked label.
        context.callNet(Api.reservation,map){
            when(type){
                1->{
                   item.state=2
                }
                2->{
                    item.state=3
                }
            }
            notifyDataSetChanged()
        }
    }

    override fun getLayoutResId(viewType: Int)= R.layout.item_line_class

}

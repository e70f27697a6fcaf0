/*
 * Shows a fixed set of car-feature options as toggleable rows. Each tap flips the selection and
 * stores it in the item. getDataStr then reads the selections back as a comma-joined string.
 */
package com.driver.jyxtrip.ui.driver_server.adapter

import android.view.View

import cn.sinata.xldutils.utils.clickDelay

import com.driver.jyxtrip.R
import com.driver.jyxtrip.base.BaseRvAdapter
import com.driver.jyxtrip.base.BaseViewHolder

import kotlinx.android.synthetic.main.item_car_add_adapter.view.*

class CarAddAdapter : BaseRvAdapter<CarAdd>() {
    // When false, taps are ignored, so the current selections are locked.
    var isSelectAll = true
    override fun onBindItem(holder: BaseViewHolder?, view: View?, item: CarAdd?) {
        holder?.itemView?.apply {
            select_add.isSelected = item!!.select
            tv_select_add.text = item.content
            select_add.clickDelay {
                if (!isSelectAll) {
                    return@clickDelay
                }
                select_add.isSelected = !select_add.isSelected
                // Written back to the item so the choice survives row recycling and is seen by
                // getDataStr.
                item.select = select_add.isSelected
            }
        }
    }

    // Replaces any current data with the fourteen built-in options, all unselected.
    fun setData() {
        var list: ArrayList<CarAdd> = ArrayList()
        "GPS导航,倒车影像,前雷达,全景摄像头,车内氛围灯,车载电视,定速巡航,多媒体控制,胎压监测,氙气大灯,铝合金轮圈,车载冰箱,行车显示屏,运动座椅".split(",").forEach {
            list.add(CarAdd(it, false))
        }
        data.clear()
        data.addAll(list)
        notifyDataSetChanged()
    }

    // Joins the selected labels in list order with commas, with no leading comma. It returns an
    // empty string when nothing is selected, and the third and first options selected give
    // "GPS导航,前雷达".
    fun getDataStr(): String {
        var dataStr = ""
        data.forEach {
            if (it.select) {
                if (dataStr.isEmpty()) {
                    dataStr = it.content
                } else {
                    dataStr += ",${it.content}"
                }
            }
        }
        return dataStr
    }


    override fun getLayoutResId(viewType: Int): Int = R.layout.item_car_add_adapter

}

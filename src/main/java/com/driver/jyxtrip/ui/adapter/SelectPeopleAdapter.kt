package com.driver.jyxtrip.ui.adapter

import android.view.View
import com.driver.jyxtrip.R
import com.driver.jyxtrip.base.BaseRvAdapter
import com.driver.jyxtrip.base.BaseViewHolder
import com.driver.jyxtrip.bean.OrderCityBean
import kotlinx.android.synthetic.main.item_select_people.view.*

/**
 * The passengers of a cross-city trip; tapping a row selects or deselects it for reassignment.
 */
class SelectPeopleAdapter : BaseRvAdapter<OrderCityBean.CityDataBean>() {
    //选中的订单id
    val selectIdList = mutableListOf<String>()

    override fun getLayoutResId(viewType: Int): Int = R.layout.item_select_people

    override fun onBindItem(holder: BaseViewHolder?, view: View?, item: OrderCityBean.CityDataBean?) {
        if (holder == null || item == null) return
        val itemView = holder.itemView
        val id = item.orderId.toString()
        itemView.tv_content.text = "${item.nickName}  ${item.peopleNumber}人"
        itemView.iv_select.setImageResource(if (selectIdList.contains(id)) R.mipmap.icon_raidobutton_selected else R.mipmap.icon_raidobutton)
        itemView.setOnClickListener {
            if (selectIdList.contains(id)) selectIdList.remove(id) else selectIdList.add(id)
            notifyDataSetChanged()
        }
    }

    /**
     * The selected order ids joined with commas, "" when none is selected.
     */
    fun selectIds(): String = selectIdList.joinToString(",")
}

/*
 * Single-choice list of cars from AllCarBean: selectPosition holds one adapter position, starting
 * at 0, so the first row shows as chosen before any tap. A tap stores the tapped position and
 * redraws every row, so the earlier choice loses its tick and yellow text. selectId then returns
 * the chosen data item.
 */
package com.driver.jyxtrip.ui.adapter

import android.view.View

import cn.sinata.xldutils.utils.gone
import cn.sinata.xldutils.utils.textColor
import cn.sinata.xldutils.utils.visible

import com.driver.jyxtrip.R
import com.driver.jyxtrip.base.BaseRvAdapter
import com.driver.jyxtrip.base.BaseViewHolder
import com.driver.jyxtrip.bean.AllCarBean

import kotlinx.android.synthetic.main.item_server_mode.view.*

/**
 * 单选服务模式adapter
 */
class ServerOnlyAdapter : BaseRvAdapter<AllCarBean.DataBean>() {


    var selectPosition = 0
    override fun onBindItem(holder: BaseViewHolder?, view: View?, item: AllCarBean.DataBean?) {
        holder?.run {
            itemView.iv_select.gone()
            itemView.tv_name.text = item!!.name
            when {
                selectPosition == adapterPosition -> {//点击选中
                    itemView.iv_select.visible()
                    itemView.tv_name.textColor(context, R.color.main_yellow)
                }
                else -> {
                    itemView.iv_select.gone()
                    itemView.tv_name.textColor(context, R.color.black)
                }
            }
            itemView.setOnClickListener {
                selectPosition = adapterPosition
                notifyDataSetChanged()
            }
        }

    }

    override fun getLayoutResId(viewType: Int): Int = R.layout.item_server_mode


    // Indexes data directly, so it throws when data is empty or holds fewer than selectPosition +
    // 1 items.
    val selectId: AllCarBean.DataBean get() = data[selectPosition]
}

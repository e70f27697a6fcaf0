package com.driver.jyxtrip.ui.adapter

import android.text.TextWatcher
import android.view.View

import cn.sinata.xldutils.utils.setTextChange

import com.driver.jyxtrip.R
import com.driver.jyxtrip.base.BaseRvAdapter
import com.driver.jyxtrip.base.BaseViewHolder
import com.driver.jyxtrip.bean.MajorListMoneyBean

import kotlinx.android.synthetic.main.item_major_sure_money_pooling.view.*

class MajorSureMoneyPoolingAdapter : BaseRvAdapter<MajorListMoneyBean.MajorListMoneyDataBean>() {
    override fun onBindItem(
        holder: BaseViewHolder?,
        view: View?,
        item: MajorListMoneyBean.MajorListMoneyDataBean?
    ) {
        holder?.itemView?.run {
            tv_long_go_name.text = item!!.name
            et_long_go_money.run {
                // Each edit is written straight back into the bound item, so the list data holds
                // the entered amounts. A recycled row drops the listener of its last item and
                // shows this item's amount.
                (tag as? TextWatcher)?.let { removeTextChangedListener(it) }
                setText(if (item.amount == "0") "" else item.amount)
                tag = setTextChange {

                    item.amount = it
                    // An emptied field is stored as "0", so this listener never leaves amount
                    // empty.
                    if (item.amount == ""){
                        item.amount = "0"
                    }
                }
            }
        }
    }

    override fun getLayoutResId(viewType: Int) = R.layout.item_major_sure_money_pooling
}

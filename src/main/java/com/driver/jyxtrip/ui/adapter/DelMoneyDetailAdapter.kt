/*
 * Shows one deduction record per row: the amount formatted to two decimals after a yuan sign, plus
 * its day and name label.
 */
package com.driver.jyxtrip.ui.adapter

import android.view.View
import cn.sinata.xldutils.utils.doubleTwo
import com.driver.jyxtrip.R
import com.driver.jyxtrip.base.BaseRvAdapter
import com.driver.jyxtrip.base.BaseViewHolder
import com.driver.jyxtrip.bean.DelMoneyDetailBean
import kotlinx.android.synthetic.main.item_income_del_money.view.*

class DelMoneyDetailAdapter : BaseRvAdapter<DelMoneyDetailBean.DataBean>() {

    override fun getLayoutResId(viewType: Int) = R.layout.item_income_del_money

    override fun onBindItem(holder: BaseViewHolder?, view: View?, item: DelMoneyDetailBean.DataBean?) {
        holder?.itemView?.apply {
            // Items are assumed non-null; a null item throws here.
            tv_del_money.text = "¥"+doubleTwo(item!!.amount)
            tv_time.text = item.day
            tv_type.text = item.name
        }
    }


}

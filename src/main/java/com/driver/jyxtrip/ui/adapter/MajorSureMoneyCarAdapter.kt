package com.driver.jyxtrip.ui.adapter

import android.text.TextWatcher
import android.view.View

import cn.sinata.xldutils.utils.setTextChange

import com.driver.jyxtrip.R
import com.driver.jyxtrip.base.BaseRvAdapter
import com.driver.jyxtrip.base.BaseViewHolder
import com.driver.jyxtrip.bean.MajorListMoneyBean

import kotlinx.android.synthetic.main.item_major_sure_money_car.view.*

class MajorSureMoneyCarAdapter : BaseRvAdapter<MajorListMoneyBean.MajorListMoneyDataBean>() {
    override fun onBindItem(
        holder: BaseViewHolder?,
        view: View?,
        item: MajorListMoneyBean.MajorListMoneyDataBean?
    ) {
        holder?.itemView?.run {
            tv_name.text = item!!.name
            // Every edit is written straight into the bound item. Clearing the field stores "0"
            // rather than "", so later reads of amount never see an empty string. A recycled row
            // drops the listener of its last item and shows this item's amount.
            (et_crossing_money.tag as? TextWatcher)?.let { et_crossing_money.removeTextChangedListener(it) }
            et_crossing_money.setText(if (item.amount == "0") "" else item.amount)
            et_crossing_money.tag = et_crossing_money.setTextChange {
                item.amount = it
                if (item.amount=="")
                    item.amount="0"
            }
        }
    }

    override fun getLayoutResId(viewType: Int) = R.layout.item_major_sure_money_car
}

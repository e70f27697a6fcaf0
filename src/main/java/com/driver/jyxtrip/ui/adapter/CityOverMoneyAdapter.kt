/*
 * Shows one row per payer, with nickName and the paid amount. The amount is formatted by doubleTwo
 * and suffixed with the 元 unit.
 */
package com.driver.jyxtrip.ui.adapter

import android.view.View
import cn.sinata.xldutils.utils.doubleTwo
import com.driver.jyxtrip.R
import com.driver.jyxtrip.base.BaseRvAdapter
import com.driver.jyxtrip.base.BaseViewHolder
import com.driver.jyxtrip.bean.OrderCityBean
import kotlinx.android.synthetic.main.item_over_city_money.view.*

class CityOverMoneyAdapter : BaseRvAdapter<OrderCityBean.CityDataBean>() {
    override fun onBindItem(holder: BaseViewHolder?, view: View?, item: OrderCityBean.CityDataBean?) {
        holder?.itemView?.run {
            // item!! makes a null item throw before any text is set.
            tv_name.text = item!!.nickName
            tv_money_num.text = item.payMoney.doubleTwo() + "元"
        }
    }

    override fun getLayoutResId(viewType: Int) = R.layout.item_over_city_money

}

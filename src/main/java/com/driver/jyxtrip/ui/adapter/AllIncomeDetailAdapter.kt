/*
 * Fills one row of an account-detail list from a day's record. The total, day and category name go
 * into text fields, and each fee from the nested `data` object goes into its own line. A fee line
 * is hidden when its value is exactly 0.0. The fare and tip captions are renamed for the two
 * small-parcel logistics categories. Every branch sets both states explicitly, since a recycled
 * row may still carry another item's visibility or captions.
 */
package com.driver.jyxtrip.ui.adapter

import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import cn.sinata.xldutils.utils.gone
import cn.sinata.xldutils.utils.visible
import com.driver.jyxtrip.R
import com.driver.jyxtrip.base.BaseRvAdapter
import com.driver.jyxtrip.base.BaseViewHolder
import com.driver.jyxtrip.bean.AllIncomeDetailBean

/**
 * 账户明细
 * */
class AllIncomeDetailAdapter : BaseRvAdapter<AllIncomeDetailBean.DataBean>() {
    override fun onBindItem(holder: BaseViewHolder?, view: View?,
                            item: AllIncomeDetailBean.DataBean?) {
        holder?.apply {
            itemView.apply {
                // The `!!` makes a null item throw here, so every later line can read `item`
                // directly.
                findViewById<TextView>(R.id.tv_money).text = "¥${item!!.amount?.toString()}"
                findViewById<TextView>(R.id.tv_time).text = item.day
                // `tv` is the nested fee breakdown, and every amount line below reads from it.
                val tv = item.data
                findViewById<TextView>(R.id.tv_stop_car_money).text = tv.parkMoney.toString()
                findViewById<TextView>(R.id.tv_car_money).text = tv.travelMoney.toString()
                // The rake is shown with a leading minus, so a rakeMoney of 3.5 appears as "-3.5".
                findViewById<TextView>(R.id.tv_rank_money).text = "-${tv.rakeMoney.toString()}"
                findViewById<TextView>(R.id.tv_use_money).text = tv.tipMoney.toString()
                findViewById<TextView>(R.id.tv_lu_money).text = tv.roadTollMoney.toString()
                findViewById<TextView>(R.id.tv_type).text = item.name.toString()
                findViewById<TextView>(R.id.tv_thank_money).text = tv.thankYouFee.toString()
                findViewById<TextView>(R.id.tv_time_more_money).text = tv.returnMoney.toString()

                //隐藏为0项
                if (tv.parkMoney == 0.0) findViewById<LinearLayout>(R.id.ll_stop_car_money).gone()
                else findViewById<LinearLayout>(R.id.ll_stop_car_money).visible()
                // Each fee line follows the same rule: 0.0 means gone, any other value (including
                // a negative one) means visible. The else branch is needed because a reused row
                // may have hidden the line for an earlier item.
                if (tv.travelMoney == 0.0) findViewById<LinearLayout>(R.id.ll_car_money).gone()
                else findViewById<LinearLayout>(R.id.ll_car_money).visible()
                if (tv.rakeMoney == 0.0) findViewById<LinearLayout>(R.id.ll_rank_money).gone()
                else findViewById<LinearLayout>(R.id.ll_rank_money).visible()
                if (tv.tipMoney == 0.0) findViewById<LinearLayout>(R.id.ll_use_money).gone()
                else findViewById<LinearLayout>(R.id.ll_use_money).visible()
                if (tv.roadTollMoney == 0.0) findViewById<LinearLayout>(R.id.ll_lu_money).gone()
                else findViewById<LinearLayout>(R.id.ll_lu_money).visible()
                if (tv.thankYouFee == 0.0) findViewById<LinearLayout>(R.id.ll_thank_money).gone()
                else findViewById<LinearLayout>(R.id.ll_thank_money).visible()
                if (tv.returnMoney == 0.0) findViewById<LinearLayout>(R.id.ll_time_more_money).gone()
                else findViewById<LinearLayout>(R.id.ll_time_more_money).visible()

                // Only these two exact category names switch the captions to logistics fee and
                // urgent fee. Any other name, including null, restores the default fare and tip
                // captions, so a recycled row never keeps the wrong labels.
                if (item.name == "同城小件物流" || item.name == "跨城小件物流") {
                    findViewById<TextView>(R.id.tv_car_money_name).text = "物流费用"
                    findViewById<TextView>(R.id.tv_small_money).text = "加急费用" //小费->加急费用
                } else {
                    findViewById<TextView>(R.id.tv_car_money_name).text = "车费"
                    findViewById<TextView>(R.id.tv_small_money).text = "小费"
                }

            }
        }
    }

    /**
     * Every row uses the same layout regardless of viewType.
     */
    override fun getLayoutResId(viewType: Int): Int = R.layout.item_all_income_detail
}

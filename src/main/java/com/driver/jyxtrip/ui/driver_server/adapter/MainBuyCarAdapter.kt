/*
 * Binds each used-car listing to a card, deriving every value from its own MyBuyCarListData item.
 * The image, title, year with mileage, price and owner badge are all set on each bind, so recycled
 * cards show no leftover values.
 */
package com.driver.jyxtrip.ui.driver_server.adapter

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import cn.sinata.xldutils.utils.doubleTwo
import com.driver.jyxtrip.R
import com.driver.jyxtrip.base.BaseRvAdapter
import com.driver.jyxtrip.base.BaseViewHolder
import com.driver.jyxtrip.bean.MyBuyCarListData
import com.driver.jyxtrip.utils.DateUtil
import com.driver.jyxtrip.utils.glide.GlideUtil

class MainBuyCarAdapter : BaseRvAdapter<MyBuyCarListData>() {
    override fun onBindItem(holder: BaseViewHolder?, view: View?, item: MyBuyCarListData?) {
        holder?.itemView?.let { v ->
            val list = item!!.imgUrl.split(",")
            item?.let {
                GlideUtil.load(v.context, if (list.isNotEmpty()){
                    list[0]
                }else{
                    ""
                }, v.findViewById<ImageView>(R.id.iv_img), 2)
                // userType 3 picks the company label and the yellow badge set further down; any
                // other value gets the personal label and the blue badge.
                v.findViewById<TextView>(R.id.tv_car_type).text =
                    if (item.userType == 3) "企业车辆" else "个人车辆"
                v.findViewById<TextView>(R.id.tv_name).text = item.title
                // licensingTime is parsed with the pattern yyyy-MM-dd into a timestamp, then
                // formatted again with only yyyy, so the card shows just the year before the
                // mileage.
                val dateToStamp = DateUtil.dateToStamp("yyyy-MM-dd", item.licensingTime)
                v.findViewById<TextView>(R.id.tv_time).text =
                    DateUtil.getTime("yyyy", dateToStamp) + "年｜${item.mileage}万公里"
                // Dividing by 10000 gives the price in units of 万, so 85000 becomes 8.5 before
                // doubleTwo formats it.
                v.findViewById<TextView>(R.id.tv_money).text =
                    (item.transferPriceStr / 10000).doubleTwo() + "万元"
                v.findViewById<TextView>(R.id.tv_car_type)
                    .setBackgroundResource(if (item.userType == 3) R.drawable.yellow_server_job_4 else R.drawable.yellow_server_job_blue)
            }
        }

    }

    override fun getLayoutResId(viewType: Int): Int {
        return R.layout.item_main_buy_car
    }
}

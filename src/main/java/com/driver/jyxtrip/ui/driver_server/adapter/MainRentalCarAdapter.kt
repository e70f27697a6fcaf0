/*
 * Binds rental car entries to item rows. For each item it loads the first image, sets the vehicle
 * type label from userType, shortens long titles, and shows the address and daily rent.
 */
package com.driver.jyxtrip.ui.driver_server.adapter

import android.view.View
import cn.sinata.xldutils.utils.doubleTwo
import com.driver.jyxtrip.R
import com.driver.jyxtrip.base.BaseRvAdapter
import com.driver.jyxtrip.base.BaseViewHolder
import com.driver.jyxtrip.bean.MyBuyCarListData
import com.driver.jyxtrip.utils.glide.GlideUtil
import kotlinx.android.synthetic.main.item_main_rental_car.view.*

class MainRentalCarAdapter : BaseRvAdapter<MyBuyCarListData>(){

    override fun getLayoutResId(viewType: Int): Int {
        return R.layout.item_main_rental_car
    }

    override fun onBindItem(holder: BaseViewHolder?, view: View?, item: MyBuyCarListData?) {
        holder?.itemView?.run {
            // Throws a NullPointerException if bound with a null item; everything below assumes
            // the item is non-null.
            item!!

            // imgUrl holds comma-separated urls; the first one is shown
            val imgUrl = item.imgUrl.split(",").run {
                if (isNotEmpty()) {
                    this[0]
                } else {
                    ""
                }
            }
            GlideUtil.load(context,imgUrl,iv_img,2)

            tv_car_type_rental.run {
                text=if (item.userType==3) {
                    "企业车辆"
                } else {
                    "个人车辆"
                }
            }

            // Titles longer than 17 characters keep their first 17 and gain "...", so a
            // 20-character title shows as 17 characters plus the ellipsis.
            val title=if (item.title.length>17) {
                item.title.substring(0,17)+"..."
            } else {
                item.title
            }

            tv_name.text=title
            tv_site.text=item.addres
            tv_money.text="${item.rentMoneyStr.doubleTwo()}元/天"

            // Uses the same userType 3 test as the label text above, so the label and its
            // background always change together.
            tv_car_type_rental.setBackgroundResource(if (item.userType==3) {
                R.drawable.yellow_server_job_4
            } else R.drawable.yellow_server_job_blue)

        }
    }
}

/*
 * Binds the user's car-sale listings into rows showing the first image, owner type, title, a
 * mileage/date/city summary and the price. When type is 2, each row also shows a status badge.
 * Rows whose status is neither 1 nor 2 also get a delete button. That button asks for
 * confirmation, calls the delete endpoint and drops the row once the call succeeds.
 */
package com.driver.jyxtrip.ui.driver_server.adapter

import android.view.View

import cn.sinata.xldutils.utils.clickDelay
import cn.sinata.xldutils.utils.doubleTwo
import cn.sinata.xldutils.utils.gone
import cn.sinata.xldutils.utils.textColor
import cn.sinata.xldutils.utils.visible

import com.driver.jyxtrip.R
import com.driver.jyxtrip.base.BaseRvAdapter
import com.driver.jyxtrip.base.BaseViewHolder
import com.driver.jyxtrip.bean.MyBuyCarListData
import com.driver.jyxtrip.netUtls.Api
import com.driver.jyxtrip.netUtls.callNet
import com.driver.jyxtrip.netUtls.getMapByAny
import com.driver.jyxtrip.ui.DialogUtil
import com.driver.jyxtrip.utils.glide.GlideUtil

import kotlinx.android.synthetic.main.item_rental_list_buy.view.*

class BuyListAdapter : BaseRvAdapter<MyBuyCarListData>() {
    // Chooses the row mode: only 2 shows the status badge, overlay and delete button. Any other
    // value leaves the badge and delete button hidden.
    var type=1
    override fun onBindItem(holder: BaseViewHolder?, v: View?, item: MyBuyCarListData?) {
        holder?.itemView?.apply {
            // Rows are recycled, so both views are hidden on every bind before type 2 may reveal
            // them again.
            tv_statue.gone()
            iv_delete.gone()
            when(type){
                2->{
                    tv_statue.visible()
                    view_meng.visible()
                    // Listings with status 1 or 2 never get a delete button; any other status
                    // does.
                    if (item!!.status != 1 && item.status != 2) {
                        iv_delete.visible()
                    }
                }
            }

            // The colour is reset to white first so a recycled row that last showed status 5 does
            // not stay red.
            tv_statue.textColor(context, R.color.white)
            if (item!!.status == 5) {
                tv_statue.textColor(context, R.color.red_main)
            }
            if (item.imgUrl.isNotEmpty())
                // Only the first of the comma-separated image URLs is loaded, and an empty imgUrl
                // skips loading.
                GlideUtil.load(context, item.imgUrl.split(",")[0], iv_img, 2)
            tv_type_name.text = if (item.userType == 3) "企业车辆" else "个人车辆"
            tv_statue.text = item.statueStr
            tv_content.text = item.title
            tv_content_dis.text = "${item.mileage}万公里/${item.licensingTime}/${item.cityName}"
            // price is shown in units of ten thousand
            tv_price.text = "${(item.transferPriceStr / 10000).doubleTwo()}万"
            iv_delete.clickDelay {
                DialogUtil.getDelAndSureDialog(context, "删除后数据将不会恢复，确认删除？", {}, {
                    val map = getMapByAny()
                    map["id"]=item.id
                    // Sends the listing id with type 2 to the shared delete endpoint.
                    map["type"]=2
                    callNet(context,Api.delete,map){
                        // The deleted item itself is removed, wherever it now sits.
                        data.remove(item)
                        // Every row is rebound, since positions after the removed item have
                        // shifted.
                        notifyDataSetChanged()
                    }
                })
            }
        }
    }

    override fun getLayoutResId(viewType: Int): Int = R.layout.item_rental_list_buy

}

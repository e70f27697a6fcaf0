/*
 * Binds rental car listings into RecyclerView rows, filling address, owner type, status, title,
 * daily price and the first photo. The `type` field switches the rows: 2 shows the status label,
 * the overlay, and a delete icon for items whose status is neither 1 nor 2. Delete asks for
 * confirmation, sends the item id to the delete endpoint, then removes the item from the adapter's
 * data in the network callback and redraws the list.
 */
package com.driver.jyxtrip.ui.driver_server.adapter

import android.view.View
import cn.sinata.xldutils.utils.callPhone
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
import kotlinx.android.synthetic.main.item_rental_list.view.*

class RentalListAdapter : BaseRvAdapter<MyBuyCarListData>() {
    var type = 1

    override fun getLayoutResId(viewType: Int): Int {
        return R.layout.item_rental_list
    }

    override fun onBindItem(holder: BaseViewHolder?, view: View?, item: MyBuyCarListData?) {
        holder?.itemView?.let { itemView ->
            itemView.tv_statue.gone()
            itemView.iv_delete.gone()
            if (type == 2) {
                itemView.tv_statue.visible()
                itemView.view_meng.visible()
                if (item!!.status != 1 && item.status != 2)
                    itemView.iv_delete.visible()
            }

            itemView.iv_call.clickDelay {
                callPhone(itemView.context, item!!.contactsPhone)
            }
            // The color is reset to white on every bind so that a reused row from a status 5 item
            // does not stay red.
            itemView.tv_statue.textColor(itemView.context, R.color.white)
            if (item!!.status == 5){
                itemView.tv_statue.textColor(itemView.context, R.color.red_main)
            }


            // imgUrl holds comma-separated URLs and only the first is loaded, so "a.jpg,b.jpg"
            // loads "a.jpg".
            if (item.imgUrl.isNotEmpty()) {
                GlideUtil.load(
                    itemView.context,
                    item.imgUrl.split(",")[0],
                    itemView.iv_img,
                    2
                )
            }

            itemView.tv_site.text = item.provinceName + item.cityName + item.addres
            itemView.tv_type_name.text = if (item.userType == 3) "企业车辆" else "个人车辆"
            itemView.tv_statue.text = item.statueStr
            itemView.tv_content.text = item.title
            itemView.tv_price.text = "" + item.rentMoneyStr.doubleTwo() + "元/天"
            itemView.iv_delete.clickDelay {
                DialogUtil.getDelAndSureDialog(itemView.context, "删除后数据将不会恢复，确认删除？", {}, {
                    val map = getMapByAny()
                    // The request carries the item's id plus a fixed type of 1.
                    map["id"] = item.id
                    map["type"] = 1
                    itemView.context.callNet(Api.delete, map) {
                        // The deleted item itself is removed, wherever it now sits.
                        data.remove(item)
                        // The whole list is redrawn because the removed row's position is not
                        // tracked.
                        notifyDataSetChanged()
                    }
                })
            }

        }
    }
}

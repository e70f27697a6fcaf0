/*
 * Renders merchant coupon cards whose background follows the adapter-wide type flag and whose
 * content follows each coupon's own type. Type 1 coupons show a two-decimal discount price and a
 * minimum-spend hint. Other coupons show the name label and a hint taken from HtmlUtils on the
 * HTML content with argument 10, followed by an ellipsis. Tapping the history label opens
 * MerchantHistoryActivity with the coupon id and activity id.
 */
package com.driver.jyxtrip.ui.adapter

import android.view.View
import cn.sinata.xldutils.utils.clickDelay
import cn.sinata.xldutils.utils.doubleTwo
import cn.sinata.xldutils.utils.gone
import cn.sinata.xldutils.utils.visible
import com.driver.jyxtrip.R
import com.driver.jyxtrip.base.BaseRvAdapter
import com.driver.jyxtrip.base.BaseViewHolder
import com.driver.jyxtrip.bean.CouponData
import com.driver.jyxtrip.ui.merchant.MerchantHistoryActivity
import com.driver.jyxtrip.utils.HtmlUtils
import kotlinx.android.synthetic.main.item_conpon_merchant_list.view.*
import org.jetbrains.anko.startActivity

class ConponMerchantListAdapter : BaseRvAdapter<CouponData>() {
    /**
     * Set this before binding: 1 picks the orange card background, and any other value picks the
     * gray one.
     */
    var type=1
    override fun getLayoutResId(viewType: Int)= R.layout.item_conpon_merchant_list

    override fun onBindItem(holder: BaseViewHolder?, view: View?, item: CouponData?) {
        if (holder != null) {
            if (type == 1) {
                holder.itemView.con_back.setBackgroundResource(R.mipmap.mer_item_back_orange)

            } else {
                holder.itemView.con_back.setBackgroundResource(R.mipmap.mer_item_back_gray)
            }
            // Null or empty counts are written back into the item as "0", so the summary line
            // never shows null.
            if (item!!.receive.isNullOrEmpty()) {
                item.receive = "0"
            }
            if (item.writeOff.isNullOrEmpty()) {
                item.writeOff = "0"
            }
            holder.itemView.tv_histoty.clickDelay {
                context.startActivity<MerchantHistoryActivity>("couponId" to "${item.id}","activityId" to item.activityId)
            }
            // Both views are hidden first so that a recycled view doesn't keep the previous
            // coupon's visibility.
            holder.itemView.tv_price.gone()
            holder.itemView.tv_name.gone()
            if (item.type == 1) {
                holder.itemView.tv_price.visible()
                holder.itemView.tv_price.text = "¥ ${item.discount.doubleTwo()}"
            } else {
                holder.itemView.tv_name.visible()

            }
            holder.itemView.tv_name_main.text = item.name
            holder.itemView.tv_number.text = "${item.totalNum}张券，领取有${item.receive}人，使用${item.writeOff}人"
            if (item.type == 1) {
                holder.itemView.tv_hint.text = "店铺购买满${item.fullAmount}元使用"

            } else {
                holder.itemView.tv_hint.text = "${HtmlUtils.getTextFromHtmlNum(item.content,10)}..."

            }


        }


    }


}

/*
 * Binds one coupon card styled by type: 1 gives an orange card with a fixed amount and a
 * minimum-spend rule, while any other value gives a gray card with a marker, a name view and a
 * shortened HTML description. The outer adapter sets type and toggles isAll, and getDataItemCount
 * reads isAll to show at most two cards until expanded. Tapping a card or its details label opens
 * MerchantHaveActivity with the coupon as JSON plus the type.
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
import com.driver.jyxtrip.bean.MerchantCouponData
import com.driver.jyxtrip.ui.merchant.MerchantHaveActivity
import com.driver.jyxtrip.utils.DateUtil
import com.driver.jyxtrip.utils.HtmlUtils
import com.google.gson.Gson
import kotlinx.android.synthetic.main.item_conpon_merchant_item.view.*
import org.jetbrains.anko.startActivity

class ConponMerchantitemAdapter : BaseRvAdapter<MerchantCouponData>() {
    var type = 1
    var isAll = false

    /**
     * When collapsed, the count is capped at two: five coupons show 2 and one shows 1; a null list
     * counts as 0.
     */
    override fun getDataItemCount() = if (! isAll) if ((data?.size ?:0) >=2) 2 else data?.size ?:0 else data?.size ?:0

    override fun getLayoutResId(viewType: Int) = R.layout.item_conpon_merchant_item

    override fun onBindItem(holder: BaseViewHolder?, view: View?, item: MerchantCouponData?) {

        holder?.itemView?.apply {

            if (type == 1) {
                con_back.setBackgroundResource(R.mipmap.mer_item_back_orange)
                iv_none.gone()
            } else {
                con_back.setBackgroundResource(R.mipmap.mer_item_back_gray)
                iv_none.visible()
            }

            // Both views are hidden first because a recycled row may keep the other type's
            // visibility.
            tv_price.gone()
            tv_name.gone()
            tv_histoty.text = "查看详情"

            item!!.apply {

                //固定面额
                if (type == 1) {
                    tv_price.visible()
                    tv_price.text = "¥ " + doubleTwo(discount)
                } else tv_name.visible()//折扣
                tv_title.text = name

                //过期时间
                val endStamp = DateUtil.dateToStamp("yyyy-MM-dd HH:mm:ss", endTime)
                var between = endStamp - System.currentTimeMillis()
                // Integer division drops the partial day, hence the +1 below: 36 hours left gives
                // 1, shown as 2 days.
                var day = between / (1000 * 60 * 60 * 24)
                tv_price_num.text = "距离到期仅剩${(day.toInt() + 1)}天"
                // Past the end time, the countdown text is overwritten with the expired label.
                if (endStamp - System.currentTimeMillis() < 0) tv_price_num.text = "已到期"

                //规则
                if (type == 1) tv_hint.text = "店铺购买满" + fullAmount.toString() + "元使用"
                else tv_hint.text = HtmlUtils.getTextFromHtmlNum(item.content,10)+"..."

                clickDelay {
                    this@ConponMerchantitemAdapter.context.startActivity<MerchantHaveActivity>("data" to Gson().toJson(this@apply), "type" to this@ConponMerchantitemAdapter.type)
                }

                tv_histoty.clickDelay {
                    this@ConponMerchantitemAdapter.context.startActivity<MerchantHaveActivity>("data" to Gson().toJson(this@apply), "type" to this@ConponMerchantitemAdapter.type)
                }


            }

        }

    }
}

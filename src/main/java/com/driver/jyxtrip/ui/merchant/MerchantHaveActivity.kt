/*
 * Shows the details of one merchant coupon, which arrives as JSON in the "data" intent extra.
 * initView parses that JSON into a MerchantCouponData and fills the layout's views from it,
 * reached through Kotlin synthetic properties, so it must run after setContentView has inflated
 * the layout. The intent's own "type" extra picks the card styling, and the coupon's type picks
 * between a price label and a text hint. The screen also shows the days left before expiry and the
 * merchant's contact details. It ends by rendering a QR code for the coupon code.
 */
package com.driver.jyxtrip.ui.merchant

import cn.sinata.xldutils.utils.doubleTwo
import cn.sinata.xldutils.utils.gone
import cn.sinata.xldutils.utils.visible
import com.driver.jyxtrip.R
import com.driver.jyxtrip.base.MyBaseActivity
import com.driver.jyxtrip.bean.MerchantCouponData
import com.driver.jyxtrip.utils.DateUtil
import com.driver.jyxtrip.utils.HtmlUtils
import com.driver.jyxtrip.utils.QRCodeUtil
import com.driver.jyxtrip.utils.glide.GlideUtil
import com.scwang.smartrefresh.layout.util.SmartUtil
import kotlinx.android.synthetic.main.activity_merchant_have.*

class MerchantHaveActivity : MyBaseActivity() {
    val code by lazy { intent.getStringExtra("da") }

    val data by lazy { intent.getStringExtra("data") }

    val type by lazy { intent.getIntExtra("type", 0) }

    var bean: MerchantCouponData? = null
    override fun setContentView() {
        setContentView(R.layout.activity_merchant_have)
    }

    override fun initView() {
        setTitleText("优惠券详情")
        // If the JSON parses to null, the let block below is skipped and the price, name and
        // history views stay hidden.
        bean = gson.fromJson(data, MerchantCouponData::class.java)
        tv_price.gone()
        tv_name.gone()
        tv_histoty.gone()
        bean?.let {
            // An intent type of 1 gets the orange card; any other value gets the gray card and
            // shows iv_none.
            if (type == 1) {
                con_back.setBackgroundResource(R.mipmap.mer_item_back_orange)
                iv_none.gone()
            } else {
                con_back.setBackgroundResource(R.mipmap.mer_item_back_gray)

                iv_none.visible()
            }
            if (bean!!.type == 1) {
                tv_price.visible()
                tv_price.text = "¥" + bean!!.discount.doubleTwo().toString()
            } else {
                tv_name.visible()
            }
            tv_name_main.text = bean!!.name
            var lo = DateUtil.dateToStamp("yyyy-MM-dd HH:mm:ss", bean!!.endTime) - System.currentTimeMillis()
            // The division is on Long milliseconds and truncates, so any part of a day counts as a
            // whole day: an end time 36 hours ahead gives 129600000 / 86400000 = 1, plus 1, which
            // shows 2 days.
            tv_number.text = "距离到期仅剩" + (lo / 86400000 + 1).toInt() + "天"
            var endT = DateUtil.dateToStamp("yyyy-MM-dd HH:mm:ss", bean!!.endTime) - System.currentTimeMillis()
            // Once the end time has passed, this replaces the countdown text set just above.
            if (endT < 0) {
                tv_number.text = "已到期"
            }
            when (it.type) {
                1 -> {
                    tv_hint.text = "店铺购买满" + it.fullAmount + "元使用"

                }
                else -> {
                    tv_hint.text = HtmlUtils.getTextFromHtmlNum(it.content, 11130)

                }
            }
            GlideUtil.loady(this, it.headImg, iv_head_mer)
            tv_name_mer.text = it.merchantName
            tv_mer_location.text = "商家地址：" + it.address
            tv_master.text = "姓名：" + it.contactName
            tv_con_phone.text = "电话：" + it.contactPhone
            // The QR payload is the coupon code with a "merchantCoupon:" prefix, drawn as a 166dp
            // square bitmap.
            val mBitmap = QRCodeUtil.createQRCodeBitmap("merchantCoupon:" + it.code, SmartUtil.dp2px(166f), SmartUtil.dp2px(166f))

            iv_code_qr.setImageBitmap(mBitmap)
        }


    }

    override fun setOnclick() {
    }

}

/*
 * Shows one merchant coupon, identified by the "code" extra, and lets the user write it off.
 * initView requests the detail through callDetail, which parses the reply into CouponDetailData
 * and hands it to a callback. The callback fills the views, applies valid or invalid styling and
 * wires the use button to callOffwer. callOffwer asks for confirmation, posts the same code to the
 * write-off endpoint and closes the screen on success.
 */
package com.driver.jyxtrip.ui.merchant

import android.widget.TextView
import android.widget.Toast
import androidx.constraintlayout.widget.ConstraintLayout
import cn.sinata.xldutils.utils.clickDelay
import cn.sinata.xldutils.utils.doubleTwo
import cn.sinata.xldutils.utils.gone
import cn.sinata.xldutils.utils.visible
import com.driver.jyxtrip.R
import com.driver.jyxtrip.base.MyBaseActivity
import com.driver.jyxtrip.bean.CouponDetailBean
import com.driver.jyxtrip.bean.CouponDetailData
import com.driver.jyxtrip.netUtls.Api
import com.driver.jyxtrip.netUtls.callNet
import com.driver.jyxtrip.netUtls.getMapByAny
import com.driver.jyxtrip.ui.DialogUtil
import com.driver.jyxtrip.utils.DateUtil
import com.driver.jyxtrip.utils.HtmlUtils

/**
 * 商家券的详情
 */
class MerchantDetailActivity : MyBaseActivity() {
    override fun setContentView() {
        setContentView(R.layout.activity_merchant_detail)
    }

    /**
     * Read lazily from the "code" extra; a missing extra is sent as "" in both the detail
     * and write-off requests.
     */
    val code: String? by lazy { intent.getStringExtra("code") }

    override fun initView() {
        val tvHis = findViewById<TextView>(R.id.tv_histoty)
        tvHis.gone()

        // Everything below runs inside the detail callback, so the views keep their layout state
        // until a response is parsed.
        callDetail {
            val tvPrice = findViewById<TextView>(R.id.tv_price)
            tvPrice.gone()
            val tvName = findViewById<TextView>(R.id.tv_name)
            tvName.gone()
            tvHis.gone()

            // Null or empty receive and writeOff values are replaced with "0" on the data object;
            // neither is read again in this method.
            if (it.receive.isNullOrEmpty()) {
                it.receive = "0"
            }
            if (it.writeOff.isNullOrEmpty()) {
                it.writeOff = "0"
            }
            // Status 1 is the only value treated as valid here: it selects the orange background
            // and the "有效" label, and it leaves the use button enabled. Any other status greys the
            // card and disables the button below.
            if (it.status == 1) {
                val bg = findViewById<ConstraintLayout>(R.id.con_back)
                bg.setBackgroundResource(R.mipmap.mer_item_back_orange)
            } else {
                val bg = findViewById<ConstraintLayout>(R.id.con_back)
                bg.setBackgroundResource(R.mipmap.mer_item_back_gray)
            }
            // Type 1 shows the discount as a price and, further down, a minimum-spend hint; any
            // other type shows the name view and a hint taken from the HTML content.
            if (it.type == 1) {
                tvPrice.visible()
                tvPrice.text = "¥ " + it.discount.doubleTwo()
            } else {

                tvName.visible()
            }
            val tvNameMain = findViewById<TextView>(R.id.tv_name_main)
            tvNameMain.text = it.name
            val cutDownMillis = DateUtil.dateToStamp("yyyy-MM-dd HH:mm:ss", it.endTime)

            // Whole days left, truncated by integer division by 86,400,000 ms, then shown plus
            // one. For example, 2.5 days left gives 2, displayed as 3, and half a day left gives
            // 0, displayed as 1.
            val days2 = (cutDownMillis - System.currentTimeMillis()) / (1000 * 60 * 60 * 24)

            val tvNumber = findViewById<TextView>(R.id.tv_number)
            tvNumber.text = "距离到期仅剩" + (days2.toInt() + 1 ).toString() + "天"
            // A past end time overrides the count text. For an end time less than a day ago, days2
            // truncates to 0, so this check, not days2, is what catches it.
            if ((cutDownMillis - System.currentTimeMillis()) < 0) {
                tvNumber.text = "已到期"
            }

            val tvHint = findViewById<TextView>(R.id.tv_hint)
            if (it.type == 1) {
                tvHint.text = "店铺购买满" + it.fullAmount.toString() + "元使用"
            } else {
                tvHint.text = HtmlUtils.getTextFromHtmlNum(it.content, 1130)
            }
            val tvStatu = findViewById<TextView>(R.id.tv_statue)
            tvStatu.text = if (it.status == 1) "有效" else "无效"
            val tvNameM = findViewById<TextView>(R.id.tv_name_m)
            tvNameM.text = it.userName

            val tvUserPone = findViewById<TextView>(R.id.tv_user_phone)
            tvUserPone.text = it.phone
            setTitleText(it.merchantName)

            val tvUse = findViewById<TextView>(R.id.tv_use )
            // The write-off uses the activity's code extra, not a value from the response.
            tvUse.clickDelay {
                callOffwer(code)
            }
            if (it.status != 1) {
                with(tvUse) {
                    setBackgroundResource(R.drawable.bg_login_false)
                    isClickable = false
                    isEnabled = false
                }
            }
        }
    }

    /**
     * The cancel action does nothing; only the confirm action sends the write-off request, and on
     * success it shows a toast and leaves via onBackPressed.
     */
    fun callOffwer(code: String?) {
        DialogUtil.getDelAndSureDialog(this, "确定核销吗？", {}) {
            val map = getMapByAny()
            map["code"] = code ?: ""
            val url = Api.writeOffMerchantCoupon
            callNet(this, url, map) {
                val toast = Toast.makeText(this, "核销成功", Toast.LENGTH_SHORT)
                toast.show()
                onBackPressed()
            }
        }
    }


    /**
     * Sends the code, or an empty string when the extra is absent, to the detail endpoint, then
     * parses the reply with gson into CouponDetailBean and passes its data to function.
     */
    private fun callDetail(function: (CouponDetailData) -> Unit) {
        val map = getMapByAny()
        map["code"] = code ?: ""
        val url = Api.getUserMerchantCoupon
        callNet(this, url, map) {
            val bean = gson.fromJson(it, CouponDetailBean::class.java)
            function(bean.data)
        }
    }

    /**
     * Attaches a click handler to the same use button that initView wires, opening the
     * dialog_use_mer dialog; the dialog's sure button only dismisses it.
     */
    override fun setOnclick() {

        val tvUse = findViewById<TextView>(R.id.tv_use)

        tvUse.clickDelay {
            val tvDialog = DialogUtil.getDialog(this , R.layout.dialog_use_mer )
            val tvSony = DialogUtil.getView(tvDialog).findViewById<TextView>(R.id.tv_sure)
            tvSony.clickDelay {
                tvDialog.dismiss()
            }
        }


    }
}

/*
 * Shows a payment QR code built from the "url" intent extra, drawn at 220dp square, along with the
 * amount from the "money" extra. The screen is display-only and registers no click handlers.
 */
package com.driver.jyxtrip.ui.main.add_order

import android.graphics.Bitmap
import android.widget.ImageView
import android.widget.TextView
import com.driver.jyxtrip.R
import com.driver.jyxtrip.base.MyBaseActivity
import com.driver.jyxtrip.utils.QRCodeUtil
import com.scwang.smartrefresh.layout.util.SmartUtil

class PayQrCodeActivity:MyBaseActivity(){
    val url by lazy { intent.getStringExtra("url") }

    override fun setContentView() {
        setContentView(R.layout.activity_qr_code_pay)
    }

    override fun initView() {
        setTitleText("扫码支付")
        val createQRCodeBitmap: Bitmap? = QRCodeUtil.createQRCodeBitmap(url, SmartUtil.dp2px(220f), SmartUtil.dp2px(220f))
        findViewById<ImageView>(R.id.iv_qr_code).setImageBitmap(createQRCodeBitmap)

        // The amount is rounded to two decimals after the yuan sign. For example, 12.5 becomes
        // "¥12.50", and a missing extra falls back to 0.0, giving "¥0.00".
        val money = String.format("¥%.2f", intent.getDoubleExtra("money",0.0))
        findViewById<TextView>(R.id.tv_money).text = money
    }

    override fun setOnclick() {
    }

}

package com.driver.jyxtrip.base

import android.widget.Toast
import com.alipay.sdk.app.PayTask

/**
 * A screen that pays through Alipay: payV2 hands the signed order string from the server to the
 * Alipay SDK off the main thread, and a paid answer (resultStatus 9000) calls aliPaySuccess.
 */
abstract class BaseAlipayActivity : MyBaseActivity() {

    fun payV2(orderInfo: String?) {
        Thread {
            val result = PayTask(this).payV2(orderInfo, true)
            runOnUiThread {
                when (result["resultStatus"]) {
                    "9000" -> aliPaySuccess()
                    "6001" -> Toast.makeText(this, "支付取消", Toast.LENGTH_SHORT).show()
                    else -> Toast.makeText(this, "支付失败", Toast.LENGTH_SHORT).show()
                }
            }
        }.start()
    }

    open fun aliPaySuccess() {}
}

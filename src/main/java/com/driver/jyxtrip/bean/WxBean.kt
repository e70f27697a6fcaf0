package com.driver.jyxtrip.bean

import com.google.gson.annotations.SerializedName

/**
 * Payment order: the WeChat pay request fields, or tn for UnionPay.
 */
data class WxBean(
    val code: Int,
    val data: DataBean,
    val msg: String
) {
    data class DataBean(
        val appid: String,
        val partnerid: String,
        val prepayid: String,
        val noncestr: String,
        val timestamp: String,
        @SerializedName("package")
        val packageValue: String,
        val sign: String,
        val tn: String
    )
}

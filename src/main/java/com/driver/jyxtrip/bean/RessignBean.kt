package com.driver.jyxtrip.bean

/**
 * Fee for handing an order to another driver; no amount means no fee.
 */
data class RessignBean(
    val code: Int,
    val data: DataBean,
    val msg: String
) {
    data class DataBean(val amount: String?)
}

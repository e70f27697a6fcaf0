package com.driver.jyxtrip.bean

/**
 * Price quote of a cross-city order.
 */
data class QueryOrderMoneyBean(
    val code: Int,
    val data: DataBean,
    val msg: String
) {
    data class DataBean(
        val orderId: String,
        val money: Double,
        val price: String?,
        val distance: Double
    )
}

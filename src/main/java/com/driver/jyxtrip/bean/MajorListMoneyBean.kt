package com.driver.jyxtrip.bean

/**
 * Additional fee items of an order; the driver types each amount in, and the list goes back as
 * JSON.
 */
data class MajorListMoneyBean(
    val code: Int,
    val data: List<MajorListMoneyDataBean>,
    val msg: String
) {
    data class MajorListMoneyDataBean(
        val name: String,
        var amount: String
    )
}

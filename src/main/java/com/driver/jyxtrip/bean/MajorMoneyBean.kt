package com.driver.jyxtrip.bean

/**
 * The fee breakdown of an order.
 */
data class MajorMoneyBean(
    val code: Int,
    val data: MoneyInfo1Wapper,
    val msg: String
)

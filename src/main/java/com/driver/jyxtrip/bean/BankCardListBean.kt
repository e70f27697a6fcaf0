package com.driver.jyxtrip.bean

/**
 * The driver's bound bank cards.
 */
data class BankCardListBean(
    val code: Int,
    val data: List<MyBank>,
    val msg: String
)

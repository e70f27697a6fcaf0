package com.driver.jyxtrip.bean

/**
 * Banks or bank branches to pick from; data may be absent.
 */
data class BankNameListBean(
    val code: Int,
    val data: List<BankName>?,
    val msg: String
)

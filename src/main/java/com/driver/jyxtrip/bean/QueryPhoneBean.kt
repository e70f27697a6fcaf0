package com.driver.jyxtrip.bean

/**
 * The customer service phone number of an area; data may be absent.
 */
data class QueryPhoneBean(
    val code: Int,
    val data: DataBean?,
    val msg: String
) {
    data class DataBean(val phone: String)
}

package com.driver.jyxtrip.bean

/**
 * The dispatch phone number of a line.
 */
data class PhoneCheckBean(
    val code: Int,
    val data: DataBean,
    val msg: String
) {
    data class DataBean(val scheduling: String)
}

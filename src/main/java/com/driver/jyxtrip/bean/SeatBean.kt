package com.driver.jyxtrip.bean

/**
 * Seats already taken on a shift, comma-separated in content.
 */
data class SeatBean(
    val code: Int,
    val data: DataBeanX,
    val msg: String
) {
    data class DataBeanX(val content: String)
}

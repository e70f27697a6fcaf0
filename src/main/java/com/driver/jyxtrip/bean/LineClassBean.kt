package com.driver.jyxtrip.bean

/**
 * Shifts of a line on one day; state 1 can't be booked, 2 booked, 3 free to book.
 */
data class LineClassBean(
    val code: Int,
    val data: MutableList<DataBean>,
    val msg: String
) {
    data class DataBean(
        val id: Int,
        val time: String,
        var state: Int
    )
}

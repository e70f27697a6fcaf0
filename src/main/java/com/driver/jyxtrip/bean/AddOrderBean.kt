package com.driver.jyxtrip.bean

/**
 * Answer of a new cross-city order: data carries the id of the order just made.
 */
data class AddOrderBean(
    val code: Int,
    val data: DataBean,
    val msg: String
) {
    data class DataBean(val id: Int)
}

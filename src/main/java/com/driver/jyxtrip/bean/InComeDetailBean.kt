/*
 * Holds the activity income rows from the code/msg/data answer, each with an amount, day and name.
 */
package com.driver.jyxtrip.bean

/**
 * Activity income rows.
 */
data class InComeDetailBean(
    val code: Int,
    val data: MutableList<DataBean>,
    val msg: String
) {
    data class DataBean(
        val amount: Double,
        val day: String,
        val name: String
    )
}

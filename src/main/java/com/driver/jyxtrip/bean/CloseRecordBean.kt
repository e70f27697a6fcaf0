/*
 * Holds the withdrawal records from the server's code/msg/data answer, each with a time and
 * amount.
 */
package com.driver.jyxtrip.bean

/**
 * Withdrawal records.
 */
data class CloseRecordBean(
    val code: Int,
    val data: MutableList<DataBean>,
    val msg: String
) {
    data class DataBean(
        val insertTime: String,
        val money: Double
    )
}

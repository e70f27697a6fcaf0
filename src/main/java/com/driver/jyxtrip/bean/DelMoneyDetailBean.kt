/*
 * Holds the driver's deduction rows from the code/msg/data answer, each with an amount, day and
 * name.
 */
package com.driver.jyxtrip.bean

/**
 * Deductions (penalties) of the driver.
 */
data class DelMoneyDetailBean(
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

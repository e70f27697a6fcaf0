/*
 * Groups a pooled trip's orders with its counts and money totals.
 */
package com.driver.jyxtrip.bean

data class OrderPoolingData(
    val emergencyCall: String,
    val line: String,
    val orderNumber: String,
    val orders: MutableList<OrderBean.DataBean>,
    val peopleNumber: String,
    val serverMoney: String,
    val totalMoney: String
){
    /**
     * Parsed on every read: an empty totalMoney gives 0.0, "12.5" gives 12.5, and non-numeric text
     * throws NumberFormatException.
     */
    val totalMoneyValue: Double get() = if (totalMoney.isNullOrEmpty()) 0.0 else totalMoney.toDouble()
}

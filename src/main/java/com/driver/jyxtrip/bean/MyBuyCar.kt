/*
 * Pairs a numeric code and msg with a single MyBuyCarListData item as data.
 */
package com.driver.jyxtrip.bean

data class MyBuyCar(
    val code: Int,
    val data: MyBuyCarListData,
    val msg: String
)

/*
 * Pairs a numeric code and msg with a mutable list of MyBuyCarListData entries.
 */
package com.driver.jyxtrip.bean

data class MyBuyCarList(
    val code: Int,
    val data: MutableList<MyBuyCarListData>,
    val msg: String
)

/*
 * Response envelope wrapping a single comment record as its payload.
 */
package com.driver.jyxtrip.bean

data class CarCommend(
    val code: Int,
    val data: CarCommendListData,
    val msg: String
)

/*
 * Response envelope wrapping a list of comment records as its payload.
 */
package com.driver.jyxtrip.bean

data class CarCommendList(
    val code: Int,
    val data: List<CarCommendListData>,
    val msg: String

)

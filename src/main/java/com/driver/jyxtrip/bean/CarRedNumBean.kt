/*
 * Response envelope wrapping one count record as its payload.
 */
package com.driver.jyxtrip.bean

data class CarRedNumBean(
    val code: Int,
    val data: CarRedNumData,
    val msg: String,

)

/*
 * Response envelope pairing a status code and message with a Double payload.
 */
package com.driver.jyxtrip.bean

data class BaseDoubleBean(
    val code: Int,
        val data: Double,
    val msg: String
)

/*
 * Response envelope carrying a String payload, also reachable under two type aliases.
 */
package com.driver.jyxtrip.bean

data class BaseStringBean(
    val code: Int,
    val data: String,
    val msg: String
)

typealias StringBean = BaseStringBean
typealias AlipayBean = BaseStringBean

/*
 * Wraps one OrderPoolingData payload with a response code and message.
 */
package com.driver.jyxtrip.bean

data class OrderPoolingBean(
    val code: Int,
    val `data`: OrderPoolingData,
    val msg: String
)

/*
 * Groups an Int code and a message with a single Data value.
 */
package com.driver.jyxtrip.bean

data class MerchantInfo(
    val code: Int,
    val data: Data,
    val msg: String
)

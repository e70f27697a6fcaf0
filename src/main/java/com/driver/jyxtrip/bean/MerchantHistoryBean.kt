/*
 * Groups an Int code and a message with a list of MerchantHistory entries.
 */
package com.driver.jyxtrip.bean

data class MerchantHistoryBean(
    val code: Int,
    val data: List<MerchantHistory>,
    val msg: String
)

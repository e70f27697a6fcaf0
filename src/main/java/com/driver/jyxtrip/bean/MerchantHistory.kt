/*
 * Holds one entry's name, phone and writeOffTime, all kept as plain strings.
 */
package com.driver.jyxtrip.bean

data class MerchantHistory(
    val name: String,
    val phone: String,
    val writeOffTime: String
)

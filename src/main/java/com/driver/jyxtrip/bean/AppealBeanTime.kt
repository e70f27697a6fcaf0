/*
 * Pairs a code and msg with a single AppealBeanDataOnly payload.
 */
package com.driver.jyxtrip.bean

data class AppealBeanTime(
    val code: Int,
    val `data`: AppealBeanDataOnly,
    val msg: String
)

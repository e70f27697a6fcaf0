/*
 * Pairs a code and msg with a mutable list of AppealBeanData records.
 */
package com.driver.jyxtrip.bean

data class AppealBean(
    val code: Int,
    val `data`: MutableList<AppealBeanData>,
    val msg: String
)

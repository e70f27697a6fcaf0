/*
 * Carries only the timeOut and endServiceTime fields that AppealBeanData also has.
 */
package com.driver.jyxtrip.bean

data class AppealBeanDataOnly(
    val timeOut: Int,
    val endServiceTime: String
)

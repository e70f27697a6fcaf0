/*
 * Wraps the withdrawal account record in the code/msg/data answer.
 */
package com.driver.jyxtrip.bean

data class UserBankInfoBean(
    val code: Int,
    val data: UserBankInfo,
    val msg: String
)

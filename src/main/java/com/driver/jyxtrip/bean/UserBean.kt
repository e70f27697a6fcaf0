package com.driver.jyxtrip.bean

/**
 * The driver's profile.
 */
data class UserBean(
    val code: Int,
    val data: UserInfoBean,
    val msg: String
)

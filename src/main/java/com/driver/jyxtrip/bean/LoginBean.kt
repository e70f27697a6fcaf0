package com.driver.jyxtrip.bean

/**
 * Sign-in (or registration step) answer; state "1" means the registration is not finished.
 */
data class LoginBean(
    val code: Int,
    val data: DataBean,
    val msg: String
) {
    data class DataBean(
        val id: Int,
        val state: String,
        val appid: String,
        val token: String,
        val serverId: Long,
        val terminalId: Long
    )
}

/*
 * Carries a status code, message and mutable list of ServerWorkData entries.
 */
package com.driver.jyxtrip.bean

data class ServerWorkBean(
    val code: Int,
    val data: MutableList<ServerWorkData>,
    val msg: String
)

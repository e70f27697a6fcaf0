/*
 * Wraps one QrCode with an integer status code and message text.
 */
package com.driver.jyxtrip.bean

data class QrCodeBean(
    val code: Int,
    val data: QrCode,
    val msg: String
)

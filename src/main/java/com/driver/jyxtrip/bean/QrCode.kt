/*
 * Holds a bill QR code with its bill, error, id and timestamp strings as one immutable value.
 */
package com.driver.jyxtrip.bean

data class QrCode(
    val billDate: String,
    val billNo: String,
    val billQRCode: String,
    val errCode: String,
    val errMsg: String,
    val instMid: String,
    val mid: String,
    val qrCodeId: String,
    val responseTimestamp: String,
    val srcReserve: String,
    val tid: String
)

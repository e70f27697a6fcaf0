package com.driver.jyxtrip.bean

/**
 * Same shape as BaseDoubleBean with an Int payload (e.g. 1 = the area needs the certificate photo).
 */
data class CerNeedBean(
    val code: Int,
    val data: Int,
    val msg: String
)

/** The service-area check answers with the same shape (-1 = outside every area). */
typealias QueryPositionBean = CerNeedBean

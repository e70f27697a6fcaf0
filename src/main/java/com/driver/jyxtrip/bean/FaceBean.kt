package com.driver.jyxtrip.bean

/**
 * ID-card reading: the fields read off the card come in msg.
 */
data class FaceBean(
    val code: Int,
    val msg: MsgBean
) {
    data class MsgBean(
        val id: String?,
        val name: String,
        val sex: String
    )
}

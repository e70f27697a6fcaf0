package com.driver.jyxtrip.bean

/**
 * System messages and notices; read 1 marks an unread one.
 */
data class MsgSysBean(
    val code: Int,
    val data: MutableList<DataBean>,
    val msg: String
) {
    data class DataBean(
        val id: Int,
        val read: Int,
        val title: String,
        val content: String,
        val time: String,
        val img: String
    )
}

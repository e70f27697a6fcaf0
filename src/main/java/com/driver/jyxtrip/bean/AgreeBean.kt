package com.driver.jyxtrip.bean

/**
 * An agreement or notice text (HTML) in data.content.
 */
data class AgreeBean(
    val code: Int,
    val data: DataBean,
    val msg: String
) {
    data class DataBean(val content: String)
}

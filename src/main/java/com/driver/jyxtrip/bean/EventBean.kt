package com.driver.jyxtrip.bean

/**
 * Activities (tasks) of the driver: what is asked and how far it is carried out.
 */
data class EventBean(
    val code: Int,
    val data: MutableList<DataBean>?,
    val msg: String
) {
    data class DataBean(
        val content: String,
        val carryOut: String
    )
}

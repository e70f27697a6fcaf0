package com.driver.jyxtrip.bean

/**
 * Past activities by time, with their state as text.
 */
data class EventHistoryBean(
    val code: Int,
    val data: MutableList<DataBean>?,
    val msg: String
) {
    data class DataBean(
        val time: String?,
        val carryOutStr: String
    )
}

/*
 * Holds the cross-city lines from the code/msg/data answer, each an id and name.
 */
package com.driver.jyxtrip.bean

/**
 * Cross-city lines.
 */
data class LineBean(
    val code: Int,
    val data: MutableList<DataBeanX>,
    val msg: String
) {
    data class DataBeanX(
        val id: Int,
        val name: String
    )
}

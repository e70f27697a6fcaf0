package com.driver.jyxtrip.bean

/**
 * The driver's businesses (id, name, type) and their switch state (1 off, 2 on); the screen adds
 * the rows 8 and 9 itself.
 */
data class SelectServerModeBean(
    val code: Int,
    val data: MutableList<DataBean>,
    val msg: String
) {
    data class DataBean(
        val id: Int,
        val name: String,
        var state: Int = 0,
        val type: Int = 0
    )
}

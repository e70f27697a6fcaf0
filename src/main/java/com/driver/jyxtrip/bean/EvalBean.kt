/*
 * Holds the passenger evaluations from the code/msg/data answer; each row has a time, text and
 * score.
 */
package com.driver.jyxtrip.bean

/**
 * The driver's evaluations by passengers.
 */
data class EvalBean(
    val code: Int,
    val data: DataBean,
    val msg: String
) {
    /**
     * The rows sit in a list field inside data, not in data itself.
     */
    data class DataBean(val list: MutableList<ListBean>)

    data class ListBean(
        val insertTime: String,
        val content: String,
        val fraction: Double
    )
}

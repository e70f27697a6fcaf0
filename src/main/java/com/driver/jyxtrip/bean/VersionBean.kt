package com.driver.jyxtrip.bean

/**
 * The newest app version; mandatory 2 forces the update, 1 offers it.
 */
data class VersionBean(
    val code: Int,
    val data: DataBean,
    val msg: String
) {
    data class DataBean(
        val version: String,
        val mandatory: Int,
        val url: String
    )
}

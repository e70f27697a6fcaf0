package com.driver.jyxtrip.bean

/**
 * The car in use (car) and the driver's other cars to change to (list).
 */
data class MyCarBean(
    val code: Int,
    val data: DataBean,
    val msg: String
) {
    data class DataBean(
        val car: String?,
        val list: List<ListBean>
    )

    data class ListBean(
        val id: Int,
        val name: String
    )
}

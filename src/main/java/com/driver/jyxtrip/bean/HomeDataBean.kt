package com.driver.jyxtrip.bean

/**
 * Home page figures of the driver; work is 1 off duty and 2 on duty.
 */
data class HomeDataBean(
    val code: Int,
    val data: DataBean,
    val msg: String
) {
    data class DataBean(
        val dayNum: Int,
        val mouthNum: Int,
        val score: Double?,
        val activity: Int,
        val licensePlate: String,
        val brand: String,
        var work: Int
    )
}

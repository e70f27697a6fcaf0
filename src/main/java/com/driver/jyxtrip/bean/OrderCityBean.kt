/*
 * Holds one cross-city trip from the code/msg/data answer, with trip-wide figures in DataBean and
 * one CityDataBean per passenger order.
 */
package com.driver.jyxtrip.bean

/**
 * A cross-city trip: its line, seats taken, service money and the passengers' orders on it.
 */
data class OrderCityBean(
    val code: Int,
    val data: DataBean,
    val msg: String
) {
    /**
     * orders holds one row per passenger order, and each row carries its own peopleNumber.
     */
    data class DataBean(
        val line: String,
        val peopleNumber: Int,
        val serverMoney: Double,
        val emergencyCall: String,
        val orders: MutableList<CityDataBean>
    )

    /**
     * orderState is a var, so a screen can change one row's state in place without loading the
     * trip again.
     */
    data class CityDataBean(
        val orderId: Int,
        var orderState: Int,
        val nickName: String,
        val phone: String,
        val peopleNumber: Int,
        val seatNumber: String,
        val travelTime_: String,
        val startAddress: String,
        val startLat: Double,
        val startLon: Double,
        val endAddress: String,
        val endLat: Double,
        val endLon: Double,
        val payMoney: Double,
        val reassign: Int,
        val waitTime: String
    )
}

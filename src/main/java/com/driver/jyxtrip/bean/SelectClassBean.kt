package com.driver.jyxtrip.bean

/**
 * Shifts of a line on one day with their driver and car; allTime (day and start time) is set by
 * the screen when one is picked.
 */
data class SelectClassBean(
    val code: Int,
    val data: List<DataBean>,
    val msg: String
) {
    data class DataBean(
        val lineShiftDriverId: Int,
        val carId: Int,
        val driverId: Int,
        val serverCarModelId: Int,
        val startTime: String,
        var allTime: String,
        val name: String,
        val headImgUrl: String,
        val carLicensePlate: String?,
        val brand: String,
        val carColor: String,
        val evaluate: Double,
        val number: Int,
        val price: Double,
        val laveSeatNumber: String,
        val totalSeat: Int,
        val laveSeat: Int
    )
}

package com.driver.jyxtrip.bean

/**
 * Service areas of a site: type 1 is an administrative area given by name, any other type a
 * fence given as "lon,lat;lon,lat;...".
 */
data class DistrictQueryBean(
    val code: Int,
    val data: List<DataBean>,
    val msg: String
) {
    data class DataBean(
        val type: Int,
        val province: String,
        val city: String,
        val district: String,
        val coordinate: String
    )
}

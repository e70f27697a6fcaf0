package com.driver.jyxtrip.bean

/**
 * Service phone numbers of the platform, the branch and the franchisee.
 */
data class AllPhoneBean(
    val code: Int,
    val data: DataBean,
    val msg: String
) {
    data class DataBean(
        val platform: String,
        val branch: String,
        val franchisee: String
    )
}

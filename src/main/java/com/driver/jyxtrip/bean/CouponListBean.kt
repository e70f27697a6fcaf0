/*
 * Pairs a list of coupon entries with a numeric code and a message string.
 */
package com.driver.jyxtrip.bean

data class CouponListBean(
    val code: Int,
    val data: List<CouponData>,
    val msg: String
)

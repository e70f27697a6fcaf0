/*
 * Pairs one coupon's detail data with a numeric code and a message string.
 */
package com.driver.jyxtrip.bean

data class CouponDetailBean(
    val code: Int,
    val data: CouponDetailData,
    val msg: String
)

/*
 * Holds one merchant coupon record: merchant and contact details, several text fields, a Double
 * discount and Int fields, with value-based equality as a data class.
 */
package com.driver.jyxtrip.bean

data class MerchantCouponData(
    val address: String,
    val code: String,
    val contactName: String,
    val contactPhone: String,
    val content: String,
    val discount: Double,
    val endTime: String,
    val fullAmount: Int,
    val headImg: String,
    val id: Int,
    val merchantId: Int,
    val merchantName: String,
    val name: String,
    val type: Int
)

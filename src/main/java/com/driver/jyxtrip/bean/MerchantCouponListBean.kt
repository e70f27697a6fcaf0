/*
 * Groups an Int code and a message with a list of MerchantCouponData records.
 */
package com.driver.jyxtrip.bean

data class MerchantCouponListBean(
    val code: Int,
    val data: List<MerchantCouponData>,
    val msg: String
)

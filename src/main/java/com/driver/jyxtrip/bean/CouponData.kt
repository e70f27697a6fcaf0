package com.driver.jyxtrip.bean

/**
 * One coupon in a list; only receive and writeOff can change after construction, defaulting to
 * "0".
 */
data class CouponData(
    val content: String,
    val discount: Double,
    val fullAmount: Int,
    val id: Int,
    val name: String,
    //领取状态 (0.还没有领取  1.已经领取)
    var receive: String? = "0",
    val totalNum: Int,//优惠券数量
    val type: Int,//类型0表示满x元减y元  1为折扣券
    //核销状态
    var writeOff: String? = "0",
    val activityId: String
)

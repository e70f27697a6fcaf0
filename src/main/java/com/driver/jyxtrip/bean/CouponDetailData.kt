package com.driver.jyxtrip.bean

/**
 * Detail of one coupon; receive and writeOff are nullable and mutable, default "0", while the
 * other fields are fixed at construction.
 */
data class CouponDetailData(
    //核销码
    val code: String,
    //优惠券使用规则
    val content: String,
    //折扣 优惠卷类型为折扣的时候有，没有为0
    val discount: Double,
    //结束时间
    val endTime: String,
    //满消费额
    val fullAmount: Int,
    val id: Int,
    val name: String,//优惠卷被领取之后，才会有电话号码
    val phone: String,
    //领取状态 (0.还没有领取  1.已经领取)
    var receive: String? = "0",
    val status: Int,
    val type: Int,
    val userName: String,
    //核销状态
    var writeOff: String? = "0",
    //商家名
    val merchantName:String
)

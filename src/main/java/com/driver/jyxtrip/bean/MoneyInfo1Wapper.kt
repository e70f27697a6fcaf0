/*
 * Holds one fare breakdown as an immutable value, pairing quantities like mileage, duration and
 * wait with their money amounts, plus a list of extra fees.
 */
package com.driver.jyxtrip.bean

/**
 * As a data class, equals and copy cover all nineteen properties.
 */
data class MoneyInfo1Wapper(
    val additionalFee: List<AdditionalFee>,
    val couponMoney: Double,
    val discount: Double,
    val discountMoney: Double,
    val duration: Double,
    val durationMoney: Double,
    val holidayFee: Double,
    val longDistance: Double,
    val longDistanceMoney: Double,
    val mileage: Double,
    val mileageMoney: Double,
    val orderMoney: Double,
    val parkMoney: Double,
    val redPacketMoney: Double,
    val roadTollMoney: Double,
    val startMileage: Double,
    val startMoney: Double,
    val wait: Double,
    val waitMoney: Double
)

package com.driver.jyxtrip.bean

/**
 * The driver's profile: person, registration papers, car, figures and money.
 */
data class UserInfoBean(
    val name: String,
    val avatar: String,
    var phone: String,
    val sex: Int,
    val idCard: String,
    val idCardImgUrl1: String,
    val idCardImgUrl2: String,
    val driveCardImgUrl: String,
    val driverContactAddress_: String,
    val getDriverLicenseDate: String,
    val networkCarlssueImg: String,
    val taxiAptitudeCard: String,
    val placeOfEmployment: String,
    val placeOfPractice: String,
    val type: String,
    val licensePlate: String,
    val brand: String,
    val orderNum: String,
    val score: Double,
    val balance: Double,
    val laveBusinessMoney: Double,
    val businessMoney: Double
)

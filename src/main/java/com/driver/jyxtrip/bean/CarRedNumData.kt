/*
 * Groups several integer counts together with id, userId and userType fields.
 */
package com.driver.jyxtrip.bean

data class CarRedNumData(
    val carRental: Int,
    val commentNum: Int,
    val id: Int,
    val sellingCarNum: Int,
    val userId: Int,
    val userType: Int
)

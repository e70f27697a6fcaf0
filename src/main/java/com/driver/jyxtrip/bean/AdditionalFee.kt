package com.driver.jyxtrip.bean

//补充费用
data class AdditionalFee(
    val amount: Double,
    val name: String
)

package com.driver.jyxtrip.bean

data class AppealBean(
    val code: Int,
    val `data`: List<AppealBeanData>,
    val msg: String
)

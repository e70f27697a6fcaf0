package com.driver.jyxtrip.bean

/**
 * Account detail rows; data of each row splits the amount into its parts.
 */
data class AllIncomeDetailBean(
    val code: Int,
    val data: MutableList<DataBean>,
    val msg: String
) {
    data class DataBean(
        val amount: Double?,
        val day: String,
        val name: String,
        val data: DataBeanX
    )

    data class DataBeanX(
        val parkMoney: Double,
        val travelMoney: Double,
        val rakeMoney: Double,
        val tipMoney: Double,
        val roadTollMoney: Double,
        val thankYouFee: Double,
        val returnMoney: Double
    )
}

package com.driver.jyxtrip.bean

/**
 * Bank cards as the card list shows them: bank name, card number and the id to delete by.
 */
data class CardListBean(
    val code: Int,
    val data: List<DataBean>,
    val msg: String
) {
    data class DataBean(
        val id: Int,
        val bank: String,
        val code: String
    )
}

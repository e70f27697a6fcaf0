package com.driver.jyxtrip.bean

/**
 * A list of id/name pairs (car brands, car models); the screens also build such pairs themselves
 * for their fixed choices through DataBean.create.
 */
data class AllCarBean(
    val code: Int,
    val data: List<DataBean>,
    val msg: String
) {
    data class DataBean(
        val id: Int,
        val name: String
    ) {
        companion object {
            fun create(name: String, id: Int) = DataBean(id, name)
        }
    }
}

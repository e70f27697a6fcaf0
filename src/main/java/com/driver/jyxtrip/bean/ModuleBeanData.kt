/*
 * Holds four Int fields, keeping separate driverShow and userShow values alongside an id and type.
 */
package com.driver.jyxtrip.bean

data class ModuleBeanData(
    val driverShow: Int,
    val id: Int,
    val type: Int,
    val userShow: Int
)

/*
 * Groups an Int code and a message with a list of ModuleBeanData entries.
 */
package com.driver.jyxtrip.bean

data class ModuleBean(
    val code: Int,
    val data: List<ModuleBeanData>,
    val msg: String
)

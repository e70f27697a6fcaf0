/*
 * One named site with a nullable, reassignable adcode and its City list.
 */
package com.driver.jyxtrip.bean

data class AlLSiteBeanItem(
    var adcode: String?,
    val city: MutableList<City>,
    val name: String
)

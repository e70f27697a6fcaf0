/*
 * Pairs a city name with its adcode, both kept as strings.
 */
package com.driver.jyxtrip.bean

data class City(
    val adcode: String,
    val name: String,
)

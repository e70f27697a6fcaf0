/*
 * Maps a numeric type code, given as a string, to its display name.
 */
package com.driver.jyxtrip.ui

object UiUtil {

    fun getNameByType(type: String): String {
        // A non-numeric string makes toInt throw, and codes outside 1–6 return an empty string.
        return when (type.toInt()) {
            1 -> "快车"
            2 -> "出租车"
            3 -> "跨城出行"
            4 -> "小件物流-同城"
            5 -> "小件物流-跨城"
            6 -> "包车"
            else -> ""
        }
    }


}

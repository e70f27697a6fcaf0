/*
 * Holds the open cities from the code/msg/data answer; each city nests its sites, and each site
 * has an id and a name.
 */
package com.driver.jyxtrip.bean

/**
 * Open cities with their pick-up sites.
 */
data class SitePointBean(
    val code: Int,
    val data: MutableList<DataBean>,
    val msg: String
) {
    data class DataBean(
        val name: String,
        val sites: List<SitesBean>
    ) {
        data class SitesBean(
            val id: Int,
            val name: String
        )
    }
}

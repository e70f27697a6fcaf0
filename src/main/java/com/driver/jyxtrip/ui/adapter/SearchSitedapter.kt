/*
 * Turns map search tips into SiteBean rows and shows each one as a title above a detail line in
 * item_search_site. setDateSite only builds and returns the converted list. The caller must put
 * that list into the adapter's data before any rows appear.
 */
package com.driver.jyxtrip.ui.adapter

import android.view.View
import android.widget.TextView

import com.amap.api.services.help.Tip
import com.driver.jyxtrip.R
import com.driver.jyxtrip.base.BaseRvAdapter
import com.driver.jyxtrip.base.BaseViewHolder

class SearchSitedapter : BaseRvAdapter<SearchSitedapter.SiteBean>() {
    override fun onBindItem(holder: BaseViewHolder?, view: View?, item: SiteBean?) {
        holder?.itemView?.apply {
            findViewById<TextView>(R.id.tv_title).text = item!!.site
            findViewById<TextView>(R.id.tv_detail).text = item.siteDetail
        }
    }

    /**
     * Copies each Tip's point coordinates, name and address in input order; an empty list gives an
     * empty result, and type keeps its default of "1".
     */
    fun setDateSite(list: MutableList<Tip>): MutableList<SiteBean> {
        val sites = mutableListOf<SiteBean>()
        list.forEach {
            val bean = SiteBean()
            bean.lat = it.point.latitude
            bean.lng = it.point.longitude
            bean.site = it.name
            bean.siteDetail = it.address
            sites.add(bean)
        }
        return sites
    }

    class SiteBean {
        var site: String = ""
        var siteDetail: String = ""
        var lat: Double = 0.0
        var lng: Double = 0.0
        var type: String = "1"
    }

    override fun getLayoutResId(viewType: Int): Int = R.layout.item_search_site
}

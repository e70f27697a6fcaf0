/*
 * Handles a tap on a city row in the site popup. It copies the chosen city code, the code of the
 * currently selected province row and the current search text into the car list fragment, then
 * reloads the list. It saves both row positions so the popup reopens on them, resets the filter
 * tabs and closes the popup.
 */
package com.driver.jyxtrip.ui.driver_server

import android.view.View
import android.widget.EditText

import cn.sinata.xldutils.utils.getContent

import com.driver.jyxtrip.R
import com.driver.jyxtrip.base.BaseRvAdapter
import com.driver.jyxtrip.ui.adapter.ProvinceSiteAdapter
import com.driver.jyxtrip.ui.adapter.ProvinceSiteDetailAdapter
import com.driver.jyxtrip.utils.EasePopup.EasyPopup


internal class SearchCitySelectListener(
    val outerThis: SearchSitePopupAction,
    val siteDetailAdapter: ProvinceSiteDetailAdapter,
    val siteAdapter: ProvinceSiteAdapter,
    val pop: EasyPopup
) : BaseRvAdapter.OnItemClickListener {
    override fun onItemClick(view: View, position: Int) {
        outerThis.activity.carBuyListFragment.cityCode = siteDetailAdapter.data[position].adcode
        outerThis.activity.carBuyListFragment.provinceCode = siteAdapter.data[siteAdapter.selectPosition].adcode ?: ""
        outerThis.activity.carBuyListFragment.serachName = outerThis.activity.findViewById<EditText>(R.id.et_search).getContent()
        outerThis.activity.carBuyListFragment.refresh()
        // These positions index the adapter lists as shown, including the leading 全国 province row
        // and the leading 不限 city row.
        outerThis.activity.carBuyListFragment.selectProvincePos = siteAdapter.selectPosition
        outerThis.activity.carBuyListFragment.selectCityPos = position
        outerThis.activity.allFailse(null)
        pop.dismiss()
    }
}

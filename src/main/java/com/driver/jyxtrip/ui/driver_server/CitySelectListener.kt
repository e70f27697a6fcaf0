/*
 * Handles a tap on a city row in the site popup by writing the chosen province and city codes into
 * carBuyListFragment. It then copies the search text, reloads the list and closes the popup. The
 * province comes from siteAdapter's current selectPosition, which ProvinceSelectListener sets on
 * an earlier tap.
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
import com.scwang.smartrefresh.layout.SmartRefreshLayout

class CitySelectListener(private val site: CarSitePopupAction,
                         private val siteDetailAdapter: ProvinceSiteDetailAdapter,
                         private val siteAdapter: ProvinceSiteAdapter,
                         private val pop: EasyPopup) : BaseRvAdapter.OnItemClickListener {
    override fun onItemClick(view: View?, position: Int) {
        // Row 0 stores an empty city code instead of reading that row's adcode, so only the
        // province code limits the filter.
        if (position == 0) {
            site.activity.carBuyListFragment.cityCode = ""
        } else {
            site.activity.carBuyListFragment.cityCode =
                    siteDetailAdapter.data[position].adcode
        }
        // A null province adcode is stored as "" so the field is never null.
        site.activity.carBuyListFragment.provinceCode =
                siteAdapter.data[siteAdapter.selectPosition]
                        .adcode ?: ""

        site.activity.carBuyListFragment.serachName =
                site.activity.findViewById<EditText>(R.id.et_search).getContent()
        site.activity.carBuyListFragment.requireView()
                .findViewById<SmartRefreshLayout>(R.id.smart_refresh_layout).autoRefresh()
        // Both indexes are saved so the popup can show the same province and city when it reopens.
        site.activity.carBuyListFragment.selectProvincePos = siteAdapter.selectPosition
        site.activity.carBuyListFragment.selectCityPos = position
        // 关闭
        site.activity.allFailse(null)
        pop.dismiss()
    }
}

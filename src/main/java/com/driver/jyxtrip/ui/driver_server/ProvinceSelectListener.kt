/*
 * Handles a tap on a province row: it marks that row as selected and refills the city adapter with
 * that province's cities.
 */
package com.driver.jyxtrip.ui.driver_server

import android.view.View
import com.driver.jyxtrip.base.BaseRvAdapter
import com.driver.jyxtrip.ui.adapter.ProvinceSiteAdapter
import com.driver.jyxtrip.ui.adapter.ProvinceSiteDetailAdapter

class ProvinceSelectListener(private val siteAdapter: ProvinceSiteAdapter,
                             private val siteDetailAdapter: ProvinceSiteDetailAdapter) : BaseRvAdapter.OnItemClickListener {
    override fun onItemClick(view: View?, position: Int) {
        // 点击省份
        siteAdapter.selectPosition = position
        siteAdapter.notifyDataSetChanged()
        // 更新城市数据
        siteDetailAdapter.selectPosition = -1
        siteDetailAdapter.data.clear()
        siteDetailAdapter.data.addAll(siteAdapter.data[position].city)
        siteDetailAdapter.notifyDataSetChanged()
    }
}

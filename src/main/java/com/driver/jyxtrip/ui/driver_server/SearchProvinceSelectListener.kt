package com.driver.jyxtrip.ui.driver_server

import android.view.View

import com.driver.jyxtrip.base.BaseRvAdapter
import com.driver.jyxtrip.ui.adapter.ProvinceSiteAdapter
import com.driver.jyxtrip.ui.adapter.ProvinceSiteDetailAdapter


internal class SearchProvinceSelectListener(val siteAdapter: ProvinceSiteAdapter,
                                        val siteDetailAdapter: ProvinceSiteDetailAdapter) : BaseRvAdapter.OnItemClickListener {
    /**
     * Selecting a province clears the city selection to -1 and refills the right-hand list with
     * that province's cities, which already start with the "不限" entry.
     */
    override fun onItemClick(view: View, position: Int) {
        siteAdapter.selectPosition = position
        siteAdapter.notifyDataSetChanged()
        siteDetailAdapter.selectPosition = -1
        siteDetailAdapter.data.clear()
        siteDetailAdapter.data.addAll(siteAdapter.data[position].city)
        siteDetailAdapter.notifyDataSetChanged()
    }
}

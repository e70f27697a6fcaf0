package com.driver.jyxtrip.ui.driver_server

import android.view.View

import com.driver.jyxtrip.base.BaseRvAdapter
import com.driver.jyxtrip.ui.adapter.ProvinceSiteAdapter
import com.driver.jyxtrip.ui.adapter.ProvinceSiteDetailAdapter

import kotlin.jvm.internal.Ref

internal class SearchProvinceSelectListener(val siteAdapter: Ref.ObjectRef<ProvinceSiteAdapter>,
                                        val siteDetailAdapter: Ref.ObjectRef<ProvinceSiteDetailAdapter>) : BaseRvAdapter.OnItemClickListener {
    /**
     * Selecting a province clears the city selection to -1 and refills the right-hand list with
     * that province's cities, which already start with the "不限" entry.
     */
    override fun onItemClick(view: View, position: Int) {
        siteAdapter.element.selectPosition = position
        siteAdapter.element.notifyDataSetChanged()
        siteDetailAdapter.element.selectPosition = -1
        siteDetailAdapter.element.data.clear()
        siteDetailAdapter.element.data.addAll(siteAdapter.element.data[position].city)
        siteDetailAdapter.element.notifyDataSetChanged()
    }
}

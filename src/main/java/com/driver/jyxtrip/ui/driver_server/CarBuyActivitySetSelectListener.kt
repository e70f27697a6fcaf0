/*
 * Click handler for an option grid: it makes the tapped position the adapter's selection, redraws
 * the whole list, then passes that position to the supplied callback.
 */
package com.driver.jyxtrip.ui.driver_server

import android.view.View

import com.driver.jyxtrip.base.BaseRvAdapter
import com.driver.jyxtrip.ui.driver_server.adapter.CarMoneytypeAdapter

/**
 * 设置弹出窗口选项列表选项监听
 */
class CarBuyActivitySetSelectListener(
    private val fromAdapter: CarMoneytypeAdapter,
    private val function: (Int) -> Unit
) : BaseRvAdapter.OnItemClickListener {
    override fun onItemClick(view: View?, position: Int) {
        fromAdapter.select = position
        fromAdapter.notifyDataSetChanged()
        function(position)
    }
}

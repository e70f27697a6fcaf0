/*
 * On an item click, this listener moves the adapter's highlight to that position and then calls
 * back with the position.
 */
package com.driver.jyxtrip.ui.driver_server

import android.view.View

import com.driver.jyxtrip.base.BaseRvAdapter
import com.driver.jyxtrip.ui.driver_server.adapter.CarMoneytypeAdapter

class SetSelectItemClickListener (var fromAdapter: CarMoneytypeAdapter,var function: (pos:Int)->Unit):BaseRvAdapter.OnItemClickListener{
    override fun onItemClick(view: View?, position: Int) {
        fromAdapter.select = position
        // The list is redrawn before the callback runs.
        fromAdapter.notifyDataSetChanged()
        function.invoke(position)
    }

}

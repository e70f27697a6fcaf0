/*
 * Shows car detail pairs, where each item is a comma-joined string: the first part fills
 * tv_car_main and the second fills tv_car_type_item.
 */
package com.driver.jyxtrip.ui.driver_server.adapter

import android.view.View
import android.widget.TextView

import com.driver.jyxtrip.R
import com.driver.jyxtrip.base.BaseRvAdapter
import com.driver.jyxtrip.base.BaseViewHolder

class CarDetailInfoAdapter: BaseRvAdapter<String>() {


    override fun getLayoutResId(viewType: Int)= R.layout.item_car_detail_info

    override fun onBindItem(holder: BaseViewHolder?, view: View?, item: String?){
        holder?.itemView?.let { item!!.let { itemData ->
            it.findViewById<TextView>(R.id.tv_car_main).text = itemData.split(",")[0]
            it.findViewById<TextView>(R.id.tv_car_type_item).text = itemData.split(",")[1]
        } }
    }
}

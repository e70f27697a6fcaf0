/*
 * Loads each car image URL into the row's iv_img_car view through GlideUtil; the row has no click
 * handling and binds no other state.
 */
package com.driver.jyxtrip.ui.driver_server.adapter

import android.view.View
import android.widget.ImageView

import com.driver.jyxtrip.R
import com.driver.jyxtrip.base.BaseRvAdapter
import com.driver.jyxtrip.base.BaseViewHolder
import com.driver.jyxtrip.utils.glide.GlideUtil

class CarImgAdapter: BaseRvAdapter<String>() {

    override fun getLayoutResId(viewType: Int)= R.layout.item_car_img

    override fun onBindItem(holder: BaseViewHolder?, view: View?, item:String?){
        holder?.itemView?.let {
            GlideUtil.load(it.context, item, it.findViewById<ImageView>(R.id.iv_img_car), 1)
        }
    }
}

/*
 * Binds a list of strings to item_image rows, handing each string to GlideUtil.loadFit to load
 * into the row's iv_img view.
 */
package com.driver.jyxtrip.ui.adapter

import android.view.View

import com.driver.jyxtrip.R
import com.driver.jyxtrip.base.BaseRvAdapter
import com.driver.jyxtrip.base.BaseViewHolder
import com.driver.jyxtrip.utils.glide.GlideUtil

class ImageAdapter : BaseRvAdapter<String>() {
    override fun onBindItem(holder: BaseViewHolder?, view: View?, item: String?) {
        holder?.let {
            // item!! throws if a null entry is bound; a null holder skips the row.
            GlideUtil.loadFit(context, item!!, it.itemView.findViewById(R.id.iv_img), 1, R.color.black)
        }
    }

    override fun getLayoutResId(viewType: Int)=R.layout.item_image
}

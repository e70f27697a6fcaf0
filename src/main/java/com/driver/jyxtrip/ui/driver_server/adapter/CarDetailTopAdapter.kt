/*
 * Binds each banner entry, a media URL, to one of two views in the same row layout: an image view
 * or a CustomJzvd video player. The URL's isVideo check picks which one.
 */
package com.driver.jyxtrip.ui.driver_server.adapter

import android.view.View
import android.widget.ImageView

import cn.sinata.xldutils.utils.gone
import cn.sinata.xldutils.utils.isVideo
import cn.sinata.xldutils.utils.visible

import com.driver.jyxtrip.R
import com.driver.jyxtrip.base.BaseRvAdapter
import com.driver.jyxtrip.base.BaseViewHolder
import com.driver.jyxtrip.utils.glide.GlideUtil
import com.driver.jyxtrip.utils.view.CustomJzvd

class CarDetailTopAdapter: BaseRvAdapter<String>() {
    override fun getLayoutResId(viewType: Int)= R.layout.item_banner

    override fun onBindItem(holder: BaseViewHolder?, view: View?, item: String?){
        holder?.itemView?.let { item!!.let { itemData ->

            if (itemData.isVideo()) {
                // Each branch sets the visibility of both views, because a recycled row may have
                // shown the other media type.
                it.findViewById<ImageView>(R.id.iv_img).gone()
                it.findViewById<CustomJzvd>(R.id.jz_video).visible()
                // The poster frame is loaded from the same URL through Glide.
                GlideUtil.load(it.context, itemData, it.findViewById<CustomJzvd>(R.id.jz_video).posterImageView, 1)
                it.findViewById<CustomJzvd>(R.id.jz_video).setUp(itemData
                        , "", 0)
                // Clicking the start button in code starts playback as soon as the row binds.
                it.findViewById<CustomJzvd>(R.id.jz_video).startButton.performClick()

            } else {
                it.findViewById<CustomJzvd>(R.id.jz_video).gone()
                it.findViewById<ImageView>(R.id.iv_img).visible()
                GlideUtil.load(it.context, itemData, it.findViewById<ImageView>(R.id.iv_img), 1)
            }




        } }
    }
}

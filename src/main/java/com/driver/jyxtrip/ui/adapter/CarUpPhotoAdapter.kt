/*
 * Shows a grid of photo URLs in which an empty string stands for the add-photo slot, and lets
 * filled photos be removed. Removing a photo keeps one empty trailing entry, posts
 * BaseEvent(10031) and refreshes the whole list. getImg reads the same data list to join the
 * remaining URLs for upload.
 */
package com.driver.jyxtrip.ui.adapter

import android.view.View
import cn.sinata.xldutils.utils.clickDelay
import cn.sinata.xldutils.utils.gone
import cn.sinata.xldutils.utils.visible
import com.driver.jyxtrip.R
import com.driver.jyxtrip.base.BaseEvent
import com.driver.jyxtrip.base.BaseRvAdapter
import com.driver.jyxtrip.base.BaseViewHolder
import com.driver.jyxtrip.utils.glide.GlideUtil
import kotlinx.android.synthetic.main.item_up_phone_car.view.*
import org.greenrobot.eventbus.EventBus

class CarUpPhotoAdapter : BaseRvAdapter<String>() {

    /**
     * getDataItemCount shows at most this many entries, so with 16 entries only the first 15
     * appear.
     */
    var maxLength = 15

    var isShowClose = true

    override fun onBindItem(holder: BaseViewHolder?, view: View?, item: String?) {
        holder?.itemView?.let {
            val ivClose = it.iv_close
            // The close button is hidden on every bind because a recycled view may still show it
            // from an earlier filled photo.
            ivClose.gone()
            if (item == null || item.isEmpty()) {
                it.iv_imgs.setImageResource(R.mipmap.icon_photo_update_b)
            } else {
                if (isShowClose) {
                    it.iv_close.visible()
                }
                GlideUtil.load(context, item, it.iv_imgs, 1)
            }

            it.iv_close.clickDelay {
                data.removeAt(holder.adapterPosition)
                val last = data.last()
                // keep an empty trailing entry as the add-photo slot
                if (last.isNotEmpty()) {
                    data.add(data.size, "")
                }
                EventBus.getDefault().post(BaseEvent(10031))
                notifyDataSetChanged()
            }
        }
    }

    override fun getData(): MutableList<String> {
        return super.getData()
    }

    override fun getDataItemCount(): Int {
        if (data.size > maxLength)
            return maxLength
        return super.getDataItemCount()
    }

    /**
     * Joins the non-empty entries with commas and skips placeholders: ["a", "", "b"] gives "a,b",
     * and a list holding only placeholders gives an empty string.
     */
    fun getImg(): String {
        var urls = ""
        data.forEach {
            if (it.isNotEmpty())
                if (urls.isEmpty()) {
                    urls = it
                } else {
                    urls += ",$it"
                }
        }
        return urls


    }

    override fun getLayoutResId(viewType: Int) = R.layout.item_up_phone_car
}

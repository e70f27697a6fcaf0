/*
 * A RecyclerView adapter over image path strings. An empty entry shows an upload placeholder, and
 * a filled entry loads its image and can show a delete button. Deleting removes the entry from the
 * adapter's data list and redraws every row. getImg turns the remaining paths into one
 * comma-separated value.
 */
package com.driver.jyxtrip.ui.adapter

import android.view.View

import cn.sinata.xldutils.utils.clickDelay
import cn.sinata.xldutils.utils.gone
import cn.sinata.xldutils.utils.visible

import com.driver.jyxtrip.R
import com.driver.jyxtrip.base.BaseRvAdapter
import com.driver.jyxtrip.base.BaseViewHolder
import com.driver.jyxtrip.utils.glide.GlideUtil

import kotlinx.android.synthetic.main.item_up_phone_two.view.*

class UpPhotoTwoAdapter : BaseRvAdapter<String>() {
    // When false, filled rows never show the delete button. Set it before binding.
    var isShowClose = true

    override fun getLayoutResId(viewType: Int): Int = R.layout.item_up_phone_two

    override fun onBindItem(holder: BaseViewHolder?, view: View?, item: String?) {
        holder?.itemView?.apply {
            // Rows are recycled, so the button is hidden on every bind. Otherwise a placeholder
            // row could keep the button from an earlier image row.
            iv_close.gone()
            if (item.isNullOrEmpty()) {
                iv_imgs.setImageResource(R.mipmap.photo_update)
            } else {
                if (isShowClose) {
                    iv_close.visible()
                }
                GlideUtil.load(this@UpPhotoTwoAdapter.context, item, iv_imgs,1)
            }
            iv_close.clickDelay {
                // The position is read when the click happens. That way it still points at the
                // right entry after earlier removals have shifted the rows.
                data.removeAt(holder.adapterPosition)
                notifyDataSetChanged()
            }
        }
    }

    /** Joins the non-empty image paths with commas. */
    fun getImg(): String {
        var img = ""
        data.forEach {
            if (!it.isNullOrEmpty()) {
                // For example, ["a", "", "b"] gives "a,b", and an empty list gives "".
                if (img.isEmpty()) {
                    img = it
                } else {
                    img += ",$it"
                }
            }
        }
        return img
    }
}

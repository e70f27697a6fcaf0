/*
 * Shows each image URL string as a small thumbnail loaded through GlideUtil, and a tap on a
 * thumbnail opens ImageActivity with that same string passed under the extra key url.
 */
package com.driver.jyxtrip.ui.adapter

import android.view.View

import cn.sinata.xldutils.utils.clickDelay

import com.driver.jyxtrip.R
import com.driver.jyxtrip.base.BaseRvAdapter
import com.driver.jyxtrip.base.BaseViewHolder
import com.driver.jyxtrip.ui.pub.ImageActivity
import com.driver.jyxtrip.utils.glide.GlideUtil

import kotlinx.android.synthetic.main.item_small_user_img.view.*

import org.jetbrains.anko.startActivity

/**
 * 查看的图片
 */
class SmallUserImgAdapter : BaseRvAdapter<String>() {
    override fun onBindItem(holder: BaseViewHolder?, view: View?, item: String?) {
        holder?.run {
            GlideUtil.load(context, item, itemView.iv_img_user, 2)
            itemView.clickDelay {
                // item is captured at bind time, so the opened screen gets the string this row
                // showed when it was last bound.
                context.startActivity<ImageActivity>("url" to item)
            }
        }
    }

    override fun getLayoutResId(viewType: Int): Int = R.layout.item_small_user_img
}

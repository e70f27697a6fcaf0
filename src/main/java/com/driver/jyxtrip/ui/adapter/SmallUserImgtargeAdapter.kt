/*
 * Binds each image URL string to a small thumbnail row. The URL is loaded into the row's image
 * view through GlideUtil, and tapping the row opens ImageActivity with the same string under the
 * "url" extra.
 */
package com.driver.jyxtrip.ui.adapter

import android.view.View

import cn.sinata.xldutils.utils.clickDelay

import com.driver.jyxtrip.R
import com.driver.jyxtrip.base.BaseRvAdapter
import com.driver.jyxtrip.base.BaseViewHolder
import com.driver.jyxtrip.ui.pub.ImageActivity
import com.driver.jyxtrip.utils.glide.GlideUtil

import kotlinx.android.synthetic.main.item_small_user_img_targe.view.*

import org.jetbrains.anko.startActivity

class SmallUserImgtargeAdapter : BaseRvAdapter<String>() {
    override fun getLayoutResId(viewType: Int): Int = R.layout.item_small_user_img_targe

    override fun onBindItem(holder: BaseViewHolder?, view: View?, item: String?) {
        // When holder is null, both the image load and the click handler are skipped.
        holder?.also {
            GlideUtil.load(context, item, it.itemView.iv_img_user, 2)
            it.itemView.clickDelay {
                context.startActivity<ImageActivity>(
                    "url" to item
                )

            }
        }

    }

}

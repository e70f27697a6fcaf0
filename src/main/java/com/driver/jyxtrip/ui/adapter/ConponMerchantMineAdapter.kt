/*
 * Binds one row per merchant, where the row's item is that merchant's whole list of
 * MerchantCouponData. The first entry supplies the avatar and name, and a nested
 * ConponMerchantitemAdapter lists the coupons themselves. The shared type is copied into the
 * nested adapter, and the bottom bar flips its isAll flag to switch between two coupons and all of
 * them.
 */
package com.driver.jyxtrip.ui.adapter

import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import cn.sinata.xldutils.utils.clickDelay
import com.driver.jyxtrip.R
import com.driver.jyxtrip.base.BaseRvAdapter
import com.driver.jyxtrip.base.BaseViewHolder
import com.driver.jyxtrip.bean.MerchantCouponData
import com.driver.jyxtrip.utils.glide.GlideUtil
import kotlinx.android.synthetic.main.item_conpon_merchant_mine.view.*

class ConponMerchantMineAdapter :BaseRvAdapter<MutableList<MerchantCouponData>>(){

    // Copied into each nested adapter only at bind time, so rows already bound keep the value they
    // got.
    var type = 1

    override fun getLayoutResId(viewType: Int) = R.layout.item_conpon_merchant_mine
    override fun onBindItem(holder: BaseViewHolder?, view: View?, item: MutableList<MerchantCouponData>?) {

        holder?.itemView?.apply {

            //初始化列表
            recycler_view_item.layoutManager = LinearLayoutManager(this@ConponMerchantMineAdapter.context)
            val itemAdapter = ConponMerchantitemAdapter()
            itemAdapter.type = type

            // Assumes a non-null list; reading item[0] below also requires it to be non-empty.
            itemAdapter.data.addAll(item!!)
            recycler_view_item.adapter = itemAdapter

            ll_bottom.clickDelay {
                itemAdapter.isAll = !itemAdapter.isAll
                itemAdapter.notifyDataSetChanged()

            }
            var hint = tv_hint_more
            // The toggle is shown only when the nested adapter would cap the list, that is, with
            // three or more coupons.
            ll_bottom.visibility= if(item.size>2) View.VISIBLE else View.GONE
            hint.text = if(itemAdapter.isAll) "收起" else "展开"

            GlideUtil.loady(this@ConponMerchantMineAdapter.context, item[0].headImg, iv_head)
            tv_name.text = item[0].merchantName

            ll_bottom.clickDelay {
                itemAdapter.isAll = !itemAdapter.isAll
                itemAdapter.notifyDataSetChanged()
                // Flips the label by reading its current text rather than isAll; a fresh nested
                // adapter starts collapsed, so the two stay in step.
                hint.text = if(tv_hint_more.text.toString()=="展开") "收起" else "展开"
            }


        }

    }
}

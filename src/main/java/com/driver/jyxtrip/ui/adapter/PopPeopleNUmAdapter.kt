/*
 * Shows a fixed number of passenger-count choices, each labelled with a Chinese numeral plus 人.
 * The row at selectPosition is drawn at full opacity and 1.2 scale, while the others are faded.
 * The row count comes from allNUm rather than the data list, so the items themselves are never
 * read.
 */
package com.driver.jyxtrip.ui.adapter

import android.view.View

import com.driver.jyxtrip.R
import com.driver.jyxtrip.base.BaseRvAdapter
import com.driver.jyxtrip.base.BaseViewHolder
import com.driver.jyxtrip.bean.UserInfoBean

import kotlinx.android.synthetic.main.item_pop_people_num.view.*

class PopPeopleNUmAdapter(val allNUm:Int) : BaseRvAdapter<UserInfoBean>() {
    //当前选中位置
    var selectPosition = 0

    override fun getLayoutResId(viewType: Int): Int = R.layout.item_pop_people_num

    override fun onBindItem(holder: BaseViewHolder?, view: View?, item: UserInfoBean?) {
        if (holder == null) return
        val itemView = holder.itemView

        // toHigh is given position+1, so the first row shows 一. allNUm must be 9 or less, or the
        // lookup runs past intearrHigh and throws.
        itemView.tv_people_num.text = "${toHigh(holder.adapterPosition + 1)}人"
        // The caller must change selectPosition and then refresh the list for the highlight to
        // move.
        if (holder.adapterPosition == selectPosition) {
            itemView.tv_people_num.alpha = 1f
            itemView.tv_people_num.scaleX = 1.2f
            itemView.tv_people_num.scaleY = 1.2f
        }else { 
            itemView.tv_people_num.alpha = 0.4f
            itemView.tv_people_num.scaleX = 1.0f
            itemView.tv_people_num.scaleY = 1.0f
        }
    }
    
    var intearrHigh = arrayOf("0","一", "二","三","四","五","六","七", "八","九")

    private fun toHigh(i:Int):String{
        return intearrHigh[i]
    }

    override fun getDataItemCount(): Int {
        return allNUm
    }
}

/*
 * Shows letter strings in which the row at selectPosition is drawn in white on bg_event_btn_one
 * and every other row in gray on bg_letter_gray_city.
 */
package com.driver.jyxtrip.ui.adapter

import android.view.View

import cn.sinata.xldutils.utils.textColor

import com.driver.jyxtrip.R
import com.driver.jyxtrip.base.BaseRvAdapter
import com.driver.jyxtrip.base.BaseViewHolder

import kotlinx.android.synthetic.main.item_letter_sity.view.*

class LetterAdapter : BaseRvAdapter<String>() {
    // Starts at 0, so the first letter is highlighted. A new value only shows once rows are
    // rebound, for example through notifyDataSetChanged.
    var selectPosition=0
    override fun onBindItem(holder: BaseViewHolder?, view: View?, item: String?) {
        holder?.itemView?.run {
            tv_letter.text=item
           // Both branches set the color and the background, because a recycled view keeps the
           // styling of the letter it showed before.
           if(holder.adapterPosition==selectPosition){
               tv_letter.textColor(this@LetterAdapter.context,R.color.white)
             holder.itemView.tv_letter.setBackgroundResource(R.drawable.bg_event_btn_one)
           }else{
               tv_letter.textColor(this@LetterAdapter.context,R.color.black_666666)
               holder.itemView.tv_letter.setBackgroundResource(R.drawable.bg_letter_gray_city)
           }

        }
    }

    override fun getLayoutResId(viewType: Int)= R.layout.item_letter_sity

}

/*
 * Lists bank names under alphabetical initial headers, reusing the open-city item layout. In sub
 * mode every header is hidden and the name's drawables are cleared.
 */
package com.driver.jyxtrip.ui.adapter

import android.view.View
import android.widget.TextView
import cn.sinata.xldutils.adapter.HFRecyclerAdapter
import cn.sinata.xldutils.adapter.util.ViewHolder
import cn.sinata.xldutils.utils.gone
import cn.sinata.xldutils.utils.visible
import com.driver.jyxtrip.R
import com.driver.jyxtrip.bean.BankName

class BankNameAdapter(datas: ArrayList<BankName>, private val isSub: Boolean = false)
    : HFRecyclerAdapter<BankName>(datas, R.layout.item_open_city) {
    override fun onBind(position: Int, data: BankName, holder: ViewHolder) {
        holder.setText(R.id.tv_index, data.initial)
        // Outside sub mode, a header shows only where the initial changes. With initials A, A, B,
        // headers appear at positions 0 and 2.
        if (isSub || (position != 0 && data.initial == mData[position - 1].initial)) {
            holder.bind<View>(R.id.tv_index).gone()
        } else {
            holder.bind<View>(R.id.tv_index).visible()
        }
        if (isSub) {
            // Sub mode removes every compound drawable from the name text.
            holder.bind<TextView>(R.id.tv_city).setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, 0, 0)

        }

        holder.setText(R.id.tv_city, data.bankName)
    }
}

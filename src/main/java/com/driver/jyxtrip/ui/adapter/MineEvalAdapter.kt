/*
 * Shows one row per evaluation with its time and content, plus a nested horizontal list built from
 * the item's fraction. The separator line is hidden on the first row only.
 */
package com.driver.jyxtrip.ui.adapter

import android.view.View

import androidx.recyclerview.widget.LinearLayoutManager

import cn.sinata.xldutils.utils.gone
import cn.sinata.xldutils.utils.visible

import com.driver.jyxtrip.R
import com.driver.jyxtrip.base.BaseRvAdapter
import com.driver.jyxtrip.base.BaseViewHolder
import com.driver.jyxtrip.bean.EvalBean

import kotlinx.android.synthetic.main.item_mine_eval.view.*

class MineEvalAdapter : BaseRvAdapter<EvalBean.ListBean>() {
    override fun onBindItem(holder: BaseViewHolder?, view: View?, item: EvalBean.ListBean?) {
        holder?.itemView?.run {
            // Both branches set visibility, because a recycled row still carries the state of the
            // row it showed before.
            if (holder.adapterPosition==0){
                view_line.gone()
            }else{
                view_line.visible()
            }
            tv_time.text = item!!.insertTime
            tv_content.text = item.content

            // A new layout manager and a new StartAdapter are made on every bind and replace those
            // left by the row's earlier item.
            rl_start.layoutManager = LinearLayoutManager(this@MineEvalAdapter.context,LinearLayoutManager.HORIZONTAL,false)
            rl_start.adapter = StartAdapter(item.fraction)
        }
    }

    override fun getLayoutResId(viewType: Int) = R.layout.item_mine_eval


}

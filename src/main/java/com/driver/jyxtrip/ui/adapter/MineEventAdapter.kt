/*
 * Shows one row per event: content goes to tv_over and carryOut to tv_content, which is hidden
 * when carryOut is empty.
 */
package com.driver.jyxtrip.ui.adapter

import android.view.View

import cn.sinata.xldutils.utils.gone
import cn.sinata.xldutils.utils.visible

import com.driver.jyxtrip.R
import com.driver.jyxtrip.base.BaseRvAdapter
import com.driver.jyxtrip.base.BaseViewHolder
import com.driver.jyxtrip.bean.EventBean

import kotlinx.android.synthetic.main.item_mine_event.view.*

class MineEventAdapter : BaseRvAdapter<EventBean.DataBean>() {
    override fun onBindItem(holder: BaseViewHolder?, view: View?, item: EventBean.DataBean?) {
        holder?.itemView?.run {

            // Visibility is set in both branches so that a recycled row does not keep the state of
            // its last item. item!! throws on a null item.
            if (item!!.carryOut.isEmpty()){
                tv_content.gone()
            }else{
                tv_content.visible()
            }
            tv_content.text = item.carryOut
            tv_over.text = item.content

        }
    }

    override fun getLayoutResId(viewType: Int) = R.layout.item_mine_event

}

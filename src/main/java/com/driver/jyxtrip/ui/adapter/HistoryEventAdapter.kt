/*
 * Lists history events, with each row showing the event's time and its completion status text as
 * given.
 */
package com.driver.jyxtrip.ui.adapter

import android.view.View
import com.driver.jyxtrip.R
import com.driver.jyxtrip.base.BaseRvAdapter
import com.driver.jyxtrip.base.BaseViewHolder
import com.driver.jyxtrip.bean.EventHistoryBean
import kotlinx.android.synthetic.main.item_history_event.view.*

class HistoryEventAdapter : BaseRvAdapter<EventHistoryBean.DataBean>() {

    override fun getLayoutResId(viewType: Int) = R.layout.item_history_event

    override fun onBindItem(holder: BaseViewHolder?, view: View?, item: EventHistoryBean.DataBean?) {
        holder?.itemView?.apply {

            // A null item throws here, so the data list must hold no nulls.
            tv_time.text = item!!.time
            tv_statue.text = item.carryOutStr
        }
    }
}

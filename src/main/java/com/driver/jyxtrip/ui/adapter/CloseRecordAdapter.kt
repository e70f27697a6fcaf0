/*
 * Binds each close-record row by showing the insert time as given and the money amount prefixed
 * with a yuan sign.
 */
package com.driver.jyxtrip.ui.adapter

import android.view.View
import com.driver.jyxtrip.R
import com.driver.jyxtrip.base.BaseRvAdapter
import com.driver.jyxtrip.base.BaseViewHolder
import com.driver.jyxtrip.bean.CloseRecordBean
import kotlinx.android.synthetic.main.item_close_record.view.*

class CloseRecordAdapter : BaseRvAdapter<CloseRecordBean.DataBean>() {
    override fun getLayoutResId(viewType: Int)=R.layout.item_close_record

    override fun onBindItem(holder: BaseViewHolder?, view: View?, item: CloseRecordBean.DataBean?) {
        // A null holder skips binding, and a null item throws at the non-null assertion.
        if(holder!=null){
            holder.itemView.tv_time.text=item!!.insertTime
            holder.itemView.tv_money.text="¥${item.money}"
        }
    }



}

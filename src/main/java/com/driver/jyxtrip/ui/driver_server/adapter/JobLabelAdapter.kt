/*
 * Binds each label string into a single text view; MainJobAdapter fills one of these per job card
 * from a comma-separated welfare string.
 */
package com.driver.jyxtrip.ui.driver_server.adapter

import android.view.View
import android.widget.TextView
import com.driver.jyxtrip.R
import com.driver.jyxtrip.base.BaseRvAdapter
import com.driver.jyxtrip.base.BaseViewHolder

class JobLabelAdapter : BaseRvAdapter<String>() {
    override fun onBindItem(holder: BaseViewHolder?, view: View?, item: String?) {
        holder?.itemView?.let {
            // item must be non-null, or the !! throws.
            it.findViewById<TextView>(R.id.tv_name_label).text = item!!
        }
    }

    override fun getLayoutResId(viewType: Int): Int {
        return R.layout.item_job_label
    }
}

/*
 * Lists car types by name and shows the one whose id equals selectId in blue; every other row gets
 * dark text.
 */
package com.driver.jyxtrip.ui.driver_server.adapter

import android.view.View
import android.widget.TextView
import cn.sinata.xldutils.utils.textColor
import com.driver.jyxtrip.R
import com.driver.jyxtrip.base.BaseRvAdapter
import com.driver.jyxtrip.base.BaseViewHolder
import com.driver.jyxtrip.bean.AllCarBean

class CarTypeAdapter : BaseRvAdapter<AllCarBean.DataBean>() {
    /**
     * Compared with each item's id, so with -1 no row is blue unless an item has id -1.
     */
    var selectId = -1
    override fun onBindItem(holder: BaseViewHolder?, view: View?, item: AllCarBean.DataBean?) {
        holder?.itemView?.let { v ->
            v.findViewById<TextView>(R.id.tv_name_car).text = item!!.name
            item?.let {
                // The colour is set in both branches, so a recycled row never keeps a stale blue.
                if (selectId == it.id) {
                    v.findViewById<TextView>(R.id.tv_name_car)
                        .textColor(v.context, R.color.color_3090E9)
                } else {
                    v.findViewById<TextView>(R.id.tv_name_car)
                        .textColor(v.context, R.color.black_333333)
                }
            }
        }

    }

    override fun getLayoutResId(viewType: Int): Int {
        return R.layout.item_car_type
    }
}

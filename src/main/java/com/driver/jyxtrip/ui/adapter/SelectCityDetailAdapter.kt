/*
 * Lists site names and reports a tap on a name through the default EventBus rather than a
 * callback, so any subscriber to BaseEvent can react.
 */
package com.driver.jyxtrip.ui.adapter

import android.view.View
import android.widget.TextView

import cn.sinata.xldutils.utils.clickDelay

import com.driver.jyxtrip.R
import com.driver.jyxtrip.base.BaseEvent
import com.driver.jyxtrip.base.BaseRvAdapter
import com.driver.jyxtrip.base.BaseViewHolder
import com.driver.jyxtrip.bean.SitePointBean

import org.greenrobot.eventbus.EventBus

class SelectCityDetailAdapter : BaseRvAdapter<SitePointBean.DataBean.SitesBean>() {
    override fun onBindItem(holder: BaseViewHolder?, view: View?, item: SitePointBean.DataBean.SitesBean?) {
        holder?.let {
            holder.itemView.findViewById<TextView>(R.id.tv_name).text = item!!.name
            // The event carries code 10025, the site name and the site id as a string. item must
            // be non-null, because the !! above throws otherwise.
            holder.itemView.findViewById<TextView>(R.id.tv_name).clickDelay {
                EventBus.getDefault().post(
                    BaseEvent(
                        10025,
                        item.name,
                        item.id.toString()
                    )
                )
            }
        }
    }

    override fun getLayoutResId(viewType: Int): Int = R.layout.item_select_city_detail
}

/*
 * Shows order-type switches whose state sets each row's text colour and on/off image. A tap sends
 * only the item's type to the update endpoint. The local state flips only after that call
 * succeeds, and then the whole list is redrawn.
 */
package com.driver.jyxtrip.ui.adapter

import android.view.View
import cn.sinata.xldutils.utils.gone
import cn.sinata.xldutils.utils.setColor
import cn.sinata.xldutils.utils.visible
import com.driver.jyxtrip.R
import com.driver.jyxtrip.base.BaseRvAdapter
import com.driver.jyxtrip.base.BaseViewHolder
import com.driver.jyxtrip.bean.SelectServerModeBean
import com.driver.jyxtrip.netUtls.Api
import com.driver.jyxtrip.netUtls.callNet
import com.driver.jyxtrip.netUtls.getMapByAny
import kotlinx.android.synthetic.main.item_select_server_mode.view.*

class OrderSettingAdapter : BaseRvAdapter<SelectServerModeBean.DataBean>() {

    override fun onBindItem(holder: BaseViewHolder?, view: View?, item: SelectServerModeBean.DataBean?) {
        holder?.let {
            it.itemView.tv_name.text = item!!.name
            // Set on every bind, so recycled rows show the switch image instead of the start
            // label.
            it.itemView.tv_name_start.gone()
            it.itemView.iv_img.visible()
            // State 1 is drawn as off, with dark text and the off image. Every other value is
            // drawn as on.
            if (item.state == 1) {
                it.itemView.tv_name.setColor(context, R.color.black_333333)
                it.itemView.iv_img.setImageResource(R.mipmap.swith_off)
            } else {
                it.itemView.tv_name.setColor(context, R.color.main_yellow)
                it.itemView.iv_img.setImageResource(R.mipmap.switch_on)
            }
            it.itemView.setOnClickListener {
                val map = getMapByAny()
                map["type"] = item.type
                context.callNet(Api.updateOrders, map) {
                    // Flips 1 to 2 and any other value to 1. For example, a row at 2 becomes 1 and
                    // rebinds with the off image.
                    if (item.state == 1) {
                        item.state = 2
                        notifyDataSetChanged()
                    } else {
                        item.state = 1
                        notifyDataSetChanged()
                    }
                    toast("设置成功")
                }
            }
        }
    }

    override fun getLayoutResId(viewType: Int): Int {
        return R.layout.item_select_server_mode
    }
}

/*
 * Lists cars by name, each with a change button. After the user confirms in a dialog, the adapter
 * asks the server to switch to that car by carId. On success it shows a toast and posts
 * BaseEvent(10005) on the default EventBus.
 */
package com.driver.jyxtrip.ui.adapter

import android.view.View
import cn.sinata.xldutils.utils.gone
import cn.sinata.xldutils.utils.visible
import com.driver.jyxtrip.R
import com.driver.jyxtrip.base.BaseEvent
import com.driver.jyxtrip.base.BaseRvAdapter
import com.driver.jyxtrip.base.BaseViewHolder
import com.driver.jyxtrip.bean.MyCarBean
import com.driver.jyxtrip.netUtls.Api
import com.driver.jyxtrip.netUtls.callNet
import com.driver.jyxtrip.netUtls.getMapByAny
import com.driver.jyxtrip.ui.DialogUtil
import kotlinx.android.synthetic.main.item_change_var.view.*
import org.greenrobot.eventbus.EventBus

class ChangeCarAdapter : BaseRvAdapter<MyCarBean.ListBean>() {

    override fun onBindItem(holder: BaseViewHolder?, view: View?, item: MyCarBean.ListBean?) {
        holder?.run {
            // The view_line_14 divider is hidden only for the first row.
            if (adapterPosition == 0) {
                itemView.view_line_14.gone()
            } else {
                itemView.view_line_14.visible()
            }
            itemView.tv_content.text = item!!.name
            itemView.tv_change.setOnClickListener {
                // The first callback is empty, so only the second one sends the replaceCar
                // request.
                DialogUtil.getDelAndSureDialog(context, "确定更换车辆吗？", { }, {
                    val map = getMapByAny()
                    map["carId"] = item.id
                    context.callNet(Api.replaceCar, map) {
                        toast("更换成功")
                        EventBus.getDefault().post(BaseEvent(10005))
                    }
                })
            }
        }
    }

    override fun getLayoutResId(viewType: Int) = R.layout.item_change_var
}

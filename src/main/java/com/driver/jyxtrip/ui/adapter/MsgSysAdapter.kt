/*
 * Binds system message rows with their content and time, and shows a red marker when the read flag
 * is 1. A long press opens a delete confirmation. Confirming sends the item id to the
 * delete-notice endpoint and, only after the call succeeds, removes the item from the adapter's
 * list and redraws every row.
 */
package com.driver.jyxtrip.ui.adapter

import android.view.View
import cn.sinata.xldutils.utils.gone
import cn.sinata.xldutils.utils.visible
import com.driver.jyxtrip.R
import com.driver.jyxtrip.base.BaseRvAdapter
import com.driver.jyxtrip.base.BaseViewHolder
import com.driver.jyxtrip.bean.MsgSysBean
import com.driver.jyxtrip.netUtls.Api
import com.driver.jyxtrip.netUtls.callNet
import com.driver.jyxtrip.netUtls.getMapByAny
import com.driver.jyxtrip.ui.DialogUtil
import kotlinx.android.synthetic.main.item_msg_sys.view.*

class MsgSysAdapter:BaseRvAdapter<MsgSysBean.DataBean>(){

    override fun onBindItem(holder: BaseViewHolder?, view: View?, item: MsgSysBean.DataBean?) {
        holder?.let {
            it.itemView.tv_content.text = item!!.content
            it.itemView.tv_time.text = item.time
            // Only read == 1 shows the marker and every other value hides it, so a recycled view
            // never keeps a marker from an earlier item.
            if (item.read == 1) it.itemView.view_red.visible() else it.itemView.view_red.gone()
            it.itemView.setOnLongClickListener {
                DialogUtil.getDelAndSureDialog(context,"是否删除消息？",{ },{
                    val map = getMapByAny()
                    map["id"] = item.id
                    context.callNet(Api.delSystemNotice,map){
                        data.remove(item)
                        notifyDataSetChanged()
                        toast("删除成功")
                    }
                })
                // Returning false leaves the long press unconsumed even though the dialog has
                // already opened.
                return@setOnLongClickListener false
            }
        }
    }

    override fun getLayoutResId(viewType: Int): Int = R.layout.item_msg_sys
}

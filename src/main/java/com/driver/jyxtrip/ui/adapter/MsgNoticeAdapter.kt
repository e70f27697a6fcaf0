/*
 * Shows system notices with a marker, a title, the plain text of their HTML content, a time and an
 * image. A long press opens a confirmation dialog and then sends the notice id to the server. The
 * item is removed from the local list and the rows redrawn only once that call succeeds.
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
import com.driver.jyxtrip.utils.HtmlUtils
import com.driver.jyxtrip.utils.glide.GlideUtil

import kotlinx.android.synthetic.main.item_msg_notice.view.*

class MsgNoticeAdapter : BaseRvAdapter<MsgSysBean.DataBean>() {
    override fun onBindItem(holder: BaseViewHolder?, view: View?, item: MsgSysBean.DataBean?) {

        holder?.itemView?.run {
            // view_red is shown only when read equals 1 and hidden otherwise, which also resets
            // rows that are recycled.
            if (item!!.read == 1){
                view_red.visible()
            }else{
                view_red.gone()
            }

            tv_title.text = item.title
            tv_content.text = HtmlUtils.getTextFromHtml(item.content)
            tv_time.text = item.time
            GlideUtil.load(this@MsgNoticeAdapter.context,item.img,iv_img,1)

            setOnLongClickListener {
                DialogUtil.getDelAndSureDialog(this@MsgNoticeAdapter.context,"是否删除消息？",{
                },{
                    val map = getMapByAny()
                    map["id"] = item.id
                    callNet(this@MsgNoticeAdapter.context, Api.delSystemNotice, map){
                        data.remove(item)
                        // notifyDataSetChanged redraws every row, because the position that was
                        // removed is not passed on.
                        notifyDataSetChanged()
                        toast("删除成功")
                    }
                })
                // Returning false leaves the long press unconsumed.
                false
            }
        }
    }

    override fun getLayoutResId(viewType: Int) = R.layout.item_msg_notice


}

/*
 * Shows the replies under one comment, each as avatar, name, date and a reply line that names the
 * user being answered. A tap on a reply's comment button goes back to the parent adapter through
 * ReplyComment. The row count is capped at three when there are more than three replies and
 * maxLength is 3.
 */
package com.driver.jyxtrip.ui.driver_server.adapter

import android.view.View
import android.widget.TextView

import cn.sinata.xldutils.utils.clickDelay

import com.driver.jyxtrip.R
import com.driver.jyxtrip.base.BaseRvAdapter
import com.driver.jyxtrip.base.BaseViewHolder
import com.driver.jyxtrip.bean.CarCommendListData
import com.driver.jyxtrip.utils.DateUtil
import com.driver.jyxtrip.utils.glide.GlideUtil

class CarCommendRepairAdapter: BaseRvAdapter<CarCommendListData>() {

    interface ReplyComment {
        fun commentReply(item: CarCommendListData)
    }

    /**
     * A value of 3 folds a long reply list to three rows; the parent sets -1 to show every reply.
     */
    var maxLength: Int = 3
    var replyComment: ReplyComment? = null

    override fun getLayoutResId(viewType: Int)= R.layout.item_car_commend_two

    override fun onBindItem(holder: BaseViewHolder?, view: View?, item:CarCommendListData?){
        holder?.itemView?.let {
            GlideUtil.loady(it.context, item?.userAvatar ?: "", it.findViewById(R.id.iv_head))
            it.findViewById<TextView>(R.id.tv_name).text = item!!.userName
            val date = DateUtil.dateToStamp("yyyy-MM-dd HH:mm:ss", item.createTimeStr)
            it.findViewById<TextView>(R.id.tv_time).text = DateUtil.getTime("yyyy/MM/dd", date, true)
            it.findViewById<TextView>(R.id.tv_content_commend).text = "回复" + item.replyUserName + ": " + item.content
            it.findViewById<TextView>(R.id.tv_comment).clickDelay {
                replyComment?.commentReply(item)
            }

        }
    }

    /**
     * E.g. 5 replies with maxLength 3 give 3 rows. With -1, or with 3 or fewer replies, the base
     * count is used.
     */
    override fun getDataItemCount(): Int {
        return if (data.size <= 3) {
            super.getDataItemCount()
        } else {
            if (maxLength == 3) {
                maxLength
            } else {
                super.getDataItemCount()
            }
        }
    }

}

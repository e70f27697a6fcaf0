/*
 * Binds each top-level comment row: avatar, name, content with a full-text button for long text, a
 * date, and a nested list of replies shown by CarCommendRepairAdapter. Each bind creates a fresh
 * reply adapter. Its maxLength comes from the item's showDetail flag and reply count, so a row
 * with more than three replies starts folded to three. The fold button sets showDetail on the item
 * itself, so the expanded state survives rebinding and recycling. Comment and reply taps go to the
 * optional CommentMain listener, along with the row's current adapter position.
 */
package com.driver.jyxtrip.ui.driver_server.adapter

import android.view.View
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import cn.sinata.xldutils.utils.clickDelay
import cn.sinata.xldutils.utils.gone

import com.driver.jyxtrip.R
import com.driver.jyxtrip.base.BaseRvAdapter
import com.driver.jyxtrip.base.BaseViewHolder
import com.driver.jyxtrip.bean.CarCommendListData
import com.driver.jyxtrip.utils.DateUtil
import com.driver.jyxtrip.utils.glide.GlideUtil

class CarCommendAdapter: BaseRvAdapter<CarCommendListData>() {

    interface CommentMain {
        fun comment(item: CarCommendListData, poisition: Int)
        fun commentReply(mainItem: CarCommendListData, replyItem: CarCommendListData, poisition: Int)
    }

    /**
     * Set by the host screen; while it is null, comment and reply taps do nothing.
     */
    var commentMain: CommentMain? = null

    override fun getLayoutResId(viewType: Int)= R.layout.item_car_commend

    override fun onBindItem(holder: BaseViewHolder?, view: View?, item: CarCommendListData?){
        holder?.itemView?.let {item!!.let { itemData ->
            val repairAdapter = CarCommendRepairAdapter()
            it.findViewById<RecyclerView>(R.id.recycler_view_repair).apply {
                layoutManager = LinearLayoutManager(it.context)
            }
            it.findViewById<RecyclerView>(R.id.recycler_view_repair).apply {
                adapter = repairAdapter
            }
            // A collapsed row is capped at three only when it has more than three replies; e.g. 5
            // replies give 3, and 2 replies give -1, which shows all of them. An empty list also
            // gives 3, but with no data the reply adapter shows no rows.
            repairAdapter.maxLength = if (!itemData.showDetail) {
                if (itemData.replyCommentList.isNullOrEmpty() || itemData.replyCommentList.size > 3) {
                    3
                } else {
                    -1
                }
            } else {
                -1
            }

            repairAdapter.data.addAll(itemData.replyCommentList)
            repairAdapter.notifyDataSetChanged()

            GlideUtil.loady(it.context, itemData.userAvatar, it.findViewById(R.id.iv_head))
            it.findViewById<TextView>(R.id.tv_name).text = itemData.userName
            // Content longer than 65 characters gets the full-text button; tapping it lifts the
            // line cap and then hides the button.
            val isShowZhanKai = if (itemData.content.length > 65) true else false
            // A reused row may have been expanded, so it is folded back to the layout's three lines.
            it.findViewById<TextView>(R.id.tv_content_commend).maxLines = 3
            it.findViewById<TextView>(R.id.tv_content_commend).text = itemData.content

            it.findViewById<TextView>(R.id.tv_all_content).visibility = if (isShowZhanKai) View.VISIBLE else View.GONE
            it.findViewById<TextView>(R.id.tv_all_content).clickDelay {
                it.findViewById<TextView>(R.id.tv_content_commend).maxLines = 1000
                it.findViewById<TextView>(R.id.tv_content_commend).text = itemData.content
                it.findViewById<TextView>(R.id.tv_all_content).gone()
            }

            // createTimeStr must match "yyyy-MM-dd HH:mm:ss"; only the date part is shown.
            val date = DateUtil.dateToStamp("yyyy-MM-dd HH:mm:ss", itemData.createTimeStr)
            it.findViewById<TextView>(R.id.tv_time).text = DateUtil.getTime("yyyy/MM/dd", date, true)

            it.findViewById<TextView>(R.id.tv_repair).visibility = if (itemData.replyCommentList.isNullOrEmpty()) {
                View.GONE
            } else {
                // The fold button shows only on a folded row with more than three replies. Its
                // label carries the number of hidden replies, e.g. 2 for 5 replies.
                if (itemData.replyCommentList.size > 3 && !itemData.showDetail && repairAdapter.maxLength == 3) {
                    View.VISIBLE
                } else {
                    View.GONE
                }
            }
            it.findViewById<TextView>(R.id.tv_repair).text = "展开" + (itemData.replyCommentList.size - 3) + "条回复"
            it.findViewById<TextView>(R.id.tv_repair).clickDelay {
                it.findViewById<TextView>(R.id.tv_repair).gone()
                itemData.showDetail = true
                // Rebinding the outer list recreates this row's reply adapter, now with showDetail
                // true. The current reply adapter is also refilled and uncapped directly below.
                notifyDataSetChanged()
                repairAdapter.data.clear()
                repairAdapter.data.addAll(itemData.replyCommentList)
                repairAdapter.maxLength = -1
                repairAdapter.notifyDataSetChanged()
            }

            it.findViewById<TextView>(R.id.tv_comment).clickDelay {
                // adapterPosition is read when the tap happens, so it reflects any moves made
                // since the row was bound.
                commentMain?.comment(itemData, holder.adapterPosition)
            }

            repairAdapter.replyComment = object :CarCommendRepairAdapter.ReplyComment{
                override fun commentReply(itemReply: CarCommendListData) {
                    commentMain?.commentReply(itemData, itemReply, holder.adapterPosition)
                }

            }

        } }
    }


}

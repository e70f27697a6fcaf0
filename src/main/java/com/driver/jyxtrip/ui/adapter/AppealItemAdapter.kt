/*
 * Fills one appeal row with its status, service times, overtime deduction, complaint text and an
 * image strip. The status text and colour, and the visibility of the bottom section holding upload
 * time, handling time and returned amount, all depend on `state` being 2. The image strip gets a
 * fresh horizontal adapter on every bind, filled from a comma-separated list.
 */
package com.driver.jyxtrip.ui.adapter

import android.view.View
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import cn.sinata.xldutils.utils.doubleTwo
import cn.sinata.xldutils.utils.gone
import cn.sinata.xldutils.utils.textColor
import cn.sinata.xldutils.utils.visible
import com.driver.jyxtrip.R
import com.driver.jyxtrip.base.BaseRvAdapter
import com.driver.jyxtrip.base.BaseViewHolder
import com.driver.jyxtrip.bean.AppealBeanData

class AppealItemAdapter : BaseRvAdapter<AppealBeanData>() {
    override fun onBindItem(holder: BaseViewHolder?, view: View?, item: AppealBeanData?) {
        holder?.itemView?.apply {
            findViewById<TextView>(R.id.tv_state).text = item!!.statueStr
            // A state of 2 gives green text, and every other state gives red.
            findViewById<TextView>(R.id.tv_state).textColor(this@AppealItemAdapter.context,
                    if (item.state == 2) R.color.green_color else R.color.red_color)

            findViewById<TextView>(R.id.tv_time_start).text = item.travelTime
            findViewById<TextView>(R.id.tv_time_end).text = item.endServiceTime

            // The overtime line appears only for a positive timeOut. For example, timeOut 15 with
            // deductMoney 5.0 shows "超时15分钟，扣款：¥5.0", while 0 or a negative value hides it.
            if (item.timeOut > 0) {
                findViewById<TextView>(R.id.tv_time_out).apply {
                    text = "超时${item.timeOut}分钟，扣款：¥${item.deductMoney}"
                    visible()
                }
            } else findViewById<TextView>(R.id.tv_time_out).gone()

            //内容
            findViewById<TextView>(R.id.tv_content).text = item.content
            //图片列表
            val imgRecycler = findViewById<RecyclerView>(R.id.recycler_view_img)
            // A new layout manager and adapter are created on every bind, so images from a
            // previously bound item never remain in a reused row.
            imgRecycler.layoutManager = LinearLayoutManager(this@AppealItemAdapter.context, RecyclerView.HORIZONTAL, false)
            val imgAdapter = UpPhotoTwoAdapter()
            imgAdapter.isShowClose = false
            findViewById<RecyclerView>(R.id.recycler_view_img).adapter = imgAdapter
            item.imgList?.let {
                if (it.isNotEmpty()) {
                    // imgList is split on commas, so "a.jpg,b.jpg" adds two entries. A null or
                    // empty string leaves the new adapter empty.
                    imgAdapter.data.addAll(it.split(","))
                    imgAdapter.notifyDataSetChanged()
                }
            }
            //底部三部分
            findViewById<RelativeLayout>(R.id.rl_bottom).visibility =
                    if (item.state == 2) View.VISIBLE else View.GONE
            //图片上传时间
            findViewById<TextView>(R.id.tv_time_img).text = item.createTime
            //客服处理时间
            findViewById<TextView>(R.id.tv_dell_time).text = item.dealTime
            //退回金额
            findViewById<TextView>(R.id.tv_return_money).text =
                    "退回金额：¥${doubleTwo(item.returnMoney)}"
        }
    }

    override fun getLayoutResId(viewType: Int): Int = R.layout.item_appeal
}

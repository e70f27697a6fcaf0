/*
 * Binds one bookable class per row: departure time, driver name, avatar, plate, car brand and
 * colour, rating, seat count and per-person price. Rows with no plate swap the detail block for a
 * hint text.
 */
package com.driver.jyxtrip.ui.adapter

import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import cn.sinata.xldutils.utils.doubleTwo
import cn.sinata.xldutils.utils.gone
import cn.sinata.xldutils.utils.setColorBuild
import cn.sinata.xldutils.utils.visible

import com.driver.jyxtrip.R
import com.driver.jyxtrip.base.BaseRvAdapter
import com.driver.jyxtrip.base.BaseViewHolder
import com.driver.jyxtrip.bean.SelectClassBean
import com.driver.jyxtrip.utils.glide.GlideUtil

class SelectClassAdapter : BaseRvAdapter<SelectClassBean.DataBean>() {
    override fun onBindItem(holder: BaseViewHolder?, view: View?, item: SelectClassBean.DataBean?) {
        holder?.let {
            //发车时间颜色处理
            var str = "发车时间" + "\n" + "约" + item!!.startTime
            // The prefix 发车时间, the newline and 约 take indices 0 to 5, so the range 6 to str.length
            // covers only startTime. For 08:30 the string has 11 characters, and characters 6 to
            // 11 turn orange.
            holder.itemView.findViewById<TextView>(R.id.tv_title_time).setColorBuild(
                context,
                str, R.color.main_color_orange, 6, str.length
            )
            holder.itemView.findViewById<TextView>(R.id.tv_name).text = item.name


            // The avatar load runs on every bind with this row's own ImageView, so a recycled row
            // is handed the new URL each time.
            GlideUtil.loady(context, item.headImgUrl, holder.itemView.findViewById<ImageView>(R.id.iv_cricle))
            holder.itemView.findViewById<TextView>(R.id.tv_licence).text = item.carLicensePlate
            holder.itemView.findViewById<TextView>(R.id.tv_info_car).text =
                item.brand + " · " + item.carColor
            holder.itemView.findViewById<TextView>(R.id.tv_star).text = item.evaluate.doubleTwo().toString()
            holder.itemView.findViewById<TextView>(R.id.tv_max_num).text = "可乘人数" + item.number
            holder.itemView.findViewById<TextView>(R.id.tv_people_num).text = "¥" + item.price + "/人"

            // isNullOrEmpty treats a null plate and an empty plate alike. Both branches set both
            // views, so a recycled row never keeps the previous row's visibility.
            if (item.carLicensePlate.isNullOrEmpty()) {
                holder.itemView.findViewById<TextView>(R.id.tv_hint).visible()
                holder.itemView.findViewById<RelativeLayout>(R.id.rl_content).gone()
            } else {
                holder.itemView.findViewById<TextView>(R.id.tv_hint).gone()
                holder.itemView.findViewById<RelativeLayout>(R.id.rl_content).visible()
            }
        }
    }

    override fun getLayoutResId(viewType: Int): Int = R.layout.item_select_class
}

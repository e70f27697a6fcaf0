/*
 * Shows a passenger-count picker once the activity has a seat limit, then stores the confirmed
 * count on the activity and in its label. An adapter built from hasPeopleNum tracks the
 * highlighted row in selectPosition. The confirm button turns that zero-based row into a count.
 */
package com.driver.jyxtrip.ui.main.add_order

import android.view.View
import android.widget.TextView
import android.widget.Toast

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import cn.sinata.xldutils.utils.clickDelay

import com.driver.jyxtrip.R
import com.driver.jyxtrip.base.BaseRvAdapter
import com.driver.jyxtrip.ui.DialogUtil
import com.driver.jyxtrip.ui.adapter.PopPeopleNUmAdapter

internal class ShowPeopleNumPopupAction(private val activity: AddCityOrderActivity) {
    operator fun invoke() {
        // A value of -1 means no shift has been chosen yet, so only a prompt to pick one appears
        // and no popup opens.
        if (activity.hasPeopleNum == -1) {
            Toast.makeText(activity, "请先选择班次", Toast.LENGTH_SHORT).show()
        }else{
            val pop = DialogUtil.getPopupwindow(activity, R.layout.pop_select_car_num)
            pop.contentView.findViewById<RecyclerView>(R.id.recycler_view_people_num)
                .layoutManager = LinearLayoutManager(activity)
            val popPeopleNumAdapter = PopPeopleNUmAdapter(activity.hasPeopleNum)
            pop.contentView.findViewById<RecyclerView>(R.id.recycler_view_people_num)
                .adapter = popPeopleNumAdapter
            // Preselects the first row, so confirming without tapping anything gives one
            // passenger.
            popPeopleNumAdapter.selectPosition = 0
            pop.contentView.findViewById<View>(R.id.view_top).clickDelay {
                pop.dismiss()
            }
            popPeopleNumAdapter.setOnItemClickListener(object : BaseRvAdapter.OnItemClickListener {
                override fun onItemClick(v: View, position: Int) {
                    popPeopleNumAdapter.selectPosition = position
                    // Redraws every row so the old highlight clears and the new one shows.
                    popPeopleNumAdapter.notifyDataSetChanged()
                }
            })
            pop.contentView.findViewById<TextView>(R.id.tv_pop_sure_people_num).clickDelay {
                activity.findViewById<TextView>(R.id.tv_select_people_num).text =
                    (popPeopleNumAdapter.selectPosition + 1).toString() + "人"
                activity.peopleNumber = popPeopleNumAdapter.selectPosition + 1
                pop.dismiss()
            }
            pop.showDown(activity.window.decorView)
        }
    }
}

/*
 * Opens the seat-picking popup for the activity's chosen shift once a passenger count exists. It
 * asks the activity to load seat data for lineShiftDriverId. The result's comma-separated content
 * becomes the adapter's haveContent. addSeat's output becomes the grid rows. The activity's shared
 * selectNumberAdapter is reset and refilled before the popup shows. Confirming copies the
 * adapter's selection back into the activity's seatNumber and the seat label.
 * SubmitCityOrderAction later reads seatNumber.
 */
package com.driver.jyxtrip.ui.main.add_order

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import cn.sinata.xldutils.utils.clickDelay

import com.driver.jyxtrip.R
import com.driver.jyxtrip.ui.DialogUtil

class ShowSeatPopupAction(private val activity: AddCityOrderActivity) : Function0<Unit> {
    override fun invoke() {
        // A peopleNumber of -1 means no passenger count has been chosen yet. Both this case and an
        // empty laveSeatNumber stop before any request is made.
        if (activity.peopleNumber == -1) {
            Toast.makeText(activity, "请先选择乘车人数", Toast.LENGTH_SHORT).show()
        } else if (activity.laveSeatNumber.isEmpty()) {
            Toast.makeText(activity, "请先选择乘车人数", Toast.LENGTH_SHORT).show()
        } else {
            // The callback runs only after seat data for this shift arrives. Its content is a
            // comma-separated string, so "1,3" yields the list ["1", "3"], and an empty string
            // yields [""].
            activity.callSeat(activity.lineShiftDriverId) {
                var content = ArrayList<String>()
                val haveContent = it.content.split(",")
                val pop = DialogUtil.getPopupwindow(activity, R.layout.pop_select_number)
                // Cars with fewer than six seats use the five-seat layout, others the seven-seat layout
                if (activity.totalSeat < 6) {
                    // Whatever addSeat leaves in content becomes the adapter's rows further down.
                    activity.addSeat(4, content)
                    pop.contentView.findViewById<ImageView>(R.id.iv_leat_num).setImageResource(R.mipmap.seat_five)
                } else {
                    activity.addSeat(6, content)
                    pop.contentView.findViewById<ImageView>(R.id.iv_leat_num).setImageResource(R.mipmap.seat_seven)
                }

                // Seats are laid out four per row.
                pop.contentView.findViewById<RecyclerView>(R.id.recycler_view_people_number).layoutManager = GridLayoutManager(activity, 4)
                pop.contentView.findViewById<RecyclerView>(R.id.recycler_view_people_number).adapter = activity.selectNumberAdapter
                // The adapter lives on the activity and is reused each time the popup opens.
                // Clearing old haveContent and selections stops picks from an earlier opening from
                // counting toward the required total.
                activity.selectNumberAdapter.haveContent.clear()
                activity.selectNumberAdapter.selectPosition.clear()
                activity.selectNumberAdapter.haveContent.addAll(haveContent)
                activity.selectNumberAdapter.data.clear()
                activity.selectNumberAdapter.data.addAll(content)
                activity.selectNumberAdapter.notifyDataSetChanged()

                class SureClick : Function0<Unit> {
                    override fun invoke() {
                        // The selection must match peopleNumber exactly. For example, with
                        // peopleNumber 2 and one seat picked, the toast asks for 2 seats. The next
                        // branch is reached only when both counts are 0.
                        if (activity.peopleNumber != activity.selectNumberAdapter.selectPosition.size) {
                            Toast.makeText(activity, "请选择" + activity.peopleNumber + "个座位", Toast.LENGTH_SHORT).show()
                        } else if (activity.selectNumberAdapter.selectPosition.size == 0) {
                            Toast.makeText(activity, "请选择位置", Toast.LENGTH_SHORT).show()
                        } else {
                            // seatNumber holds the compact selection string that submission
                            // requires for travelMode 1, while the label shows peopleStrAll.
                            activity.seatNumber = activity.selectNumberAdapter.peopleStr
                            activity.findViewById<TextView>(R.id.rv_select_zw).text = activity.selectNumberAdapter.peopleStrAll
                            pop.dismiss()
                        }
                    }
                }

                pop.contentView.findViewById<TextView>(R.id.tv_pop_sure_people_number).clickDelay(SureClick())
                // Tapping the area above the sheet closes it without saving any selection.
                pop.contentView.findViewById<View>(R.id.view_top_number).clickDelay { pop.dismiss() }
                pop.showDown(activity.window.decorView)
            }
        }
    }
}

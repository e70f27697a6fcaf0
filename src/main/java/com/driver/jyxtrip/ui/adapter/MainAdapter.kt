/*
 * Binds each order in a driver's order list to an item_main_list row and routes taps on the row to
 * a screen or a toast, chosen by order type, rideType and state. onBindItem first resets the row's
 * shared views to a default look, then a when on item.type fills in the parts for that type. The
 * click handler is set again on every bind. Its separate checks on type and rideType let each
 * order reach at most one branch group. The status color is set last, after the type-specific
 * binding, so it overrides the blue set for pooled rows only where rideType is not "3".
 */
package com.driver.jyxtrip.ui.adapter

import android.view.View

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import cn.sinata.xldutils.utils.clickDelay
import cn.sinata.xldutils.utils.doubleTwo
import cn.sinata.xldutils.utils.gone
import cn.sinata.xldutils.utils.setDrawableLeft
import cn.sinata.xldutils.utils.textColor
import cn.sinata.xldutils.utils.visible

import com.driver.jyxtrip.R
import com.driver.jyxtrip.base.BaseRvAdapter
import com.driver.jyxtrip.base.BaseViewHolder
import com.driver.jyxtrip.bean.OrderListBean
import com.driver.jyxtrip.ui.main.FillOutActivity
import com.driver.jyxtrip.ui.main.OrderOverActivity
import com.driver.jyxtrip.ui.main.TripActivity
import com.driver.jyxtrip.ui.main.TripPoolingActivity
import com.driver.jyxtrip.ui.main.major.MajorSureMoneyActivity
import com.driver.jyxtrip.ui.main.small_cargo.SmallCargoActivity
import com.driver.jyxtrip.ui.main.small_cargo.SmallOverActivity
import com.driver.jyxtrip.ui.pub.ImageActivity
import com.driver.jyxtrip.ui.to_city.TripCityActivity
import com.driver.jyxtrip.utils.glide.GlideUtil

import kotlinx.android.synthetic.main.item_main_list.view.*

import org.jetbrains.anko.startActivity

class MainAdapter : BaseRvAdapter<OrderListBean.DataBean>() {


    /**
     * Every row uses the same layout whatever the viewType.
     */
    override fun getLayoutResId(viewType: Int) = R.layout.item_main_list

    override fun onBindItem(
        holder: BaseViewHolder?,
        view: View?,
        item: OrderListBean.DataBean?
    ) {
        // With a null holder nothing is bound; with a non-null holder, a null item throws at the
        // item!! below.
        holder?.also {
            it.itemView.apply {
                // the adapter's context rather than the item view's
                val context = this@MainAdapter.context
                // Rows are recycled, so these views are reset here before the type branches;
                // otherwise a row would keep the extras shown by the previous item bound to it.
                rl_overtime.gone()
                tv_people_num.setDrawableLeft(R.drawable.bg_point_main_color_black)
                tv_remark.setDrawableLeft(R.drawable.bg_point_main_color_black)
                ll_drover_img.visible()
                ll_user_img.visible()
                tv_money_cargo.gone()
                tv_pooling.gone()
                ll_small_cargo.gone()
                tv_type.text = item!!.name
                tv_statue.text = item.stateStr()
                tv_time.text = item.time
                tv_start.text = item.startAddress
                tv_end.text = item.endAddress
                // The end address line is hidden when the address is null or empty, for every
                // order type.
                tv_end.visibility = if (item.endAddress.isNullOrEmpty()) View.GONE else View.VISIBLE
                when (item.type) {
                    1 -> {
                        tv_people_num.gone()
                        tv_remark.gone()
                        // Only type 1 with rideType "3" gets the pooled look: a status from
                        // statePinStr() in blue, a people count and a pooling tag. Other type 1
                        // rows keep the default status with the people and remark lines hidden.
                        if (item.rideType == "3") {//快车拼车
                            tv_statue.text = item.statePinStr()
                            tv_statue.textColor(context, R.color.main_blue)
                            tv_type.text = "快车拼车订单"
                            tv_people_num.visible()
                            tv_people_num.setDrawableLeft(R.mipmap.icon_people_gray)
                            tv_people_num.text = "乘坐人数共" + item.peopleNumber + "人"
                            tv_pooling.visible()
                            // spellSuccess "0" gives white text and a selected tag; any other
                            // value gives blue text, unselected.
                            tv_pooling.textColor(context, if (item.spellSuccess == "0") R.color.white else R.color.main_blue)
                            tv_pooling.text = if (item.spellSuccess == "0") "未拼成" else "已拼成"
                            tv_pooling.isSelected = item.spellSuccess == "0"
                        }
                    }
                    2 -> {
                        tv_people_num.gone()
                        tv_remark.gone()
                    }
                    3 -> {
                        tv_people_num.visible()
                        tv_remark.visible()
                        tv_remark.text = item.remark
                        // tv_remark is made visible above but is hidden again when the remark is
                        // null or empty, so only non-empty remarks show.
                        if (item.remark.isNullOrEmpty())
                            tv_remark.gone()
                        else
                            tv_remark.visible()
                        tv_people_num.text = "乘车人数" + item.peopleNumber + "人"
                    }
                    4, 5 -> {
                        rl_overtime.visible()
                        // With no expected arrival time the whole overtime block is hidden,
                        // although tv_overtime's text is still set below.
                        if (item.arriveTimeExpect.isNotEmpty()) {
                            tv_smart_time_show.text = "要求送达时间：" + item.arriveTimeExpect
                        } else {
                            rl_overtime.gone()
                        }
                        // A timeOutState of 2 clears the label; any other value shows the overtime
                        // text.
                        tv_overtime.text =
                            if (item.timeOutState == 2) "" else "已超时"
                        tv_people_num.visible()
                        tv_remark.visible()
                        tv_people_num.setDrawableLeft(R.mipmap.icon_people_gray)
                        tv_remark.setDrawableLeft(R.mipmap.icon_item)
                        tv_people_num.text = item.user
                        tv_remark.text = item.cargoNumber
                        // The fee label appears only for a positive redMoney; zero or less leaves
                        // it hidden from the reset above.
                        if (item.redMoney > 0.0)
                            tv_money_cargo.run {
                                visible()
                                text = item.redMoney.doubleTwo() + "元加急费"
                            }
                        ll_small_cargo.visible()
                        // The image section is hidden only when both image fields are empty; each
                        // image group is then hidden on its own when its field is empty.
                        if (item.driverImg.isNullOrEmpty() && item.userImg.isNullOrEmpty())
                            ll_small_cargo.gone()
                        if (item.driverImg.isNullOrEmpty())
                            ll_drover_img.gone()
                        if (item.userImg.isNullOrEmpty())
                            ll_user_img.gone()
                        GlideUtil.load(
                            context,
                            item.driverImg,
                            iv_image_mine,
                            2
                        )
                        // Tapping the driver image opens ImageActivity with the driver image
                        // passed as the "url" extra.
                        iv_image_mine.clickDelay {
                            context.startActivity<ImageActivity>("url" to item.driverImg)
                        }
                        // A new image adapter and layout manager are created on each bind, so the
                        // user image strip never shows images left over from a recycled row.
                        val adapter = SmallUserImgtargeAdapter()
                        recycler_view_user_img2.layoutManager =
                            LinearLayoutManager(context, RecyclerView.HORIZONTAL, false)
                        recycler_view_user_img2.adapter = adapter
                        // userImg holds comma-separated entries; for example "a,b" becomes two
                        // items in the horizontal strip.
                        val split = item.userImg.split(",")
                        adapter.data.addAll(split)
                        adapter.notifyDataSetChanged()
                    }
                }

                // Every screen opened here gets orderId and orderType as strings; for example id
                // 15 and type 2 give "15" and "2". States not listed in a branch do nothing on
                // tap.
                clickDelay {
                    when (item.type) {
                        4, 5 -> {
                            when (item.state) {
                                // Cargo orders (types 4 and 5): states 6 and 10 open the finished
                                // view, 11 shows a toast, and the listed in-progress states open
                                // SmallCargoActivity.
                                1, 2, 3, 4, 5, 7, 8, 9, 12 -> {
                                    context.startActivity<SmallCargoActivity>(
                                        "orderId" to item.id.toString(),
                                        "orderType" to item.type.toString()
                                    )
                                }
                                6, 10 -> {
                                    context.startActivity<SmallOverActivity>(
                                        "orderId" to item.id.toString(),
                                        "orderType" to item.type.toString()
                                    )
                                }
                                11 -> toast("订单改派中")
                            }
                        }
                        1, 2 -> {
                            // Pooled express orders (type 1, rideType "3") skip this block; they
                            // are handled by the last check in this handler.
                            if (item.type == 2 || item.rideType != "3")
                                when (item.state) {
                                    2, 3, 4, 5 -> {
                                        context.startActivity<TripActivity>(
                                            "orderId" to item.id.toString(),
                                            "orderType" to item.type.toString()
                                        )
                                    }
                                    // State 6 opens a different screen per type: type 1 goes to
                                    // MajorSureMoneyActivity and type 2 to FillOutActivity. Both
                                    // checks compare the string form of type.
                                    6 -> {
                                        if (item.type.toString() == "1") {
                                            context.startActivity<MajorSureMoneyActivity>(
                                                "orderId" to item.id.toString(),
                                                "orderType" to item.type.toString()
                                            )
                                        }
                                        if (item.type.toString() == "2") {
                                            context.startActivity<FillOutActivity>(
                                                "orderId" to item.id.toString(),
                                                "orderType" to item.type.toString()
                                            )
                                        }
                                    }
                                    7, 8, 9, 10, 12 -> {
                                        context.startActivity<OrderOverActivity>(
                                            "orderId" to item.id.toString(),
                                            "orderType" to item.type.toString()
                                        )
                                    }
                                    11 -> toast("正在改派中...")

                                }
                        }
                    }
                    // Type 3 orders: every state below 6 opens TripCityActivity, and so do 6, 8
                    // and 9; states 10, 11, 7 and 12 only show a toast. For example, state 4 opens
                    // the trip screen and state 7 shows the payment-pending toast.
                    if (item.type == 3 && item.state < 6) {
                        context.startActivity<TripCityActivity>(
                            "orderId" to item.id.toString(),
                            "orderType" to item.type.toString()
                        )
                    } else if (item.type == 3 && item.state >= 6)
                        when (item.state) {
                            6, 8, 9 -> {
                                context.startActivity<TripCityActivity>(
                                    "orderId" to item.id.toString(),
                                    "orderType" to item.type.toString()
                                )
                            }
                            10 -> toast("订单已取消")
                            11 -> toast("订单改派中")
                            7, 12 -> toast("订单待支付")
                        }
                    // Only type 1 with rideType "3" reaches this; the type 1/2 block above skipped
                    // it, so a tap opens exactly one screen.
                    if (item.type == 1 && item.rideType == "3") {
                        context.startActivity<TripPoolingActivity>(
                            "orderId" to item.id.toString(),
                            "orderType" to item.type.toString()
                        )
                    }
                }
                // Pooled express rows (rideType "3") keep the blue set above.
                if (item.rideType != "3") tv_statue.textColor(context, R.color.main_item_orange)
                // Gray applies only to state 10 outside rideType "3"; the other rows keep the
                // orange set just before.
                if (item.state == 10 && item.rideType != "3") {
                    tv_statue.textColor(context, R.color.gray_93)
                }
            }
        }
    }
}

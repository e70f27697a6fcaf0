/*
 * Shows a list of service modes where rows whose id is 8 or 9 act as switches and every other row
 * acts as a tick box, and tracks the choices as adapter positions in selectPosition. onBindItem
 * draws each row from selectPosition and sets a click handler that edits that list. Switch taps
 * redraw the whole list, while tick taps update only the tapped row. selectId reads the list
 * afterwards and turns the chosen positions into a comma-separated string of ids from data, in the
 * order they were picked.
 */
package com.driver.jyxtrip.ui.adapter

import android.view.View

import cn.sinata.xldutils.utils.gone
import cn.sinata.xldutils.utils.setColor
import cn.sinata.xldutils.utils.visible

import com.driver.jyxtrip.R
import com.driver.jyxtrip.base.BaseRvAdapter
import com.driver.jyxtrip.base.BaseViewHolder
import com.driver.jyxtrip.bean.SelectServerModeBean

import kotlinx.android.synthetic.main.item_select_server_mode.view.*

/**
 * 选择服务模式adapter
 */
class SelectServerModeAdapter : BaseRvAdapter<SelectServerModeBean.DataBean>() {

    // Holds adapter positions, not ids; selectId maps them to ids through data. Each position
    // appears at most once, because the click handler adds a position only when it is absent.
    var selectPosition = mutableListOf<Int>()
    override fun onBindItem(holder: BaseViewHolder?, view: View?, item: SelectServerModeBean.DataBean?) {
        holder?.run {
            // Both name views are hidden first because a recycled row may still show either one;
            // the branch below shows only the one that fits this row's kind.
            itemView.tv_name.gone()
            itemView.tv_name_start.gone()
            // item must not be null here; a null item throws before anything is drawn.
            itemView.tv_name.text = item!!.name
            itemView.tv_name_start.text = item.name
            when (item.id) {
                in 8..9 -> {
                    itemView.iv_img.setImageResource(R.mipmap.swith_off)
                    itemView.tv_name_start.visible()
                    itemView.iv_img.visible()
                }
                else -> {
                    itemView.iv_img.setImageResource(R.mipmap.icon_tick)
                    itemView.tv_name.visible()
                }

            }
            // Both kinds of row take their colour and icon from selectPosition on bind; the click
            // handler changes them after.
            when (item.id) {
                in 8..9 -> {
                    when {
                        selectPosition.contains(adapterPosition) -> {//包含
                            itemView.tv_name_start.setColor(context, R.color.main_yellow)
                            itemView.iv_img.setImageResource(R.mipmap.switch_on)
                        }
                        else -> {
                            itemView.tv_name_start.setColor(context, R.color.black_333333)
                            itemView.iv_img.setImageResource(R.mipmap.swith_off)
                        }
                    }
                }
                else -> {
                    itemView.tv_name.setColor(context, if (selectPosition.contains(adapterPosition)) R.color.main_yellow else R.color.black_333333)
                    itemView.iv_img.visibility = if (selectPosition.contains(adapterPosition)) View.VISIBLE else View.GONE
                }
            }

            // The handler reads adapterPosition when tapped, not when bound, so it acts on the
            // row's current place in the list.
            itemView.setOnClickListener {
                when (item.id) {
                    in 8..9 -> {
                        when {
                            selectPosition.contains(adapterPosition) -> {//包含
                                selectPosition.remove(adapterPosition)
                                notifyDataSetChanged()
                            }
                            else -> {
                                selectPosition.add(adapterPosition)
                                //只能2选1，防止出错
                                selectPosition.remove(if (adapterPosition == 0) 1 else 0)
                                // Redrawing every row lets the switch row that was just dropped
                                // lose its yellow text and on icon.
                                notifyDataSetChanged()
                            }
                        }
                    }
                    else -> {
                        // Tick rows change only their own views and call no notify, so other rows
                        // keep what they show.
                        when {
                            selectPosition.contains(adapterPosition) -> {//包含
                                selectPosition.remove(adapterPosition)
                                itemView.tv_name.setColor(context, R.color.black_333333)
                                itemView.iv_img.gone()
                            }
                            else -> {
                                selectPosition.add(adapterPosition)
                                itemView.tv_name.setColor(context, R.color.main_yellow)
                                itemView.iv_img.visible()
                            }
                        }
                    }
                }
            }
        }
    }

    override fun getLayoutResId(viewType: Int): Int = R.layout.item_select_server_mode

    // Only the element equal to the last one gets no trailing comma, which works because each
    // position appears once. Example: selectPosition [2, 0] with data ids 5 and 8 at those places
    // gives "5,8"; an empty list gives an empty string, as fold returns the start value without
    // calling last().
    val selectId: String get() {
        return selectPosition.fold("") { total, next ->
            if (next == selectPosition.last())
                total + "${data[next].id}" else "$total${data[next].id},"
        }
    }
}

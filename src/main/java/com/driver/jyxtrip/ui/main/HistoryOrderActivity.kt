/*
 * Shows the user's orders in one MineOrderFragment and filters them with three tabs. Each tab
 * highlights itself through setStyle, writes a state value (1, 2 or 3) into the fragment and then
 * calls autoRefresh. The state is set before the refresh so that the reload uses the new filter.
 */
package com.driver.jyxtrip.ui.main

import android.widget.TextView
import cn.sinata.xldutils.utils.clickDelay
import cn.sinata.xldutils.utils.setColor
import com.driver.jyxtrip.R
import com.driver.jyxtrip.base.MyBaseActivity
import kotlinx.android.synthetic.main.activity_mine_order.*

class HistoryOrderActivity :MyBaseActivity(){
    val mineOrderFragment by lazy { MineOrderFragment()}
    override fun setContentView() {
        setContentView(R.layout.activity_mine_order)
    }

    override fun initView() {
        setTitleText("我的订单")
        addFragment(mineOrderFragment, R.id.fl_content)
        setStyle(tv_all)
    }

    override fun setOnclick() {
        tv_all.clickDelay {
            setStyle(tv_all)
            mineOrderFragment.state=1
            mineOrderFragment.autoRefresh()
        }
        tv_wait.clickDelay {
            setStyle(tv_wait)
            mineOrderFragment.state=2
            mineOrderFragment.autoRefresh()
        }
        tv_cancel.clickDelay {
            setStyle(tv_cancel)
            mineOrderFragment.state=3
            mineOrderFragment.autoRefresh()
        }
    }

    // Resets all three tabs to gray and then colors the given one yellow, so exactly one tab is
    // highlighted.
    fun setStyle(view: TextView) {
        tv_all.setColor(this, R.color.main_gray)
        tv_wait.setColor(this, R.color.main_gray)
        tv_cancel.setColor(this, R.color.main_gray)
        view.setColor(this, R.color.main_yellow)
    }
}

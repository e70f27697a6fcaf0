/*
 * Shows the current user's own posts in two tabs by swapping a rental-list fragment and a buy-list
 * fragment in fl_container. The field type records which tab is showing, so onRestart refreshes
 * only that fragment. Both fragments are created lazily, and the same instances are reused on
 * every switch.
 */
package com.driver.jyxtrip.ui.mine_server

import android.widget.TextView
import cn.sinata.xldutils.utils.clickDelay
import cn.sinata.xldutils.utils.textColor
import com.driver.jyxtrip.R
import com.driver.jyxtrip.base.MyBaseActivity
import com.driver.jyxtrip.ui.driver_server.fragment.CarBuyListFragment
import com.driver.jyxtrip.ui.driver_server.fragment.CarRentalListFragment

class MySendListActivity : MyBaseActivity() {
    val carBuyListFragment by lazy { CarBuyListFragment() }
    val carRentalListFragment by lazy { CarRentalListFragment() }
    /**
     * 1 is the rental tab, which shows first; 2 is the buy tab. It must change together with the
     * fragment added to fl_container.
     */
    var type = 1

    override fun setContentView() {
        setContentView(R.layout.activity_send_list_my)
    }

    override fun initView() {
        setTitleText("我发布的")
        // Both fragments are configured before either is added, and the rental fragment goes in
        // first to match the initial type = 1.
        carBuyListFragment.isMine = true
        carRentalListFragment.comineType = 2
        addFragment(carRentalListFragment, R.id.fl_container)
    }

    override fun setOnclick() {
        clickDelay(findViewById<TextView>(R.id.tv_all_commend)) {
            type = 1
            textColor(findViewById<TextView>(R.id.tv_all_commend), this, R.color.main_login_orange)
            textColor(findViewById<TextView>(R.id.tv_commend), this, R.color.gray_93)
            addFragment(carRentalListFragment, R.id.fl_container)
        }
        clickDelay(findViewById<TextView>(R.id.tv_commend)) {
            type = 2
            textColor(findViewById<TextView>(R.id.tv_commend), this, R.color.main_login_orange)
            textColor(findViewById<TextView>(R.id.tv_all_commend), this, R.color.gray_93)
            addFragment(carBuyListFragment, R.id.fl_container)
        }
    }

    /**
     * Runs when the activity returns from the stopped state. It refreshes only the fragment of the
     * current tab.
     */
    override fun onRestart() {
        super.onRestart()
        if (type == 1) {
            carRentalListFragment.refresh()
        } else {
            carBuyListFragment.refresh()
        }
    }

}

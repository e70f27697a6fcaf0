/*
 * Shows the user's own merchant coupons in one fragment with two tabs. Each tab tap updates the
 * label colors, sets type 1 or 2, then refreshes the list.
 */
package com.driver.jyxtrip.ui.merchant

import cn.sinata.xldutils.utils.clickDelay
import cn.sinata.xldutils.utils.textColor

import com.driver.jyxtrip.R
import com.driver.jyxtrip.base.MyBaseActivity
import com.driver.jyxtrip.ui.adapter.ConponMerchantMineAdapter

import kotlinx.android.synthetic.main.activity_rechant_mine.*

class MerchantMineActivity:MyBaseActivity() {
    // Created lazily on first use, so the tab handlers and addFragment share one instance.
    val conponMerchantMineFragment by lazy { ConponMerchantMineFragment() }
    override fun setContentView() {
        setContentView(R.layout.activity_rechant_mine)
    }

    override fun initView() {
        setTitleText("我的商家券")
        addFragment(conponMerchantMineFragment, R.id.rl_main_container)
    }

    override fun setOnclick() {
        tv_server_ing.clickDelay {
            tv_server_ing.textColor(this, R.color.main_yellow)
            tv_wait_server.textColor(this, R.color.main_gray)
            // The fragment and its adapter both get the new type before refresh, so the reload
            // and the row rendering use the same tab.
            conponMerchantMineFragment.type = 1
            (conponMerchantMineFragment.adapter as ConponMerchantMineAdapter).type = 1
            conponMerchantMineFragment.refresh()

        }
        tv_wait_server.clickDelay {
            tv_wait_server.textColor(this, R.color.main_yellow)
            tv_server_ing.textColor(this, R.color.main_gray)
            // Tab 2 mirrors tab 1: the fragment and its adapter both get type 2 before refresh.
            conponMerchantMineFragment.type = 2
            (conponMerchantMineFragment.adapter as ConponMerchantMineAdapter).type = 2
            conponMerchantMineFragment.refresh()

        }
    }
}

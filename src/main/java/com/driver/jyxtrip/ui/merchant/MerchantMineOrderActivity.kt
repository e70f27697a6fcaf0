/*
 * Hosts one MerchantOrderFragment in merchant_container, with three tabs (tv_all, tv_wait,
 * tv_cancel) that filter it. Each tab click recolours the tabs through setStyle, writes 1, 2 or 3
 * into the fragment's state, and calls autoRefresh so the list reloads. The lazy fragment instance
 * is shared by initView and every click handler.
 */
package com.driver.jyxtrip.ui.merchant

import android.widget.TextView
import cn.sinata.xldutils.utils.clickDelay
import cn.sinata.xldutils.utils.setColor
import com.driver.jyxtrip.R
import com.driver.jyxtrip.base.MyBaseActivity
import kotlinx.android.synthetic.main.activity_merchant_order.*

class MerchantMineOrderActivity : MyBaseActivity(){

    // Created on first access, so the same instance is added in initView and updated by the tabs.
    val mineOrderFragment by lazy {
        MerchantOrderFragment()
    }




    override  fun setContentView(){
        setContentView(R.layout.activity_merchant_order)
    }

    override fun initView() {
        setTitleText("\u5386\u53f2\u8ba2\u5355")
        addFragment(mineOrderFragment,R.id.merchant_container)
        setStyle(tv_all)
    }

    override  fun setOnclick(){
        tv_all.clickDelay {
            setStyle(tv_all)
            mineOrderFragment.apply {
                state = 1
                autoRefresh()
            }
        }

        tv_wait.clickDelay {
            setStyle(tv_wait)
            mineOrderFragment.apply {
                state = 2
                autoRefresh()
            }
        }

        tv_cancel.clickDelay {
            setStyle(tv_cancel)
            mineOrderFragment.apply {
                state = 3
                autoRefresh()
            }
        }

    }

    // Resets all three tabs to main_gray before colouring the chosen one main_yellow, so only one
    // tab is ever highlighted.
    fun setStyle(view: TextView) {
        tv_all.setColor(this,R.color.main_gray)
        tv_wait.setColor(this,R.color.main_gray)
        tv_cancel.setColor(this,R.color.main_gray)
        view.setColor(this,R.color.main_yellow)
    }
}

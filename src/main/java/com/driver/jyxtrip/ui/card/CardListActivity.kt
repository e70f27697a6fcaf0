/*
 * This screen shows the bank card list in an embedded fragment and reloads it each time the screen
 * resumes. Its button opens card-password verification.
 */
package com.driver.jyxtrip.ui.card

import cn.sinata.xldutils.utils.clickDelay

import com.driver.jyxtrip.R
import com.driver.jyxtrip.base.MyBaseActivity

import kotlinx.android.synthetic.main.activity_list_card.*

import org.jetbrains.anko.startActivity

class CardListActivity : MyBaseActivity() {
    /**
     * The fragment is lazy, so initView and onResume both use the same instance.
     */
    val carListFragment by lazy {
        CardListFragment()
    }

    override fun setContentView() {
        setContentView(R.layout.activity_list_card)
    }

    override fun initView() {
        setTitleText("银行卡")
        addFragment(carListFragment, R.id.fl_container)

    }

    override fun setOnclick() {
        tv_sure.clickDelay {
            startActivity<VerifyCardPwdActivity>()
        }
    }

    override fun onResume() {
        super.onResume()
        // This reloads the list when the user returns, for example after a card has been added.
        carListFragment.refresh()
    }

}

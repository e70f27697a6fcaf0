/*
 * Hosts two evaluation views in fl_container, and the tv_all_commend and tv_commend tabs switch
 * between them. The chosen tab turns orange and the other turns grey. The score from the intent is
 * handed to MineEvalFragment each time before it is added.
 */
package com.driver.jyxtrip.ui.mine

import cn.sinata.xldutils.utils.clickDelay
import cn.sinata.xldutils.utils.textColor
import com.driver.jyxtrip.R
import com.driver.jyxtrip.base.MyBaseActivity
import kotlinx.android.synthetic.main.acyivity_mine_eval.*

class MineEvalActivity : MyBaseActivity() {
    val score by lazy { intent.getStringExtra("score") }
    val evalFrag by lazy { MineEvalFragment() }
    val commendFragment by lazy { CommendInfoListFragment() }
    override fun setContentView() {
        setContentView(R.layout.acyivity_mine_eval)
    }

    override fun initView() {
        setTitleText("我的评价")
        // Set before adding so that the fragment already has the score when it builds its header.
        evalFrag.score = score
        addFragment(evalFrag,R.id.fl_container)
    }

    override fun setOnclick() {
        tv_all_commend.clickDelay {
            tv_all_commend.textColor(this,R.color.main_login_orange)
            tv_commend.textColor(this,R.color.gray_93)
            evalFrag.score = score
            addFragment(evalFrag,R.id.fl_container)
        }

        tv_commend.clickDelay {
            tv_commend.textColor(this,R.color.main_login_orange)
            tv_all_commend.textColor(this,R.color.gray_93)
            addFragment(commendFragment,R.id.fl_container)

        }
    }
}

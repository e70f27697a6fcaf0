/*
 * Shows the remaining and total business money above an embedded AllIncomeDetailFragment list,
 * with buttons to withdraw or to open IncomeCommitDetailActivity. Each resume fetches queryInfo,
 * saves the user info to CacheKey and then redraws the figures from that cache.
 */
package com.driver.jyxtrip.ui.mine.money_bag

import cn.sinata.xldutils.utils.clickDelay
import cn.sinata.xldutils.utils.getFormatTwo
import cn.sinata.xldutils.utils.toast
import com.driver.jyxtrip.R
import com.driver.jyxtrip.base.MyApplication
import com.driver.jyxtrip.base.MyBaseActivity
import com.driver.jyxtrip.bean.UserBean
import com.driver.jyxtrip.netUtls.Api
import com.driver.jyxtrip.netUtls.callNet
import com.driver.jyxtrip.netUtls.getMapByAny
import com.driver.jyxtrip.utils.Cache.CacheKey
import kotlinx.android.synthetic.main.activity_all_detail_income.*
import org.jetbrains.anko.startActivity

class AllIncomeDetailActivity : MyBaseActivity() {
    override fun setContentView() {
        setContentView(R.layout.activity_all_detail_income)
    }

    override fun initView() {
        showTitle(false)
        showHeader(false)
        addFragment(AllIncomeDetailFragment(), R.id.fl_container)
    }

    override fun onResume() {
        super.onResume()
        // Runs on every return to this screen, such as from ApplyMoneyActivity, so the figures are
        // fetched again each time.
        callMine()
    }

    private fun callMine() {
        val map = getMapByAny()
        callNet(Api.queryInfo, map, { t: String ->
            val fromJson = gson.fromJson(t, UserBean::class.java)
            // Saved before showUI, because showUI reads the values from CacheKey and not from this
            // response.
            CacheKey.saveUserInfo(fromJson.data)
            showUI()
        })
    }

    private fun showUI() {
        tv_money.text = "¥" + getFormatTwo(CacheKey.userInfo.laveBusinessMoney)
        tv_all_money.text = "历史总收益：¥" + getFormatTwo(CacheKey.userInfo.businessMoney)
    }

    override fun setOnclick() {
        tv_left_title_income.setOnClickListener { onBackPressed() }
        tv_tixian.clickDelay {
            // ApplyMoneyActivity opens, with type "2", only when MyApplication.isCould() returns
            // true; otherwise a toast is shown.
            if (MyApplication.isCould()) {
                startActivity<ApplyMoneyActivity>("type" to "2")
            } else {
                "请先填写个人进件".toast()
            }
        }
        tv_right_commit.clickDelay {
            startActivity<IncomeCommitDetailActivity>()
        }
    }
}

/*
 * Reward screen with its own back button: it hides the shared title and header, shows the cached
 * balance, and links to the income detail, withdrawal record and withdrawal apply screens.
 */
package com.driver.jyxtrip.ui.mine.money_bag

import android.widget.TextView
import cn.sinata.xldutils.utils.getFormatTwo
import cn.sinata.xldutils.utils.toast
import com.driver.jyxtrip.R
import com.driver.jyxtrip.base.MyApplication
import com.driver.jyxtrip.base.MyBaseActivity
import com.driver.jyxtrip.utils.Cache.CacheKey
import org.jetbrains.anko.startActivity

/**
 * Description:我的奖励
 */
class MineAwardActivity : MyBaseActivity() {
    override fun setContentView() {
        setContentView(R.layout.activity_mine_award)
    }

    override fun initView() {
        showTitle(false)
        showHeader(false)
    }

    override fun onResume() {
        super.onResume()
        // Runs on every resume rather than once in initView, so the balance is re-read from
        // CacheKey.userInfo when the user comes back from another screen. getFormatTwo formats it,
        // and it is shown with a ¥ prefix.
        findViewById<TextView>(R.id.tv_money).text = "¥${getFormatTwo(CacheKey.userInfo.balance)}"
    }

    override fun setOnclick() {
        findViewById<TextView>(R.id.tv_left_title_award).setOnClickListener {
            onBackPressed()
        }
        findViewById<TextView>(R.id.tv_detail).setOnClickListener {
            startActivity<IncomeDetailActivity>()
        }
        findViewById<TextView>(R.id.tv_record).setOnClickListener {
            startActivity<CloseRecordActivity>()
        }
        findViewById<TextView>(R.id.tv_tixian).setOnClickListener {
            // Withdrawal is refused with a toast until MyApplication.isCould() returns true.
            if (!MyApplication.isCould()){
                toast("请先填写个人进件")
                return@setOnClickListener
            }
            // Passes the extra "type" with the string value "1" to ApplyMoneyActivity.
            startActivity<ApplyMoneyActivity>("type" to "1")
        }
    }
}

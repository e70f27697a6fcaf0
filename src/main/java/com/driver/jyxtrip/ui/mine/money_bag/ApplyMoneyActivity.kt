/*
 * Lets the driver ask for a withdrawal to a bank card. initView shows the available amount for the
 * chosen type, taken from the cached profile. The code button sends an SMS code and starts the
 * countdown. The submit button checks the card, amount, code and password in that order, posts the
 * withdrawal, then refreshes the cached profile and closes the screen.
 */
package com.driver.jyxtrip.ui.mine.money_bag

import cn.sinata.xldutils.utils.clickDelay
import cn.sinata.xldutils.utils.getFormatTwo
import cn.sinata.xldutils.utils.toast
import com.driver.jyxtrip.R
import com.driver.jyxtrip.base.MyBaseActivity
import com.driver.jyxtrip.bean.MyBank
import com.driver.jyxtrip.bean.UserBean
import com.driver.jyxtrip.netUtls.Api
import com.driver.jyxtrip.netUtls.callNet
import com.driver.jyxtrip.netUtls.getMapByAny
import com.driver.jyxtrip.utils.Cache.CacheKey
import kotlinx.android.synthetic.main.activity_apply_money.*

/**
 * Description:提现. "type" "1" withdraws from the award balance (MineAwardActivity), "2" from the
 * business income (AllIncomeDetailActivity). The card comes from ShowCardSelectPopup, the SMS code
 * goes to the driver's phone and the withdrawal password is checked by the server.
 */
class ApplyMoneyActivity : MyBaseActivity() {
    var bankBean: MyBank? = null
    // A missing extra falls back to "1", the award balance.
    private val type by lazy { intent.getStringExtra("type") ?: "1" }
    // Built on first use, and onDestroy uses it too, so it is created even if no code was ever
    // requested.
    private val timer by lazy(CodeCountDownTimerFactory(this))

    override fun setContentView() {
        setContentView(R.layout.activity_apply_money)
    }

    override fun initView() {
        setTitleText("提现")
        val money = if (type == "1") CacheKey.userInfo.balance else CacheKey.userInfo.laveBusinessMoney
        tv_balance.text = "可提现金额：¥" + getFormatTwo(money)
    }

    override fun setOnclick() {
        tv_select_card.clickDelay(ShowCardSelectPopup(this))
        tv_get_code.setOnClickListener {
            // The button stays disabled while the request runs, and here only the failure callback
            // enables it again.
            tv_get_code.isEnabled = false
            val map = getMapByAny()
            map["phone"] = CacheKey.userInfo.phone
            callNet(Api.getCode, map, {
                timer.start()
                toast("发送成功")
            }, {
                tv_get_code.isEnabled = true
            })
        }
        tv_action.clickDelay {
            // bankBean is copied to a local so the null check smart-casts, since bankBean is a
            // mutable var.
            val bank = bankBean
            if (bank == null) {
                toast("请选择银行卡")
                return@clickDelay
            }
            // Text that is not a number gives null, and zero or negative amounts get the same
            // prompt, so both "abc" and "0" stop here.
            val money = et_money.text.toString().toDoubleOrNull()
            if (money == null || money <= 0) {
                toast("请输入提现金额")
                return@clickDelay
            }
            val code = et_code.text.toString()
            // Only the length is checked on the device.
            if (code.length != 6) {
                toast("请输入6位验证码")
                return@clickDelay
            }
            val pwd = et_pwd.text.toString()
            if (pwd.length != 6) {
                toast("请输入6位提现密码")
                return@clickDelay
            }
            val map = getMapByAny()
            map["type"] = type
            map["money"] = money
            map["bankCardId"] = bank.id
            map["phone"] = CacheKey.userInfo.phone
            map["code"] = code
            map["withdrawPassword"] = pwd
            callNet(Api.withdrawal, map) {
                toast("提现申请已提交")
                // MineAwardActivity shows the cached balance on return: the cache takes the new one first.
                callNet(Api.queryInfo, getMapByAny(), { info ->
                    CacheKey.saveUserInfo(gson.fromJson(info, UserBean::class.java).data)
                    // The screen closes whether the profile refresh succeeds or fails, and on
                    // failure the cache keeps the old profile.
                    finish()
                }, { finish() })
            }
        }
    }

    override fun onDestroy() {
        // Stops the countdown so it does not tick after the screen is gone.
        timer.cancel()
        super.onDestroy()
    }
}

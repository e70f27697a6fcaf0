/*
 * Account security screen that shows the user's masked phone number and opens one screen per row:
 * change phone, login password, bank cards and fund password. The phone text is rebuilt on every
 * resume, so a number changed on another screen shows on return.
 */
package com.driver.jyxtrip.ui.mine

import cn.sinata.xldutils.utils.clickDelay
import com.driver.jyxtrip.R
import com.driver.jyxtrip.base.MyBaseActivity
import com.driver.jyxtrip.ui.card.CommitPwdActivity
import com.driver.jyxtrip.utils.Cache.CacheKey
import kotlinx.android.synthetic.main.activity_safe_acount.*
import org.jetbrains.anko.startActivity

class AcountSafeActivity : MyBaseActivity(){

    override fun setContentView() =setContentView(R.layout.activity_safe_acount)


    override fun initView() {
        setTitleText("账户安全")
    }

    override fun onResume() {
        super.onResume()
        showPhone()
    }

    /**
     * Keeps the first three digits and everything from index 7. An 11-digit "12345678901" becomes
     * "123****8901". Phone must have at least 7 characters or substring throws.
     */
    fun showPhone() {
        CacheKey.userInfo.phone.let {
            tv_phone.text=it.substring(0,3)+"****"+it.substring(7)
        }
    }


    override fun setOnclick() {
        ll_change_phone.setOnClickListener {//修改手机号
            startActivity<ChangePhoneOneActivity>()
        }
        tv_login_pwd.setOnClickListener {//修改登录密码
            startActivity<SafeVerifyActivity>()
        }
        tv_card_setting.clickDelay {//银行卡设置
            startActivity<BankListActivity>()
        }
        tv_money_pwd.clickDelay {//修改资金密码
            startActivity<CommitPwdActivity>()
        }
    }

}

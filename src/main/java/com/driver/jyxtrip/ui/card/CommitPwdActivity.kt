/*
 * This screen checks the user's login password before the withdrawal-password setup. When the
 * field is empty after trimming, it shows a toast and stops. Otherwise it posts the trimmed
 * password to the verification endpoint. On success it opens CommitPwdTwoActivity and finishes
 * this screen. All of this click handling is wired in initView, and setOnclick is left empty.
 */
package com.driver.jyxtrip.ui.card

import android.widget.Toast

import cn.sinata.xldutils.utils.clickDelay
import cn.sinata.xldutils.utils.getContent

import com.driver.jyxtrip.R
import com.driver.jyxtrip.base.MyBaseActivity
import com.driver.jyxtrip.netUtls.Api
import com.driver.jyxtrip.netUtls.callNet
import com.driver.jyxtrip.netUtls.getMapByAny

import kotlinx.android.synthetic.main.activity_commit_pwd.*

import org.jetbrains.anko.startActivity

class CommitPwdActivity : MyBaseActivity() {


    override fun setContentView() {
        setContentView(R.layout.activity_commit_pwd)
    }

    override fun initView() {
        setTitleText("提现密码")
        tv_next.clickDelay {
            if (et_pwd_login.getContent().trim().isEmpty()) {
                Toast.makeText(this, "请输入登陆密码", Toast.LENGTH_SHORT).show()
                return@clickDelay
            }
            val map = getMapByAny().apply {
                put("password", et_pwd_login.getContent().trim())
            }
            callNet(Api.verificationPassword, map) {
                startActivity<CommitPwdTwoActivity>()
                // Finishing here removes this screen from the back stack. Pressing back on the
                // next step therefore does not return to this screen.
                finish()
            }
        }
    }

    override fun setOnclick() {
    }
}

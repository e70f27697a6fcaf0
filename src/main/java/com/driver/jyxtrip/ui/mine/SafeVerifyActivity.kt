/*
 * Verifies the logged-in user's phone with an SMS code before opening SettingLoginPwdActivity. The
 * send button asks Api.queryCaptcha for a code of type 4 and starts the base class countdown only
 * after that call succeeds. The next button sends the entered code to Api.checkCaptcha. The page
 * finishes itself when it receives event code 10001.
 */
package com.driver.jyxtrip.ui.mine

import android.widget.TextView

import cn.sinata.xldutils.utils.clickDelay
import cn.sinata.xldutils.utils.getContent

import com.driver.emanagercar.ui.base.Local.BaseLoginActivity
import com.driver.jyxtrip.R
import com.driver.jyxtrip.base.BaseEvent
import com.driver.jyxtrip.netUtls.Api
import com.driver.jyxtrip.netUtls.callNet
import com.driver.jyxtrip.netUtls.getMapByAny
import com.driver.jyxtrip.utils.Cache.CacheKey

import kotlinx.android.synthetic.main.activity_safe_verify.*

import org.jetbrains.anko.startActivity
import org.jetbrains.anko.toast

class SafeVerifyActivity : BaseLoginActivity() {
    /**
     * Writes the label to et_login_code_send rather than to the tv_code argument.
     */
    override fun tvInit(tv_code: TextView) {
        et_login_code_send.text = "获取验证码"
    }

    override fun tvIniting(tv_code: TextView, time: String) {
        et_login_code_send.text = "${time}秒后重新获取"
    }

    override fun setContentView() {
        setContentView(R.layout.activity_safe_verify)
    }

    override fun initView() {
        setTitleText("安全验证")
    }

    /**
     * Rebuilds the masked number on every resume, so it reflects the current cached user info.
     */
    override fun onResume() {
        super.onResume()
        showPhone()
    }

    /**
     * 显示打码后的手机号
     */
    fun showPhone() {

        val phone = CacheKey.userInfo.phone

        // Keeps the first three digits and everything from index 7, so "13812345678" becomes
        // "138****5678"; a number shorter than 7 characters makes substring throw.
        tv_phone.text =
                "设置密码需先验证您的手机号${phone.substring(0, 3)}****${phone.substring(7)}"
    }

    override fun setOnclick() {
        et_login_code_send.setOnClickListener {
            val map = getMapByAny()
            map["phone"] = CacheKey.userInfo.phone
            map["type"] = 4
            // refreshTime runs only in the success callback, so a failed request leaves the button
            // ready for another try.
            callNet(this, Api.queryCaptcha, map) {
                refreshTime(et_login_code_send)
            }
        }

        tv_next.clickDelay {
            // An empty code is rejected locally with a toast, and no request is sent.
            if (et_login_pwd.getContent().isEmpty()) {
                toast("请输入验证码")
                return@clickDelay
            }
            val phone = CacheKey.userInfo.phone

            val map = getMapByAny()
            map["code"] = et_login_pwd.getContent()
            map["phone"] = phone
            // This page stays open after navigating and closes only on the 10001 event.
            callNet(this, Api.checkCaptcha, map) {
                //验证成功
                startActivity<SettingLoginPwdActivity>()
            }
        }
    }

    //收到事件码10001时关闭页面
    override fun onEventMainThread(event: BaseEvent?) {
        super.onEventMainThread(event)
        // A null event gives a null code, so the page stays open.
        if (event?.code == 10001) {
            finish()
        }
    }
}

/*
 * Sets a new login password: the eye icon passes the field to showEye, and the confirm button
 * checks the input before sending it with callNet. After the callback it shows a toast, posts an
 * event on EventBus and leaves the screen.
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

import kotlinx.android.synthetic.main.activity_setting_login_pwd.*

import org.greenrobot.eventbus.EventBus
import org.jetbrains.anko.toast

class SettingLoginPwdActivity : BaseLoginActivity() {
    override fun setContentView() {
        setContentView(R.layout.activity_setting_login_pwd)
    }

    override fun initView() {
        setTitleText("设置登录密码")
    }

    override fun setOnclick() {
        iv_eye.setOnClickListener {
            showEye(iv_eye, et_login_pwd)
        }
        tv_sure.clickDelay {
            when {
                // The empty check must come first so an empty field gets its own message rather
                // than the length one.
                et_login_pwd.getContent().isEmpty() -> {
                    toast("请输入密码")
                }
                // Length counts characters, so "abc12" (5) is rejected and any 6-character value
                // passes.
                et_login_pwd.getContent().length < 6 -> {
                    toast("密码不能小于6位")
                }
                else -> {
                    // Only the password key is added to the map from getMapByAny; the confirm
                    // button does no other check.
                    callNet(Api.updatePassword, getMapByAny()
                        .apply {
                            this["password"] = et_login_pwd.getContent()
                        }) {
                        toast("修改成功")
                        // Posted before onBackPressed so subscribers get BaseEvent(10001) while
                        // this screen is still closing.
                        EventBus.getDefault().post(BaseEvent(10001))
                        onBackPressed()
                    }
                }

            }
        }
    }


    /**
     * Required by BaseLoginActivity; left empty, so this screen reacts to neither tvInit nor
     * tvIniting.
     */
    override fun tvInit(tv_code: TextView) {
    }

    override fun tvIniting(tv_code: TextView, time: String) {
    }
}

/*
 * Resets a forgotten password through SMS verification. During setup it starts location updates,
 * and the first fix looks up a support phone number for that area code and shows it in the hint.
 * The send button checks the phone, requests a captcha and starts the countdown only if that
 * request succeeds. The confirm button validates every field, checks the captcha, and only when
 * that check passes sends the reset with the same parameter map and closes the screen.
 */
package com.driver.jyxtrip.ui.pub

import android.widget.TextView
import cn.sinata.xldutils.utils.clickDelay
import cn.sinata.xldutils.utils.getString
import com.amap.api.location.AMapLocation
import com.amap.api.location.AMapLocationListener
import com.driver.emanagercar.ui.base.Local.BaseLoginActivity
import com.driver.jyxtrip.R
import com.driver.jyxtrip.base.gaode.AMapKit
import com.driver.jyxtrip.bean.QueryPhoneBean
import com.driver.jyxtrip.netUtls.Api
import com.driver.jyxtrip.netUtls.callNet
import com.driver.jyxtrip.netUtls.getMapByAny
import com.driver.jyxtrip.utils.PhoneCheckUtil
import kotlinx.android.synthetic.main.activity_forget_pwd.*
import org.jetbrains.anko.toast

class ForgetPwdActivity : BaseLoginActivity() {
    /**
     * Ignores the passed view and writes the idle label straight to the send button.
     */
    override fun tvInit(tv_code: TextView) {
        et_login_code_send.text = "获取验证码"
    }

    /**
     * Puts the remaining seconds into the send button label during the countdown.
     */
    override fun tvIniting(tv_code: TextView, time: String) {
        et_login_code_send.text = "${time}秒后重新获取"
    }


    override fun setContentView() {
        setContentView(R.layout.activity_forget_pwd)
    }


    override fun initView() {
        setTitleText("忘记密码")
        AMapKit.initLocation(this, object : AMapLocationListener {
            override fun onLocationChanged(location: AMapLocation?) {
                // Only the first usable fix triggers the lookup, and later location updates are
                // dropped.
                if (!first && location != null) {
                    getPhone(location.adCode)
                }
            }

        })
    }

    var first = false

    private fun getPhone(adcode: String) {
        // Set before the request goes out, so a fix that arrives while the call is in flight does
        // not start a second lookup.
        first = true
        val map = getMapByAny();
        map["code"] = adcode


        callNet(Api.queryPhone, map) {
            val bean = gson.fromJson(it, QueryPhoneBean::class.java)
            tv_hint_phone.text = "若手机不能使用，请联系客服：${bean.data!!.phone}"
        }
    }


    override fun setOnclick() {
        et_login_code_send.clickDelay {
            if (et_login_phone.getString().isEmpty().not()) {
                if (PhoneCheckUtil.phoneCheck(et_login_phone.getString())) {
                    val map = getMapByAny();
                    map["phone"] = et_login_phone.getString()
                    map["type"] = 4
                    //验证码

                    callNet(Api.queryCaptcha, map) {
                        toast("发送成功")
                        // The countdown starts only on success, so a failed send leaves the button
                        // ready to try again.
                        refreshTime(et_login_code_send)
                    }

                } else {
                    toast("手机号格式错误")
                }

            } else {
                toast("请输入手机号")
            }
        }
        iv_eye.clickDelay {
            showEye(iv_eye, et_login_pwd)
        }

        // Checks run in this order and stop at the first failure with its own toast. A 5-character
        // password is rejected and a 6-character one passes.
        tv_sure.clickDelay {
            if (et_login_phone.getString().isEmpty()) {
                toast("请输入手机号")
                return@clickDelay
            }
            if (!PhoneCheckUtil.phoneCheck(et_login_phone.getString())) {
                toast("手机号格式错误")
                return@clickDelay
            }
            if (et_login_pwd.getString().isEmpty()) {
                toast("请输入密码")
                return@clickDelay
            }
            if (et_login_pwd.getString().length < 6) {
                toast("密码不能小于6位")
                return@clickDelay
            }
            if (et_login_code.getString().isEmpty()) {
                toast("请输入验证码")
                return@clickDelay
            }
            val map = getMapByAny();
            map["code"] = et_login_code.getString()
            map["phone"] = et_login_phone.getString()
            //检验验证码
            callNet(Api.checkCaptcha, map) {
                // The map still holds the code and phone from the captcha check, so the reset
                // sends the code, phone and password together.
                map.put("password", et_login_pwd.getString())
                callNet(Api.resetPassword, map) {
                    toast("修改成功")
                    onBackPressed()
                }

            }



        }


    }


}

/*
 * Lets a signed-in driver change the account phone number: the screen shows the cached number
 * masked, and a dialog collects a new number and an SMS code. Sending a code posts the number to
 * Api.queryCaptcha and starts a 60-second countdown on the send button, held in timeDisposable.
 * Confirming checks the code with Api.checkCaptcha and, only on success, calls Api.updatePhone.
 * After the update the new number is cached, the login state and cache are cleared and
 * LoginActivity is opened, so the driver signs in again. Both paths that dismiss the dialog call
 * closeTime to stop the countdown.
 */
package com.driver.jyxtrip.ui.mine

import android.widget.EditText
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast

import cn.sinata.xldutils.utils.clickDelay
import cn.sinata.xldutils.utils.getContent

import com.driver.jyxtrip.R
import com.driver.jyxtrip.base.MyApplication
import com.driver.jyxtrip.base.MyBaseActivity
import com.driver.jyxtrip.netUtls.Api
import com.driver.jyxtrip.netUtls.callNet
import com.driver.jyxtrip.netUtls.mapByAny
import com.driver.jyxtrip.ui.DialogUtil
import com.driver.jyxtrip.ui.pub.LoginActivity
import com.driver.jyxtrip.utils.PhoneCheckUtil
import com.driver.jyxtrip.utils.Cache.CacheKey
import com.driver.jyxtrip.utils.Cache.CacheUtil
import com.trello.rxlifecycle3.android.ActivityEvent

import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

import java.util.concurrent.TimeUnit

import kotlinx.android.synthetic.main.activity_change_one.*

import org.jetbrains.anko.startActivity

class ChangePhoneOneActivity : MyBaseActivity() {
    override fun setContentView() {
        setContentView(R.layout.activity_change_one)
    }

    override fun initView() {
        setTitleText("修改手机号")
        showPhone()
    }

    /**
     * Keeps the first three characters and everything from index 7 on, masking indices 3 to 6; for
     * 13812345678 the label reads 138****5678. A cached phone that is null or shorter than seven
     * characters throws here.
     */
    fun showPhone() {
        var phone = CacheKey.userInfo.phone
        tv_phone.text = "您当前的手机号为${phone!!.substring(0, 3)}****${phone!!.substring(7)}"
    }

    override fun setOnclick() {
        tv_change_phone.setOnClickListener {
            var dialog = DialogUtil.getDialog(
                    this@ChangePhoneOneActivity,
                    R.layout.dialog_change_phone,
                    R.style.dialogFullScreen_not_float
            )
            var view = DialogUtil.getView(dialog)
            view.findViewById<EditText>(R.id.et_login_phone).hint = "请输入未注册手机号"

            // Only an empty field blocks sending; the format check is left to the confirm button.
            view.findViewById<TextView>(R.id.et_login_code_send).clickDelay {
                if (view.findViewById<EditText>(R.id.et_login_phone).getContent().isEmpty()) {
                    Toast.makeText(this@ChangePhoneOneActivity, "请输入手机号", Toast.LENGTH_SHORT).show()
                    return@clickDelay
                }
                var map = mapByAny
                map["phone"] = view.findViewById<EditText>(R.id.et_login_phone).getContent().trim()
                map["type"] = 1
                callNet(this@ChangePhoneOneActivity, Api.queryCaptcha, map) {
                    Toast.makeText(this@ChangePhoneOneActivity, "发送成功", Toast.LENGTH_SHORT).show()
                }
                // The countdown starts right after callNet is called, outside its success
                // callback, so the button locks even when the send fails.
                refreshTime(view.findViewById(R.id.et_login_code_send))
            }
            view.findViewById<RelativeLayout>(R.id.rl_container).clickDelay {
            }

            view.findViewById<ImageView>(R.id.view_hint_close_car).setOnClickListener {
                closeTime()
                dialog.dismiss()
            }
            // Checks run in order: code, then phone, then phone format; the first failure shows
            // its toast and stops.
            view.findViewById<TextView>(R.id.tv_sure_car_num).clickDelay {
                if (view.findViewById<EditText>(R.id.et_login_code).getContent().isEmpty()) {
                    Toast.makeText(this@ChangePhoneOneActivity, "请输入验证码", Toast.LENGTH_SHORT).show()
                    return@clickDelay
                }
                if (view.findViewById<EditText>(R.id.et_login_phone).getContent().isEmpty()) {
                    Toast.makeText(this@ChangePhoneOneActivity, "请输入手机号", Toast.LENGTH_SHORT).show()
                    return@clickDelay
                }
                if (!PhoneCheckUtil.phoneCheck(view.findViewById<EditText>(R.id.et_login_phone).getContent())) {
                    Toast.makeText(this@ChangePhoneOneActivity, "手机号格式错误", Toast.LENGTH_SHORT).show()
                    return@clickDelay
                }
                var map = mapByAny
                map["code"] = view.findViewById<EditText>(R.id.et_login_code).getContent()
                map["phone"] = view.findViewById<EditText>(R.id.et_login_phone).getContent()
                callNet(this, Api.checkCaptcha, map) {
                    // Runs only inside the checkCaptcha success callback and reuses the same map,
                    // so the update receives the code and phone that were just checked.
                    callNet(this, Api.updatePhone, map) {
                        Toast.makeText(this, "修改成功", Toast.LENGTH_SHORT).show()
                        var userInfo = CacheKey.userInfo
                        userInfo.phone = view.findViewById<EditText>(R.id.et_login_phone).getContent()
                        CacheKey.saveUserInfo(userInfo)
                        showPhone()


                        // Ends the session: the login flag is cleared, the countdown stopped, the
                        // dialog closed and the cache cleared before the login screen opens.
                        MyApplication.setLogin(false)
                        CacheKey.putKeyStr("isAgreen", "isAgreen")
                        closeTime()
                        dialog.dismiss()
                        CacheUtil.get().clear()
                        startActivity<LoginActivity>()
                    }
                }
            }
        }
    }

    /**
     * Shared by refreshTime and closeTime; it stays null until the first code is requested.
     */
    private var timeDisposable: Disposable? = null
    /**
     * Countdown length in seconds and also the number of ticks taken.
     */
    var maxTime = 60

    fun closeTime() {
        timeDisposable?.let {
            if (!it.isDisposed) {
                it.dispose()
            }
        }
    }

    fun refreshTime(textView: TextView) {
        // Disposes any running countdown first, so two timers never write to the same button.
        if (timeDisposable != null && !timeDisposable!!.isDisposed) {
            timeDisposable!!.dispose()
        }
        // interval emits 0, 1, 2 and so on, one per second; take(maxTime) stops it after 60 ticks,
        // and bindUntilEvent ends it when the activity is destroyed.
        timeDisposable = Observable.interval(1, TimeUnit.SECONDS).take(maxTime.toLong()).subscribeOn(Schedulers.computation()).observeOn(AndroidSchedulers.mainThread()).compose(this.bindUntilEvent(ActivityEvent.DESTROY)).subscribe { aLong ->
            if (aLong == maxTime - 1L) {
                textView.isEnabled = true
                textView.text = "获取验证码"
            } else {
                textView.isEnabled = false
                textView.text = "${maxTime - 1 - aLong}s后重新获取"
            }
        }
    }
}

/*
 * Updates the text of ApplyMoneyActivity's get-code view once per tick. When time runs out it
 * restores the original label and enables the view.
 */
package com.driver.jyxtrip.ui.mine.money_bag

import android.os.CountDownTimer
import android.widget.TextView
import com.driver.jyxtrip.R

class CodeCountDownTimer(
    private val activity: ApplyMoneyActivity,
    millisInFuture: Long,
    countDownInterval: Long
) : CountDownTimer(millisInFuture, countDownInterval) {
    override fun onFinish() {
        activity.findViewById<TextView>(R.id.tv_get_code).text = "获取验证码"
        activity.findViewById<TextView>(R.id.tv_get_code).isEnabled = true
    }

    override fun onTick(millisUntilFinished: Long) {
        // Integer division truncates, so 59999 ms left shows 59s.
        activity.findViewById<TextView>(R.id.tv_get_code).text = "已发送${millisUntilFinished / 1000}s"
    }
}

/*
 * Shows a short "sent successfully" toast when the captcha request started by SendCaptchaAction
 * returns; the response string is ignored.
 */
package com.driver.jyxtrip.ui.pub

import android.widget.Toast

class CaptchaSentCallback(
    private val outer: SendCaptchaAction
) :
    (String) -> Unit {
    override fun invoke(it: String) {
        Toast.makeText(outer.activity, "发送成功", Toast.LENGTH_SHORT).show()
    }
}

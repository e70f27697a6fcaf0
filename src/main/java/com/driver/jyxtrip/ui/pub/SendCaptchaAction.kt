/*
 * Checks the phone field before asking for a captcha. An empty number or one that fails
 * PhoneCheckUtil shows a toast and returns with no request. Otherwise it posts the phone and type
 * 3 to queryCaptcha and calls refreshTime on the send button.
 */
package com.driver.jyxtrip.ui.pub

import android.widget.EditText
import android.widget.TextView
import android.widget.Toast
import cn.sinata.xldutils.utils.string
import com.driver.jyxtrip.R
import com.driver.jyxtrip.netUtls.Api
import com.driver.jyxtrip.netUtls.callNet
import com.driver.jyxtrip.netUtls.getMapByAny
import com.driver.jyxtrip.utils.PhoneCheckUtil

class SendCaptchaAction(val activity: BecomeDriverActivity) : () -> Unit {
    override fun invoke() {
        // The empty check comes first, so PhoneCheckUtil only ever sees a non-empty string and
        // each case gets its own message.
        if (activity.findViewById<EditText>(R.id.et_login_phone).string.isEmpty()) {
            Toast.makeText(activity, "请输入手机号", Toast.LENGTH_SHORT).show()
            return
        } else if (!PhoneCheckUtil.phoneCheck(
                        activity.findViewById<EditText>(
                                R.id.et_login_phone
                        ).string
                )
        ) {
            Toast.makeText(activity, "手机号格式错误", Toast.LENGTH_SHORT).show()
            return
        }
        val map = getMapByAny()
        // The field is read again at this point, so the map holds the text as it is now.
        map["phone"] = activity.findViewById<EditText>(R.id.et_login_phone).string
        map["type"] = 3
        activity.callNet(Api.queryCaptcha, map, CaptchaSentCallback(this))
        // refreshTime is called here, right after callNet, whether or not CaptchaSentCallback ever
        // runs.
        activity.refreshTime(activity.findViewById<TextView>(R.id.et_login_code_send))
    }
}

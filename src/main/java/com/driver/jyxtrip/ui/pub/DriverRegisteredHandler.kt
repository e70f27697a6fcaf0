/*
 * Runs after a successful driver registration. It shows a toast, hides the first two step layouts,
 * shows the third and marks its step label as selected. It then retitles the page and hides the
 * right-hand title view.
 */
package com.driver.jyxtrip.ui.pub

import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast
import cn.sinata.xldutils.utils.gone
import cn.sinata.xldutils.utils.visible
import com.driver.jyxtrip.R

class DriverRegisteredHandler(val activity: BecomeDriverActivity) : (String) -> Unit {
    override fun invoke(it: String) {
        Toast.makeText(activity, "注册成功", Toast.LENGTH_SHORT).show()
        activity.findViewById<LinearLayout>(R.id.ll_driver_one).gone()
        activity.findViewById<LinearLayout>(R.id.ll_driver_two).gone()
        activity.findViewById<LinearLayout>(R.id.ll_driver_three).visible()
        // The string that reaches RegisteredHintCallback is rendered into the third step's hint
        // view.
        activity.callHtml(RegisteredHintCallback(this))
        activity.findViewById<TextView>(R.id.tv_three).isSelected = true
        activity.setTitleText("提交成功")
        activity.tv_Right.gone()
    }
}

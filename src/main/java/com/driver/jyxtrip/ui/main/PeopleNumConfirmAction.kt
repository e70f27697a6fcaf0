package com.driver.jyxtrip.ui.main

import android.app.Dialog
import android.view.View
import android.widget.EditText
import android.widget.TextView
import android.widget.Toast

import cn.sinata.xldutils.utils.getContent

import com.driver.jyxtrip.R
import com.driver.jyxtrip.bean.OrderBean

class PeopleNumConfirmAction(
    private val bean: OrderBean,
    private val activity: TripPoolingDetailActivity,
    private val dialogView: View,
    private val dialog: Dialog,
    private val onDone: () -> Unit
) : () -> Unit {
    override fun invoke() {
        val txt = dialogView.findViewById<EditText>(R.id.et_send_people).getContent()
        // Empty input, or text that is not a whole number (such as "2人" or one beyond Int's
        // range), is asked for again.
        val num = txt.toIntOrNull()
        if (num == null) {
            Toast.makeText(activity, "请填写人数", Toast.LENGTH_SHORT).show()
            return
        }
        // Only counts above 4 are refused here.
        if (num > 4) {
            Toast.makeText(activity, "最多乘坐4人", Toast.LENGTH_SHORT).show()
            return
        }

        // The count checked above is the one sent, kept and shown, whatever the field holds when
        // the call completes.
        activity.callPeopleNumInfo(txt) {
            bean.data.peopleNumber = txt
            val view = activity.findViewById<TextView>(R.id.tv_red_money)
            val number = bean.data.peopleNumber!!
            view.text = "$number" + "人乘车"
            dialog.dismiss()
            onDone()

        }
    }

}

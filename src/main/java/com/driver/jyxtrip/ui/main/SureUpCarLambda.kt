package com.driver.jyxtrip.ui.main

import android.app.Dialog
import android.view.View
import android.widget.EditText
import android.widget.TextView
import android.widget.Toast

import cn.sinata.xldutils.utils.getContent

import com.driver.jyxtrip.R
import com.driver.jyxtrip.bean.OrderBean

import kotlin.jvm.internal.Ref

class SureUpCarLambda(
    private val bean: OrderBean,
    private val activity: TripPoolingDetailActivity,
    private val viewRef: Ref.ObjectRef<View>,
    private val dialogRef: Ref.ObjectRef<Dialog>,
    private val onDone: () -> Unit
) : () -> Unit {
    override fun invoke() {
        val txt = viewRef.element.findViewById<EditText>(R.id.et_send_people).getContent()
        // Empty input is rejected, but Integer.parseInt throws on any text that is not a whole
        // number.
        if (txt.isEmpty()) {
            Toast.makeText(activity, "请填写人数", Toast.LENGTH_SHORT).show()
            return
        }
        val num = Integer.parseInt(txt)
        // Only counts above 4 are refused here.
        if (num > 4) {
            Toast.makeText(activity, "最多乘坐4人", Toast.LENGTH_SHORT).show()
            return
        }

        // The callback rereads the field, so the stored count is the field's text when the call
        // completes, not num.
        activity.callPeopleNumInfo(viewRef.element.findViewById<EditText>(R.id.et_send_people).getContent()) {
            bean.data.peopleNumber = viewRef.element.findViewById<EditText>(R.id.et_send_people).getContent()!!
            val view = activity.findViewById<TextView>(R.id.tv_red_money)
            val number = bean.data.peopleNumber!!
            view.text = "$number" + "人乘车"
            dialogRef.element.dismiss()
            onDone()

        }
    }

}

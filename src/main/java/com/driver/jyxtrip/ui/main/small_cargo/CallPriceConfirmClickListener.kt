/*
 * Handles the confirm button of a number-entry dialog: it reads the typed number, sends it through
 * the activity, then closes the dialog, updates the order status and opens the completion screen.
 * The Ref holders are read only at click time, so by then they must hold the view and the dialog.
 */
package com.driver.jyxtrip.ui.main.small_cargo

import android.app.Dialog
import android.view.View
import android.widget.EditText

import cn.sinata.xldutils.utils.getContent

import com.driver.jyxtrip.R

import kotlin.jvm.internal.Ref

import org.jetbrains.anko.startActivity
import org.jetbrains.anko.toast

class CallPriceConfirmClickListener(val activity: SmallCargoActivity, val viewContent: Ref.ObjectRef<View?>,
                                    val dialog: Ref.ObjectRef<Dialog?>, val url: String): View.OnClickListener{
    override fun onClick(v: View?) {
        val content = viewContent.element?.findViewById<EditText>(R.id.et_num_zg)?.getContent()
        // A missing view or field makes content null, so the !! throws instead of showing the
        // toast.
        if (content?.isNotEmpty()!!) {
            activity.callNumberCargo(content) {
                dialog.element!!.dismiss()
                //状态改变
                val orderState = activity.orderBean.getData().getOrderState()
                // The status call runs only inside the number callback, and the activity finishes
                // only inside the status callback.
                activity.callStatue(url,orderState) {
                    activity.startActivity<SmallOverActivity>("orderId" to activity.orderId, "orderType" to activity.orderType)
                    activity.finish()
                }
            }
        }else{
            activity.toast("请输入验证码")
        }
    }
}

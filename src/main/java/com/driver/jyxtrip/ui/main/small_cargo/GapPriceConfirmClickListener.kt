/*
 * Checks a price-difference amount typed into a dialog and, when it is in range, submits it
 * through the activity. Each invalid input shows a toast and returns before any call is made. On
 * success the dialog closes, the gap-money label shows the amount and a new icon, and the local
 * order state becomes 8.
 */
package com.driver.jyxtrip.ui.main.small_cargo

import android.app.Dialog
import android.view.View
import android.widget.EditText
import android.widget.TextView

import cn.sinata.xldutils.utils.doubleTwo
import cn.sinata.xldutils.utils.getContent
import cn.sinata.xldutils.utils.setDrawableNull
import cn.sinata.xldutils.utils.setDrawableRight

import com.driver.jyxtrip.R

import org.jetbrains.anko.toast

class GapPriceConfirmClickListener(val activity: SmallCargoActivity, val viewContent: View,
                                    val dialog: Dialog) : View.OnClickListener {



    override fun onClick(v: View?) {
        val num = viewContent.findViewById<EditText>(R.id.et_num_zg_cha)?.getContent()
        // Accepted amounts lie in (0, 9999]. For example, 9999 passes, while 10000 and 0 are
        // rejected; text that is no number, such as a lone ".", counts as no amount.
        if (num?.isEmpty()!! || num.toDoubleOrNull() == null) {
            activity.toast("请输入金额")
            return
        }else if (num.toDouble()>9999){
            activity.toast("金额不能大于9999元")
            return
        }else if (num.toDouble()<=0){
            activity.toast("金额不能小于0元")
            return
        }else{
            // All later steps run only inside this callback, so the dialog stays open until the
            // submission calls back.
            activity.callseatmoney(num){
                dialog.dismiss()
                // The amount shown comes from doubleTwo applied to the parsed input, not from the
                // raw text.
                activity.findViewById<TextView>(R.id.tv_gap_money)
                    .text = "￥${num.toDouble().doubleTwo()} 差价"
                // The label's drawables are reset before the right-hand icon is applied.
                activity.findViewById<TextView>(R.id.tv_gap_money)
                    .setDrawableNull()
                activity.findViewById<TextView>(R.id.tv_gap_money)
                    .setDrawableRight(R.mipmap.fill_cj)
                // Only the local order bean changes here, and later code reads it back, such as
                // the status call in the call-price confirm.
                activity.orderBean.getData().orderState=8
                activity.toast("设置成功")
            }
        }
    }
}

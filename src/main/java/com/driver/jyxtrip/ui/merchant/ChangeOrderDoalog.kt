/*
 * Dialog fragment that inflates dialog_change_order and wires its cancel and agree buttons through
 * clickDelay. Both buttons only dismiss the dialog. They use dismissAllowingStateLoss, so
 * dismissing after the fragment's state has been saved does not throw.
 */
package com.driver.jyxtrip.ui.merchant

import android.view.View
import android.widget.TextView
import cn.sinata.xldutils.utils.clickDelay
import com.driver.jyxtrip.R
import com.driver.jyxtrip.ui.main.BaseDialogFragment

class ChangeOrderDoalog : BaseDialogFragment() {
    override fun layout(): Int {
        return R.layout.dialog_change_order
    }

    override fun initView(view: View) {
        requireView().findViewById<TextView>(R.id.tv_cancel)
            .clickDelay {  dismissAllowingStateLoss()}
        requireView().findViewById<TextView>(R.id.tv_agree)
            .clickDelay {  dismissAllowingStateLoss()}
    }
}

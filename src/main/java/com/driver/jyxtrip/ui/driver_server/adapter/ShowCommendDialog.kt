package com.driver.jyxtrip.ui.driver_server.adapter

import android.view.View
import android.widget.EditText
import android.widget.Toast
import cn.sinata.xldutils.utils.clickDelay
import cn.sinata.xldutils.utils.getContent
import com.driver.jyxtrip.R
import com.driver.jyxtrip.ui.main.BaseDialogFragment

/**
 * Input for a comment, or for a reply when replyName is set: the text goes to the Comment the
 * caller set, and the dialog closes.
 */
class ShowCommendDialog : BaseDialogFragment() {

    interface Comment {
        fun comment(content: String)
    }

    var replyName: String = ""
    private var comment: Comment? = null

    fun setComment(comment: Comment) {
        this.comment = comment
    }

    override fun layout() = R.layout.dialog_show_commend

    override fun initView(view: View) {
        val input = view.findViewById<EditText>(R.id.et_commend)
        if (replyName.isNotEmpty()) {
            input.hint = "回复 $replyName"
        }
        view.findViewById<View>(R.id.tv_send_commend).clickDelay {
            if (input.getContent().isEmpty()) {
                Toast.makeText(requireContext(), "请输入内容", Toast.LENGTH_SHORT).show()
                return@clickDelay
            }
            comment?.comment(input.getContent())
            dismiss()
        }
    }
}

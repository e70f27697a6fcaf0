/*
 * Feedback screen whose right-hand title button posts the typed text to the feedback endpoint and
 * closes the screen once the call reports success. A text watcher keeps a hint showing how many of
 * 200 characters are left.
 */
package com.driver.jyxtrip.ui.mine

import cn.sinata.xldutils.utils.getContent
import cn.sinata.xldutils.utils.setTextChange
import com.driver.jyxtrip.R
import com.driver.jyxtrip.base.MyBaseActivity
import com.driver.jyxtrip.netUtls.Api
import com.driver.jyxtrip.netUtls.callNet
import com.driver.jyxtrip.netUtls.getMapByAny
import kotlinx.android.synthetic.main.activity_feedback_remark.*
import org.jetbrains.anko.toast

class FeedbackRemarkActivity : MyBaseActivity() {
    override fun setContentView() {
        setContentView(R.layout.activity_feedback_remark)
    }

    override fun initView() {
        setTitleText("意见反馈")
        tv_Right.text = "提交"
    }

    override fun setOnclick() {
        tv_Right.setOnClickListener {
            // Empty input is stopped here with a toast, so no request is sent.
            if(et_content.getContent().isEmpty()){
                toast("请输入内容")
                return@setOnClickListener
            }
            val params = getMapByAny().apply {
                put("content",et_content.getContent())
            }

            // onBackPressed runs only inside callNet's callback, so the screen stays open until
            // that callback fires.
            callNet(Api.feedback,params){
                toast("提交成功")
                onBackPressed()
            }

        }

        et_content.setTextChange {
            // The count is 200 minus the current length, for example 37 characters shows 163.
            tv_hint.text = "还可以输入${200-it.length}个字"
        }
    }

}

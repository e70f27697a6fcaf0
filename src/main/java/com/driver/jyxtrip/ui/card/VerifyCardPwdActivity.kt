/*
 * Asks for the existing withdrawal password through a hidden input that is mirrored into six
 * display boxes, and verifies it with the server once six characters are entered. A successful
 * check opens AddCardActivity and finishes this screen, while the other callback backs out
 * instead. initView hides the bottom bar and turns the left title button into a plain "cancel"
 * text.
 */
package com.driver.jyxtrip.ui.card

import cn.sinata.xldutils.utils.setDrawableNull
import cn.sinata.xldutils.utils.setTextChange

import com.driver.jyxtrip.R
import com.driver.jyxtrip.base.MyBaseActivity
import com.driver.jyxtrip.netUtls.Api
import com.driver.jyxtrip.netUtls.callNet
import com.driver.jyxtrip.netUtls.getMapByAny

import kotlinx.android.synthetic.main.verify_card_pwd.*

import org.jetbrains.anko.startActivity
import org.jetbrains.anko.toast

class VerifyCardPwdActivity:MyBaseActivity() {
    override fun setContentView() {
        setContentView(R.layout.verify_card_pwd)
    }

    override fun initView() {
        setTitleText("")
        setBottomShow(false)
        tv_Left.text = "取消"
        tv_Left.setDrawableNull()
    }

    override fun setOnclick() {
        // This runs on every text change. All six boxes are cleared first and then refilled from
        // the current text, so the boxes always match the input.
        et_pwd.setTextChange{
            var char = it.toCharArray()
            // Boxes past the text are emptied, so a deleted digit disappears.
            listOf(tv_one, tv_two, tv_three, tv_four, tv_fif, tv_six).forEach { box -> box.text = "" }
            // show each entered digit in its own box
            char.forEachIndexed { index, c ->
                 when(index){
                     0 -> tv_one.text = char[index].toString()
                     1 -> tv_two.text = char[index].toString()
                     2 -> tv_three.text = char[index].toString()
                     3 -> tv_four.text = char[index].toString()
                     4 -> tv_fif.text = char[index].toString()
                     5 -> tv_six.text = char[index].toString()
                 }
            }
            // The request is sent only when the text is exactly six characters long. Each time the
            // input reaches six characters again, for example after deleting one digit and
            // retyping it, a new verification call goes out.
            if(char.size == 6){
                var map = getMapByAny()
                map.put("withdrawPassword",it)
                callNet(Api.verificationWithdrawPassword,map,{
                    toast("验证成功")
                    startActivity<AddCardActivity>()
                    finish()
                },{
                    onBackPressed()
                })
            }
        }
    }
}

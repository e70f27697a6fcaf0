/*
 * Lets the user set a withdrawal password by typing it twice, checking the two entries, and
 * sending it to the server. All of the work happens in the click handler set up in initView, and
 * setOnclick adds nothing.
 */
package com.driver.jyxtrip.ui.card

import cn.sinata.xldutils.utils.clickDelay
import cn.sinata.xldutils.utils.getContent

import com.driver.jyxtrip.R
import com.driver.jyxtrip.base.MyBaseActivity
import com.driver.jyxtrip.netUtls.Api
import com.driver.jyxtrip.netUtls.callNet
import com.driver.jyxtrip.netUtls.getMapByAny

import kotlinx.android.synthetic.main.activity_commit_two.*

import org.jetbrains.anko.toast

class CommitPwdTwoActivity: MyBaseActivity() {
    override fun setContentView() {
        setContentView(R.layout.activity_commit_two)
    }

    override fun initView() {
        setTitleText("提现密码")

        // The checks run in a fixed order: each field must be non-blank, then the two entries must
        // match, then the length must be six. The first check that fails shows a toast and stops
        // there.
        tv_next.clickDelay{
            var pwd = et_pwd.getContent()
            var pwdTwo = et_pwd_two.getContent()
            if(pwd.trim().length == 0){
                toast("请输入密码")
            }else if(pwdTwo.trim().length == 0){
                toast("请输入密码")
            }else{
                var pwd = et_pwd.getContent()
                var pwdTwo = et_pwd_two.getContent()
                when{
                    pwd != pwdTwo->{
                        toast("两次输入的密码不一致")
                    }
                    // This branch runs only when both entries are equal, so checking the second
                    // entry's trimmed length covers both. For example, "12345" fails here and
                    // "123456" passes.
                    et_pwd_two.getContent().trim().length != 6 ->{
                        toast("请输入6位密码")
                    }else->{
                        var map = getMapByAny()
                        map.put("withdrawPassword",et_pwd.getContent())
                        // The password is sent untrimmed as withdrawPassword. When the success
                        // callback runs, it shows a toast and closes the screen with
                        // onBackPressed.
                        callNet(Api.setWithdrawPassword,map,{
                            toast("设置成功")
                            onBackPressed()
                        })
                    }
                }
            }
        }
    }

    override fun setOnclick() {
    }

}

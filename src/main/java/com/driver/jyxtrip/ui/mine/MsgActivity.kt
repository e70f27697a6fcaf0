/*
 * Shows the user's messages as two lists, system messages and notices, in one frame, and switches
 * between them with two tab views. The fragments are lazy, so each tab reuses one instance on
 * every switch. The right-hand title action asks for confirmation, sends a clear request, and then
 * empties both lists on screen.
 */
package com.driver.jyxtrip.ui.mine

import android.widget.TextView
import cn.sinata.xldutils.utils.clickDelay
import cn.sinata.xldutils.utils.setColor
import com.driver.jyxtrip.R
import com.driver.jyxtrip.base.MyBaseActivity
import com.driver.jyxtrip.netUtls.Api
import com.driver.jyxtrip.netUtls.callNet
import com.driver.jyxtrip.netUtls.getMapByAny
import com.driver.jyxtrip.ui.DialogUtil
import android.widget.Toast
import kotlinx.android.synthetic.main.activity_msg.*

class MsgActivity:MyBaseActivity(){

    val msgSysFragment by lazy {
        MsgSysFragment()
    }

    val noticeFragment by lazy {
        MsgNoticeFragment()
    }

    override fun setContentView() {
        setContentView(R.layout.activity_msg)
    }

    override fun initView() {
        setTitleText("消息")
        tv_Right.text="清空消息"
        // The system list is shown first when the screen opens.
        showSys()
    }

    override fun setOnclick() {
        tv_Right.clickDelay {

            // The first lambda is empty. Only the trailing lambda does the clearing.
            DialogUtil.getDelAndSureDialog(this,"是否清除所有消息？",{

            }){
                // Both lists are emptied only inside the callback given to callNet, never before
                // the request is sent.
                callNet(this, Api.clearSystemNotice,getMapByAny(),{
                    // Both fragments are emptied after this single request, not just the visible
                    // one.
                    msgSysFragment.clearAllData()
                    noticeFragment.clearAllData()
                    Toast.makeText(this,"清除成功",Toast.LENGTH_SHORT).show()
                })
            }

        }

        tv_sys.clickDelay {
           showSys()
        }

        iv_notice.clickDelay {
           showNotice()
        }
    }

    fun showSys(){
        // The selected tab turns main_yellow and the other turns main_gray. The fragment then goes
        // into frame_layout.
        setColor(tv_sys,this, R.color.main_yellow)
        setColor(iv_notice,this, R.color.main_gray)
        addFragment(msgSysFragment, R.id.frame_layout)
    }

    fun showNotice(){
        setColor(iv_notice,this,R.color.main_yellow)
        setColor(tv_sys,this, R.color.main_gray)
        addFragment(noticeFragment, R.id.frame_layout)
    }
}

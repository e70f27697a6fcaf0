/*
 * Lets a driver choose service modes and then go on duty. The choice list lives in
 * SelectServerModeFragment inside R.id.container. The confirm button sends the adapter's selected
 * id to Api.work. On success it posts event 10003 and leaves the screen.
 */
package com.driver.jyxtrip.ui.main

import cn.sinata.xldutils.utils.clickDelay

import com.driver.jyxtrip.R
import com.driver.jyxtrip.base.BaseEvent
import com.driver.jyxtrip.base.MyBaseActivity
import com.driver.jyxtrip.netUtls.Api
import com.driver.jyxtrip.netUtls.callNet
import com.driver.jyxtrip.netUtls.getMapByAny
import com.driver.jyxtrip.ui.adapter.SelectServerModeAdapter

import kotlinx.android.synthetic.main.activity_select_server.*

import org.greenrobot.eventbus.EventBus
import org.jetbrains.anko.toast

class SelectServerModeActivity : MyBaseActivity() {
    val selectServerModeFragment by lazy { SelectServerModeFragment() }

    override fun setContentView() {
        setContentView(R.layout.activity_select_server)
    }

    override fun initView() {
        setTitleText("选择服务模式")

        addFragment(selectServerModeFragment, R.id.container)
    }

    override fun setOnclick() {
        tv_login.clickDelay {
            // This cast holds because the fragment is always built with a SelectServerModeAdapter.
            val adapter = selectServerModeFragment.adapter as SelectServerModeAdapter

            // An empty selection shows a prompt and sends no request.
            if (adapter.selectPosition.size == 0) {
                toast("请选择服务模式")
                return@clickDelay
            }

            val map = getMapByAny()
            map["type"] = adapter.selectId
            callNet(Api.work, map) {
                toast("上班成功")
                // The event is posted before onBackPressed, while this activity is still open.
                EventBus.getDefault().post(BaseEvent(10003))

                onBackPressed()
            }
        }
    }
}

/*
 * Loads the platform, branch and franchisee phone numbers in one request, puts each into its own
 * TextView, and on a tap either dials the shown number or shows a toast when that view is empty.
 */
package com.driver.jyxtrip.ui.mine

import com.driver.jyxtrip.R
import com.driver.jyxtrip.base.MyBaseActivity
import com.driver.jyxtrip.bean.AllPhoneBean
import com.driver.jyxtrip.netUtls.Api
import com.driver.jyxtrip.netUtls.callNet
import com.driver.jyxtrip.netUtls.getMapByAny
import com.driver.jyxtrip.utils.MyUtils

import kotlinx.android.synthetic.main.activity_server_phone.*

import org.jetbrains.anko.toast

class ServerPhoneActivity : MyBaseActivity() {
    override fun setContentView() {
        setContentView(R.layout.activity_server_phone)

    }

    override fun initView() {
        setTitleText("客服电话")
        callPhones()
    }

    private fun callPhones() {
        callNet(
            Api.queryPhoneAll,
            getMapByAny()
        ) {
            // Mapping is platform to tv_phone_three, branch to tv_phone_two and franchisee to
            // tv_phone_one; the click handlers below read these views back rather than keeping the
            // numbers elsewhere.
            val bean = gson.fromJson(it, AllPhoneBean::class.java)

            tv_phone_three.text = bean.data.platform

            tv_phone_two.text = bean.data.branch


            tv_phone_one.text = bean.data.franchisee

        }
    }

    /**
     * Each handler checks its view's text when tapped, so it sees whatever the request last wrote;
     * empty text gets a toast, and any other text goes unchanged to MyUtils CallPhone.
     */
    override fun setOnclick() {
        tv_phone_three.setOnClickListener {
            when {
                tv_phone_three.text.isEmpty() -> {
                    toast("平台暂无联系方式")
                }

                else ->
                    MyUtils.getInstans().CallPhone(this, tv_phone_three.text.toString())

            }

        }
        tv_phone_two.setOnClickListener {

            when {
                tv_phone_two.text.isEmpty() -> {
                    toast("分公司暂无联系方式")
                }

                else ->
                    MyUtils.getInstans().CallPhone(this, tv_phone_two.text.toString())

            }
        }

        tv_phone_one.setOnClickListener {


            when {
                tv_phone_one.text.isEmpty() -> {
                    toast("车队暂无联系方式")
                }

                else ->
                    MyUtils.getInstans().CallPhone(this, tv_phone_one.text.toString())

            }

        }
    }
}

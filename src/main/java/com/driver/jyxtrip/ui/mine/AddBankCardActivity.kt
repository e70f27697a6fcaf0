/*
 * Bank card binding screen. The user picks a bank through SelectBankActivity, fills in the account
 * name and card number, and requests a 6-digit SMS code via Api.getCode. Submit validates the
 * fields and posts them to Api.bindCard. onActivityResult fills the shared bankCode and drecCode
 * fields that submit reads. A lazy 60-second timer drives the resend button after a code is sent.
 * On success the activity returns RESULT_OK and finishes once the dialog is confirmed.
 */
package com.driver.jyxtrip.ui.mine

import android.content.Intent
import android.os.CountDownTimer
import cn.sinata.xldutils.utils.toast
import com.driver.jyxtrip.R
import com.driver.jyxtrip.base.MyBaseActivity
import com.driver.jyxtrip.netUtls.Api
import com.driver.jyxtrip.netUtls.callNet
import com.driver.jyxtrip.netUtls.getMapByAny
import com.driver.jyxtrip.ui.DialogUtil
import com.driver.jyxtrip.utils.Cache.CacheKey
import kotlinx.android.synthetic.main.activity_add_bank.*
import org.jetbrains.anko.startActivityForResult

class AddBankCardActivity : MyBaseActivity(){

    /**
     * Holds the "code" extra from the bank picker; stays empty until a bank is chosen, which
     * blocks submit.
     */
    private var bankCode=""
    /**
     * Holds the "bankCode" extra from the bank picker, sent as bankCode.
     */
    private var drecCode=""

    override fun setContentView()=setContentView(R.layout.activity_add_bank)

    override fun initView() {
        setTitleText("添加银行卡")
        // Prefilled from cached user info; read back for both the code request and the binding
        // request.
        et_phone.text = CacheKey.userInfo.phone
    }



    override fun setOnclick() {
        tv_get_code.setOnClickListener {
            val phone=et_phone.text.toString()
            // Disabled before the request to stop repeat taps. Failure re-enables it at once;
            // success leaves it to the timer's onFinish.
            tv_get_code.isEnabled=false
            val map = getMapByAny().apply {
                put("phone",phone)
            }
            callNet(Api.getCode,map,{
                timer.start()
                toast("发送成功")
            }){
                tv_get_code.isEnabled=true
            }
        }
        tv_bank.setOnClickListener {
            // onActivityResult does not check this request code; any RESULT_OK with data is
            // treated as a bank choice.
            startActivityForResult<SelectBankActivity>(1)
        }
        tv_action.setOnClickListener {
            // Checks run in this order, and the first failing one toasts and stops.
            if (bankCode.isEmpty()){
                toast("请选择开户行")
                return@setOnClickListener
            }
            val accountName=et_name.text.toString()
            if (accountName.isEmpty()){
                toast("请填写开户名称")
                return@setOnClickListener
            }
            val bankCardNum=et_bank_num.text.toString()
            if (bankCardNum.isEmpty()){
                toast("请填写银行账户")
                return@setOnClickListener
            }
            val phone=et_phone.text.toString()
            val code=et_code.text.toString()
            // Only the length is checked; the content is left to the server.
            if (code.length!=6){
                toast("请填写6位验证码")
                return@setOnClickListener
            }
            // Re-enabled only on failure, since success ends in finish().
            tv_action.isEnabled=false
            val map=getMapByAny().apply {
                // The code picked in SelectBankActivity goes out as the branch code, its bank's
                // code as bankCode.
                put("bankBranchCode",bankCode)//开户行id
                put("bankCardCode",bankCardNum)
                put("bankCode",drecCode)//银行id
                put("bankName",tv_bank.text.toString())
                put("code",code)
                put("openAccountName",accountName)
                put("phone",phone)
            }
            callNet(Api.bindCard,map,{
                setResult(RESULT_OK)
                DialogUtil.getOnlySureDialog(this@AddBankCardActivity,"添加成功!"){
                    finish()
                }
            }){
                tv_action.isEnabled=true
            }
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode == RESULT_OK && data != null) {
            tv_bank.text = data.getStringExtra("name")
            // Missing extras become empty strings, so a result without "code" still fails the bank
            // check.
            bankCode=data.getStringExtra("code") ?:""
            drecCode=data.getStringExtra("bankCode") ?:""
        }
    }

    private val timer by lazy {
        // 60000 ms total with 1000 ms ticks. The label shows whole seconds left, for example 59999
        // ms becomes "已发送59s".
        object : CountDownTimer(60000, 1000) {
            override fun onFinish() {
                tv_get_code.text = "获取验证码"
                tv_get_code.isEnabled = true
            }

            override fun onTick(millisUntilFinished: Long) {
                tv_get_code.text = "已发送" + millisUntilFinished / 1000 + "s"
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Stops pending ticks from updating views after the activity is destroyed.
        timer.cancel()
    }
}

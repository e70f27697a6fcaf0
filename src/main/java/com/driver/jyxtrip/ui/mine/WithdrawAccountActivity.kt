/*
 * Collects a driver's identity, bank card and phone details for a withdrawal account and submits
 * them with an SMS code. It submits a new application, or an update of an approved one when the
 * passed-in UserBankInfo has status "succeeded". initView fills the form and setOnclick wires the
 * pickers, the code request and the submit button. onActivityResult receives the bank choice
 * (request 1) or a photo for the ID front (2) or back (3). Each photo is compressed and uploaded
 * twice at once: once for a storage URL kept in frontImg or backImg, once for a server token kept
 * in frontToken or backToken, and both submit methods require all four.
 */
package com.driver.jyxtrip.ui.mine

import android.app.Activity
import android.content.Intent
import android.os.CountDownTimer
import android.os.Environment
import android.util.Log

import cn.sinata.xldutils.utils.isValidIdCard
import cn.sinata.xldutils.utils.isValidPhone
import cn.sinata.xldutils.utils.visible

import com.driver.jyxtrip.IdCardDateRangeDialog
import com.driver.jyxtrip.R
import com.driver.jyxtrip.SelectPhotoDialogKt
import com.driver.jyxtrip.base.MyApplication
import com.driver.jyxtrip.base.MyBaseActivity
import com.driver.jyxtrip.bean.StringBean
import com.driver.jyxtrip.bean.UserBankInfo
import com.driver.jyxtrip.netUtls.Api
import com.driver.jyxtrip.netUtls.callNet
import com.driver.jyxtrip.netUtls.getMapByAny
import com.driver.jyxtrip.netUtls.upload
import com.driver.jyxtrip.utils.Cache.CacheKey
import com.driver.jyxtrip.utils.OSSUtil
import com.driver.jyxtrip.utils.glide.GlideUtil

import java.io.File

import kotlinx.android.synthetic.main.activity_withdraw_account.*

import org.jetbrains.anko.startActivity
import org.jetbrains.anko.startActivityForResult
import org.jetbrains.anko.toast

import top.zibin.luban.Luban
import top.zibin.luban.OnCompressListener

//提现账号
class WithdrawAccountActivity : MyBaseActivity() {
    override fun setContentView() {
        setContentView(R.layout.activity_withdraw_account)
    }

    /**
     * Read lazily from the "data" extra. Its applicationStatus decides what initView fills in and
     * which submit method the action button calls.
     */
    private val data by lazy {
        intent.getParcelableExtra<UserBankInfo>("data")
    }

    /**
     * For each side of the ID card, the Img field holds the storage URL shown in the ImageView and
     * sent as idCardFrontPicture or idCardReversePicture. The Token field holds the value sent as
     * copy1 or copy2. An empty string means the value is not yet available.
     */
    var frontImg = ""
    var frontToken = ""
    var backImg = ""
    var backToken = ""

    /**
     * No view shows these codes. They come from the prefilled data or from the bank picker's
     * result, and both submit methods send them unchanged, even when empty.
     */
    private var bankBranchCode = "" //联行号
    private var bankCode = "" //银行编码

    /**
     * A sixty-second countdown with one-second ticks that keeps the code button disabled after a
     * code is sent. Integer division truncates the label, so 42,700 ms left shows 42s. onFinish
     * restores the label and re-enables the button.
     */
    private val timer by lazy {
        object : CountDownTimer(60000, 1000) {
            override fun onFinish() {
                tv_get_code.text = "获取验证码"
                tv_get_code.isEnabled = true
            }

            override fun onTick(millisUntilFinished: Long) {
                tv_get_code.text = "已发送" + (millisUntilFinished / 1000).toString() + "s"
            }

        }
    }

    override fun initView() {
        setTitleText("提现账户设置")
        // For approved accounts the identity fields are filled and disabled, and the date view
        // loses its drawable and its clicks. The card number and phone stay editable, which
        // matches what updateInfo checks.
        if (data.applicationStatus == "succeeded") {
            et_name.setText(data.certificateName)
            et_name.isEnabled = false
            et_id_card.setText(data.certificateCode)
            et_id_card.isEnabled = false
            tv_date.text = data.certificateExpireTime
            tv_date.isEnabled = false
            tv_date.setCompoundDrawablesRelativeWithIntrinsicBounds(0,0,0,0)
            et_provider.setText(data.licenceIssuingAuthority)
            et_provider.isEnabled = false
            tv_bank.text = data.bankName
            bankBranchCode = data.bankBranchCode ?: ""
            bankCode = data.bankCode ?: ""
            et_bank_num.setText(data.bankCardCode)
            et_bank_name.setText(data.openAccountName)
            et_bank_name.isEnabled = false
            // The field gets a fixed six-character value and is locked; updateInfo never reads or
            // sends it.
            et_pwd.setText("123456")
            et_pwd.isEnabled = false
            et_phone.text = data.phone
            //正面
            frontToken = data.idCardFrontPicture ?: ""
            // Because the token and URL are prefilled, an update passes the picture checks without
            // the photos being chosen again.
            frontImg = data.imgUrl ?: ""
            GlideUtil.load(MyApplication.getInstance(), frontImg, iv_front, 0)
            //反面
            backToken = data.idCardReversePicture ?: ""
            backImg = data.imgUrlOne ?: ""
            GlideUtil.load(MyApplication.getInstance(), backImg, iv_back, 0)

            tv_success.visible()
            tv_action.text = "重新提交"
        } else
            et_phone.text = CacheKey.userInfo.phone
    }

    override fun setOnclick() {
        tv_date.setOnClickListener {
            // The dialog returns the chosen range as text, which is shown as it is and later sent
            // as certificateExpireTime.
            val dialog = IdCardDateRangeDialog()
            dialog.setCallback(object : IdCardDateRangeDialog.Callback {
                override fun onOk(s: String) {
                    tv_date.text = s
                }
            })
            dialog.show(supportFragmentManager, "date")
        }
        tv_bank.setOnClickListener {
            // Request code 1 marks the bank picker in onActivityResult, which fills the bank name
            // and both codes.
            startActivityForResult<SelectBankActivity>(1)
        }
        tv_get_code.setOnClickListener {
            val phone = et_phone.text.toString()
            if (!phone.isValidPhone()) {
                toast("请输入正确手机号")
                return@setOnClickListener
            }
            // The button is disabled before the request so repeated taps can't send several codes.
            // Failure re-enables it, while success leaves it off until the timer finishes.
            tv_get_code.isEnabled = false
            val map = getMapByAny()
            map["phone"] = phone
            callNet(Api.getCode, map, {
                timer.start()
                toast("发送成功")
            }, {
                tv_get_code.isEnabled = true
            })
        }
        iv_front.setOnClickListener {
            // Voice playback is switched back on in onActivityResult however the picker ends.
            MyApplication.setPlayVoice(false)
            // Request codes 2 and 3 tell onActivityResult which side of the ID card the chosen
            // photo belongs to.
            startActivityForResult<SelectPhotoDialogKt>(2)
        }
        iv_back.setOnClickListener {
            MyApplication.setPlayVoice(false)
            startActivityForResult<SelectPhotoDialogKt>(3)
        }
        tv_action.setOnClickListener {
            // This is the same status test as in initView, so the locked form goes through
            // updateInfo and any other status goes through commitInfo.
            if (data.applicationStatus == "succeeded") {
                updateInfo()
            } else
                commitInfo()
        }
    }

    /**
     * Checks run in order, and the first failure shows a toast and stops, so each tap gives at
     * most one message; for example, an empty name is reported before a bad ID number. The account
     * name must equal the certificate name exactly, and the authorization code and SMS code must
     * each be exactly six characters.
     */
    private fun commitInfo() {
        val name = et_name.text.toString()
        if (name.isEmpty()) {
            toast("请输入证件人姓名")
            return
        }
        val idCard = et_id_card.text.toString()
        if (!idCard.isValidIdCard()) {
            toast("请输入正确的身份证号码")
            return
        }
        val certExpireTime = tv_date.text.toString()
        if (certExpireTime.isEmpty()) {
            toast("请选择证件有效期")
            return
        }
        val provider = et_provider.text.toString()
        if (provider.isEmpty()) {
            toast("请填写发证机关")
            return
        }
        val bankName = tv_bank.text.toString()
        if (bankName.isEmpty()) {
            toast("请选择银行")
            return
        }
        val bankNum = et_bank_num.text.toString()
        if (bankNum.isEmpty()) {
            toast("请输入银行卡号")
            return
        }
        val bankAccountName = et_bank_name.text.toString()
        if (bankAccountName.isEmpty()) {
            toast("请输入开户名称")
            return
        }
        if (bankAccountName != name) {
            toast("开户名称和证件人姓名不一致")
            return
        }
        val pwd = et_pwd.text.toString()
        if (pwd.length != 6) {
            toast("请填写6位交易授权码")
            return
        }
        val phone = et_phone.text.toString()
        if (phone.isEmpty()) {
            toast("请输入手机号码")
            return
        }
        if (!phone.isValidPhone()) {
            toast("手机号格式有误")
            return
        }
        val code = et_code.text.toString()
        if (code.length != 6) {
            toast("请输入6位验证码")
            return
        }
        // A picture counts once both its uploads, the token and the storage URL, have come back.
        if (frontToken.isEmpty() || frontImg.isEmpty()) {
            toast("请上传身份证正面照")
            return
        }
        if (backToken.isEmpty() || backImg.isEmpty()) {
            toast("请上传身份证反面照")
            return
        }
        // The button is disabled while the request runs to block a second submit. The failure
        // callback re-enables it, and success opens SubmitSuccessActivity and finishes this
        // screen.
        tv_action.isEnabled = false

        val map = getMapByAny()
        map["bankBranchCode"] = bankBranchCode
        map["bankCardCode"] = bankNum
        map["bankCode"] = bankCode
        map["bankName"] = bankName
        map["certificateCode"] = idCard
        map["certificateExpireTime"] = certExpireTime
        map["certificateName"] = name
        // certificateType and userType are sent as fixed numbers. updateInfo sends userType but
        // not certificateType, the issuing authority or the authorization code.
        map["certificateType"] = 1
        map["code"] = code
        map["copy1"] = frontToken
        map["copy2"] = backToken
        map["idCardFrontPicture"] = frontImg//  正面 真实地址
        map["idCardReversePicture"] = backImg// 反面 真实地址
        map["licenceIssuingAuthority"] = provider

        map["openAccountName"] = bankAccountName
        map["phone"] = phone
        map["transactionAuthorizationCode"] = pwd

        map["userType"] = 2
        callNet(Api.addElectronicLedger, map, {
            startActivity<SubmitSuccessActivity>()
            finish()
        }, {
            tv_action.isEnabled = true
        })
    }

    /**
     * Only the card number, phone, code and pictures are validated. The remaining fields are read
     * back from the locked, prefilled views and the stored image values.
     */
    private fun updateInfo() {
        val bankNum = et_bank_num.text.toString()
        if (bankNum.isEmpty()) {
            toast("请输入银行卡号")
            return
        }
        val phone = et_phone.text.toString()
        if (phone.isEmpty()) {
            toast("请输入手机号码")
            return
        }
        if (!phone.isValidPhone()) {
            toast("手机号格式有误")
            return
        }
        val code = et_code.text.toString()
        if (code.length != 6) {
            toast("请输入6位验证码")
            return
        }
        // A picture chosen again is sent only once both its uploads have come back.
        if (frontToken.isEmpty() || frontImg.isEmpty()) {
            toast("请上传身份证正面照")
            return
        }
        if (backToken.isEmpty() || backImg.isEmpty()) {
            toast("请上传身份证反面照")
            return
        }
        tv_action.isEnabled = false
        val map = getMapByAny()
        map["bankBranchCode"] = bankBranchCode
        map["bankCardCode"] = bankNum
        map["bankCode"] = bankCode
        // The name, ID number, expiry and account name come from the views filled in initView
        // rather than from data, so they match what the user sees.
        map["bankName"] = tv_bank.text.toString()
        map["certificateCode"] = et_id_card.text.toString()
        map["certificateExpireTime"] = tv_date.text.toString()
        map["certificateName"] = et_name.text.toString()
        map["code"] = code
        map["copy1"] = frontToken
        map["copy2"] = backToken
        map["idCardFrontPicture"] = frontImg//    正面 真实地址
        map["idCardReversePicture"] = backImg// 反面 真实地址
        map["openAccountName"] = et_bank_name.text.toString()
        map["phone"] = phone
        map["userType"] = 2
        callNet(Api.updateElectronicLedgerInfo, map, {
            startActivity<SubmitSuccessActivity>()
            finish()
        }, {
            tv_action.isEnabled = true
        })
    }


    override fun onActivityResult(requestCode: Int, resultCode: Int, intent: Intent?) {
        super.onActivityResult(requestCode, resultCode, intent)
        // The photo picker muted the voice; it comes back on however the picker ends.
        if (requestCode != 1) MyApplication.setPlayVoice(true)
        // A cancelled picker or a missing intent leaves the earlier bank choice or picture
        // untouched.
        if (resultCode == Activity.RESULT_OK && intent != null) {
            if (requestCode == 1) {
                tv_bank.text = intent.getStringExtra("name")
                bankBranchCode = intent.getStringExtra("code") ?: ""
                bankCode = intent.getStringExtra("bankCode") ?: ""
            } else {
                // Any request code other than 1 is treated as a photo: 2 means the front and
                // anything else the back. The picked file is compressed into the directory from
                // getPath. Files under the 100 KB threshold, GIFs and empty paths are excluded
                // from compression by these library settings.
                Luban.with(this)
                    .load(File(intent.getStringExtra("path")))
                    .ignoreBy(100)
                    .setTargetDir(getPath())
                    .filter { path ->
                        !(path.isEmpty() || path.toLowerCase().endsWith(".gif"))
                    }
                    .setCompressListener(object : OnCompressListener {
                        override fun onStart() {

                        }

                        // Both fields are cleared before either upload starts, so the submit
                        // checks block submitting until the storage upload returns a new URL and
                        // the server upload below a new token.
                        override fun onSuccess(file: File) {
                            Log.e("mmp", "压缩完成" + file.getName());
                            if (requestCode == 2) {
                                frontToken = ""
                                frontImg = ""
                            } else {
                                backToken = ""
                                backImg = ""
                            }
                            showDialog()
                            // The storage upload runs on its own thread, so its callbacks use
                            // runOnUiThread before touching views or showing toasts.
                            Thread {
                                OSSUtil(this@WithdrawAccountActivity).uploadSingle(
                                    file.getPath(),
                                    object : OSSUtil.OSSUploadCallBack() {
                                        // On failure the URL field stays empty from the clearing
                                        // above, so the submit checks keep asking for this picture
                                        // until another photo is picked.
                                        override fun onFial(message: String?) {
                                            super.onFial(message)
                                            runOnUiThread {
                                                dismissDialog()
                                                toast(message ?: "上传失败")
                                            }
                                        }

                                        override fun onFinish(url: String) {
                                            super.onFinish(url)
                                            // The field is written on the callback's thread, and
                                            // the image load is posted to the UI thread.
                                            if (requestCode == 2) {
                                                frontImg = url
                                                runOnUiThread {
                                                    GlideUtil.load(
                                                        MyApplication.getInstance(),
                                                        frontImg,
                                                        iv_front,
                                                        0
                                                    )
                                                }
                                            } else {
                                                backImg = url
                                                runOnUiThread {
                                                    GlideUtil.load(
                                                        MyApplication.getInstance(),
                                                        backImg,
                                                        iv_back,
                                                        0
                                                    )
                                                }
                                            }
                                        }

                                    })
                            }.start()
                            // This runs alongside the storage upload. The response is parsed as
                            // StringBean and its data becomes the token, or an empty string when
                            // data is null, which the submit checks treat as missing.
                            upload(true, Api.uploadImg, file, {
                                val bean = gson.fromJson(it, StringBean::class.java)
                                if (requestCode == 2) {
                                    frontToken = bean.data ?: ""
                                } else {
                                    backToken = bean.data ?: ""
                                }
                            })
                        }

                        // A compression error is only printed. The fields keep their previous
                        // values and no upload starts.
                        override fun onError(e: Throwable) {
                            e.printStackTrace();
                        }
                    }).launch();
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Cancelling stops a running countdown, so its callbacks no longer update tv_get_code
        // after the activity is gone.
        timer.cancel()
    }

    /**
     * Builds the compression target directory under external storage and creates it, with any
     * missing parents, before returning the path with a trailing slash.
     */
    fun getPath(): String {
        val path = Environment.getExternalStorageDirectory().toString() + "/Luban/image/"
        File(path).mkdirs()
        return path
    }

}

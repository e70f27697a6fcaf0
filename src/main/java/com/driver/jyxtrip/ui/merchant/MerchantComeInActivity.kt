/*
 * Shows a merchant sign-up form whose layout depends on the "auditStatus" intent extra, and
 * submits it to Api.registeredMerchant. When the status is 3, the rejection reason is shown and
 * callMerchant fetches the earlier submission to prefill the form. Both image views use one photo
 * picker, and typeT records which view opened it so that getPhoneUrl stores the returned URL in
 * img or merImg. Commit checks that all four text fields and both URLs are set before sending.
 */
package com.driver.jyxtrip.ui.merchant

import android.view.View
import android.widget.Toast

import cn.sinata.xldutils.utils.clickDelay
import cn.sinata.xldutils.utils.gone
import cn.sinata.xldutils.utils.getContent

import com.driver.jyxtrip.R
import com.driver.jyxtrip.base.local.BasePhotoActivity
import com.driver.jyxtrip.bean.MerchantInfo
import com.driver.jyxtrip.netUtls.Api
import com.driver.jyxtrip.netUtls.callNet
import com.driver.jyxtrip.netUtls.getMapByAny
import com.driver.jyxtrip.utils.glide.GlideUtil

import kotlinx.android.synthetic.main.activity_merchant_comein.*

class MerchantComeInActivity : BasePhotoActivity() {
    val hint by lazy { intent.getStringExtra("hint") }
    // A missing extra yields -1, which matches no branch in initView, so ll_send and ll_wait both
    // stay visible.
    val auditStatus by lazy { intent.getIntExtra("auditStatus", -1) }
    var img = ""
    var merImg = ""
    // Must be set before showSelectPhone, because getPhoneUrl reads it only when the picked URL
    // comes back.
    var typeT = 1
    override fun setContentView() {
        setContentView(R.layout.activity_merchant_comein)
    }

    override fun initView() {
        setTitleText("商家入驻")
        tv_hint.visibility = if (auditStatus == 3) View.VISIBLE else View.GONE
        // The text is set even when tv_hint is hidden, so a null hint prints as "null" only in a
        // view that isn't shown.
        tv_hint.text = "*拒绝理由：$hint"
        if (auditStatus == 1) {
            ll_send.gone()
        }
        if (auditStatus == 0) {
            ll_wait.gone()
        }
        if (auditStatus == 3) {
            ll_wait.gone()
        }
        // Rejected application: prefill the form with the previously submitted data
        if (auditStatus == 3) {
            callMerchant {
                // Storing the server URLs lets a resubmission pass the image checks without
                // uploading again.
                img = it.data.businessLicense
                GlideUtil.load(this, it.data.businessLicense, iv_img, 1)
                merImg = it.data.headImg
                GlideUtil.loady(this, it.data.headImg, iv_mer_img)
                et_name.setText(it.data.contactName)
                et_phone.setText(it.data.contactPhone)
                et_shop_name.setText(it.data.name)
                et_site.setText(it.data.address)
            }
        }
    }

    override fun setOnclick() {
        iv_img.clickDelay {
            typeT = 1
            showSelectPhone()
        }
        iv_mer_img.clickDelay {
            typeT = 2
            showSelectPhone()
        }
        tv_commit.clickDelay {
            // Checks run in field order, and the first empty one shows its toast and stops the
            // commit. Only emptiness is tested, not format.
            if (et_name.getContent().isEmpty()) {
                Toast.makeText(this, "请填写名字", Toast.LENGTH_SHORT).show()
                return@clickDelay
            }
            if (et_phone.getContent().isEmpty()) {
                Toast.makeText(this, "请填写联系人电话", Toast.LENGTH_SHORT).show()
                return@clickDelay
            }

            if (et_shop_name.getContent().isEmpty()) {
                Toast.makeText(this, "请填写店铺名称", Toast.LENGTH_SHORT).show()
                return@clickDelay
            }
            if (et_site.getContent().isEmpty()) {
                Toast.makeText(this, "请填写经营地址", Toast.LENGTH_SHORT).show()
                return@clickDelay
            }
            if (img.isEmpty()) {
                Toast.makeText(this, "请上传营业执照", Toast.LENGTH_SHORT).show()
                return@clickDelay
            }
            if (merImg.isEmpty()) {
                Toast.makeText(this, "请上传商家头像", Toast.LENGTH_SHORT).show()
                return@clickDelay
            }
            val map = getMapByAny()
            map["address"] = et_site.getContent()
            map["businessLicense"] = img
            map["contactName"] = et_name.getContent()
            map["contactPhone"] = et_phone.getContent()
            map["name"] = et_shop_name.getContent()
            map["headImg"] = merImg
            // On success the activity closes through onBackPressed, so the form can't be sent
            // twice from this screen.
            callNet(this, Api.registeredMerchant, map) {
                Toast.makeText(this, "已申请,等待审核", Toast.LENGTH_SHORT).show()
                onBackPressed()
            }
        }
    }

    override fun getPhoneUrl(url: String, type: Int) {
        super.getPhoneUrl(url, type)
        // With any typeT other than 1 or 2, the URL is dropped.
        if (typeT == 1) {
            img = url
            GlideUtil.load(this, url, iv_img, 1)
        }
        if (typeT == 2) {
            merImg = url
            GlideUtil.loady(this, url, iv_mer_img)
        }
    }

    private fun callMerchant(function: (MerchantInfo) -> Unit) {
        val mapByAny = getMapByAny()
        val getMerchant = Api.getMerchant
        callNet(this, getMerchant, mapByAny) {
            // The raw response is parsed with gson into MerchantInfo, and the caller reads fields
            // from its data property.
            val fromJson = gson.fromJson(it, MerchantInfo::class.java)
            function(fromJson)
        }
    }
}

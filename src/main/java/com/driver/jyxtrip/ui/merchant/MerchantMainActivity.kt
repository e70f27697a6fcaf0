/*
 * Shows a merchant's coupon list and lets the merchant scan a customer's coupon QR code. The
 * screen embeds one coupon list fragment. Two requests fill the header: one gets the merchant's
 * name and image, the other gets the platform phone number. Two tab labels set the fragment's type
 * to 1 or 2 and reload it. A scan asks for permissions first, then opens the scanner. The scan
 * result comes back in onActivityResult, which looks up the coupon by its code and opens the
 * detail screen. The list is also reloaded on restart, and an event-bus event can hide it.
 */
package com.driver.jyxtrip.ui.merchant

import android.Manifest
import android.content.Intent
import android.view.View
import android.widget.Toast

import cn.sinata.xldutils.utils.clickDelay
import cn.sinata.xldutils.utils.textColor

import com.driver.jyxtrip.R
import com.driver.jyxtrip.base.BaseEvent
import com.driver.jyxtrip.base.MyBaseActivity
import com.driver.jyxtrip.bean.AllPhoneBean
import com.driver.jyxtrip.bean.CouponDetailBean
import com.driver.jyxtrip.bean.CouponDetailData
import com.driver.jyxtrip.bean.MerchantInfo
import com.driver.jyxtrip.netUtls.Api
import com.driver.jyxtrip.netUtls.callNet
import com.driver.jyxtrip.netUtls.getMapByAny
import com.driver.jyxtrip.utils.glide.GlideUtil
import com.google.zxing.integration.android.IntentIntegrator
import com.tbruyelle.rxpermissions2.RxPermissions

import kotlinx.android.synthetic.main.activity_main_merchant.*

import org.jetbrains.anko.startActivity

class MerchantMainActivity : MyBaseActivity() {
    val merchantId by lazy { intent.getStringExtra("merchantId") }
    val conponMerchantListFragment by lazy { ConponMerchantListFragment() }
    override fun setContentView() {
        setContentView(R.layout.activity_main_merchant)
    }

    override fun initView() {
        showTitle(false)
        // The fragment is added once here, and the tab handlers below change this same lazy
        // instance.
        addFragment(conponMerchantListFragment, R.id.container)
        callMerchant {
            tv_name_title.text = it.data.name
            GlideUtil.loady(this@MerchantMainActivity, it.data.headImg, iv_img)
        }
        callNet(this, Api.queryPhoneAll, getMapByAny()) {
            val allPhoneBean = gson.fromJson(it, AllPhoneBean::class.java)
            tv_phone_store.text = "平台电话：${allPhoneBean.data.platform}"
        }
    }

    /**
     * Sends the getMerchant request with the default parameter map and parses the raw JSON string
     * into MerchantInfo before calling function.
     */
    private fun callMerchant(function: (MerchantInfo) -> Unit) {
        callNet(this, Api.getMerchant, getMapByAny()) {
            function(gson.fromJson(it, MerchantInfo::class.java))
        }
    }

    override fun setOnclick() {
        // Marks the chosen tab yellow and the other gray, then sets the type before refresh so the
        // reload uses it: tv_server_ing gives 1, tv_wait_server gives 2.
        tv_server_ing.clickDelay {
            tv_server_ing.textColor(this, R.color.main_yellow)
            tv_wait_server.textColor(this, R.color.main_gray)
            conponMerchantListFragment.type = 1
            conponMerchantListFragment.refresh()

        }
        tv_wait_server.clickDelay {
            tv_wait_server.textColor(this, R.color.main_yellow)
            tv_server_ing.textColor(this, R.color.main_gray)
            conponMerchantListFragment.type = 2
            conponMerchantListFragment.refresh()

        }
        iv_mer_back.clickDelay {
            onBackPressed()
        }
        iv_scan.clickDelay {
            // RxPermissions sends a single true only when both permissions are granted.
            RxPermissions(this).request(
                    Manifest.permission.READ_EXTERNAL_STORAGE,
                    Manifest.permission.CAMERA).subscribe { t ->
                if (t) {
                    IntentIntegrator(this).run {
                        // MerQrCodeActivity replaces the library's default capture screen, and its
                        // result returns through onActivityResult under
                        // IntentIntegrator.REQUEST_CODE.
                        setCaptureActivity(MerQrCodeActivity::class.java)
                        initiateScan()
                    }
                } else {
                    Toast.makeText(this, "扫描二维码需要打开相机和散光灯的权限", Toast.LENGTH_SHORT).show()
                }

            }
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == IntentIntegrator.REQUEST_CODE) {
            val result = IntentIntegrator.parseActivityResult(
                    requestCode, resultCode, data)
            // A cancelled scan gives null contents, so nothing happens and no toast is shown.
            result?.contents?.apply {
                // Coupon QR codes carry the coupon code after the "merchantCoupon:" prefix
                if (startsWith("merchantCoupon:")) {
                    // Example: "merchantCoupon:ABC123" becomes "ABC123"; replace removes every
                    // occurrence of the prefix, not only the leading one.
                    replace("merchantCoupon:", "").apply {
                        callDetail(this) {
                            // Here this is the stripped code string, and the detail screen opens
                            // only once callDetail's response has been parsed.
                            startActivity<MerchantDetailActivity>("code" to this)
                        }
                    }
                } else {
                    Toast.makeText(this@MerchantMainActivity, "无效二维码", Toast.LENGTH_SHORT).show()
                }

            }
        }
    }

    /**
     * Adds the code to the default parameter map and passes only the data part of the parsed
     * CouponDetailBean to function.
     */
    private fun callDetail(code: String, function: (CouponDetailData) -> Unit) {
        callNet(this@MerchantMainActivity, Api.getUserMerchantCoupon,
                getMapByAny().apply {
                    put("code", code)
                }) {
            function(gson.fromJson(it, CouponDetailBean::class.java).data)
        }
    }

    override fun onRestart() {
        super.onRestart()
        // Reloads the list whenever the activity comes back to the foreground, for example after
        // the detail screen closes.
        conponMerchantListFragment.refresh()
    }

    override fun onEventMainThread(event: BaseEvent?) {
        super.onEventMainThread(event)
        // Event 10030 hides the coupon list while its flag is set
        if (event!!.code == 10030) {
            container.visibility = if (event.b) View.GONE else View.VISIBLE
        }
    }
}

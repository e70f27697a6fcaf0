package com.driver.jyxtrip.wxapi

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.widget.Toast
import com.google.gson.Gson
import com.google.gson.JsonObject
import com.tencent.mm.opensdk.constants.ConstantsAPI
import com.tencent.mm.opensdk.modelbase.BaseReq
import com.tencent.mm.opensdk.modelbase.BaseResp
import com.tencent.mm.opensdk.modelpay.PayReq
import com.tencent.mm.opensdk.openapi.IWXAPI
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler
import com.tencent.mm.opensdk.openapi.WXAPIFactory

/**
 * WeChat pay: sends the payment the server prepared (the WeChat pay fields of the order's data) to
 * the WeChat app and shows its answer; WeChat also opens this screen to deliver the answer. The
 * screen closes either way; the paying screen asks the server for the order state when it returns.
 */
class WXPayEntryActivity : Activity(), IWXAPIEventHandler {

    companion object {
        /** Starts the WeChat payment of data; type tells what is paid (1: an order). */
        fun to(context: Context, type: Int, data: Any?) {
            val intent = Intent(context, WXPayEntryActivity::class.java)
                    .putExtra("type", type)
                    .putExtra("data", Gson().toJson(data))
            if (context !is Activity) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            context.startActivity(intent)
        }
    }

    private var api: IWXAPI? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val json = intent.getStringExtra("data")
        if (json == null) {
            // Opened by WeChat with the payment answer.
            api = WXAPIFactory.createWXAPI(this, null)
            if (api?.handleIntent(intent, this) != true) finish()
            return
        }
        val data = Gson().fromJson(json, JsonObject::class.java)
        val req = PayReq()
        req.appId = data.text("appid")
        req.partnerId = data.text("partnerid")
        req.prepayId = data.text("prepayid")
        req.nonceStr = data.text("noncestr")
        req.timeStamp = data.text("timestamp")
        req.packageValue = data.text("package")
        req.sign = data.text("sign")
        val wxApi = WXAPIFactory.createWXAPI(this, req.appId)
        api = wxApi
        if (!wxApi.isWXAppInstalled) {
            Toast.makeText(this, "未安装微信，支付未完成", Toast.LENGTH_SHORT).show()
            finish()
            return
        }
        wxApi.registerApp(req.appId)
        if (!req.checkArgs() || !wxApi.sendReq(req)) {
            Toast.makeText(this, "微信支付发起失败", Toast.LENGTH_SHORT).show()
        }
        finish()
    }

    private fun JsonObject?.text(name: String): String =
            if (this != null && has(name) && get(name).isJsonPrimitive) get(name).asString else ""

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        setIntent(intent)
        api?.handleIntent(intent, this)
    }

    override fun onReq(req: BaseReq?) {
    }

    override fun onResp(resp: BaseResp?) {
        if (resp?.type == ConstantsAPI.COMMAND_PAY_BY_WX) {
            val text = when (resp.errCode) {
                BaseResp.ErrCode.ERR_OK -> "支付成功"
                BaseResp.ErrCode.ERR_USER_CANCEL -> "支付已取消"
                else -> "支付失败"
            }
            Toast.makeText(this, text, Toast.LENGTH_SHORT).show()
        }
        finish()
    }
}

/*
 * A profile screen, built on MyBaseFragment, that fills its views from server responses and routes
 * taps to other screens. Each network helper calls callNet, parses the JSON with gson, and writes
 * straight into views looked up through requireView(). initView loads the profile, wires listeners
 * and applies module visibility, and onResume refreshes the profile, the merchant label and the
 * badges. The merchant entry runs a permission check before callMer, and callMer then chooses the
 * next screen from the merchant's audit status and state. Sharing is done through the Umeng
 * ShareAction API.
 */
package com.driver.jyxtrip.ui.mine

import android.app.Activity
import android.util.Log
import android.view.View
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import cn.sinata.xldutils.utils.clickDelay
import cn.sinata.xldutils.utils.getFormatOne
import cn.sinata.xldutils.utils.getFormatTwo
import cn.sinata.xldutils.utils.toast

import com.driver.jyxtrip.R
import com.driver.jyxtrip.base.BaseEvent
import com.driver.jyxtrip.base.Const
import com.driver.jyxtrip.base.MyApplication
import com.driver.jyxtrip.base.MyBaseFragment
import com.driver.jyxtrip.bean.AllPhoneBean
import com.driver.jyxtrip.bean.CarRedNumBean
import com.driver.jyxtrip.bean.MerchantInfo
import com.driver.jyxtrip.bean.ModuleBean
import com.driver.jyxtrip.bean.UserBankInfoBean
import com.driver.jyxtrip.bean.UserBean
import com.driver.jyxtrip.bean.UserInfoBean
import com.driver.jyxtrip.netUtls.Api
import com.driver.jyxtrip.netUtls.callNet
import com.driver.jyxtrip.netUtls.getMapByAny
import com.driver.jyxtrip.ui.DialogUtil
import com.driver.jyxtrip.ui.main.small_cargo.HistoryAppealActivity
import com.driver.jyxtrip.ui.merchant.MerchantComeInActivity
import com.driver.jyxtrip.ui.merchant.MerchantMainActivity
import com.driver.jyxtrip.ui.merchant.MerchantMineActivity
import com.driver.jyxtrip.ui.mine.money_bag.MineIncomeActivity
import com.driver.jyxtrip.ui.mine.setting.SettingActivity
import com.driver.jyxtrip.ui.mine_server.MySendListActivity
import com.driver.jyxtrip.utils.Cache.CacheKey
import com.driver.jyxtrip.utils.glide.GlideUtil
import com.umeng.socialize.ShareAction
import com.umeng.socialize.ShareContent
import com.umeng.socialize.UMShareListener
import com.umeng.socialize.bean.SHARE_MEDIA
import com.umeng.socialize.media.UMImage
import com.umeng.socialize.media.UMWeb

import org.jetbrains.anko.startActivity

import pub.devrel.easypermissions.EasyPermissions

class MineActivity:MyBaseFragment() {
    /**
     * setOnclick binds listeners at once, while callMine and callModule only start requests, so
     * their views are updated later in the callbacks.
     */
    override fun initView() {
        callMine()
        setOnclick()
        callModule()
    }

    /**
     * Fetches the merchant record and hands the parsed MerchantInfo to the caller's lambda.
     * onResume and callMer both use it, so the label logic appears in both places.
     */
    private fun callMerchant(function: (MerchantInfo) -> Unit) {
        callNet(Api.getMerchant, params = getMapByAny()) {
            val mer = gson.fromJson<MerchantInfo>(it, MerchantInfo::class.java)
            function(mer)
        }
    }

    /**
     * The user data is written to CacheKey before showUI runs, so the cache and the screen hold
     * the same response.
     */
    private fun callMine() {
        callNet(Api.queryInfo, params = getMapByAny()) {
            gson.fromJson<UserBean>(it, UserBean::class.java).run {
                CacheKey.saveUserInfo(data)
                showUI(data)
            }
        }
    }

    private fun callModule() {
        callNet(Api.getShowModular, params = getMapByAny()) {
            val fromJson = gson.fromJson<ModuleBean>(it, ModuleBean::class.java)
            // Only module type 6 is handled, and it controls the merchant entry: driverShow 1
            // makes it VISIBLE, and any other value, such as 0, hides it with GONE.
            fromJson.data.forEach { bean ->
                when(bean.type) {
                    6 -> {
                        requireView().findViewById<TextView>(R.id.tv_merchant).visibility = if (bean.driverShow == 1) View.VISIBLE else View.GONE
                    }
                }
            }
        }
    }



    override fun onResume() {
        super.onResume()
        callMine()
        //获取商家信息
        callMerchant {
            // auditStatus is a string here. A non-empty value other than "3" or "0" (for example
            // "2" or "1") gives the merchant-centre label. An empty value, "0" or "3" gives the
            // join-as-merchant label.
            if (it.data.auditStatus.isNotEmpty() && it.data.auditStatus != "3" && it.data.auditStatus != "0") {
                requireView().findViewById<TextView>(R.id.tv_merchant).text = "我的商家中心"
            } else {
                requireView().findViewById<TextView>(R.id.tv_merchant).text = "入驻成为商家"
            }
        }
        getAllMsg()
    }

    /**
     * Badge counts are refetched on every visibility change, whether the fragment is being hidden
     * or shown.
     */
    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        getAllMsg()
    }

    private fun getAllMsg() {
        callNet(Api.getMessNum, params = getMapByAny()) {
            val carRedNumBean = gson.fromJson<CarRedNumBean>(it, CarRedNumBean::class.java)
            // The comment badge shows the count as text, for example commentNum 4 shows "4". The
            // car badge only toggles its visibility and keeps whatever text the layout gives it.
            requireView().findViewById<TextView>(R.id.tv_red_commend).visibility =if (carRedNumBean.data.commentNum > 0) View.VISIBLE else View.GONE
            requireView().findViewById<TextView>(R.id.tv_red_commend).text =carRedNumBean.data.commentNum.toString()
            requireView().findViewById<TextView>(R.id.tv_red_car).visibility =if (carRedNumBean.data.sellingCarNum > 0) View.VISIBLE else View.GONE
        }
    }

    /**
     * Holds the last non-null profile from callMine. It is null until the first response arrives,
     * and until then the evaluation tap does nothing.
     */
    var data: UserInfoBean?=null
    private fun showUI(data: UserInfoBean?) {

        data?.let {
            this.data =data
            GlideUtil.loady(MyApplication.getInstance(),data.avatar,requireView().findViewById(R.id.iv_head))
            requireView().findViewById<TextView>(R.id.tv_name).text ="${data.name} ${data.licensePlate}"
            requireView().findViewById<TextView>(R.id.tv_company).text =data.brand
            requireView().findViewById<TextView>(R.id.tv_order_num).text =data.orderNum
            requireView().findViewById<TextView>(R.id.tv_star).text =data.score.getFormatOne()
            // The wallet figure is the sum of balance and laveBusinessMoney formatted by
            // getFormatTwo. For example, 10.5 and 2 become 12.5 before formatting.
            requireView().findViewById<TextView>(R.id.tv_money).text ="¥${(data.balance+data.laveBusinessMoney).getFormatTwo()}"

        }
    }

    fun setOnclick(){
        //顶部
        requireView().findViewById<TextView>(R.id.tv_left_title_mine).clickDelay {
            requireActivity().onBackPressed()
        }
        requireView().findViewById<TextView>(R.id.tv_send).clickDelay {
            requireActivity().startActivity<MySendListActivity>()
        }

        //钱包
        requireView().findViewById<LinearLayout>(R.id.ll_mine_money).setOnClickListener {
            requireActivity().startActivity<MineIncomeActivity>()
        }

        //司机申诉
        requireView().findViewById<LinearLayout>(R.id.rl_appeal_history).clickDelay {
            requireActivity().startActivity<HistoryAppealActivity>()
        }

        //个人评价
        requireView().findViewById<RelativeLayout>(R.id.rl_mine_eval).setOnClickListener {
            data?.run {
                requireActivity().startActivity<MineEvalActivity>("score" to score.toString())
            }
        }

        //账号安全
        requireView().findViewById<LinearLayout>(R.id.rl_acount_safe).setOnClickListener {
            requireActivity().startActivity<AcountSafeActivity>()
        }

        //建议
        requireView().findViewById<LinearLayout>(R.id.rl_remark).setOnClickListener {
            requireActivity().startActivity<FeedbackRemarkActivity>()
        }

        //设置
        requireView().findViewById<LinearLayout>(R.id.rl_set_order).setOnClickListener {
            requireActivity().startActivity<OrderSettingActivity>()
        }

        requireView().findViewById<LinearLayout>(R.id.rl_line_car).setOnClickListener {
            requireActivity().startActivity<LineClassManagerActivity>()
        }

        requireView().findViewById<LinearLayout>(R.id.rl_change_car).setOnClickListener {
            requireActivity().startActivity<ChangeCarActivity>()
        }
        //推荐好友
        requireView().findViewById<LinearLayout>(R.id.rl_put_friend).setOnClickListener {
            showShareDialog()
        }
        //平台客服
        requireView().findViewById<LinearLayout>(R.id.rl_call_server).setOnClickListener {
            requireActivity().startActivity<ServerPhoneActivity>()
        }
        //二维码
        requireView().findViewById<LinearLayout>(R.id.ll_qr).setOnClickListener {
            requireActivity().startActivity<QrCodeActivity>()
        }

        //设置
        requireView().findViewById<LinearLayout>(R.id.rl_setting).setOnClickListener {
            requireActivity().startActivity<SettingActivity>()
        }

        //提现账户
        requireView().findViewById<LinearLayout>(R.id.rl_bank_info).setOnClickListener {
            // Bank details are fetched fresh on each tap and passed to the withdrawal screen as
            // the "data" extra. The screen opens only after the response arrives.
            callNet(Api.getUserInfo, params = getMapByAny()) {
                val bean = gson.fromJson<UserBankInfoBean>(it, UserBankInfoBean::class.java)
                requireActivity().startActivity<WithdrawAccountActivity>("data" to bean.data)
            }
        }

        //商家中心
        requireView().findViewById<TextView>(R.id.tv_merchant).clickDelay {
            // callMer runs at once only if every permission in PERMISSIONS_LIST_CARMER is granted.
            // Otherwise a request is made with code 1004 and an empty rationale, and
            // onPermissionsGranted continues the flow.
            if (EasyPermissions.hasPermissions(requireActivity(),*Const.PERMISSIONS_LIST_CARMER)){
                callMer()
            }else{
                EasyPermissions.requestPermissions(this@MineActivity,"",1004,*Const.PERMISSIONS_LIST_CARMER)
            }
        }

        //我的权益
        requireView().findViewById<TextView>(R.id.tv_conpon).clickDelay {
            requireActivity().startActivity<MerchantMineActivity>()
        }
    }


    override fun onPermissionsGranted(requestCode: Int, perms: MutableList<String>) {
        super.onPermissionsGranted(requestCode, perms)
        // Only request code 1004 resumes the merchant flow, so other grants passed up from the
        // base class are ignored here.
        if (requestCode == 1004){
            callMer()
        }
    }
    /**
     * Queries all platform phone numbers and passes only the platform field to the callback.
     * callMer uses it in the frozen-account message.
     */
    private fun callPhonePing(function: (String) -> Unit) {
        callNet(Api.queryPhoneAll, params = getMapByAny()) {
            gson.fromJson<AllPhoneBean>(it, AllPhoneBean::class.java).run {
                function(data.run { platform })
            }
        }
    }

    /**
     * The description text of the shared web card, the same for every platform.
     */
    var content = "新版“嘉易行”隆重上线，下载注册即送打车券。"

    fun showShareDialog() {

        // The shared link carries the cached user id and type=2.
        val shareStr = "http://share.example/share/shareIndex.html?uid=${CacheKey.userId}&type=2"
        val dialog = DialogUtil.getDialog(mContext, R.layout.pop_share)
        // Both the right-hand text item and the close view only dismiss the dialog.
        val view = DialogUtil.getView(dialog!!)

        view.findViewById<TextView>(R.id.tv_item_right_share).setOnClickListener { dialog.dismiss() }
        view.findViewById<View>(R.id.view_close_share).setOnClickListener { dialog.dismiss() }

        //微信好友
        view.findViewById<LinearLayout>(R.id.ll_wechat).setOnClickListener {
            // Each platform option builds the same card with the same title, link and logo
            // thumbnail. Only the SHARE_MEDIA target differs, and the dialog closes right after
            // the share starts.
            share(requireActivity(),content,"嘉易行",shareStr,UMImage(mContext, R.drawable.android_red_logo),SHARE_MEDIA.WEIXIN)
            dialog.dismiss()
        }

        //朋友圈
        view.findViewById<LinearLayout>(R.id.ll_wechat_q).setOnClickListener {
            share(requireActivity(),content,"嘉易行",shareStr,UMImage(mContext, R.drawable.android_red_logo),SHARE_MEDIA.WEIXIN_CIRCLE)
            dialog.dismiss()
        }

        //QQ
        view.findViewById<LinearLayout>(R.id.ll_qq_share).setOnClickListener {
            share(requireActivity(),content,"嘉易行",shareStr,UMImage(mContext, R.drawable.android_red_logo),SHARE_MEDIA.QQ)
            dialog.dismiss()
        }

    }

    /**
     * Wraps the link, title, description and image in a UMWeb, sets it as the ShareContent media,
     * and starts the share on the given platform. The callback only logs the result and errors,
     * and ignores start and cancel.
     */
    fun share(context: Activity, content:String, title:String, tagUrl:String, image: UMImage, platform: SHARE_MEDIA) {
        val web = UMWeb(tagUrl, title, content, image)
        val shareContent = ShareContent()
        shareContent.mMedia = web
        ShareAction(context).setPlatform(platform)
            .setShareContent(shareContent)
            .setCallback(object : UMShareListener {
                override fun onResult(media: SHARE_MEDIA?) {
                    Log.d("TAG",media.toString())
                }

                override fun onCancel(media: SHARE_MEDIA?) {
                }

                override fun onError(media: SHARE_MEDIA?, throwable: Throwable?) {
                    Log.d("TAG",throwable!!.message.toString())
                }

                override fun onStart(media: SHARE_MEDIA?) {
                }
            }).share()
    }
    override fun onEventMainThread(event: BaseEvent?) {
        super.onEventMainThread(event)
        // Only event code 10005 is handled here, and it reloads the profile through callMine.
        when(event!!.code){
            10005 ->{
                callMine()
            }
        }
    }

    override fun layoutId(): Int =R.layout.activity_mine

    /**
     * A numeric copy of the server's auditStatus string, set in callMer and passed on to the
     * come-in screen.
     */
    var auditStatus = 0//0未审批 2审批通过 3审批未通过

    fun callMer(){
        callMerchant {
            if (it.data.auditStatus.isNotEmpty() && it.data.auditStatus != "3" && it.data.auditStatus != "0") {
                requireView().findViewById<TextView>(R.id.tv_merchant).text = "我的商家中心"
            } else {
                requireView().findViewById<TextView>(R.id.tv_merchant).text = "入驻成为商家"
            }
            // An empty status string maps to 0, the same value as not yet reviewed.
            auditStatus = if (it.data.auditStatus.isEmpty()) 0 else it.data.auditStatus.toInt()
            // The frozen check comes before routing, so a frozen merchant never reaches either
            // merchant screen. A loading dialog stays up until the platform phone number arrives,
            // and then a toast shows it.
            if (it.data.state == "2") {//2 被冻结
                showDialog()
                callPhonePing { phone ->
                    dismissDialog()
                    toast("您的商家账户已冻结，请联系平台$phone")
                }
                return@callMerchant
            }
            // Status 2 opens the merchant home with the merchant id. Every other value, such as 0,
            // 1 or 3, opens the come-in screen with the status and the audit note.
            if (auditStatus == 2) {
                requireActivity().startActivity<MerchantMainActivity>("merchantId" to it.data.id)
            } else {
                requireActivity().startActivity<MerchantComeInActivity>(
                    "auditStatus" to auditStatus,
                    "hint" to it.data.auditNote
                )
            }
        }
    }
}
